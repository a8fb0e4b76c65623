/*
 * Runs phone-number registration in steps that share state through fields. Loading the screen
 * fetches an image captcha and stores its key, and typing an 11-character phone number asks the
 * server whether it already exists, recording the answer in isReg. The code button sends the phone
 * number with the captcha key and text to request an SMS, then stores the returned SMS key. The
 * register button checks the inputs, the agreement flag and isReg, then posts the phone, password,
 * referral, SMS code and SMS key. A successful signup saves the token and phone and starts
 * MainActivityNew as the only activity in a new task.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {

    String phone;
    @BindView(R.id.iv_quxiao_phone)
    ImageView ivQuxiaoPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_code)
    TextView btCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_yaoqing)
    EditText etYaoqing;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.iv_quxiao_password)
    ImageView iv_quxiao_password;
    @BindView(R.id.iv_quxiao_yaoqing)
    ImageView iv_quxiao_yaoqing;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    /**
     * Referral mode read from preferences; the value "none" hides the invitation row in init.
     */
    private String referralRegister = "";
    /**
     * Captcha key: sent with each captcha request, replaced by each parsed captcha response, and
     * sent with the SMS request. getsms blanks it when the captcha is off.
     */
    private String key = "";
    /**
     * SMS key from the last successful send response. Signup posts it as smskey, so it stays empty
     * until an SMS has been sent.
     */
    private String short_key = "";
    private EditText et_pic_code;
    private ImageView pic_yanzheng;
    /**
     * Toggled by the agreement image; registration is refused while this is false.
     */
    private boolean isAgree;
    private boolean isShowPwd = false;
    private String Tag = this.getClass().getSimpleName();
    /**
     * Whether the image captcha is required, read from preferences with true as the default; false
     * hides the captcha row and lets getsms skip it.
     */
    private boolean isCap;
    /**
     * Last answer from the existence check; it keeps that value until another 11-character number
     * is checked.
     */
    private boolean isReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        isCap = SPUtils.getBoolean(this, Tools.CAPTCHA, true);
        Log.i(Tag,"isCap:"+isCap);

        referralRegister = SPUtils.getString(this, Tools.TJMS, "");
        // init must run after ButterKnife.bind and after isCap and referralRegister are read,
        // because it uses both flags to hide rows.
        init();
        getPicAuthCode();

    }


    /**
     * Locks the SMS button for 120 seconds and ticks once per second. Integer division shows whole
     * seconds, so 45500 ms left reads as 45.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(120000L, 1000L) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            btCode.setText(millisUntilFinished / 1000L + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button. getsms also calls this directly after
            // cancel to unlock early, because cancel alone does not invoke onFinish.
            btCode.setText("获取验证码");
            btCode.setEnabled(true);
        }
    };

    private void init() {
        // These two views and the rows below are not bound by ButterKnife, so they are found by id
        // here after setContentView.
        pic_yanzheng = (ImageView) findViewById(R.id.pic_yanzheng);
        et_pic_code = (EditText) findViewById(R.id.et_pic_code);

        LinearLayout register_captcha = (LinearLayout)findViewById(R.id.register_captcha);
        if(!isCap){
            register_captcha.setVisibility(View.GONE);
        }
        LinearLayout tuijian_invite = (LinearLayout) findViewById(R.id.tuijian_invite);
        if(referralRegister.equals("none")){
            tuijian_invite.setVisibility(View.GONE);
        }

        pic_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicAuthCode();
            }
        });

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ivQuxiaoPhone.setVisibility(View.VISIBLE);
                } else {
                    ivQuxiaoPhone.setVisibility(View.GONE);
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check fires each time the text becomes exactly 11 characters, such as when
                // the 11th digit is typed or a 12th is deleted. Longer or shorter text sends
                // nothing.
                if (charSequence.toString().length() == 11) {
                    checkIsRegister(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_quxiao_password.setVisibility(View.VISIBLE);
                } else {
                    iv_quxiao_password.setVisibility(View.GONE);
                }
            }
        });
        etYaoqing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_quxiao_yaoqing.setVisibility(View.VISIBLE);
                } else {
                    iv_quxiao_yaoqing.setVisibility(View.GONE);
                }
            }
        });

        // Each tap toggles both the image's drawable and isAgree; this listener is the only place
        // that changes isAgree.
        findViewById(R.id.agree_ment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAgree) {
                    ((ImageView) view).setImageResource(R.drawable.agree_true);
                    isAgree = true;
                } else {
                    ((ImageView) view).setImageResource(R.drawable.agree_false);
                    isAgree = false;
                }

            }
        });
        getPicAuthCode();
    }

    private void checkIsRegister(String phone) {
        MyHttpClient.Post(this)
                .url(Tools.url + "/passport/exist")
                .addParams("u", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RegisterActivity.this, "网络异常，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/passport/exist : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                // exist is read with optBoolean, so a missing field counts as not
                                // registered and clears isReg.
                                JSONObject payload = data.getJSONObject("data");
                                isReg = payload.optBoolean("exist");
                                if (isReg) {
                                    ToastUtils.showToast(RegisterActivity.this, "当前号码已存在");
                                }
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                            }
                        });

                    }
                });
    }

    private void getPicAuthCode() {
        // Requests a 112x45 captcha as inline base64 text, sending the current key, which is empty
        // on the first load.
        MyHttpClient.Get(this)
                .url(Tools.url + "/captcha")
                .addParams("size", "112x45")
                .addParams("inline", "true")
                .addParams("key", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RegisterActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("dddd", "captcha : " + response);
                        try {
                            // The body is parsed here directly, not through ResponseUtil. A
                            // malformed body or a missing data object lands in the catch before
                            // key changes. A failure while decoding the image happens after key
                            // has already been replaced.
                            JSONObject object = JSONObject.fromObject(response);
                            JSONObject data = object.getJSONObject("data");
                            String captcha = data.optString("captcha", "");
                            key = data.optString("key", "");
                            pic_yanzheng.setBackground(new BitmapDrawable(getResources(), Tools.base64ToBitmap(captcha)));
                        } catch (Exception e) {
                            Log.e(Tag, "captcha parse failed", e);
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity and stops the timer, so neither a late
        // response nor a tick touches views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        countDownTimer.cancel();
    }


    @OnClick({R.id.fanhui, R.id.et_phone, R.id.iv_quxiao_phone, R.id.iv_quxiao_password, R.id.iv_quxiao_yaoqing,
            R.id.et_code, R.id.et_password, R.id.et_yaoqing, R.id.bt_code, R.id.bt_register, R.id.tv_xieyi})
    public void onViewClicked(View view) {
        // The cancel icons clear their fields, and tapping the phone or SMS code field switches it
        // to a phone keypad.
        switch (view.getId()) {
            case R.id.ll_fanhui:
                //返回
                finish();
                break;

            case R.id.iv_quxiao_phone:
                //清除手机号
                etPhone.setText(null);
                break;
            case R.id.et_phone:
                //修改为数字键盘
                etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.et_code:
                etCode.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.bt_code:
                //获取验证码
                getsms();
                break;

            case R.id.iv_quxiao_password:
                etPassword.setText(null);
                break;
            case R.id.iv_quxiao_yaoqing:
                etYaoqing.setText(null);
                break;
            case R.id.bt_register:
                // Phone, password and SMS code must be non-empty. The checks run in this order:
                // fields, then agreement, then the existence result; only when all pass is the
                // signup posted.
                if(etPassword.getText().toString().isEmpty()||etPhone.getText().toString().isEmpty()||etCode.getText().toString().isEmpty()){
                    ToastUtils.showToast(RegisterActivity.this,"请填写正确的信息");
                    return;
                }
             if(referralRegister.equals("force")){
                 if(etYaoqing.getText().toString().trim().isEmpty()){
                 }
             }
                if (!isAgree) {
                    ToastUtils.showToast(RegisterActivity.this, "请确认协议并同意");
                    return;
                }
                // isReg comes from an asynchronous check, so a tap before that response arrives
                // uses the previous answer.
                if (isReg){
                    ToastUtils.showToast(RegisterActivity.this, "该号码已被注册");
                    return;
                }
                commitInfo();
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(this, XieYiActivity.class));
                break;
        }
    }


    // 获取短信验证码
    private void getsms() {
        phone = etPhone.getText().toString().trim();
        String picCode = et_pic_code.getText().toString().trim();

        // Only an exact length of 11 is accepted; no other format check is made.
        if (phone.length() != 11) {
            ToastUtils.showToast(RegisterActivity.this, "请输入正确的手机号码");
            return;
        }
        // The picture code is required only when the captcha is enabled.
        if (picCode.isEmpty() && isCap) {
            ToastUtils.showToast(RegisterActivity.this, "请输入图片验证码");
            return;
        }
        // With the captcha disabled, both captcha parameters are sent empty.
        if(!isCap){
            picCode="";
            key="";
        }
        // The button is locked before the request goes out, and a failed request unlocks it again.
        btCode.setEnabled(false);
        countDownTimer.start();
        MyHttpClient.Post(this)
                .url(Tools.url + "/messenger/send")
                .addParams("mobile", phone)
                .addParams("captchaKey", key)
                .addParams("captcha", picCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RegisterActivity.this, "联网失败，请检查手机网络");
                        // A network failure unlocks the button at once instead of waiting out the
                        // 120 seconds.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "send : " + response);
                        ResponseUtil.Resolve(RegisterActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.getJSONObject("data");
                                // Each successful send overwrites short_key, so signup pairs the
                                // SMS code with the key from the most recent send.
                                short_key = payload.optString("key", "");
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                                ToastUtils.showToast(RegisterActivity.this, errorMsg);
                                // A server-side rejection shows its message and unlocks the button
                                // the same way.
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                        });

                    }
                });


    }

    private void commitInfo() {

        // Posts the trimmed phone, password and referral text together with the SMS code and the
        // key stored by getsms; the referral may be empty.
        MyHttpClient.Post(this)
                .url(Tools.url + "/passport/signup")
                .addParams("u", etPhone.getText().toString().trim())
                .addParams("p", etPassword.getText().toString().trim())
                .addParams("referral", etYaoqing.getText().toString().trim())
                .addParams("smscode", etCode.getText().toString().trim())
                .addParams("smskey", short_key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RegisterActivity.this, "联网失败，请检查手机网络");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the session token, so its body is not logged
                        Log.i("dddd", "signup : response received");
                        ResponseUtil.Resolve(RegisterActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.getJSONObject("data");
                                String token=payload.optString("token","");
                                // The token is stored under the literal key "token", and the
                                // trimmed phone number under "echo_phone".
                                SPUtils.putString(RegisterActivity.this,"token",token);
                                SPUtils.putString(RegisterActivity.this,"echo_phone",etPhone.getText().toString().trim());

                                Intent intent = new Intent();
                                // NEW_TASK together with CLEAR_TASK removes this screen and every
                                // activity beneath it, leaving MainActivityNew as the task's only
                                // activity; finish then ends this instance as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setClass(RegisterActivity.this, MainActivityNew.class);
                                startActivity(intent);
                                finish();
                            }
                            @Override
                            public void onFailure(String errorMsg) {
                                ToastUtils.showToast(RegisterActivity.this, errorMsg);
                            }
                        });

                    }
                });

    }

}
