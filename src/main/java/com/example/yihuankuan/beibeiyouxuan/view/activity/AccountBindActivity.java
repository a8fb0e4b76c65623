/*
 * Links a WeChat account that has no app account yet to a phone account. The openid comes from the
 * "openId" extra or, when WXEntryActivity only passed a "nickname", from the SP key "openid" that
 * /wechat/auth stored. As in ShortCutLoginActivity, the picture captcha (/captcha) guards the SMS
 * request (/messenger/send), whose key is kept in short_key; the bind button then posts openid,
 * mobile, smskey and smscode to /wechat/bind, saves the returned token and phone and replaces the
 * task with the main screen.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class AccountBindActivity extends BaseActivity {

    private EditText et_phone, et_pic_code, et_code;
    private ImageView pic_yanzheng;
    private TextView bt_code;
    private Dialog mWeiboDialog;
    private String openId;
    private String key = "";
    private String short_key = "";
    private boolean isCap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        openId = getIntent().getStringExtra("openId");
        if (TextUtils.isEmpty(openId)) {
            openId = SPUtils.getString(this, "openid", "");
        }
        isCap = SPUtils.getBoolean(this, Tools.CAPTCHA, true);
        String nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.tv_nickname)).setText(TextUtils.isEmpty(nickname) ? "微信授权成功，请绑定手机号" : nickname);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pic_code = (EditText) findViewById(R.id.et_pic_code);
        et_code = (EditText) findViewById(R.id.et_code);
        pic_yanzheng = (ImageView) findViewById(R.id.pic_yanzheng);
        bt_code = (TextView) findViewById(R.id.bt_code);
        if (!isCap) {
            findViewById(R.id.bind_cap).setVisibility(View.GONE);
        }
        pic_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicAuthCode();
            }
        });
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
        findViewById(R.id.bt_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPicAuthCode();
    }

    private void getPicAuthCode() {
        MyHttpClient.Get(this)
                .url(Tools.url + "/captcha")
                .addParams("size", "112x45")
                .addParams("inline", "true")
                .addParams("key", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AccountBindActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSONObject.fromObject(response).getJSONObject("data");
                        key = jsonObject.optString("key", "");
                        pic_yanzheng.setBackground(new BitmapDrawable(getResources(), Tools.base64ToBitmap(jsonObject.optString("captcha", ""))));
                    }
                });
    }

    private void sendSMS() {
        String phone = et_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.showToast(this, "请填写手机号码");
            return;
        }
        String cap = et_pic_code.getText().toString().trim();
        if (cap.isEmpty() && isCap) {
            ToastUtils.showToast(this, "请填写图片验证码");
            return;
        }
        if (!isCap) {
            key = "";
            cap = "";
        }
        bt_code.setEnabled(false);
        countDownTimer.start();
        MyHttpClient.Post(this)
                .url(Tools.url + "/messenger/send")
                .addParams("mobile", phone)
                .addParams("captchaKey", key)
                .addParams("captcha", cap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AccountBindActivity.this, "联网失败，请检查手机网络");
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        getPicAuthCode();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "send : " + response);
                        ResponseUtil.Resolve(AccountBindActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                short_key = object.getJSONObject("data").optString("key", "");
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(AccountBindActivity.this, msg);
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                                getPicAuthCode();
                            }
                        });
                    }
                });
    }

    public CountDownTimer countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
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

    private void bind() {
        final String phone = et_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (et_code.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请输入短信验证码");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            ToastUtils.showToast(this, "微信授权失败");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "数据加载中...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/wechat/bind")
                .addParams("openid", openId)
                .addParams("mobile", phone)
                .addParams("smskey", short_key)
                .addParams("smscode", et_code.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(AccountBindActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the session token, so its body is not logged
                        Log.i("dddd", "wechat/bind : response received");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(AccountBindActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                SPUtils.putString(AccountBindActivity.this, Tools.token, data.optString("token", ""));
                                SPUtils.putString(AccountBindActivity.this, "echo_phone", phone);
                                ToastUtils.showToast(AccountBindActivity.this, "绑定成功");
                                Intent intent = new Intent(AccountBindActivity.this, MainActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(AccountBindActivity.this, msg);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
