package cn.ixmevan.kf.Interface;

/**
 * 客服初始化结果回调
 */
public interface ResultInit {

    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}
