/*
 * Lets a logged-in user change the login password, change the payment password or set a payment
 * password, the choice coming from the int extra "payMima" read into payMode. onCreate reads the
 * saved token, shows the matching input group and title, then binds views; tapping bt_register
 * sends the fields of the visible group to one of three endpoints under Tools.url through
 * OkHttpUtils. The three request methods share one reply pattern: return 0 toasts the server
 * message and closes the screen, 401 goes to Tools.checkFourZeroOne, and any other value toasts
 * msg. A network failure toasts a fixed retry message.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class ChongZhiPasswordActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    private TextView tv_title;
    @BindView(R.id.ll_password)
    LinearLayout ll_password;
    @BindView(R.id.ll_revise)
    LinearLayout ll_revise;
    @BindView(R.id.ll_revise2)
    LinearLayout ll_revise2;
    @BindView(R.id.et_yaoqing)
    EditText etYaoqing;
    @BindView(R.id.et_mima)
    EditText etMima;
    @BindView(R.id.et_mima2)
    EditText etMima2;
    @BindView(R.id.et_yaoqing2)
    EditText et_yaoqing2;
    @BindView(R.id.et_mima3)
    EditText etMima3;
    @BindView(R.id.et_mima4)
    EditText etMima4;
    @BindView(R.id.bt_register)
    Button btRegister;
    /**
     * Session token read once in onCreate from SPUtils under the Tools.token key and posted as the
     * token parameter by all three requests.
     */
    private String token;
    int payMode;//1是重置登录密码  2是重置支付密码  3是设置支付密码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetting_password);
        token = SPUtils.getString(ChongZhiPasswordActivity.this, Tools.token, "");
        Log.d("fwfwfwfw", token.isEmpty() ? "no token" : "token present");
        // An empty token means no saved session, so the screen calls finish and the login screen
        // is opened instead.
        if (token.isEmpty()) {
            finish();
            Tools.startActivity(ChongZhiPasswordActivity.this, LoginActivity.class);
        }
        tv_title= (TextView) findViewById(R.id.tv_title);
        ll_password= (LinearLayout) findViewById(R.id.ll_password);
        ll_revise= (LinearLayout) findViewById(R.id.ll_revise);
        ll_revise2= (LinearLayout) findViewById(R.id.ll_revise2);
        etYaoqing= (EditText) findViewById(R.id.et_yaoqing);
        etMima= (EditText) findViewById(R.id.et_mima);
        etMima2= (EditText) findViewById(R.id.et_mima2);
        et_yaoqing2= (EditText) findViewById(R.id.et_yaoqing2);
        etMima3= (EditText) findViewById(R.id.et_mima3);
        etMima4= (EditText) findViewById(R.id.et_mima4);
        // A missing extra yields 0, which matches none of the branches below: the layout's default
        // visibility and title stay, and bt_register does nothing.
        payMode=getIntent().getIntExtra("payMima",0);
        Log.d("paymima",payMode+"");
        // Mode 1 shows the ll_revise group (old password in et_yaoqing, new in et_mima and
        // et_mima2); modes 2 and 3 show ll_revise2 (et_yaoqing2, et_mima3, et_mima4).
        if(payMode==1){
            ll_revise.setVisibility(View.VISIBLE);
            ll_revise2.setVisibility(View.GONE);
            tv_title.setText("重置登录密码");
        }else if(payMode==2){
            ll_revise.setVisibility(View.GONE);
            ll_revise2.setVisibility(View.VISIBLE);
            tv_title.setText("重置支付密码");
        }else if(payMode==3){
            ll_revise.setVisibility(View.GONE);
            ll_revise2.setVisibility(View.VISIBLE);
            tv_title.setText("设置支付密码");
            // Mode 3 also hides ll_password; setUpPassword reads only et_mima3 and et_mima4 and
            // sends no old password.
            ll_password.setVisibility(View.GONE);
        }
        // Binding after the findViewById calls reassigns the same fields to the views ButterKnife
        // finds and attaches its click listeners, which is what routes taps to onViewClicked;
        // tv_title is not in the binding and keeps its findViewById value.
        ButterKnife.bind(this);
    }


    /**
     * Clicks on et_yaoqing, et_mima and et_mima2 also arrive here but match no case, so only the
     * back row and bt_register act; bt_register dispatches on the payMode chosen in onCreate.
     */
    @OnClick({R.id.ll_fanhui, R.id.et_yaoqing, R.id.et_mima, R.id.et_mima2, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.bt_register:
                if(payMode==1){
                    revise();
                }else if(payMode==2){
                    payMima();
                }else if(payMode==3){
                    setUpPassword();
                }
                break;
        }
    }

    /**
     * Sets a first payment password: both new-password fields must be non-empty, then they are
     * posted as password and checkpassword to /user/paymentPassword. The two values are only
     * checked for being empty here, not compared with each other.
     */
    private void setUpPassword() {
        String newp1 = etMima3.getText().toString();
        String newp2 = etMima4.getText().toString();
        if(newp1.isEmpty()||newp2.isEmpty()){
            ToastUtils.showToast(ChongZhiPasswordActivity.this,"请输入正确的密码");
            return;
        }
        OkHttpUtils.post()
                .url(Tools.url + "/user/paymentPassword")
                .addParams("password", newp1)
                .addParams("checkpassword", newp2)
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ChongZhiPasswordActivity.this,"联网失败，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The reply is read as JSON with string fields return and msg; return is
                    // parsed into an int status code such as "0" or "401".
                    JSONObject jso = JSONObject.fromObject(response);
                    String re = jso.getString("return");
                    String msg = jso.getString("msg");
                    int reType = Integer.parseInt(re);
                    if (reType == 0) {
                        String returnmsg = jso.getString("msg");
                        ToastUtils.showToast(ChongZhiPasswordActivity.this,returnmsg);
                        finish();
                    } else if (reType == 401) {
                        Tools.checkFourZeroOne(ChongZhiPasswordActivity.this);
                    } else {
                        ToastUtils.showToast(ChongZhiPasswordActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes the login password: the old value and both new values from the ll_revise group must
     * be non-empty, then all three plus the token are posted to /user/update. The reply is handled
     * the same way as in setUpPassword.
     */
    private void revise() {
        String oldPassword = etYaoqing.getText().toString();
        String newp1 = etMima.getText().toString();
        String newp2 = etMima2.getText().toString();
        if(oldPassword.isEmpty()||newp1.isEmpty()||newp2.isEmpty()){
            ToastUtils.showToast(ChongZhiPasswordActivity.this,"请输入正确的密码");
            return;
        }
        OkHttpUtils.post()
                .url(Tools.url + "/user/update")
                .addParams("oldpassword", oldPassword)
                .addParams("newpassword1", newp1)
                .addParams("newpassword2", newp2)
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ChongZhiPasswordActivity.this,"联网失败，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jso = JSONObject.fromObject(response);
                    String re = jso.getString("return");
                    String msg = jso.getString("msg");
                    int reType = Integer.parseInt(re);
                    if (reType == 0) {
                        String returnmsg = jso.getString("msg");
                        ToastUtils.showToast(ChongZhiPasswordActivity.this,returnmsg);
                        finish();
                    } else if (reType == 401) {
                        Tools.checkFourZeroOne(ChongZhiPasswordActivity.this);
                    } else {
                        ToastUtils.showToast(ChongZhiPasswordActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Changes the payment password with the same empty checks and reply handling as revise, but
     * reads the ll_revise2 fields and posts to /user/updatePaymentPassword.
     */
    private void payMima() {
        String oldPassword = et_yaoqing2.getText().toString();
        String newp1 = etMima3.getText().toString();
        String newp2 = etMima4.getText().toString();
        if(oldPassword.isEmpty()||newp1.isEmpty()||newp2.isEmpty()){
            ToastUtils.showToast(ChongZhiPasswordActivity.this,"请输入正确的密码");
            return;
        }
        OkHttpUtils.post()
                .url(Tools.url + "/user/updatePaymentPassword")
                .addParams("oldpassword", oldPassword)
                .addParams("newpassword1", newp1)
                .addParams("newpassword2", newp2)
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ChongZhiPasswordActivity.this,"联网失败，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jso = JSONObject.fromObject(response);
                    String re = jso.getString("return");
                    String msg = jso.getString("msg");
                    int reType = Integer.parseInt(re);
                    if (reType == 0) {
                        String returnmsg = jso.getString("msg");
                        ToastUtils.showToast(ChongZhiPasswordActivity.this,returnmsg);
                        finish();
                    } else if (reType == 401) {
                        Tools.checkFourZeroOne(ChongZhiPasswordActivity.this);
                    } else {
                        ToastUtils.showToast(ChongZhiPasswordActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
