/*
 * Lets a signed-in user reset the payment password. It shows the stored phone number masked, asks
 * the server to send an SMS verification code to that number, then posts the code and the new
 * password, entered twice. The token and phone are read from SPUtils once at creation and reused
 * by postCode, while getsms reads the phone again itself. All three clickable views go through
 * onViewClicked. Both network replies are read the same way: the string field "return" is parsed
 * to an int and the "msg" text is shown.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public class FindPayPassword extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_cvv)
    TextView etCvv;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_register)
    Button bt_register;
    @BindView(R.id.bt_code)
    Button bt_code;
    @BindView(R.id.et_pay_password)
    EditText etPayPassword;
    @BindView(R.id.et_pay_password_two)
    EditText etPayPasswordTwo;
    /**
     * Filled by initDatas; phoneHead and phoneTail serve only to build the masked number shown in
     * etCvv.
     */
    String token, phone, phoneHead, phoneTail;
    /**
     * Runs for 60 seconds, ticking once a second, and drives the label of the code button; getsms
     * starts it. Integer division turns the remaining time into whole seconds, so a tick at 42 300
     * ms shows 42.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bt_code.setText((millisUntilFinished / 1000) + "秒后重发");

        }

        @Override
        public void onFinish() {
            bt_code.setText("获取验证码");
            bt_code.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pay_password);
        // Binding must come before initDatas, which writes into etCvv.
        ButterKnife.bind(this);
        initDatas();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Reads the token and phone saved through SPUtils, using an empty string when either is
     * absent, and shows the phone masked. The phone must have at least 11 characters or substring
     * throws, so an empty stored phone fails here. For an 11-digit number, characters 0–2 and 7–10
     * are kept and characters 3–6 are replaced by ****.
     */
    private void initDatas() {
        token = SPUtils.getString(this, Tools.token, "");
        phone = SPUtils.getString(this, Tools.phone, "");
        phoneHead = phone.substring(0, 3);
        phoneTail = phone.substring(7, 11);
        etCvv.setText(phoneHead + "****" + phoneTail);

    }

    /**
     * Single handler for the back row, the code button and the submit button, dispatched by view
     * id.
     */
    @OnClick({R.id.bt_code, R.id.bt_register, R.id.ll_fanhui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.bt_code:
                getsms();
                break;
            case R.id.bt_register:
                // Only checks that the code and both password fields are non-empty; the two
                // passwords are not compared with each other here.
                if ((!etCode.getText().toString().isEmpty()) &&
                        (!etPayPassword.getText().toString().isEmpty()) &&
                        (!etPayPasswordTwo.getText().toString().isEmpty())) {
                    postCode();
                } else {
                    ToastUtils.showToast(this,"请输入正确的信息");
                }
                break;
        }
    }

    /**
     * Sends the phone and token as stored, together with the trimmed contents of both password
     * fields and the code field.
     */
    private void postCode() {
        OkHttpUtils.post()
                .url(Tools.url + "/user/forgetPaymentPassword")
                .addParams("mobile_phone", phone)
                .addParams("newpassword1", etPayPassword.getText().toString().trim())
                .addParams("newpassword2", etPayPasswordTwo.getText().toString().trim())
                .addParams("token", token)
                .addParams("verification_code", etCode.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(FindPayPassword.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = JSONObject.fromObject(s);
                            String aReturn = jsonObject.getString("return");
                            String msg = jsonObject.getString("msg");
                            int backCode = Integer.parseInt(aReturn);
                            // A return of 0 means success: the message is shown and the screen
                            // closes. 401 is handed to Tools.checkFourZeroOne. Any other code only
                            // shows the server message, and the user stays on the screen to retry.
                            switch (backCode) {
                                case 0:
                                    ToastUtils.showToast(FindPayPassword.this, msg);
                                    finish();
                                    break;
                                case 401:
                                    Tools.checkFourZeroOne(FindPayPassword.this);
                                    break;
                                default:
                                    ToastUtils.showToast(FindPayPassword.this, msg);
                                    break;
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is logged, and the user is told the
                            // reply could not be read.
                            e.printStackTrace();
                            ToastUtils.showToast(FindPayPassword.this, "服务器数据异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Requests a verification code for the phone saved in SPUtils. The request runs
     * asynchronously, so the countdown starts right after it is sent, without waiting for the
     * reply or its outcome.
     */
    private void getsms() {
        String storedPhone = SPUtils.getString(this, Tools.phone, "");
        OkHttpUtils.get().url(Tools.url + "/user/getcode").addParams("mobile_phone", storedPhone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(FindPayPassword.this, "当前网络异常，请检查网络设置");
                Log.d("Qwducfascacasc", e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = JSONObject.fromObject(s);
                    String aReturn = jsonObject.getString("return");
                    String msg = jsonObject.getString("msg");
                    int backCode = Integer.parseInt(aReturn);
                    // Same result handling as postCode, except that success keeps the screen open
                    // so the user can type in the code.
                    switch (backCode) {
                        case 0:
                            ToastUtils.showToast(FindPayPassword.this, msg);
                            break;
                        case 401:
                            Tools.checkFourZeroOne(FindPayPassword.this);
                            break;
                        default:
                            ToastUtils.showToast(FindPayPassword.this, msg);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        bt_code.setEnabled(false);
        countDownTimer.start();
    }
}
