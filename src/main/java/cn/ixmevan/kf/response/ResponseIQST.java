package cn.ixmevan.kf.response;

/**
 * 客服消息(cmd IQST): msg 为文本或 [IMG]url[/IMG], time 为发送时间
 */
public class ResponseIQST {

    private String cmd;
    private String msg;
    private String time;
    private String id6d;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public String getId6d() {
        return id6d;
    }

    @Override
    public String toString() {
        return "ResponseIQST{cmd='" + cmd + "', msg='" + msg + "', time='" + time + "', id6d='" + id6d + "'}";
    }
}
