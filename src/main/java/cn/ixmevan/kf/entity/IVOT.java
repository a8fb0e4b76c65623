/*
 * Mutable holder for six string values (guest, company, state, talk and command identifiers plus
 * id6d), each with a plain getter and setter. Nothing is validated or derived, and field names
 * keep their underscore spelling, so accessors such as getGuest_id mirror them exactly.
 */
package cn.ixmevan.kf.entity;

public class IVOT {

    private String guest_id;
    private String id6d;
    private String company_id;
    private String state;
    private String talkid;
    private String cmd;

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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
