/*
 * Logs a user in by phone number and password. The login button posts both to /passport/login
 * with t=password; on success the token and phone are saved through SPUtils, the same way
 * ShortCutLoginActivity saves them, and the main screen replaces the whole task. The links open
 * registration, the SMS-code login and the password reset (extra resetPassword=1).
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_password;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT > 20) {
            UIUtil.setAndroidNativeLightStatusBar(LoginActivity.this, true);
        }
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        // 上次登录的手机号
        et_phone.setText(SPUtils.getString(this, "echo_phone", ""));
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_shortcut_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_shortcut_login://短信验证码登录
                startActivity(new Intent(this, ShortCutLoginActivity.class));
                break;
            case R.id.tv_forget_password://忘记密码
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("resetPassword", 1);
                startActivity(intent);
                break;
        }
    }

    private void login() {
        final String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(LoginActivity.this, "数据加载中...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/passport/login")
                .addParams("u", phone)
                .addParams("p", password)
                .addParams("t", "password")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(LoginActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the session token, so its body is not logged
                        Log.i("dddd", "login : response received");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(LoginActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                SPUtils.putString(LoginActivity.this, Tools.token, data.optString("token", ""));
                                SPUtils.putString(LoginActivity.this, "echo_phone", phone);
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(LoginActivity.this, MainActivityNew.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(LoginActivity.this, msg);
                            }
                        });
                    }
                });
    }
}
