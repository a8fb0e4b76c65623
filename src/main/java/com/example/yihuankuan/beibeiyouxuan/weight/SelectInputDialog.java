/*
 * Wraps an AlertDialog shown as a full-width panel at the bottom of the screen, holding two text
 * options and a cancel area. The constructor shows the dialog first and only then sets the
 * window's size, gravity, animation and content. The caller gives all three views one click
 * listener with setViewOnClickListener and tells them apart by view. Dismiss drops the wrapped
 * dialog, so the same instance cannot be shown again.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

public class SelectInputDialog {

    TextView handleInputView;
    TextView emailInputView;
    RelativeLayout picCancelLayout;

    private EditText et_input_monety;
    private RelativeLayout cancelButton;
    private TextView tv_confirm;
    private ImageView iv_close;
    private ConfirmListener listener;

    private AlertDialog dialog;

    private Context context;


    public SelectInputDialog(Context context) {
        super();
        this.context=context;
        dialog = new AlertDialog.Builder(context, R.style.PicDialog).create();
        // The context must be an Activity, or this cast throws ClassCastException. show checks
        // this owner before displaying.
        dialog.setOwnerActivity((Activity) context);
        show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            //让window填充屏幕宽度 ，并且显示在屏幕底部
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setContentView(R.layout.select_input_dailog);
            handleInputView=(TextView) window.findViewById(R.id.handle_input);
            emailInputView=(TextView) window.findViewById(R.id.email_input);
            picCancelLayout=(RelativeLayout) window.findViewById(R.id.pic_cancel);
        }
    }

    /**
     * The three views are found only when the dialog window was not null in the constructor.
     */
    public void setViewOnClickListener(View.OnClickListener onClickListener){
        picCancelLayout.setOnClickListener(onClickListener);
        handleInputView.setOnClickListener(onClickListener);
        emailInputView.setOnClickListener(onClickListener);
    }

    public void setConfirmClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

        }

        public void dismiss() {
        if (dialog!=null){
            dialog.getOwnerActivity();
            dialog.dismiss();
            // Clearing the reference turns later show and dismiss calls into no-ops.
            dialog = null;
        }
        }

        public void show() {
        if (dialog!=null){
            // Skips showing when the owner activity is missing or finishing, or when the dialog is
            // already visible, so no window is opened for a closing activity.
            if (dialog.getOwnerActivity()!=null ){
                if (!dialog.getOwnerActivity().isFinishing()&&!dialog.isShowing()){
                    dialog.show();
                }
            }
        }
        }

public interface ConfirmListener {
    void onClickConfirm(View view, String content);
}
}
