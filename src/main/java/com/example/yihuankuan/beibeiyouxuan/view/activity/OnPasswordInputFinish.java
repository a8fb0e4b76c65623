/*
 * Callback that receives the complete password string once entry finishes.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

public interface OnPasswordInputFinish {

    public void inputFinish(String password);
}
