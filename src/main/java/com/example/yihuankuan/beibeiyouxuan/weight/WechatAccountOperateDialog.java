/*
 * Shows a full-width sheet at the bottom of the screen with three rows: switch WeChat account,
 * unbind it, and cancel. All three rows report to one click listener supplied by the caller, which
 * must tell them apart by view id. Unlike the other dialogs here, the window is laid out and the
 * content inflated in the constructor rather than in onCreate. The rows are therefore wired as
 * soon as the object exists.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * 微信账号操作的dialog
 */

public class WechatAccountOperateDialog extends Dialog {

    private Context context;
    private View.OnClickListener onClickListener;
    private int requestCode;
    private static final int SHOOT_RESULT_CODE = 0x01;
    private static final int LOCAL_RESULT_CODE = 0x02;
    private static final int IMAGE_RESULT_CODE = 0x03;

    /**
     * Uses the PicDialog style. The listener is passed straight to initView without being kept in
     * the onClickListener field.
     */
    public WechatAccountOperateDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.PicDialog);
        this.context = context;
        initView(context, onClickListener);
    }

    /**
     * The caller supplies the theme instead of PicDialog; the listener is also kept in the field.
     */
    public WechatAccountOperateDialog(@NonNull Context context, int themeResId, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context = context;
        this.requestCode = requestCode;
        this.onClickListener = onClickListener;
        initView(context, onClickListener);

    }

    /**
     * Zero decor padding, full width and wrap-content height make the sheet span the screen edge
     * to edge at the bottom, and AnimationPreview gives it its enter and exit animation. The rows
     * are looked up only after setContentView, so that call must stay before them.
     */
    private void initView(Context context, View.OnClickListener onClickListener) {

        final Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            setContentView(R.layout.wechat_account_operate_dialog);
            View switch_wechat_account = findViewById(R.id.rl_switch_wechat_account);
            switch_wechat_account.setOnClickListener(onClickListener);

            View unbind_wechat_account = findViewById(R.id.rl_unbind_wechat_account);
            unbind_wechat_account.setOnClickListener(onClickListener);


            View cancel = findViewById(R.id.cancel);
            cancel.setOnClickListener(onClickListener);

        }
    }




}
