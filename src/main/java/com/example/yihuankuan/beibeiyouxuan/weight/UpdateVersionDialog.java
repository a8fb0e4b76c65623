/*
 * Shows a non-cancelable update notice near the top of the screen, with the update text and one or
 * two buttons. The constructor only stores the type, the text and the context. The window is
 * sized, the layout is inflated and the view fields are bound in onCreate, which Dialog runs on
 * the first show(). So the button and hint setters only work after the dialog has been created;
 * before that the view fields are null. The update type decides whether the left button and its
 * divider line appear.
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
import android.widget.Button;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

public class UpdateVersionDialog extends Dialog {

    protected TextView hintView;//标题

    private TextView content;
    protected Button leftButton;
    protected Button rightButton;
    private String updateContent;
    private View view_verticalline;
    protected String updateType;
    private Context context;

    /**
     * The context must be an Activity, because onCreate casts it to one to read the status-bar
     * height. updateType must not be null, because onCreate calls contains on it.
     */
    public UpdateVersionDialog(Context context, String updateType, String updateContent) {
        super(context, R.style.CustomDialogStyle);
        this.updateType = updateType;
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
            // The top padding is 226 dp in pixels minus the status-bar height. For example, if
            // UIUtil.dip2px gives 452 px and the status bar is 50 px, the dialog content starts
            // 402 px down.
            window.getDecorView().setPadding(0, UIUtil.dip2px(context, 226) - statusBarHeight, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            setContentView(R.layout.dialog_update_version);
            hintView = (TextView) findViewById(R.id.tv_common_dialog_hint);
            leftButton = (Button) findViewById(R.id.btn_common_dialog_double_left);
            rightButton = (Button) findViewById(R.id.btn_common_dialog_double_right);
            content = (TextView) findViewById(R.id.content);
            view_verticalline = findViewById(R.id.view_verticalline);
            content.setText(updateContent);
            // 类型中含 "no" 时隐藏左按钮和分隔线
            if (updateType.contains("no")) {
                leftButton.setVisibility(View.GONE);
                view_verticalline.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                view_verticalline.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Both button setters replace any earlier listener and text. Call them only after onCreate has
     * bound the buttons.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setText(text);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setText(text);
    }

    /**
     * Setting the hint also forces it visible, whatever visibility the layout gave it.
     */
    public void setHintText(String text) {
        hintView.setText(text);
        hintView.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }

    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel. For example,
     * 226 dp at density 2.75 gives 621.5 + 0.5 = 622 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
