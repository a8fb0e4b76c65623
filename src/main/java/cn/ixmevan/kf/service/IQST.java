/*
 * Plain holder of seven string values: command, guest id, id6d, company id, message text, package
 * id and talk id. Every accessor stores or returns the value unchanged, so empty or null message
 * text passes through as given.
 */
package cn.ixmevan.kf.service;

public class IQST {

    private String cmd;
    private String guest_id;
    private String id6d;
    private String company_id;
    private String msg;
    /**
     * Of the classes here, only this one and ANS carry a package_id, the kind of key MessageCache
     * uses to track and deduplicate messages.
     */
    private String package_id;
    private String talkid;

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
