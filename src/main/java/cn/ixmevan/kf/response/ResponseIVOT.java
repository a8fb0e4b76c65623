package cn.ixmevan.kf.response;

/**
 * 客服邀请评价(cmd IVOT)
 */
public class ResponseIVOT {

    private String id6d;

    public String getId6d() {
        return id6d;
    }
}
