/*
 * Presents a bottom sheet that lists AlterProxyBean entries by name and lets the user pick one to
 * set a member's agent level on the server. The constructor builds the whole view at once: it
 * configures the window, inflates the shimingdialog layout and adds one row per list entry, in
 * list order. Tapping a row posts member_id together with that entry's level_id. On success a
 * toast appears, the dialog closes and the OnClick callback's isok runs; a network error or a
 * server failure only shows a toast.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.AlterProxyBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class AlterProxyLevelDailog extends Dialog {
    private Context context;
    /**
     * Read once in initView, so changing the list after construction does not add or remove rows.
     */
    private ArrayList<AlterProxyBean> list ;

    private String member_id;


    public interface OnClick{
        void isok();
    }
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    private OnClick onClick;

    /**
     * list must be non-null because initView iterates it immediately; member_id is sent unchanged
     * with every level change.
     */
    public AlterProxyLevelDailog(@NonNull Context context, ArrayList<AlterProxyBean> list, String member_id) {
        super( context, R.style.PicDialog);
        this.list = list;
        this.member_id=member_id;
        initView(context);
    }

    /**
     * list starts empty here, so initView adds no rows.
     */
    public AlterProxyLevelDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.list = new ArrayList<>();
        initView(context);
    }
    /**
     * Container for the option rows; it is assigned in initView only when the window exists, and
     * otherwise no rows are added.
     */
    private LinearLayout linearLayout;
    private void initView(Context context) {
        this.context = context;
        Window win = this.getWindow();
        if (win != null) {
            View decorView = win.getDecorView();

            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full width, content height and bottom gravity make the dialog span the bottom of the
            // screen.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);

            win.setWindowAnimations(R.style.AnimationPreview);//底部弹出动画

            setContentView(R.layout.shimingdialog);
            linearLayout = findViewById(R.id.alter_proxy_linear);


            findViewById(R.id.pic_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            for (int i=0;i<list.size();i++){
                addView(i);
            }
        }
    }

    private void addView(int i) {
        Log.i("dddd","dddd size: "+list.size());
        final AlterProxyBean proxy=list.get(i);
        // Inflating with the container as parent gives the row that container's layout params, but
        // attachToRoot is false, so the row is added explicitly at the end of this method.
        View itemView = LayoutInflater.from(context).inflate(R.layout.alter_proxy_itme, linearLayout, false);

        TextView textView=itemView.findViewById(R.id.proxy_name);
        textView.setText(proxy.getName());

        // The bean is captured as final, so each row's listener sends its own level_id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterLevel(proxy.getLevel_id());
            }
        });
        linearLayout.addView(itemView);
    }

    /**
     * Each tap on a row starts a new POST, and the dialog stays open until a response reports
     * success.
     */
    private void AlterLevel(String level_id) {
        MyHttpClient.Post(context)
                .url(Tools.url + "/agent/set-agent-level")
                .addParams("member_id", member_id)
                .addParams("level_id", level_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures only show a toast, so the dialog stays open and
                        // another level can be tried.
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","agent/set-agent-level : "+response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                ToastUtils.showToast(context, "设置成功");
                                // Only a successful response closes the dialog and calls isok; a
                                // failed one leaves it open (ResponseUtil.Resolve shows the server message).
                                dismiss();
                                if (onClick!=null){
                                    onClick.isok();
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(context, msg);
                            }
                        });
                    }
                });
    }
}
