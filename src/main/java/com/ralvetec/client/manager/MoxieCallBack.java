package com.ralvetec.client.manager;

import com.ralvetec.client.exception.MoxieException;

/**
 * SDK回调：onStatusChange 任务状态变化，callback 任务结束（返回true表示调用方已自行处理退出），onError 启动参数错误
 */
public abstract class MoxieCallBack {

    public void onStatusChange(MoxieContext context, MoxieCallBackData data) {
    }

    public abstract boolean callback(MoxieContext context, MoxieCallBackData data);

    public void onError(MoxieContext context, MoxieException e) {
    }
}
