/*
 * Confirms a card payment with an SMS code. The trade, channel, type, card and payment values come
 * from the launching intent, and the code button starts a 120-second countdown. A tap on that
 * button runs sendMSM, which posts the trade id to /trade/pay and stores the payment_id and
 * syncData that come back. tijiao posts to the same endpoint with the trade, channel, payment_id,
 * syncData and typed code, showing a loading dialog meanwhile. On success it returns to the order
 * screen that matches type. Both replies go through ResponseUtil.Resolve, which splits them into
 * success and failure callbacks.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

public class PaySmsActivity extends Activity {


    /**
     * Read from intent extras in onCreate; payment_id and syncData are overwritten when sendMSM
     * succeeds, so the confirm request sends the latest server values.
     */
    private String trade_id, channel, payment_id, syncData, type;
    private String card_name, card_mask;
    private TextView name, mask,bt_code;
    private EditText et_code;
    private Dialog mWeiboDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sms);
        trade_id = getIntent().getStringExtra("trade_id");
        channel = getIntent().getStringExtra("channel");
        type = getIntent().getStringExtra("type");
        card_name = getIntent().getStringExtra("card_name");
        card_mask = getIntent().getStringExtra("card_mask");
        payment_id = getIntent().getStringExtra("payment_id");
        syncData = getIntent().getStringExtra("syncData");
        et_code = (EditText) findViewById(R.id.et_code);
        bt_code = (TextView) findViewById(R.id.bt_code);
        name = (TextView) findViewById(R.id.card_name);
        mask = (TextView) findViewById(R.id.mask);
        name.setText(card_name);
        // For example, card_mask "1234" is shown as "(尾号 1234)".
        mask.setText("(尾号 " + card_mask + ")");
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the request, so no further code can be requested
                // until onFinish enables it again.
                bt_code.setEnabled(false);
                countDownTimer.start();
                sendMSM();
            }
        });
        // The screen opens in the waiting state without sending anything; sendMSM runs only when
        // the user taps after the countdown ends.
        bt_code.setEnabled(false);
        countDownTimer.start();
        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tijiao();
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void sendMSM() {
        // Only trade_id is sent; the reply supplies the payment_id and, when present, the syncData
        // used later by tijiao.
        MyHttpClient.Post(this)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id", trade_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PaySmsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/trade/pay d : " + response);
                        ResponseUtil.Resolve(PaySmsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Becomes "" when the reply lacks the key, which replaces any
                                // value taken from the intent.
                                payment_id = data.optString("payment_id", "");
                                data.optString("payModel", "");
                                JSONObject syncDataJson = data.optJSONObject("syncData");
                                // When the reply has no syncData object the earlier value is kept;
                                // otherwise its JSON text is stored.
                                if (syncDataJson != null) {
                                    syncData = syncDataJson.toString();
                                }
                                ToastUtils.showToast(PaySmsActivity.this, "短信发送成功");
                            }

                            @Override
                            public void onFailure(String cause) {
                                ToastUtils.showToast(PaySmsActivity.this, cause);
                            }
                        });
                    }
                });
    }

    /**
     * Counts down 120000 ms in 1000 ms ticks; with 45000 ms left the button reads "45秒后重发". The
     * initializer runs before onCreate, but the callbacks touch bt_code only after start(), which
     * is always called after bt_code has been found.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @SuppressLint("SetTextI18n")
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

    private void tijiao() {
        // A blank or whitespace-only code stops here with a prompt, before any request is sent.
        if (et_code.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请输入短信验证码");
            return;
        }
        // trade_id and channel have to be non-null, because isEmpty is called on them, and both
        // have to be non-empty for the request to go out.
        if (!trade_id.isEmpty() && !channel.isEmpty()) {
            // A null payment_id or syncData is replaced with an empty string before it is added as
            // a form parameter.
            if (payment_id == null) {
                payment_id = "";
            }
            if (syncData == null) {
                syncData = "";
            }
            Log.i("dddd", "payment : " + payment_id + "    syncData : " + syncData);
            // Both onError and onResponse close this dialog, so it ends with the request either
            // way.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
            MyHttpClient.Post(PaySmsActivity.this)
                    .url(Tools.url + "/trade/pay")
                    .addParams("trade_id", trade_id)
                    .addParams("channel", channel)
                    .addParams("payment_id", payment_id)
                    .addParams("syncData", syncData)
                    .addParams("smscode", et_code.getText().toString().trim())//验证码
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showToast(PaySmsActivity.this, "当前网络异常，请检查网络设置");
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("dddd", "/trade/pay z : " + response);
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            JSONObject jsonObject = JSONObject.fromObject(response);
                            // The code is read before Resolve so the failure callback can branch
                            // on it; when the reply has no code field the value falls back to
                            // "502".
                            final String code = jsonObject.optString("code", "502");
                            ResponseUtil.Resolve(PaySmsActivity.this, response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject jsonObject) {
                                    ToastUtils.showToast(PaySmsActivity.this, "支付成功");
                                    // Type "hk" goes to RetOrderActivity and "sk" to
                                    // GetOrderActivity, each with CLEAR_TOP so the activities
                                    // above an existing instance are closed; any other type only
                                    // shows the toast.
                                    if (type.equals("hk")) {
                                        Intent intent = new Intent(PaySmsActivity.this, RetOrderActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else if (type.equals("sk")) {
                                        Intent intent = new Intent(PaySmsActivity.this, GetOrderActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }


                                }

                                @Override
                                public void onFailure(String cause) {
                                    ToastUtils.showToast(PaySmsActivity.this, cause);
                                    // For code "80401" the pay-password reset screen also opens
                                    // after the failure toast.
                                    if (code.equals("80401")) {
                                        startActivity(new Intent(PaySmsActivity.this, ResetPayPasswrodActivity.class));
                                    }
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showToast(this, "数据异常");
        }
    }
}
