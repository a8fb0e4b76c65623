/*
 * Plain holder of six string values: id6d, talk id, kfname, guest id, command and worker id.
 */
package cn.ixmevan.kf.response;

public class ResponseILOK {

    private String id6d;
    private String talkid;
    private String kfname;
    private String guest_id;
    private String cmd;
    private String workerid;

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    /**
     * Unlike the other accessors, the guest id getter and setter use camel case while the field is
     * guest_id, so tools that match accessor names to fields see different names.
     */
    public String getGuestId() {
        return guest_id;
    }

    public void setGuestId(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getKfname() {
        return kfname;
    }

    public void setKfname(String kfname) {
        this.kfname = kfname;
    }

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }
}
