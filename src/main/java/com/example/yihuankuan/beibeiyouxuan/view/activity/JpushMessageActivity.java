/*
 * Shows the outcome of a real-name verification message passed in the intent's "message_result"
 * extra. Text containing the success phrase shows the first panel and posts a sticky success
 * event; text containing the failure phrase shows the second panel, fetches the failure reason
 * into textview2, and posts a sticky failure event. The buttons return to MainActivity or open
 * ShiMingRenZhengActivity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.bean.ShiMingreasonBean;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class JpushMessageActivity extends AppCompatActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.textview1)
    TextView textview1;
    @BindView(R.id.textview2)
    TextView textview2;
    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.ll_login_out)
    TextView llLoginOut;
    @BindView(R.id.ll_login_out1)
    TextView llLoginOut1;
    @BindView(R.id.re_shiming1)
    RelativeLayout reShiming1;
    @BindView(R.id.re_shiming2)
    RelativeLayout reShiming2;
    private String token;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_message);
        ButterKnife.bind(this);

        // The message is matched by substring, so any text containing a phrase takes that branch;
        // text with neither phrase leaves both panels as the layout defines them.
        String message_result = getIntent().getStringExtra("message_result");

        token = SPUtils.getString(this, Tools.token, "");

        if(!message_result.isEmpty()){
            if(message_result.contains("实名认证成功")){
                reShiming1.setVisibility(View.VISIBLE);
                reShiming2.setVisibility(View.GONE);
                // postSticky keeps the latest event, so subscribers that register after this
                // screen opens still receive the verification outcome.
                EventBus.getDefault().postSticky(new EventBean("shimingrenzheng_chenggong"));
            }else if(message_result.contains("实名认证失败")){
                reShiming1.setVisibility(View.GONE);
                reShiming2.setVisibility(View.VISIBLE);
                ShiBaiReason();
                EventBus.getDefault().postSticky(new EventBean("shimingrenzheng_shibai"));
            }
        }

        // The label is a fixed prefix joined to the app name from resources.
        llLoginOut.setText("开启"+getResources().getString(R.string.app_name));

    }

    //点击事件
    @OnClick({R.id.ll_fanhui, R.id.ll_login_out,R.id.ll_login_out1})
    public void onViewClicked(View view) {
        // The back row and the first button behave the same: CLEAR_TOP removes any activities
        // above an existing MainActivity in the task before it is shown. The second button opens
        // the verification screen again.
        switch (view.getId()) {
            case R.id.ll_fanhui:
                Intent intent = new Intent();
                intent.setClass(JpushMessageActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_login_out:
                Intent intent1 = new Intent();
                intent1.setClass(JpushMessageActivity.this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.ll_login_out1:
                Tools.startActivity(JpushMessageActivity.this, ShiMingRenZhengActivity.class);
                finish();
                break;
        }
    }

    //实名失败原因
    private void ShiBaiReason() {
        // Posts the stored token to get_reason and shows the returned reason in the failure panel.
        OkHttpUtils
                .post()
                .url(Tools.url + "/index/get_reason")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(JpushMessageActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // returnX 0 shows the reason only when it is non-empty, 401 is passed to
                        // Tools.checkFourZeroOne, and any other code shows the server's msg as a
                        // toast.
                        ShiMingreasonBean shiMingreasonBean = new Gson().fromJson(response, ShiMingreasonBean.class);

                        int returnX = shiMingreasonBean.getReturnX();

                        String msg = shiMingreasonBean.getMsg();

                        if (returnX == 0) {
                            String reason = shiMingreasonBean.getData().getReason();
                            if (!reason.isEmpty()) {
                                textview2.setText(reason);
                            }
                        } else if (returnX == 401) {
                            Tools.checkFourZeroOne(JpushMessageActivity.this);
                        } else {
                            ToastUtils.showToast(JpushMessageActivity.this, msg);
                        }

                    }
                });
    }

}
