/*
 * Sets the payment password: shows the stored phone read-only, collects the login password and the
 * new payment password twice, and checks them locally. It then shows a loading dialog and posts
 * both passwords to /member/set-payment-password. The dialog is closed on every outcome, and the
 * screen finishes only when ResponseUtil reports success.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class ResetPayPasswrodActivity extends BaseActivity {


    /**
     * Shown read-only; it is filled from preferences and is not sent in the request.
     */
    private TextView et_phone;
    private EditText et_login_password;
    private EditText et_pay_password;
    private EditText et_pay_password_two;
    /**
     * Loading dialog created for each submit after validation and closed in every callback path.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pay_password);


        et_phone = (TextView) findViewById(R.id.et_phone);
        // Reads the "echo_phone" preference, falling back to "" when it is absent.
        et_phone.setText(SPUtils.getString(this, "echo_phone", ""));
        et_phone.setFocusable(false);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        et_pay_password = (EditText) findViewById(R.id.et_pay_password);
        et_pay_password_two = (EditText) findViewById(R.id.et_pay_password_two);

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword();
            }
        });


    }

    /**
     * Validates trimmed input in order: login password present, both payment entries present, then
     * both entries equal; each failure shows a toast and returns before any request.
     */
    private void setPassword() {
        String login_pass = et_login_password.getText().toString().trim();
        String pay_pass = et_pay_password.getText().toString().trim();
        String pay_pass_two = et_pay_password_two.getText().toString().trim();


        if (login_pass.isEmpty()) {
            ToastUtils.showToast(this, "请输入登录密码");
            return;
        }
        // Either payment field being empty gives the same generic prompt.
        if (pay_pass.isEmpty() || pay_pass_two.isEmpty()) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        // Comparison is on trimmed text, so "123456 " and "123456" count as a match.
        if (!pay_pass.equals(pay_pass_two)) {
            ToastUtils.showToast(this, "两次输入密码不匹配");
            return;
        }
        // Created only after validation passes, so the early returns never leave a dialog open.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient.Post(this).url(Tools.url + "/member/set-payment-password")
                .addParams("loginPassword", et_login_password.getText().toString().trim())
                .addParams("paymentPassword", et_pay_password_two.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ResetPayPasswrodActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/set-payment-password : " + response);
                        // Uses the Resolve overload without a context; success closes the dialog,
                        // shows a toast and finishes.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                ToastUtils.showToast(ResetPayPasswrodActivity.this, "设置成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure the dialog closes, ResponseUtil.Resolve has shown the
                                // message, and the screen stays open.
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });

    }
}
