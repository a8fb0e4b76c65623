/*
 * Gson payload with cmd, guest_id and company_id; JSON keys follow these field names, not the
 * differently spelled accessor names.
 */
package cn.ixmevan.kf.service;

public class RES  {
    private String cmd;
    private String guest_id;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getGuestid() {
        return guest_id;
    }

    public void setGuestid(String guestid) {
        guest_id = guestid;
    }

    public String getConmpanyid() {
        return company_id;
    }

    public void setConmpanyid(String conmpanyid) {
        company_id = conmpanyid;
    }

    private String company_id;

}
