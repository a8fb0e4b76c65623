/*
 * Shows a card payment's amount, fee and card tail, then runs a two-step payment confirmed by SMS
 * code. initData fills the screen from intent extras. getCode disables the button, starts a
 * 95-second countdown thread and calls getNoteCode, which posts to /newpay/pay and stores the
 * returned order_id and pay_channel_order_id in fields. confirmPay posts those two ids with the
 * typed code to /newpay/confirm, so a code must be requested successfully first; until then both
 * fields are still null. On success it opens SuccessfullActivity, and every outcome closes the
 * loading dialog.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.SystemUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class NewPayWayAcitivity extends Activity {
    private String token;
    private String amount;
    private String strMessage2;
    private String quest_no;
    private TextView tvXiaofeiMoney;
    private TextView tvBankName;
    private TextView bankCardLastNumber;
    private TextView tvShouxifeiMoney;
    private String bank_card_number;

    private String bank_card_name;
    private String amountText;
    private String feeText;
    private EditText note_code;
    private TextView bt_code;
    /**
     * Seconds left before another code may be requested. The countdown thread writes it, and each
     * UI runnable it posts shows the value copied just before posting.
     */
    int countdown;
    private Dialog mWeiboDialog;
    private String pay_channel_order_id;
    private String order_id;
    private String mobile;
    private boolean isbind;
    private String bind_card_id;
    private boolean isBindCard;

    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay_way);
        // Empty string when no token is stored; it is sent unchanged with both requests.
        token = SPUtils.getString(this, Tools.token, "");
        initView();
        // initView must run first because initData writes into the TextViews that initView looks
        // up.
        initData();
    }

    private void initView() {
        tvXiaofeiMoney = (TextView) findViewById(R.id.tv_xiaofei_money);
        tvShouxifeiMoney = (TextView) findViewById(R.id.tv_shouxifei_money);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        bankCardLastNumber = (TextView) findViewById(R.id.bank_card_last_number);
        note_code = (EditText) findViewById(R.id.yanzhengma);
        //返回
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPayWayAcitivity.this.finish();
            }
        });
        //获取验证码
        bt_code = (TextView) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        //确认支付
        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay();
            }
        });


    }

    // 获取验证码
    private void getCode() {
        // Stays disabled until the countdown ends, so repeated taps cannot send another code
        // request during it.
        bt_code.setEnabled(false);
        getNoteCode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second before showing the value. The label reads 95秒后重发
                // after one second and counts down to 1秒后重发, and the button comes back after about
                // 95 seconds.
                countdown = 95;
                while (countdown > 0) {
                    SystemClock.sleep(1000);
                    final int remaining = countdown;
                    // Views may only be touched on the main thread, so each label update is posted
                    // back from this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_code.setText(remaining + "秒后重发");
                        }
                    });
                    countdown--;
                }

                // Runs once the loop reaches zero, restoring the original label and letting the
                // user request a new code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("dddd", "yes");
                        bt_code.setEnabled(true);
                        bt_code.setText("获取验证码");
                    }
                });
            }
        }).start();

    }


    private void getNoteCode() {
        try {
            OkHttpUtils.post()
                    .addHeader("user-agent", Tools.APPNAME + "/" + Tools.VERSION + " " + Tools.DEVICEINFO)
                    .url(Tools.url + "/newpay/pay")
                    .addParams("token", token).addParams("amount", amount).addParams("bank_card_number", bank_card_number)
                     .addParams("version",SystemUtil.getDeviceBrand() + "-" + SystemUtil.getSystemModel() + "-" + SystemUtil.getSystemVersion() + " 版本名-" + Tools.getVersionName(this))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("dddd", "pay error ："+e.getMessage());
                    ToastUtils.showToast(NewPayWayAcitivity.this,"当前网络异常，请检查网络设置");
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.i("dddd", "Pay :" + response);
                    JSONObject jsonObject = JSONObject.fromObject(response);
                    // A missing return key defaults to 502 and a missing msg to a generic failure
                    // text, so only an explicit 0 counts as success.
                    String status = jsonObject.optString("return", "502");
                    String msg = jsonObject.optString("msg", "短信获取失败");
                    if (status.equals("0")) {
                        ToastUtils.showToast(NewPayWayAcitivity.this, "验证码获取成功");
                        // These two ids identify the pending order. confirmPay sends them back,
                        // and a later successful request overwrites them.
                        JSONObject data = jsonObject.getJSONObject("data");
                        order_id = data.optString("order_id", "");
                        pay_channel_order_id = data.optString("pay_channel_order_id", "");
                    } else {
                        ToastUtils.showToast(NewPayWayAcitivity.this, msg);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the request land here; network
            // failures arrive in onError instead.
            e.printStackTrace();
        }
    }

    private void confirmPay() {
        //输入短信验证码
        if (note_code.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "输入短信验证码");
            return;
        }
        //loading
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");

        try {
            OkHttpUtils.post()
                    .addHeader("user-agent", Tools.APPNAME + "/" + Tools.VERSION + " " + Tools.DEVICEINFO)
                    .url(Tools.url + "/newpay/confirm")
                    .addParams("token", token).addParams("smsCode", note_code.getText().toString().trim()).addParams("order_id", order_id).addParams("pay_channel_order_id", pay_channel_order_id)
                    .addParams("version",SystemUtil.getDeviceBrand() + "-" + SystemUtil.getSystemModel() + "-" + SystemUtil.getSystemVersion() + " 版本名-" + Tools.getVersionName(this))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("dddd", "confirm error ："+e.getMessage());
                    ToastUtils.showToast(NewPayWayAcitivity.this,"当前网络异常，请检查网络设置");
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.i("dddd", "Pay :" + response);
                    JSONObject jsonObject = JSONObject.fromObject(response);
                    String status = jsonObject.optString("return", "502");
                    String msg = jsonObject.optString("msg", "支付异常");
                    if (status.equals("0")) {
                        // The server message is shown for the long duration. This activity is not
                        // finished here; it only starts SuccessfullActivity.
                        Toast.makeText(NewPayWayAcitivity.this, msg, Toast.LENGTH_LONG).show();
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Intent intent = new Intent();
                        intent.setClass(NewPayWayAcitivity.this, SuccessfullActivity.class);
                        intent.putExtra("huankuan_pay", 1);
                        // If a SuccessfullActivity is already running in this task, CLEAR_TOP
                        // closes the activities above it and hands it this intent instead of
                        // stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        ToastUtils.showToast(NewPayWayAcitivity.this, msg);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
    }

    private void initData() {
        //消费金额
        amount = getIntent().getStringExtra("amount");
        bank_card_name = getIntent().getStringExtra("bank_card_name");
        mobile = getIntent().getStringExtra("mobile_phone");
        // Strips leading zeros for display only, so 0050 becomes 50; the pay request still sends
        // the raw amount.
        amountText =amount.replaceFirst("^0*","") ;
        //银行卡号
        bank_card_number = getIntent().getStringExtra("bank_card_number");
        //后四位
        String bankCardLast = bank_card_number.substring(bank_card_number.length() - 4);
        DecimalFormat df = new DecimalFormat("0.00");
        // Defaults to 0.0 when the extra is absent, which formats as 0.00; a fee of 3.5 would show
        // as 3.50.
        Double shouxufei =  getIntent().getDoubleExtra("shouxufei", 0.0);
        feeText = df.format(shouxufei);
        Log.d("fwunwfwfwfw", amount+";;;"+bankCardLast+";;;"+shouxufei);

        // The views keep their layout text unless both amount and card number are non-empty.
        if (!amount.isEmpty() && !bank_card_number.isEmpty()) {
            tvXiaofeiMoney.setText(amountText);
            tvShouxifeiMoney.setText(feeText);
            bankCardLastNumber.setText(bankCardLast);
            tvBankName.setText(bank_card_name);
        }
    }
}
