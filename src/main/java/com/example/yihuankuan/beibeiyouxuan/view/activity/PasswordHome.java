/*
 * Shows an account-security screen with the phone number saved through SPUtils, rows that open the
 * login-password and pay-password reset screens, and a row that opens a WeChat account dialog.
 * ButterKnife binds the views and sends every listed click to onViewClicked, which switches on the
 * view id. The dialog's own rows either unbind or switch the WeChat account. Both clear the shown
 * account and check that the WeChat client is installed. Unbind then unregisters the app; switch
 * unregisters it, registers it again and sends a login request through wxLogin. The dialog is then
 * dismissed and its reference dropped.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.WechatAccountOperateDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PasswordHome extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.denglu)
    RelativeLayout denglu;
    @BindView(R.id.payPassword)
    RelativeLayout payPassword;
    @BindView(R.id.payPassword_two)
    RelativeLayout payPasswordTwo;
    @BindView(R.id.payPassword_three)
    RelativeLayout payPasswordThree;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    @BindView(R.id.tv_wechat_account)
    TextView tv_wechat_account;
    /**
     * Set only while the dialog is on screen; the click handler nulls it after dismissing, so each
     * tap on the row builds a new dialog.
     */
    private WechatAccountOperateDialog wechatAccountOperateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_home);
        // Binding has to follow setContentView because it looks the views up in the inflated
        // layout; the bound fields are null until this call.
        ButterKnife.bind(this);


        // Both labels show an empty string when nothing is stored under the key.
        tv_user_phone.setText(SPUtils.getString(this,"member_phone",""));
        tv_wechat_account.setText(SPUtils.getString(this,"member_phone",""));
    }

    /**
     * rl_wechat_operate has no field here; it is bound only as a click target.
     */
    @OnClick({R.id.ll_fanhui, R.id.denglu, R.id.payPassword, R.id.payPassword_two, R.id.payPassword_three,
            R.id.rl_wechat_operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.denglu:
                startActivity(new Intent(this, ResetLoginPasswrodActivity.class));
                break;
            case R.id.payPassword:
                startActivity(new Intent(this, ResetPayPasswrodActivity.class));
                break;
            case R.id.rl_wechat_operate:
                // The listener gets clicks from the dialog's own rows and tells them apart by view
                // id.
                wechatAccountOperateDialog = new WechatAccountOperateDialog(this, R.style.PicDialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.rl_unbind_wechat_account:
                                // The label is cleared before the install check, so it stays empty
                                // even when the handler returns early below.
                                tv_wechat_account.setText("");

                                IWXAPI   api = WXAPIFactory.createWXAPI(PasswordHome.this, "YOUR_WECHAT_APP_ID", false);
                                boolean isWXInstalled = api.isWXAppInstalled();
                                // Returning here skips the dismissal at the end of the handler, so
                                // the dialog stays open under the toast.
                                if (!isWXInstalled){
                                    ToastUtils.showToast(PasswordHome.this,"您还未安装微信客户端");
                                    return;
                                }else {
                                    api.unregisterApp();
                                }
                                break;
                            case R.id.rl_switch_wechat_account:
                                tv_wechat_account.setText("");

                                api = WXAPIFactory.createWXAPI(PasswordHome.this,  "YOUR_WECHAT_APP_ID", false);
                                isWXInstalled = api.isWXAppInstalled();
                                if (!isWXInstalled){
                                    ToastUtils.showToast(PasswordHome.this,"您还未安装微信客户端");
                                    return;
                                }else {
                                    api.unregisterApp();
                                    // After unregistering, the API object is registered again
                                    // under the same id before wxLogin sends its request.
                                    api.registerApp("YOUR_WECHAT_APP_ID");
                                    wxLogin(api);
                                }
                                break;
                        }


                        // Rows whose id matches neither case also reach this point and close the
                        // dialog.
                        if (wechatAccountOperateDialog != null) {
                            wechatAccountOperateDialog.dismiss();
                            wechatAccountOperateDialog = null;
                        }
                    }
                });
                wechatAccountOperateDialog.show();
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin(IWXAPI iwxapi) {
        // Requests the user-info scope and sends the state string with the request; this method
        // only sends it and nothing here handles the reply.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }
}
