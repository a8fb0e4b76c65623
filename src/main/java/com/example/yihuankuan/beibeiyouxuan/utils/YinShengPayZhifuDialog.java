/*
 * Shows a repayment confirmation dialog in which the user enters an SMS code. It displays the last
 * four digits of the bank card and the phone number. On opening it starts a 95-second countdown
 * that keeps the resend control disabled. Once six digits are typed, the code is posted on
 * EventBus for other components to handle. A resend calls the send_message endpoint and stores the
 * returned smsSeq in preferences. The timerStopped flag carries a running countdown across onStop
 * and onStart.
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

public class YinShengPayZhifuDialog extends Dialog {

    protected TextView hintText;
    protected TextView lastNumber;
    protected TextView phone;
    // 用来发送获取验证码
    protected TextView sendCodeText;
    protected EditText messageInput;
    protected Button leftButton;
    protected Button rightButton;

    public JSONObject object;
    public ArrayList<Map<String,Object>> list=new ArrayList<>();
    private Activity activity;
    private String bank_card_number;
    private String mobile_phone;
    private String token;
    /**
     * Set only when onStop cancels a countdown that is still running, so onStart knows to restart
     * it; the restart begins again from the full 95 seconds, not from the time that was left.
     */
    private boolean timerStopped;

    /**
     * The context only supplies the dialog style; the activity is used for preferences and toasts.
     * bank_card_number needs at least four characters for the substring in onCreate.
     */
    public YinShengPayZhifuDialog(Context context, Activity activity,String bank_card_number,String mobile_phone) {
        super(context,R.style.CustomDialogStyle);
        this.activity=activity;
        this.bank_card_number=bank_card_number;
        this.mobile_phone=mobile_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_huankuan_zhifu);

        hintText = (TextView) findViewById(R.id.tv_common_dialog_hint);
        lastNumber= (TextView) findViewById(R.id.text_last_number);
        sendCodeText= (TextView) findViewById(R.id.bt_code);
        messageInput= (EditText) findViewById(R.id.et_message);
        phone= (TextView) findViewById(R.id.text_phone);
        leftButton = (Button) findViewById(R.id.btn_common_dialog_double_left);
        rightButton = (Button) findViewById(R.id.btn_common_dialog_double_right);

        // For example, "6222020000001234" gives "1234"; a number shorter than four characters
        // throws StringIndexOutOfBoundsException here.
        String lastFour = bank_card_number.substring(bank_card_number.length()-4);
        token = SPUtils.getString(activity,Tools.token,"");
        lastNumber.setText(lastFour);
        Log.d("fwfwfwfw",mobile_phone);
        phone.setText(mobile_phone);

        // Opening the dialog assumes a code has just been sent, so resend stays locked until the
        // countdown's onFinish enables it.
        sendCodeText.setEnabled(false);
        countDownTimer.start();

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsms();
            }
        });

        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timerStopped) {
            timerStopped = false;
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        // An enabled resend control means the countdown has already finished, so there is nothing
        // to cancel or resume.
        if (!sendCodeText.isEnabled()) {
            countDownTimer.cancel();
            timerStopped = true;
        }
        super.onStop();
    }

    private void init() {
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit that leaves exactly six characters, so deleting a digit
                // and typing it again posts the code a second time.
                if (messageInput.getText().toString().length() == 6){
                    EventBus.getDefault().post(new EventBean("yinsheng_duanxin_message",messageInput.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * 通过此按键重新获取认证码
     */
    private void getsms() {
        // Both values are read from preferences, with an empty string as the default when nothing
        // is stored.
        String questNo = SPUtils.getString(activity,Tools.QUEST_NO,"");
        String bindCardId = SPUtils.getString(activity,Tools.BIND_CARD_ID,"");
        OkHttpUtils.post().url(Tools.url+"/yinsheng/send_message").addParams("quest_no",questNo).addParams("bind_card_id",bindCardId).addParams("mobile",mobile_phone).addParams("token",token).build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //提示当前网络异常
                        ToastUtils.showToast(activity,"当前网络异常，请检查网络设置");
                        Log.d("wudbnjcxwc",e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            //解析json数据
                            JSONObject object = JSONObject.fromObject(response);
                            int returnCode = object.getInt("return");
                            String message = object.getString("msg");
                            Log.d("msg",message);
                            Log.d("msg",returnCode+"");
                            // Return 0 is success: the smsSeq from the response is stored under
                            // WATER_NUMBER and the countdown is locked and restarted, just as on
                            // first open.
                            if (returnCode == 0){
                                ToastUtils.showToast(activity,message);
                                Gson gson = new Gson();
                                HuanKuanZhiFuBean huanKuanZhiFuBean = gson.fromJson(response,HuanKuanZhiFuBean.class);
                                String smsSeq = huanKuanZhiFuBean.getData().getSmsSeq();
                                Log.d("dbwudnwdw",smsSeq);
                                SPUtils.putString(activity,Tools.WATER_NUMBER,smsSeq);
                                sendCodeText.setEnabled(false);
                                countDownTimer.start();

                            }else if (returnCode == 401){
                                // A 401 return code is passed to Tools.checkFourZeroOne; every
                                // other code only shows the server message.
                                Tools.checkFourZeroOne(activity);
                            }else {
                                ToastUtils.showToast(activity,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
    /**
     * 获取验证码的倒计时
     */
    public CountDownTimer countDownTimer = new CountDownTimer(95000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setText(millisUntilFinished / 1000 + "秒后重发");
        }
        @Override
        public void onFinish() {
            sendCodeText.setText("获取验证码");
            sendCodeText.setEnabled(true);
        }
    };


    /**
     * The buttons are looked up in onCreate, so this and the other setters below only work after
     * the dialog has been shown; before that the view fields are still null.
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
     * The hint view is made visible here, so callers don't need to change its visibility.
     */
    public void setHintText(String message){
        hintText.setText(message);
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the labels and keeps any listeners already attached through setLeftButton or
     * setRightButton.
     */
    public void setBtnText(String leftButton,String rightButton){
        this.leftButton.setText(leftButton);
        this.rightButton.setText(rightButton);
    }

}
