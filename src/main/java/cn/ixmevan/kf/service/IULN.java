/*
 * Plain holder of five string values: command, company id, guest id, id6d and talk id. Every
 * getter and setter stores or returns its value unchanged, with no validation.
 */
package cn.ixmevan.kf.service;

public class IULN {

    private String cmd;
    private String company_id;
    private String guest_id;
    private String id6d;
    private String talkid;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }
}
