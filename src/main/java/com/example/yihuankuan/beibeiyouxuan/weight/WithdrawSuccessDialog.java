/*
 * Shows a non-cancelable notice near the top of the screen with a supplied message and a single
 * confirm control. It uses the same window placement as the update dialog, but has only one
 * clickable view. The views are bound in onCreate, so the setters must wait until the dialog has
 * been created by show(). Every button setter acts on that one confirm view.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

public class WithdrawSuccessDialog extends Dialog {

    protected TextView hintView;//标题

    private TextView content;
    private TextView tv_confirm;
    private String updateContent;
    private View view_verticalline;
    private Context context;

    /**
     * The context must be an Activity, because onCreate casts it to read the status-bar height.
     */
    public WithdrawSuccessDialog(Context context, String updateContent) {
        super(context, R.style.CustomDialogStyle);
        this.updateContent = updateContent;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = this.getWindow();
        if (window != null) {
            int statusBarHeight = UIUtil.getStatusBarHeight((Activity) context);
            // The content starts 226 dp in pixels below the top, minus the status-bar height, as
            // in the update dialog.
            window.getDecorView().setPadding(0, UIUtil.dip2px(context, 226) - statusBarHeight, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            setContentView(R.layout.dialog_withdraw_success);
            hintView = (TextView) findViewById(R.id.tv_common_dialog_hint);
            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            content = (TextView) findViewById(R.id.content);
            content.setText(updateContent);
        }

    }

    /**
     * Both this setter and setLeftButton target tv_confirm, so whichever runs last decides the
     * text and the listener.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
        tv_confirm.setText(text);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
        tv_confirm.setText(text);
    }

    public void setHintText(String text) {
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Both strings are written to the same view, and right is written last, so right is the text
     * that remains.
     */
    public void setBtnText(String left, String right) {
        tv_confirm.setText(left);
        tv_confirm.setText(right);
    }
}
