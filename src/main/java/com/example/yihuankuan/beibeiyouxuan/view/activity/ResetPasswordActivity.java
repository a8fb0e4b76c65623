/*
 * Lets a user reset the login password by phone. On create it reads whether a picture captcha is
 * required, sets up clear icons that follow field focus, and fetches a captcha image whose key is
 * kept in key. The code button checks the phone and captcha, starts a 120-second countdown and
 * posts to /messenger/send, storing the returned SMS key in short_key. The submit button posts the
 * phone, short_key, SMS code and new password to /passport/reset and closes the screen on success.
 * A captcha must be loaded before sending so key holds the server's value, and a send must succeed
 * before reset so short_key is filled.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_quxiao_phone)
    ImageView iv_quxiao_phone;
    @BindView(R.id.iv_quxiao_password)
    ImageView iv_quxiao_password;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_code)
    TextView btCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_password)
    Button btPassword;
    private boolean isAgree/** 是否同意协议 **/;
    private boolean isShowPwd/** 是否显示密码 **/;
    String phoneNumber;
    /**
     * Captcha key from the last /captcha response. It goes out again both as the next captcha
     * request's key and as captchaKey in /messenger/send, and getsms clears it when the captcha is
     * off.
     */
    private String key = "";
    /**
     * SMS key set only by a successful /messenger/send response; resetPassword sends it as smskey,
     * so it keeps its initial value until a send succeeds.
     */
    private String short_key = "";
    private EditText et_pic_code;
    private ImageView pic_yanzheng;//获取图片验证码
    /**
     * Read from SPUtils under Tools.CAPTCHA, defaulting to true; false hides the captcha row and
     * makes getsms send both captcha params cleared.
     */
    private boolean isCap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        // Must be read before init, which uses it to decide whether the captcha row is hidden.
        isCap = SPUtils.getBoolean(this, Tools.CAPTCHA, true);

        if (getIntent().getIntExtra("resetPassword", 0) == 1) {
            init();
        } else {
            init();
        }

        // Runs whether or not the captcha is required; when it is off the row is hidden and getsms
        // discards the key anyway.
        getPicAuthCode();
    }

    private void init() {
        // These two views are looked up here rather than bound, so they stay null until init runs;
        // getsms and the captcha callback both depend on them.
        et_pic_code = (EditText) findViewById(R.id.et_pic_code);
        pic_yanzheng = (ImageView) findViewById(R.id.pic_yanzheng);
        LinearLayout reset_cap = (LinearLayout) findViewById(R.id.reset_cap);
        if (!isCap) {
            reset_cap.setVisibility(View.GONE);
        }
        pic_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicAuthCode();
            }
        });

        // The clear icon is visible only while its field has focus; tapping it empties the field
        // through onViewClicked.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_quxiao_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_quxiao_phone.setVisibility(View.GONE);
                }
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
    }


    /**
     * Requests a 112x45 inline captcha, sending the current key, then replaces key with the one in
     * the response and shows the decoded image. Called once on create and again on every tap of
     * the image.
     */
    private void getPicAuthCode() {

        MyHttpClient.Get(this).url(Tools.url + "/captcha")
                .addParams("size", "112x45")
                .addParams("inline", "true")
                .addParams("key", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ResetPasswordActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "captcha : " + response);
                        // Expects a top-level "data" object; a body that is not JSON or has none
                        // is only logged, while the optString calls below fall back to "".
                        try {
                            JSONObject jsonObj = JSONObject.fromObject(response).getJSONObject("data");
                            final String headImgSrc = jsonObj.optString("captcha", "");
                            key = jsonObj.optString("key", "");
                            // The Base64 captcha is decoded by Tools.base64ToBitmap and set as the
                            // view's background, not its image source.
                            pic_yanzheng.setBackground(new BitmapDrawable(getResources(), Tools.base64ToBitmap(headImgSrc)));
                        } catch (Exception e) {
                            Log.e("dddd", "captcha parse failed", e);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttpUtils requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        countDownTimer.cancel();
    }

    /**
     * Counts down 120000 ms in 1000 ms ticks while the code button is disabled by getsms; onFinish
     * restores the label and re-enables it.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(120000L, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            etPhone.getText().toString().trim();
            // Integer division drops the fraction, e.g. 119600 ms left shows "119秒后重发".
            btCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            btCode.setText("获取验证码");
            btCode.setEnabled(true);

        }
    };

    /**
     * Single handler for every bound click, dispatched on the view id.
     */
    @OnClick({R.id.fanhui, R.id.et_phone, R.id.et_code, R.id.bt_code, R.id.et_password, R.id.bt_password, R.id.iv_quxiao_phone, R.id.iv_quxiao_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.iv_quxiao_phone:
                etPhone.setText(null);
                break;
            case R.id.iv_quxiao_password:
                etPassword.setText(null);
                break;
            case R.id.et_phone:
                // Tapping the phone or SMS code field switches its keyboard to the phone input
                // type.
                etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.et_code:
                etCode.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.bt_code:
                getsms();
                break;
            case R.id.bt_password:
                resetPassword();
                break;
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }

    /**
     * Checks the trimmed phone, SMS code and new password in that order; the first empty one shows
     * its toast and stops the request.
     */
    private void resetPassword() {
        if (etPhone.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(ResetPasswordActivity.this, "请输入手机号码");
            return;
        }
        if (etCode.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(ResetPasswordActivity.this, "请输入短信验证码");
            return;
        }
        if (etPassword.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(ResetPasswordActivity.this, "请输入新密码");
            return;
        }
        isAgree = true;
        if (!isAgree) {
            ToastUtils.showToast(ResetPasswordActivity.this, "请确认协议并同意");
            return;
        }
        // smskey is whatever the last successful send stored in short_key; the other values are
        // trimmed again from the fields.
        MyHttpClient.Post(ResetPasswordActivity.this).
                url(Tools.url + "/passport/reset").
                addParams("mobile", etPhone.getText().toString().trim()).
                addParams("smskey", short_key).
                addParams("smscode", etCode.getText().toString().trim()).
                addParams("password", etPassword.getText().toString().trim()).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ResetPasswordActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "reset : " + response);
                        // ResponseUtil.Resolve routes the raw body to onIsOK or onFailure; only
                        // onFailure shows the server message.
                        ResponseUtil.Resolve(ResetPasswordActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                JSONObject jsonObj = jsonObject.getJSONObject("data");
                                String isSuccess = jsonObj.optString("isSuccess", "");
                                // Only the exact string "true" in data.isSuccess shows success and
                                // closes the screen; any other value leaves it open with no
                                // message.
                                if (isSuccess.equals("true")) {
                                    ToastUtils.showToast(ResetPasswordActivity.this, "设置成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showToast(ResetPasswordActivity.this, message);
                            }
                        });
                    }
                });
    }

    /**
     * Sends the SMS code request after validating the phone and, when required, the picture
     * captcha.
     */
    private void getsms() {
        // Like resetPassword, the phone is trimmed, so the 11-character check counts digits only.
        phoneNumber = etPhone.getText().toString().trim();
        String pic_code = et_pic_code.getText().toString().trim();

        if (phoneNumber.length() != 11) {
            ToastUtils.showToast(ResetPasswordActivity.this, "请输入正确的手机号码");
            return;
        }
        // Picture captcha text is required only when isCap is true.
        if (pic_code.isEmpty() && isCap) {
            ToastUtils.showToast(ResetPasswordActivity.this, "请输入图片验证码");
            return;
        }
        // With the captcha off, both captcha params go out cleared regardless of what was typed or
        // loaded.
        if (!isCap) {
            pic_code = "";
            key = "";
        }
        // The button is disabled and the countdown started before the request is sent; if the
        // request fails, the countdown is stopped and the button re-enabled.
        btCode.setEnabled(false);
        countDownTimer.start();
        MyHttpClient.Post(ResetPasswordActivity.this).url(Tools.url + "/messenger/send")
                .addParams("mobile", phoneNumber)
                .addParams("captchaKey", key).
                addParams("captcha", pic_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ResetPasswordActivity.this, "联网失败，请检查手机网络");
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "send : " + response);
                        ResponseUtil.Resolve(ResetPasswordActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                JSONObject jsonObj = jsonObject.getJSONObject("data");
                                // Stored for resetPassword, which sends it as smskey.
                                short_key = jsonObj.optString("key", "");
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showToast(ResetPasswordActivity.this, message);
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                        });
                    }
                });
    }

}
