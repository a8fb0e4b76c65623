/*
 * A Dialog laid out as a full-width sheet at the bottom of the screen, offering three options plus
 * cancel and submit. Both constructors run initView. It inflates the layout, routes clicks on the
 * five clickable views to the single listener the caller passes, and tags each option's name
 * TextView with a Boolean flag. getViewHashMap and getTvSelect expose those TextViews so the
 * caller can read and change the flags.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.HashMap;

public class SelectPayTypeDialog extends Dialog {

    private static final int LOCAL_RESULT_CODE = 2;//本地
    private static final int SHOOT_RESULT_CODE = 1;//相机
    private static final int IMAGE_RESULT_CODE = 3;//相册
    private Context context;
    private HashMap<Integer,View> viewHashMap;
    private int requestCode;
    private View.OnClickListener onClickListener;

    private TextView tv_ysf_name;

    /**
     * Returns the option whose tag initView sets to true.
     */
    public TextView getTvSelect() {
        return tv_ysf_name;
    }

    public SelectPayTypeDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.PicDialog);
        this.context = context;
        initView(context, onClickListener);

    }

    public SelectPayTypeDialog(@NonNull Context context, int themeResId, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context=context;
        this.onClickListener=onClickListener;
       initView(context,onClickListener);
    }

    /**
     * Null if the window was null when initView ran, because the map is built only inside that
     * branch.
     */
    public HashMap<Integer, View> getViewHashMap() {
        return viewHashMap;
    }

    private void initView(Context context, View.OnClickListener listener){
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            //让window填充屏幕宽度 ，并且显示在屏幕底部
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            // The content must be set before the findViewById calls below, which search this
            // layout.
            setContentView(R.layout.dialog_pay_type);
            findViewById(R.id.rl_checked_zfb).setOnClickListener(listener);
            findViewById(R.id.rl_checked_wechat).setOnClickListener(listener);
            findViewById(R.id.rl_checked_ysf).setOnClickListener(listener);
            findViewById(R.id.tv_cancel).setOnClickListener(listener);
            findViewById(R.id.tv_submit).setOnClickListener(listener);
            TextView tv_zfb_name=(TextView) findViewById(R.id.tv_zfb_name);
            tv_ysf_name=(TextView) findViewById(R.id.tv_ysf_name);
            TextView tv_wechat_name=(TextView) findViewById(R.id.tv_wechat_name);
            // Starting state: tv_ysf_name is tagged true and the other two false, so exactly one
            // flag starts true.
            tv_ysf_name.setTag(true);
            tv_wechat_name.setTag(false);
            tv_zfb_name.setTag(false);
            // Keys 0, 1 and 2 give each option a fixed index for callers. Key 0 holds the option
            // that starts true.
            viewHashMap=new HashMap<>();
            viewHashMap.put(0,tv_ysf_name);
            viewHashMap.put(1,tv_wechat_name);
            viewHashMap.put(2,tv_zfb_name);
        }
    }
}
