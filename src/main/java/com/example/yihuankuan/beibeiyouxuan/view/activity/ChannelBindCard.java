/*
 * Completes binding a card to a payment channel through SMS verification. sendMSM posts channel
 * and card_id to the bind endpoint to request a code and keeps any syncData the server returns.
 * BindCard posts the same pair plus that syncData and the typed code, and finishes with RESULT_OK
 * only when the server reports bindStatus true. syncData is shared state: it starts from the
 * intent and is replaced by each successful code request, so the latest one is sent. A two-minute
 * countdown controls when the resend button is enabled.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class ChannelBindCard extends Activity {
    private TextView mask;
    private TextView card_name;
    /**
     * card_mask holds the masked card tail from the "mask" extra; syncData carries server state
     * from the code request to the bind request.
     */
    private String card_id, channel,card_mask, syncData;
    private EditText et_code;
    private TextView bt_code;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_bind_card);
        card_id = getIntent().getStringExtra("card_id");
        channel = getIntent().getStringExtra("channel");
        card_mask = getIntent().getStringExtra("mask");
        syncData = getIntent().getStringExtra("syncData");
        et_code = findViewById(R.id.et_code);
        bt_code = findViewById(R.id.bt_code);
        mask = findViewById(R.id.mask);
        card_name = findViewById(R.id.card_name);
        card_name.setText(getIntent().getStringExtra("card_name"));
        mask.setText("尾号" + card_mask);
        // Disabling before the request keeps repeated taps from sending several codes; the timer
        // re-enables the button when it runs out, whether or not the request succeeded.
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_code.setEnabled(false);
                countDownTimer.start();
                sendMSM();
            }
        });
        // The button starts disabled with the countdown running, so the first resend is possible
        // only after two minutes; no code is requested here.
        bt_code.setEnabled(false);
        countDownTimer.start();
        findViewById(R.id.comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected locally, without a network call.
                if (et_code.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast(ChannelBindCard.this, "请输入验证码");
                    return;
                }
                BindCard();
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts without smscode, which is how this class requests the SMS. On success, data.syncData
     * replaces the stored syncData if it is present as an object; otherwise the previous value
     * stays.
     */
    private void sendMSM() {
        MyHttpClient.Post(ChannelBindCard.this).url(Tools.url + "/channel/bind")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ChannelBindCard.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bind-info d: " + response);
                        ResponseUtil.Resolve(ChannelBindCard.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                // A success response is expected to carry a data object; syncData
                                // inside it is optional.
                                JSONObject syncData1 = jsonObject.getJSONObject("data").optJSONObject("syncData");
                                if (syncData1 != null) {
                                    syncData = syncData1.toString();
                                }
                                ToastUtils.showToast(ChannelBindCard.this, "短信发送成功");
                            }

                            @Override
                            public void onFailure(String str) {
                                ToastUtils.showToast(ChannelBindCard.this, str);
                            }
                        });
                    }
                });
    }

    /**
     * Shows a loading dialog, then posts the code with syncData; the dialog is closed both on
     * network error and on any response.
     */
    private void BindCard() {
        // A null syncData is sent as an empty string so the form parameter is always added.
        if (syncData==null){
            syncData="";
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ChannelBindCard.this, "请稍后...");
        MyHttpClient.Post(ChannelBindCard.this).url(Tools.url + "/channel/bind")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .addParams("syncData", syncData)
                .addParams("smscode", et_code.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ChannelBindCard.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "channel/bind z : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                // Success at the response level is not enough: binding counts only
                                // when data.bindStatus is true. A missing flag is treated as
                                // false, which keeps the screen open for another attempt.
                                if (jsonObject.getJSONObject("data").optBoolean("bindStatus", false)) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.showToast(ChannelBindCard.this,"绑卡失败，请重新验证");
                                }
                            }

                            @Override
                            public void onFailure(String str) {

                            }
                        });
                    }
                });
    }

    /**
     * Runs for 120000 ms with one tick per second; integer division turns, for example, 95400 ms
     * left into 95 seconds in the label. The field is created before onCreate but touches bt_code
     * only in callbacks, and the timer is started only after onCreate has assigned bt_code.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bt_code.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            bt_code.setText("获取验证码");
            bt_code.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
