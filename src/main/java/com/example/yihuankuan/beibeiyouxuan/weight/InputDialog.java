/*
 * Wraps an AlertDialog as a bottom-anchored amount-entry sheet with the soft keyboard open. The
 * constructor shows the dialog first, then replaces its window content with the
 * dialog_bottom_markreimbursement layout and looks up the close icon, amount field and confirm
 * button. Callers register a ConfirmListener for the entered amount and a click listener for the
 * close icon. Neither tap dismisses the dialog by itself, so callers must call dismiss(), after
 * which this instance cannot be shown again.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;

public class InputDialog {
    private Context context;
    private AlertDialog dialog;
    private ImageView iv_close;
    private RelativeLayout cancelButton;
    private EditText et_input_monety;
    private TextView tv_confirm;
    private ConfirmListener listener;

    public InputDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.PicDialog).create();
        // show() must come before setContentView on the window, because AlertDialog installs its
        // own content when first shown, and that would replace the custom layout.
        show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // AlertDialog windows carry this flag when they have no text field of their own, which
        // keeps the keyboard away; clearing it lets the EditText receive input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;

        // This is an assignment, not an OR, so it replaces every flag the window already had with
        // dim-behind alone.
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationPreview);//底部弹出动画

        //设置内容
        window.setContentView(R.layout.dialog_bottom_markreimbursement);


        //关闭按钮
        iv_close = window.findViewById(R.id.iv_close);
        et_input_monety = window.findViewById(R.id.et_input_monety);
        et_input_monety.setFocusable(true);
        et_input_monety.setFocusableInTouchMode(true);//设置可获取焦点
        et_input_monety.requestFocus();//请求获取焦点

        tv_confirm = window.findViewById(R.id.tv_confirm);


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty and whitespace-only text; the listener receives the trimmed
                // amount.
                if (TextUtils.isEmpty(et_input_monety.getText().toString().trim())) {
                    ToastUtils.showToast(context, "请输入金额");
                } else {
                    if (listener != null) {
                        listener.onClickConfirm(tv_confirm , et_input_monety.getText().toString().trim());
                    }
                }
            }
        });

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    public void setViewOnClickListener(View.OnClickListener listener) {
        // The close icon has no handler of its own, so what a tap on it does, including
        // dismissing, is up to this listener. iv_close is assigned only when the constructor found
        // a window.
        iv_close.setOnClickListener(listener);
    }

    public void setConfirmClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

    // 关闭dialog
    public void dismiss() {
        // The reference is nulled after dismissing, so later show() and dismiss() calls do
        // nothing; a new InputDialog is needed to show the sheet again.
        if (dialog != null) {
            Activity activity = dialog.getOwnerActivity();
            dialog.dismiss();
            dialog = null;
        }
    }

    // 展示dialog
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface ConfirmListener {
        void onClickConfirm(View v, String money);


    }
}
