/*
 * Shows a non-cancelable, centred protocol dialog whose text comes from either a Spanned or a
 * plain String given to the constructor. The layout is built in onCreate, so views such as
 * hintText exist only once the dialog has been shown. Tapping the agree area dismisses the dialog
 * and then reports to the OnClickListen registered through setOnClickListen. With no listener
 * registered the tap does nothing, and because back is disabled the dialog then stays up.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

public class AgreeProtocolDialog extends Dialog {
    protected Button leftButton;
    protected Button rightButton;
    protected TextView hintText;
    private Context context;
    private LinearLayout ll_agree_protocol;
    private View view_verticalline;
    private OnClickListen listen;
    private Spanned updateContent;
    private String updateContent2;
    private TextView content;

    /**
     * Each constructor fills only one of the two content fields and leaves the other null.
     */
    public AgreeProtocolDialog(Context context, Spanned updateContent) {
        super(context, R.style.CustomDialogStyle);
        this.updateContent=updateContent;
        this.context = context;
    }
    public AgreeProtocolDialog(Context context, String updateContent) {
        super(context, R.style.CustomDialogStyle);
        this.updateContent2=updateContent;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置整个Dialog的布局
        setCancelable(false);
        Window win = getWindow();
        if (win != null) {
            // The cast requires the context passed to the constructor to be an Activity; any other
            // Context throws ClassCastException when the dialog is created.
            int statusBarHeight = UIUtil.getStatusBarHeight((Activity)context);
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();

            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.CENTER);
            setContentView(R.layout.dialog_shopgunt_protocol);

            hintText = (TextView) findViewById(R.id.tv_common_dialog_hint);
            ll_agree_protocol = findViewById(R.id.ll_agree_protocol);
            content=findViewById(R.id.tv_content);
            // Shows whichever content the constructor set.
            content.setText(updateContent != null ? updateContent : updateContent2);
            ll_agree_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and the flag passed is
                    // always true.
                    if (listen != null) {
                        dismiss();
                        listen.onClick(v,true);
                    }
                }
            });
        }
    }

    /**
     * 为右边的按钮设置click事件
     */
    public void setRightButton(String text, View.OnClickListener onClickListener) {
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
    public void setHintText(String text) {
        // hintText is looked up in onCreate, so call this only after show(); before that it is
        // still null.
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

    /**
     * Uses the same dp-to-pixel rounding as the popups: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The only caller in this dialog passes the tapped agree area as v and true as isblongset.
     */
    public interface OnClickListen {
        public void onClick(View v,boolean isblongset);
    }

    public void setOnClickListen(OnClickListen listen) {
        this.listen = listen;
    }
}
