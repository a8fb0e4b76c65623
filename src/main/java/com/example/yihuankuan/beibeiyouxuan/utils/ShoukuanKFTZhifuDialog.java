/*
 * Collects an SMS verification code for paying a given amount from a given bank card. Tapping the
 * code button posts the card number, saved token, amount and a device description to
 * /kuaifutong/apppay. On success the returned smsSeq is saved under Tools.WATER_NUMBER_KUAIFUTONG,
 * the button is disabled and a 60-second resend countdown starts. When the input holds six
 * characters, the code is posted on EventBus as an EventBean tagged "duanxin_message" for the
 * caller to handle. The views are found in onCreate, so the button and hint setters work only
 * after the dialog has been created, for example after show().
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.bean.HuanKuanZhiFuBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付短信验证弹窗
 */
public class ShoukuanKFTZhifuDialog extends Dialog{
    private Activity activity;
    protected TextView hintText, lastNumberText;
    protected TextView codeText;
    protected EditText messageInput;
    protected TextView phoneText;
    protected Button leftButton, rightButton;
    private String token;
    private String bank_card_last_number;
    private String type;

    public JSONObject object;
    /**
     * 银行卡号
     */
    private String bank_card_number;
    /**
     * 手机号
     */
    private String mobile_phone;
    public ArrayList<Map<String, Object>> list = new ArrayList<>();

    /**
     * @param activity            弹框所在的activity
     * @param bank_card_number    银行卡号
     * @param mobile_phone        activity传来的mobile_phone
     * @param amount              金额
     */
    public ShoukuanKFTZhifuDialog(Activity activity, String bank_card_number, String mobile_phone, String amount) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
        this.bank_card_number = bank_card_number;
        this.mobile_phone = mobile_phone;
        this.amount = amount;
    }

    private String amount;
    /**
     * Counts down 60 seconds in one-second ticks; with 42000 ms left onTick shows "42秒后重发".
     * onFinish restores the label and re-enables the button, and it is the only place the button
     * is re-enabled.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeText.setText((millisUntilFinished / 1000) + "秒后重发");

        }

        @Override
        public void onFinish() {
            codeText.setText("获取验证码");
            codeText.setEnabled(true);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // codeText is disabled only while a sent code is counting down; because onStop cancels the
        // timer, reopening restarts the countdown from a full 60 seconds.
        if (codeText != null && !codeText.isEnabled()) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticks from writing to views while stopped; cancel does not call onFinish, so the
        // button stays disabled until onStart restarts the timer.
        countDownTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_huankuan_zhifu);
        hintText = (TextView) findViewById(R.id.tv_common_dialog_hint);
        lastNumberText = (TextView) findViewById(R.id.text_last_number);
        codeText = (TextView) findViewById(R.id.bt_code);
        messageInput = (EditText) findViewById(R.id.et_message);
        phoneText = (TextView) findViewById(R.id.text_phone);

        leftButton = (Button) findViewById(R.id.btn_common_dialog_double_left);
        rightButton = (Button) findViewById(R.id.btn_common_dialog_double_right);
        // Saved login token, or an empty string if none is stored; it is sent with each code
        // request.
        token = SPUtils.getString(activity, Tools.token, "");

        // Shows the last four characters, e.g. "12345678" gives "5678"; bank_card_number must have
        // at least four characters or substring throws.
        lastNumberText.setText(bank_card_number.substring(bank_card_number.length() - 4));
        phoneText.setText(mobile_phone);
        //获取验证码按钮的点击事件监听
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsmsTwo();
            }
        });
        init();

    }


    private void init() {
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the full length on every edit, so an event is posted each time an edit
                // leaves exactly six characters, including after deleting back down to six.
                if (messageInput.getText().toString().length() == 6) {
                    EventBus.getDefault().post(new EventBean("duanxin_message", messageInput.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * The request is asynchronous and the result arrives in the callbacks. The version parameter
     * joins brand, model and system version with hyphens.
     */
    private void getsmsTwo() {
        Log.d("qwfqafqawf", "request sms code");
        //请求接口发送短信验证码
        OkHttpUtils
                .post()
                .url(Tools.url + "/kuaifutong/apppay")
                .addParams("bank_card_number", bank_card_number)
                .addParams("token", token)
                .addParams("amount", amount)
                .addParams("version", SystemUtil.getDeviceBrand()+"-"+SystemUtil.getSystemModel()+"-"+SystemUtil.getSystemVersion())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(activity, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                      JSONObject json = null;
                        try {
                            json = JSONObject.fromObject(response);
                            // The "return" field is the status: 0 is success, 401 goes to
                            // Tools.checkFourZeroOne, and any other value just shows msg.
                            int code = json.getInt("return");
                             String message = json.getString("msg");
                            Log.d("wfqwfqw",response);
                            if (code == 0) {
                                countDownTimer.start();
                                ToastUtils.showToast(activity, message);
                                // The response is parsed a second time with Gson to reach
                                // data.smsSeq, which is kept for the later payment step.
                                HuanKuanZhiFuBean bean = new Gson().fromJson(response, HuanKuanZhiFuBean.class);
                                String smsSeq = bean.getData().getSmsSeq();
                                SPUtils.putString(activity, Tools.WATER_NUMBER_KUAIFUTONG, smsSeq);
                                codeText.setEnabled(false);
                            } else if (code == 401) {
                                Tools.checkFourZeroOne(activity);
                            } else {
                                ToastUtils.showToast(activity, message);

                            }
                        } catch (JSONException e) {
                            // A malformed body, or one missing return or msg, is only logged; the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Needs onCreate to have run; before that rightButton is null.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setText(text);
    }


    public void setLeftButton(String text, View.OnClickListener listener) {

        leftButton.setOnClickListener(listener);
        leftButton.setText(text);


    }

    /**
     * Needs onCreate to have run; the hint view is made visible whenever text is set.
     */
    public void setHintText(String text) {
        hintText.setText(text);
        hintText.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }

}
