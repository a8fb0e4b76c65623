package cn.ixmevan.kf.response;

/**
 * 客服消息的另一种形式(cmd JQST)
 */
public class ResponseJQST {

    private String id6d;
    private String msg;

    public String getId6d() {
        return id6d;
    }

    public String getMsg() {
        return msg;
    }
}
