/*
 * Shows a cancelable prompt dialog with a hint text and a left and right button, styled by
 * CustomDialogStyle and built from dialog_custom. The three view fields stay null until onCreate
 * runs, which the platform does on the first show() or create(). The setters must therefore be
 * called after that point. Each setter writes straight to its view. setLeftButton and
 * setRightButton also replace any earlier click listener, while setBtnText changes only the
 * labels.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * 提示的对话框
 */

public class CustomDialog extends Dialog {


    protected TextView hintText;  //提示内容
    protected Button leftButton;    //左边按钮
    protected Button rightButton;   //右边按钮

    public CustomDialog(final Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key can dismiss this dialog.
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_custom);
        this.hintText =  this.findViewById(R.id.tv_common_dialog_hint);
        this.leftButton =  this.findViewById(R.id.btn_common_dialog_double_left);
        this.rightButton =  this.findViewById(R.id.btn_common_dialog_double_right);
    }

    /**
     * 右边的按钮
     *
     * @param rightButton    右边按钮的文字
     * @param onClickListener 点击事件的方法
     */
    public void setRightButton(String rightButton, View.OnClickListener onClickListener) {
        this.rightButton.setOnClickListener(onClickListener);
        this.rightButton.setText(rightButton);
    }

    /**
     * 左边的按钮
     *
     * @param leftButton    左边按钮的文字
     * @param onClickListener 点击事件的方法
     */
    public void setLeftButton(String leftButton, View.OnClickListener onClickListener) {
        this.leftButton.setOnClickListener(onClickListener);
        this.leftButton.setText(leftButton);
    }

    public void setHintText(String hintText) {
        this.hintText.setText(hintText);
        // The hint is made visible whenever text is set, whatever its visibility was before.
        this.hintText.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String leftText, String rightText) {
        this.leftButton.setText(leftText);
        this.rightButton.setText(rightText);
    }

}
