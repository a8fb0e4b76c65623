/*
 * Logs a user in by phone number and SMS code. onCreate reads the stored captcha switch, wires the
 * buttons and fetches an image captcha straight away. getPicAuthCode keeps the server's captcha
 * key in key. sendSMS sends that key with the typed captcha text and the phone number, and keeps
 * the returned SMS key in short_key; login then sends short_key with the typed SMS code. The calls
 * therefore need this order: captcha, then SMS request, then login, and on success the token and
 * phone are saved through SPUtils and the main screen replaces the whole task.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class ShortCutLoginActivity extends BaseActivity {

    /**
     * et_pic_code holds the picture captcha text (its layout id is et_password); et_code holds the
     * SMS code.
     */
    private EditText et_pic_code,et_phone,et_code;
    private ImageView pic_yanzheng;
    /**
     * Captcha key from the last /captcha response; it is empty until the first response arrives,
     * and sendSMS blanks it when the captcha is turned off.
     */
    private String key = "";
    /**
     * Key returned by /messenger/send; login sends it as smskey, so it stays empty if the user
     * logs in without a successful SMS request.
     */
    private String short_key = "";
    private TextView bt_code;
    private Dialog mWeiboDialog;
    private View ivQuxiaoPhone;
    /**
     * Whether the image captcha step is used; it is read once in onCreate and defaults to true
     * when nothing is stored.
     */
    private boolean isCap;
    /**
     * Agreement checkbox state; it starts false, so login is refused until the user has tapped the
     * agreement image.
     */
    private boolean isAgree;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar is set only from API 21 up (SDK_INT greater than 20).
        if(android.os.Build.VERSION.SDK_INT> 20){
            UIUtil.setAndroidNativeLightStatusBar(ShortCutLoginActivity.this,true);
        }
        setContentView(R.layout.activity_shortcut_new);
        // Must run before initView, which hides the captcha row based on this flag.
        isCap = SPUtils.getBoolean(this, Tools.CAPTCHA, true);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("");
        et_code = findViewById(R.id.et_code);
        ivQuxiaoPhone = findViewById(R.id.iv_quxiao_phone);
        et_pic_code = findViewById(R.id.et_password);
        et_phone = findViewById(R.id.et_phone);
        pic_yanzheng = findViewById(R.id.pic_yanzheng);
        bt_code = findViewById(R.id.bt_code);
        LinearLayout cap = findViewById(R.id.login_cap);
        // Hiding the row only removes the input; sendSMS still checks isCap itself and blanks key
        // and the captcha text.
        if(!isCap){
            cap.setVisibility(View.GONE);
        }


        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        // Tapping the image requests a fresh captcha and replaces key.
        pic_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicAuthCode();
            }
        });

        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tap flips isAgree and swaps the image to match, so an even number of taps leaves
        // the user not agreed.
        findViewById(R.id.agree_ment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAgree) {
                    ((ImageView) v).setImageResource(R.drawable.agree_true);
                    isAgree = true;
                }
                else{
                    ((ImageView) v).setImageResource(R.drawable.agree_false);
                    isAgree = false;
                }
            }
        });

        ivQuxiaoPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_phone.setText("");
            }
        });

        // The clear button next to the phone field is visible only while that field has focus.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    ivQuxiaoPhone.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivQuxiaoPhone.setVisibility(View.GONE);

                }

            }
        });
    }

    private void initData() {
        getPicAuthCode();
    }

    /**
     * Requests a 112x45 inline captcha and sends the current key, which is empty on the first
     * call; data.key from the response replaces key, and data.captcha, base64 image text, is
     * decoded into the image's background.
     */
    private void getPicAuthCode() {
        MyHttpClient.Get(this)
                .url(Tools.url+"/captcha")
                .addParams("size","112x45")
                .addParams("inline","true")
                .addParams("key",key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ShortCutLoginActivity.this,"联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","captcha : "+ response);
                        try {
                            JSONObject jsonObject = JSONObject.fromObject(response).getJSONObject("data");
                            String captcha = jsonObject.optString("captcha","");
                            // Overwrites key so the next SMS request is checked against the image now
                            // on screen.
                            key = jsonObject.optString("key","");
                            pic_yanzheng.setBackground(new BitmapDrawable(getResources(),Tools.base64ToBitmap(captcha)));
                        } catch (Exception e) {
                            Log.e("dddd", "captcha parse failed", e);
                        }
                    }
                });
    }


    /**
     * Validates the phone and, when the captcha is on, the captcha text, then locks the button for
     * the countdown and posts the request; the SMS key arrives later, asynchronously, in
     * short_key.
     */
    private void sendSMS() {
        if(et_phone.getText().toString().isEmpty()){
            ToastUtils.showToast(this,"请填写手机号码");
            return;
        }
        String cap = et_pic_code.getText().toString().trim();
        // With the captcha turned off, an empty captcha field is allowed.
        if(cap.isEmpty() && isCap){
            ToastUtils.showToast(this,"请填写图片验证码");
            return;
        }
        if(!isCap){
            key = "";
            cap = "";
        }
        Log.i("dddd",et_phone.getText().toString()+" "+key+"    "+et_pic_code.getText().toString());
        // The button is disabled and the timer started before the request returns; a failed
        // request unlocks it at once.
        bt_code.setEnabled(false);
        countDownTimer.start();
        MyHttpClient.Post(this)
                .url(Tools.url+"/messenger/send")
                .addParams("mobile",et_phone.getText().toString())
                .addParams("captchaKey", key)
                .addParams("captcha", cap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ShortCutLoginActivity.this,"联网失败，请检查手机网络");
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","send : "+ response);
                        // Resolve decides success or failure from the body; only the success
                        // branch sets short_key.
                        ResponseUtil.Resolve(ShortCutLoginActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                short_key = data.optString("key","");
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(ShortCutLoginActivity.this,msg);
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                                getPicAuthCode();
                            }
                        });

                    }
                });
    }

    /**
     * Runs for 120000 ms (2*60*1000) and ticks every 1000 ms; each tick shows the whole seconds
     * left, e.g. 59400 ms gives 59 by integer division.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(2*60*1000,1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            bt_code.setText(millisUntilFinished/1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button that sendSMS disabled.
            bt_code.setText("获取验证码");
            bt_code.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Checks the phone, the SMS code and the agreement in that order and stops at the first one
     * missing, with a toast; the loading dialog is created only once all three pass.
     */
    private void login(){
        if(et_phone.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(this,"请输入手机号码");
            return;
        }
        if(et_code.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(this,"请输入短信验证码");
            return;
        }
        if(!isAgree){
            ToastUtils.showToast(this,"请确认协议并同意");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ShortCutLoginActivity.this, "数据加载中...");

        MyHttpClient.Post(this)
                .url(Tools.url+ "/passport/login")
                .addParams("u",et_phone.getText().toString().trim())
                .addParams("p","")
                .addParams("t","sms")
                .addParams("smskey",short_key)
                .addParams("smscode",et_code.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ShortCutLoginActivity.this,"联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the session token, so its body is not logged
                        Log.i("dddd","login : response received");
                        // The dialog is closed as soon as any response arrives, before the body is
                        // checked.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(ShortCutLoginActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                // Stored under "token"; optString gives an empty token if data has
                                // none.
                                String token = data.optString("token","");
                                SPUtils.putString(ShortCutLoginActivity.this, "token", token);
                                // The trimmed phone number is saved under "echo_phone".
                                SPUtils.putString(ShortCutLoginActivity.this, "echo_phone",et_phone.getText().toString().trim());
                                Intent intent = new Intent();
                                Log.i("LoginActivity",SPUtils.getString(ShortCutLoginActivity.this,"appMenu",""));
                                // CLEAR_TASK together with NEW_TASK empties the task before the
                                // main screen starts, so Back cannot return to this login screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(ShortCutLoginActivity.this,MainActivityNew.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                ToastUtils.showToast(ShortCutLoginActivity.this,msg);
                            }
                        });

                    }
                });
    }
}
