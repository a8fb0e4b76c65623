/*
 * Plain holder of seven string values: command, guest and company ids, kf_list, talk id, u_stat_id
 * and style_id. Each has a getter and setter with no validation; kf_list is a single string, so
 * any list structure inside it is the caller's to encode.
 */
package cn.ixmevan.kf.service;

import com.google.gson.annotations.Expose;

public class ILNK {

    private String cmd;
    private String guest_id;
    private String company_id;
    private String kf_list;
    private String talkid;
    private String u_stat_id;

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public String getU_stat_id() {
        return u_stat_id;
    }

    public void setU_stat_id(String u_stat_id) {
        this.u_stat_id = u_stat_id;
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

    public String getKf_list() {
        return kf_list;
    }

    public void setKf_list(String kf_list) {
        this.kf_list = kf_list;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }
    @Expose
    private String style_id;
}
