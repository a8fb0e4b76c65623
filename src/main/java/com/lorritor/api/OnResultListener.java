package com.lorritor.api;

/**
 * 认证结果回调：result 为 JSON 文本（ret_code、ret_msg 及认证得到的信息）。
 */
public interface OnResultListener {
    void onResult(String result);
}
