/*
 * A dialog for confirming a repayment with an SMS code that shows the card's last four characters
 * and the phone number. On open it disables the resend button behind a 95-second countdown. When
 * the input reaches six characters it posts an EventBus event carrying the code. Resending calls
 * /pay/send_message with ids read from SPUtils, stores the returned smsSeq, and restarts the
 * countdown. Callers set button text and listeners through the setters, which need the views that
 * onCreate looks up.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class HuanKuanYinShengPayZhifuDialog extends Dialog {
    private Activity activity;
    protected TextView hintText;
    protected TextView lastDigits;
    protected TextView codeText;
    protected EditText messageInput;
    protected TextView phone;
    protected Button leftButton;
    protected Button rightButton;
    public ArrayList<Map<String, Object>> list = new ArrayList();
    public JSONObject object;
    private String bank_card_number;
    private String mobile_phone;
    private String token;

    /**
     * context supplies the dialog theme, while activity serves preferences, toasts and the 401
     * check. bank must have at least four characters for the substring in onCreate.
     */
    public HuanKuanYinShengPayZhifuDialog(Context context, Activity activity, String bank, String mobile_phone) {
        super(context, R.style.CustomDialogStyle);
        this.activity = activity;
        bank_card_number = bank;
        this.mobile_phone = mobile_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_huankuan_zhifu);
        hintText = findViewById(R.id.tv_common_dialog_hint);
        lastDigits = findViewById(R.id.text_last_number);
        codeText=findViewById(R.id.bt_code);
        messageInput=findViewById(R.id.et_message);
        phone=findViewById(R.id.text_phone);
        leftButton = findViewById(R.id.btn_common_dialog_double_left);
        rightButton = findViewById(R.id.btn_common_dialog_double_right);
        // For example, "6222021234567890" gives "7890".
        String lastFour = bank_card_number.substring(bank_card_number.length() - 4);
        token = SPUtils.getString(activity, Tools.token, "");

        lastDigits.setText(lastFour);
        Log.d("fwfwfwfw",mobile_phone);
        phone.setText(mobile_phone);
        // Each time the dialog is created the button starts disabled with the countdown running,
        // so a resend is possible only after onFinish enables it again.
        codeText.setEnabled(false);
        countDownTimer.start();
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsms();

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
                // The length is read from the EditText, not from s. The event fires on any change
                // that leaves exactly six characters, so editing inside six characters posts
                // again, while a seventh character does not.
                int length = messageInput.getText().toString().length();
                if(length==6){
                    EventBus.getDefault().post(new EventBean("yinsheng_kaguanjia_duanxin_message",messageInput.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void getsms() {
        // Both ids fall back to "" when absent and are sent as they are.
        String quest_no = SPUtils.getString(activity, Tools.QUEST_NO_KAGUANJIA, "");
        String bind_card_id = SPUtils.getString(activity, Tools.BIND_CARD_ID_KAGUANJIA, "");

        OkHttpUtils
                .post()
                .url(Tools.url + "/pay/send_message")
                .addParams("quest_no", quest_no)
                .addParams("bind_card_id", bind_card_id)
                .addParams("mobile", mobile_phone)
                .addParams("token", token)
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                                // Any transport failure shows a generic network toast, and the
                                // button keeps its current state.
                                ToastUtils.showToast(activity, "当前网络异常，请检查网络设置");
                                Log.d("wudbnjcxwc", e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A return of 0 is success, 401 is passed to Tools.checkFourZeroOne,
                            // and any other code shows msg. A missing "return" or "msg" raises
                            // JSONException, which is only printed.
                            JSONObject jsonObject = JSONObject.fromObject(response);
                            int returnCode = jsonObject.getInt("return");
                            String msg = jsonObject.getString("msg");
                            Log.d("msg",msg);
                            Log.d("msg",returnCode+"");
                            if(returnCode==0){
                                ToastUtils.showToast(activity,msg);
                                // On success the response is parsed a second time with Gson to
                                // reach data.smsSeq; a null data object would throw
                                // NullPointerException, which the JSONException catch does not
                                // cover.
                                HuanKuanZhiFuBean huanKuanZhiFuBean = new Gson().fromJson(response, HuanKuanZhiFuBean.class);
                                String smsSeq = huanKuanZhiFuBean.getData().getSmsSeq();
                                Log.d("dbwudnwdw",smsSeq);
                                // Overwrites any earlier value stored under Tools.WATER_NUMBER.
                                SPUtils.putString(activity,Tools.WATER_NUMBER,smsSeq);
                                codeText.setEnabled(false);
                                countDownTimer.start();
                            }else if(returnCode==401){
                                Tools.checkFourZeroOne(activity);
                            }else {
                                ToastUtils.showToast(activity,msg);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });


    }

    /**
     * Runs 95 seconds with one-second ticks. Its callbacks use codeText, which is only set in
     * onCreate, so it must not start before then. Integer division truncates, so 94500 ms left
     * shows 94.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(95 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeText.setText(millisUntilFinished / 1000 + "秒后重发");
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
        // onStart follows onCreate on every show. A still-disabled button restarts the full 95
        // seconds, so after a stop and restart the count begins again instead of resuming.
        if (!codeText.isEnabled()) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling does not call onFinish, so the button stays disabled until onStart restarts
        // the timer.
        countDownTimer.cancel();
    }

    /**
     * 设置右边按钮的文字和行为
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        // Call this only after show(), because rightButton is null until onCreate has run.
        rightButton.setOnClickListener(listener);
        rightButton.setText(text);
    }

    /**
     * 设置左边按钮的文字和行为
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setText(text);
    }

    /**
     * 设置提示语
     */
    public void setHintText(String text) {
        hintText.setText(text);
        // Every call also makes the hint visible.
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置按钮文字
     */
    public void setBtnText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }


}
