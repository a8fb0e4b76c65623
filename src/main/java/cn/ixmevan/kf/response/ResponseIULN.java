/*
 * Plain holder of a command, guest id and id6d, each exposed by a getter and setter with no
 * checks.
 */
package cn.ixmevan.kf.response;

public class ResponseIULN {

    private String cmd;
    private String guest_id;
    private String id6d;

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

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }
}
