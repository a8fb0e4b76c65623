/*
 * Lets a user reset the login password for the phone number saved under "echo_phone", using a
 * picture captcha, an SMS code and a new password entered twice. onCreate builds the views and at
 * once requests a captcha image; the key from that response is stored in key and sent back when
 * getsms asks for an SMS code. The SMS response supplies short_key, which resetPasswrod posts
 * together with the code and the new password. On success the app returns to LoginActivity in a
 * fresh task and clears the saved token. The fields key and short_key are the state that carries
 * each step's server result into the next request.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class ResetLoginPasswrodActivity extends BaseActivity {

    /**
     * et_phone is filled from preferences and cannot take focus, so its text is always the saved
     * number rather than typed input.
     */
    private EditText et_phone, et_code, et_login_password, et_login_password_two,et_pic_code;
    private Button bt_code;
    private ImageView pic_yanzheng;
    /**
     * Both start empty; key is replaced by each captcha response and short_key by each successful
     * SMS send, and the newest value always overwrites the last.
     */
    private String key = "", short_key = "";

    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_login_password);
        initView();
        getPicAuthCode();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }


    /**
     * Runs for 120 seconds with a tick every second; bt_code is disabled before start and enabled
     * again only in onFinish.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45300 ms left shows 45 and the last ticks
            // show 0 or 1, depending on timer jitter.
            bt_code.setText((millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            bt_code.setText("获取验证码");
            bt_code.setEnabled(true);
        }
    };

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setText(SPUtils.getString(this, "echo_phone", ""));
        et_phone.setFocusable(false);
        et_pic_code = (EditText) findViewById(R.id.et_pic_code);
        et_code = (EditText) findViewById(R.id.et_code);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        et_login_password_two = (EditText) findViewById(R.id.et_login_password_two);
        pic_yanzheng = (ImageView) findViewById(R.id.pic_yanzheng);
        bt_code = (Button) findViewById(R.id.bt_code);


        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsms();
            }
        });

        pic_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicAuthCode();
            }
        });

        // When the partner config turns the captcha off, the captcha row and its divider are
        // hidden and getsms sends empty captcha values.
        isCap = SPUtils.getBoolean(this, Tools.CAPTCHA, true);
        if(!isCap){
            findViewById(R.id.reset_cap).setVisibility(View.GONE);
            findViewById(R.id.vvvvv).setVisibility(View.GONE);
        }

        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswrod();
            }
        });
    }

    /**
     * All checks below run before any request is made, and each failing check shows a toast and
     * returns, so at most one message appears per tap.
     */
    private void resetPasswrod() {
        String phone = et_phone.getText().toString();
        String pass = et_login_password.getText().toString().trim();
        String pass_again = et_login_password_two.getText().toString().trim();

        // Only the length is checked: exactly 11 characters pass, and since the phone text is not
        // trimmed, surrounding spaces count toward that length.
        if (phone.length() != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }

        if (et_code.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请输入短信验证码");
            return;
        }

        if (pass.isEmpty() || pass_again.isEmpty()) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        // The comparison uses trimmed text, so "abc " and "abc" count as equal, and the trimmed
        // second entry is what gets posted.
        if (!pass.equals(pass_again)) {
            ToastUtils.showToast(this, "两次输入密码不匹配");
            return;
        }


        // The loading dialog is closed in onError, onIsOK and onFailure, so every outcome of the
        // request dismisses it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");


        // smskey is short_key from the last successful SMS send; if no send has succeeded it is
        // still the empty string.
        MyHttpClient.Post(this).url(Tools.url + "/passport/reset")
                .addParams("mobile", et_phone.getText().toString().trim())
                .addParams("smskey", short_key)
                .addParams("smscode", et_code.getText().toString().trim())
                .addParams("password", et_login_password_two.getText().toString().trim())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ResetLoginPasswrodActivity.this, "联网失败，请检查手机网络");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "/passport/reset : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        Log.i("dddd", "修改成功");


                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // The application context is not an Activity, so NEW_TASK is needed to
                        // start LoginActivity from it; together with CLEAR_TASK this leaves
                        // LoginActivity alone in a new task.
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.getInstance(),LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MyApplication.getInstance().startActivity(intent);
                        ToastUtils.showToast(ResetLoginPasswrodActivity.this, "密码修改成功");
                        // The stored token is blanked after navigation is started, so any saved
                        // session is dropped once the password changes.
                        SPUtils.putString(MyApplication.getInstance(), Tools.token,"");

                    }

                    @Override
                    public void onFailure(String message) {
                        // Only the dialog is closed here; ResponseUtil.Resolve has shown the
                        // server's message for a failed reset.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }
        });
    }

    /**
     * Read from the partner config in onCreate.
     */
    private boolean isCap;
    private void getsms() {
        String phone = et_phone.getText().toString();
        String picCode = et_pic_code.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        // The empty captcha is rejected only when captcha entry is in use.
        if(picCode.isEmpty() && isCap){
            ToastUtils.showToast(this,"请输入图片验证码");
            return;
        }

        // Without captcha, both values are blanked so the server receives empty strings and not a
        // key left over from the image fetched in onCreate.
        if(!isCap){
            picCode = "";
            key = "";
        }

        // The button is disabled and the countdown started before the request is sent; a failed
        // request unlocks it again.
        bt_code.setEnabled(false);
        countDownTimer.start();

        MyHttpClient.Post(this).url(Tools.url + "/messenger/send")
                .addParams("mobile", phone)
                .addParams("captchaKey", key)
                .addParams("captcha", picCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ResetLoginPasswrodActivity.this, "联网失败，请检查手机网络");
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "send : " + response);
                ResponseUtil.Resolve(ResetLoginPasswrodActivity.this, response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        // The key returned with the sent SMS is stored for resetPasswrod, which
                        // cannot succeed without the matching smskey.
                        JSONObject jsonObject = object.getJSONObject("data");
                        short_key = jsonObject.optString("key", "");
                        ToastUtils.showToast(ResetLoginPasswrodActivity.this, "发送成功");
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(ResetLoginPasswrodActivity.this, message);
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
            }
        });
    }


    /**
     * Called from onCreate and on each tap of the image; every response replaces key, so an older
     * captcha key stops being used once a newer image arrives.
     */
    private void getPicAuthCode() {
        // The first request sends key as an empty string; later requests send the key from the
        // previous captcha response.
        MyHttpClient.Get(this).url(Tools.url + "/captcha")
                .addParams("size", "112x45")
                .addParams("inline", "true")
                .addParams("key", key)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ResetLoginPasswrodActivity.this, "联网失败，请检查手机网络");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "captcha : " + response);
                // The response is parsed here directly rather than through ResponseUtil; a body
                // that is not JSON or has no "data" object is only logged.
                try {
                    JSONObject object = JSONObject.fromObject(response);
                    JSONObject jsonObject = object.getJSONObject("data");
                    String captcha = jsonObject.optString("captcha", "");
                    key = jsonObject.optString("key", "");
                    // The captcha arrives as base64 image data that Tools.base64ToBitmap decodes, and
                    // it is set as the ImageView background, not its image source.
                    pic_yanzheng.setBackground(new BitmapDrawable(getResources(), Tools.base64ToBitmap(captcha)));
                } catch (Exception e) {
                    Log.e("dddd", "captcha parse failed", e);
                }
            }
        });
    }
}
