/*
 * Plain holder of a command, package id and guest id, each exposed by a getter and setter that
 * store and return values unchanged.
 */
package cn.ixmevan.kf.service;

public class ANS {

    private String cmd;
    private String package_id;
    private String guest_id;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }
}
