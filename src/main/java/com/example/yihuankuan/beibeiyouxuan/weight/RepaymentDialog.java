package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * 账单还款操作框（记录还款 / 标记已还 / 去还款），和 InputDialog 一样创建即显示在底部。
 * 三项的点击交给 setViewOnClickListener 设置的监听，按 id 区分；取消只关闭。
 */
public class RepaymentDialog {
    private AlertDialog dialog;
    private View llLabel, llLabel2, llLabel3;

    public RepaymentDialog(Context context) {
        dialog = new AlertDialog.Builder(context, R.style.PicDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationPreview);//底部弹出动画
        window.setContentView(R.layout.dialog_repayment);
        llLabel = window.findViewById(R.id.ll_label);
        llLabel2 = window.findViewById(R.id.ll_label2);
        llLabel3 = window.findViewById(R.id.ll_label3);
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setViewOnClickListener(View.OnClickListener listener) {
        llLabel.setOnClickListener(listener);
        llLabel2.setOnClickListener(listener);
        llLabel3.setOnClickListener(listener);
    }

    // 关闭dialog
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
