/*
 * Shows a non-cancelable dialog with update content text, a hint and two buttons, built from
 * dialog_custom_out. The constructor fixes the mode and update text, and onCreate applies them;
 * onCreate runs on the first show() or create(). Only then are the view fields set, so the setters
 * must be called afterwards. Whether the left button appears depends on mode alone; when it is
 * hidden, the right button is the only choice left.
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

public class CustomOutDialog extends Dialog {


    protected TextView hintText;  //提示内容
    protected Button leftButton;    //左边按钮
    protected Button rightButton;   //右边按钮
    private String updateContent;  //更新提示
    protected String mode;
    private  TextView  content;

    public CustomOutDialog(final Context context,String mode,String updateContent) {
        super(context, R.style.CustomDialogStyle);
        this.mode =mode;
        this.updateContent=updateContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot dismiss it, so it stays open until code calls dismiss() or cancel().
        this.setCancelable(false);
        this.setContentView(R.layout.dialog_custom_out);
        this.hintText =  this.findViewById(R.id.tv_common_dialog_hint);
        this.leftButton =  this.findViewById(R.id.btn_common_dialog_double_left);
        this.rightButton =  this.findViewById(R.id.btn_common_dialog_double_right);
        this.content=this.findViewById(R.id.content);
        content.setText(updateContent);
        // Mode must be non-null. Any value containing "no", such as "no" or "none", hides the left
        // button, and any other value shows it.
        if(mode.contains("no")){
            //左边按钮隐藏
            leftButton.setVisibility(View.GONE);
        }else{
            leftButton.setVisibility(View.VISIBLE);
        }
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
        this.hintText.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String leftText, String rightText) {
        this.leftButton.setText(leftText);
        this.rightButton.setText(rightText);
    }

}
