/*
 * Shows a non-cancelable, two-button logout confirmation, centred horizontally at a fixed distance
 * below the top of the screen. Views are looked up in onCreate, which runs on the first show(), so
 * the button and hint setters work only after the dialog has been shown.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

public class LogoutDialog extends Dialog {
    protected Button leftButton;
    protected Button rightButton;
    protected TextView hintText;
    private Context context;

    public LogoutDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置整个Dialog的布局
        setCancelable(false);
        Window win = getWindow();
        if (win != null) {
            // The cast requires the constructor's context to be an Activity.
            int statusBarHeight = UIUtil.getStatusBarHeight((Activity)context);
            // The top padding places the content about 226dp from the screen top, less the status
            // bar. At density 3.0, 226dp is 678 pixels, so a 72-pixel status bar leaves 606 pixels
            // of padding.
            win.getDecorView().setPadding(0, UIUtil.dip2px(context, 226) - statusBarHeight, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();

            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            // Top gravity is what makes that padding an offset from the screen top rather than
            // from the centre.
            win.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            setContentView(R.layout.dialog_logout);

            hintText = (TextView) findViewById(R.id.tv_common_dialog_hint);
            leftButton = (Button) findViewById(R.id.btn_common_dialog_double_left);
            rightButton = (Button) findViewById(R.id.btn_common_dialog_double_right);
        }
    }

    /**
     * 为右边的按钮设置click事件
     */
    public void setRightButton(String text, View.OnClickListener onClickListener) {
        // Replaces any earlier listener; the button does not dismiss the dialog unless the
        // listener does so.
        rightButton.setOnClickListener(onClickListener);
        rightButton.setText(text);
    }

    /**
     * 为左边的按钮设置click事件
     */
    public void setLeftButton(String text, View.OnClickListener onClickListener) {
        leftButton.setOnClickListener(onClickListener);
        leftButton.setText(text);
    }

    /**
     * 设置提示内容
     */
    public void setHintText(String text){
        // The hint is made visible here, so until a hint is set it keeps whatever visibility the
        // layout gives it.
        hintText.setText(text);
        hintText.setVisibility(View.VISIBLE);
    }


    /**
     * 设置左右按钮的名称
     */
    public void setBtnText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }
}
