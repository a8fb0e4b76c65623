/*
 * A non-cancelable dialog that lists cards through DhyAdapter in a vertical RecyclerView with
 * dividers. It has a close area and an add text that opens HuanKuanActivity. The whole view is
 * built in the constructor through init, and onCreate only sizes the window to 70% of the screen
 * height and the screen width less two margins. If no token is stored, construction starts
 * LoginActivity but still builds the dialog.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.activity.HuanKuanActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.LoginActivity;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class DhyDialog extends Dialog {
    private List<Map<String,Object>> data;
    private TextView textView;
    private Activity activity;
    private DhyAdapter dhyAdapter;
    private RecyclerView.ItemDecoration decoration;
    public JSONObject object;
    private String token;
    /**
     * The list is handed to the adapter as the same object, with no copy.
     */
    public DhyDialog(Activity activity, List<Map<String,Object>> data) {
        super(activity, R.style.CustomDialogStyle);
        this.activity=activity;
        this.data=data;
        init();
    }

    private void init() {
            View view = getLayoutInflater().inflate(R.layout.dhy_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.recy);

            // A missing token comes back as the "" default, which triggers the login screen; init
            // then carries on building the list.
            token = SPUtils.getString(activity, Tools.token, "");
            if (token.isEmpty()) {
                Tools.startActivity(activity, LoginActivity.class);
            }
            // The back key cannot close the dialog; the rell view and the add text both dismiss
            // it.
            setCancelable(false);// 设置是否可以取消
            textView = view.findViewById(R.id.text_tianjia);
            view.findViewById(R.id.rell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            dhyAdapter = new DhyAdapter(activity, data);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(dhyAdapter);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new activity is started from the host activity before the dialog
                    // dismisses itself.
                    Tools.startActivity(activity, HuanKuanActivity.class);
                    dismiss();
                }
            });
        setContentView(view);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL); // 此处设置dialog显示的位置为水平居中
        Display display = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // For example, heightPixels 1920 gives 1344.0f, which Math.round turns into 1344.
        float height = metrics.heightPixels*.7f; // 高度设置为屏幕的0.7
        // The result of AppUtils.dip2px(activity, 20) is subtracted twice, once per side; if it
        // returned 60 on a 1080-pixel-wide display, the width would be 960.
        int width = display.getWidth()-AppUtils.dip2px(activity, 20)*2 ;
        params.height = Math.round(height);
        params.width = width;
        getWindow().setAttributes(params); // 设置生效



    }


}
