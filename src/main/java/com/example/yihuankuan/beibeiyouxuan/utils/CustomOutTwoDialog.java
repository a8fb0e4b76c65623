/*
 * Shows a non-cancelable prompt with a hint and two buttons, built from dialog_custom_out_two. The
 * views are looked up in onCreate, which runs on the first show() or create(), so setHintText,
 * setBtnText and the button setters must follow it. The button setters bind a click listener and a
 * label together, replacing any earlier listener, while setBtnText changes only the labels.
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

public class CustomOutTwoDialog extends Dialog {


    protected TextView hintText;  //提示内容
    protected Button leftButton;    //左边按钮
    protected Button rightButton;   //右边按钮

    public CustomOutTwoDialog(final Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot dismiss it, so it stays open until code calls dismiss() or cancel().
        this.setCancelable(false);
        this.setContentView(R.layout.dialog_custom_out_two);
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
        // Setting text also makes the hint visible, whatever its previous visibility.
        this.hintText.setText(hintText);
        this.hintText.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String leftText, String rightText) {
        this.leftButton.setText(leftText);
        this.rightButton.setText(rightText);
    }

}
