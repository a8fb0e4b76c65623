/*
 * Wraps an AlertDialog shown near the bottom of the screen, with a close image and a second image
 * that opens ShareBigMoneyActivityNew. The constructor shows the dialog and then sets up its
 * window and click handlers. Both images end the dialog through dismiss, which acts only while the
 * owner activity is alive and not finishing.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShareBigMoneyActivityNew;

public class ShareBigMoneyDialog {

    TextView firstTextView;
    TextView secondTextView;
    RelativeLayout rootLayout;

    private EditText et_input_monety;
    private RelativeLayout cancelButton;
    private TextView tv_confirm;
    private ImageView iv_close;
    private ConfirmListener listener;

    private AlertDialog dialog;

    private Context context;


    public ShareBigMoneyDialog(final Context context) {
        super();
        this.context=context;
        dialog = new AlertDialog.Builder(context, R.style.PicDialog).create();
        // The context must be an Activity for this cast. The same context later starts the new
        // activity.
        dialog.setOwnerActivity((Activity) context);
        show();
        Window window = dialog.getWindow();
        if (window != null) {
            //弹框底部留点距离
            window.getDecorView().setPadding(0,0 , 0, dip2px(context, 136));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width wraps the content rather than filling the screen.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            //显示在屏幕底部
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setContentView(R.layout.dialog_share_bigmoney);
            ImageView iv_close = (ImageView) window.findViewById(R.id.iv_share_close);
            ImageView iv_get_money = (ImageView) window.findViewById(R.id.iv_share_bigmoney);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            iv_get_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss runs before the new activity starts. If the owner is finishing,
                    // dismiss does nothing, but the activity still starts.
                    dismiss();
                    Intent intent=new Intent(context,ShareBigMoneyActivityNew.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    //dp 转 px
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 1.33,
        // 136 dp gives 180.88, then 181.38, which becomes 181.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public void setViewOnClickListener(View.OnClickListener onClickListener){
       rootLayout.setOnClickListener(onClickListener);
       firstTextView.setOnClickListener(onClickListener);
       secondTextView.setOnClickListener(onClickListener);
    }

    public void setConfirmClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

        }

        public void dismiss() {
        // Acts only on a showing dialog whose owner exists and is not finishing. Otherwise the
        // reference is kept and nothing happens. Once dismissed, the reference is null and show
        // stops working.
        if (dialog!=null&&dialog.isShowing()){
            if (dialog.getOwnerActivity()!=null){
                if (!dialog.getOwnerActivity().isFinishing()){
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        }

        public void show() {
        if (dialog!=null){
            if (dialog.getOwnerActivity()!=null ){
                // Shows the dialog only when it is not already visible and its owner activity is
                // alive.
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
