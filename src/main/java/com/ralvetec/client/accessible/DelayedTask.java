package com.ralvetec.client.accessible;

import java.util.TimerTask;

/**
 * 延迟结束：把动作置为状态2（延迟已完成）并通知回调
 */
class DelayedTask extends TimerTask {

    private final AccessibleHelper helper;
    private final AccessibleHelper.DelayCallback callback;

    DelayedTask(AccessibleHelper helper, AccessibleHelper.DelayCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void run() {
        helper.state = 2;
        if (callback != null) {
            callback.onDelayFinished();
        }
    }
}
