/*
 * Holder of a command and guest id; this field is spelled guestid, without underscore.
 */
package cn.ixmevan.kf.response;

public class ResponseIWAIT {

    private String cmd;
    private String guestid;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getGuestid() {
        return guestid;
    }

    public void setGuestid(String guestid) {
        this.guestid = guestid;
    }
}
