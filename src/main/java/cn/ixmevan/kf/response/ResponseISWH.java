/*
 * Plain holder of four string values (id6d, kfname, command and talk id), each with a getter and
 * setter and no logic or validation.
 */
package cn.ixmevan.kf.response;

public class ResponseISWH {

    private String id6d;
    private String kfname;
    private String cmd;
    private String talkid;

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    public String getKfname() {
        return kfname;
    }

    public void setKfname(String kfname) {
        this.kfname = kfname;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }
}
