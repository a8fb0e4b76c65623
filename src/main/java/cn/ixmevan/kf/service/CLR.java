/*
 * Plain holder of a command, guest id and company id, each exposed by a getter and setter that
 * store and return values unchanged.
 */
package cn.ixmevan.kf.service;

public class CLR {
    private String cmd;
    private String guest_id;
    private String company_id;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
}
