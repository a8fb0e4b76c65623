/*
 * Shows a card form filled in from the launching intent's extras, collects four more card fields,
 * and posts them with the saved token to the /bank/modifybank endpoint. A tap on the register
 * button runs init. If all four inputs are non-empty, init sends the request. On return code 0 it
 * shows a loading dialog and schedules message 1 on mHandler one second later. The handler then
 * closes the dialog, toasts the server message kept in serverMsg, and either returns to
 * MainActivity or just finishes, depending on the "main" extra.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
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
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CompleteInformationActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.bank_number)
    TextView bankNumber;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.mobile_phone)
    TextView mobilePhone;
    @BindView(R.id.et_cvv)
    EditText etCvv;
    @BindView(R.id.et_youxiaoqi)
    EditText etYouxiaoqi;
    @BindView(R.id.et_zhangdanri)
    EditText etZhangdanri;
    @BindView(R.id.et_huankuanri)
    EditText etHuankuanri;
    @BindView(R.id.bt_register)
    Button btRegister;
    /**
     * Session token read from SPUtils in onCreate (empty string if absent) and sent as the "token"
     * parameter of every request.
     */
    private String token;
    /**
     * Created only after a successful response and closed by mHandler, so it is null until the
     * first success.
     */
    private Dialog mWeiboDialog;
    /**
     * Holds the "msg" field of the last response so the delayed handler can still show it a second
     * later.
     */
    private String serverMsg;
    /**
     * Value of the "main" extra; the handler checks whether it contains "main" to choose between
     * opening MainActivity and simply finishing.
     */
    private String main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this, false);
        setContentView(R.layout.activity_complete_information);
        ButterKnife.bind(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView title_left = (TextView) findViewById(R.id.tv_title_left);
        title_left.setText("返回");
        title.setText("完善信息");
        Intent intent = getIntent();
        String bank_name = intent.getStringExtra("bank_name");
        String mobile_phone = intent.getStringExtra("mobile_phone");
        main = intent.getStringExtra("main");
        String realname = intent.getStringExtra("realname");
        String bank_card_number = intent.getStringExtra("bank_card_number");
        Log.d("qfeuqcqcqc",String.valueOf(bank_name));
        token = SPUtils.getString(this, Tools.token, "");
        // The four display fields are filled only when the bank_name extra is non-empty; otherwise
        // they keep whatever the layout gives them.
        if(!bank_name.isEmpty()){

            etName.setText(realname);
            bankNumber.setText(bank_card_number);
            bankName.setText(bank_name);
            mobilePhone.setText(mobile_phone);
    }
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Phone input type gives these four fields a dial-pad style keyboard.
        etCvv.setInputType(InputType.TYPE_CLASS_PHONE);
        etYouxiaoqi.setInputType(InputType.TYPE_CLASS_PHONE);
        etZhangdanri.setInputType(InputType.TYPE_CLASS_PHONE);
        etHuankuanri.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * All five views are routed here, but only bt_register has a case, so taps on the four edit
     * fields do nothing beyond focusing them.
     */
    @OnClick({R.id.et_cvv, R.id.et_youxiaoqi, R.id.et_zhangdanri, R.id.et_huankuanri, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_register:
                init();
                break;
        }
    }

    /**
     * Receives the message sent one second after a successful response; any message other than 1
     * is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (main.contains("main")){
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(CompleteInformationActivity.this, serverMsg);
                    // Posts an EventBean for any EventBus subscribers, then opens MainActivity
                    // with FLAG_ACTIVITY_CLEAR_TOP, which clears activities stacked above an
                    // existing MainActivity instance.
                    EventBus.getDefault().post(new EventBean("chenggong"));
                    Intent intent = new Intent();
                    intent.setClass(CompleteInformationActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CompleteInformationActivity.this.startActivity(intent);
                }else {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(CompleteInformationActivity.this, serverMsg);
                    finish();
                }

            }
        }
    };

    /**
     * Validates the four typed fields and, if all are present, posts them along with the displayed
     * card number to the server.
     */
    private void init() {
        String cvv = etCvv.getText().toString();
        String youxiaoqi = etYouxiaoqi.getText().toString();
        String zhangdanri = etZhangdanri.getText().toString();
        String huankuanri = etHuankuanri.getText().toString();
        // Only emptiness is checked, so any non-empty text, such as "ab" for the CVV, is sent as
        // is.
        if(!cvv.isEmpty() && !huankuanri.isEmpty() && !zhangdanri.isEmpty() && !youxiaoqi.isEmpty()){
        OkHttpUtils.post()
                .url(Tools.url + "/bank/modifybank")
                .addParams("token", token)
                .addParams("bank_card_number", bankNumber.getText().toString())
                .addParams("bank_card_cvv", cvv)
                .addParams("bank_card_expire", youxiaoqi)
                .addParams("bank_card_bill_date", zhangdanri)
                .addParams("bank_card_repayment_date", huankuanri)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure only shows a toast; no dialog is open at this point, so
                        // nothing needs closing.
                        ToastUtils.showToast(CompleteInformationActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSONObject.fromObject(response);
                        // "return" is read as a string and parsed to int, so a body of
                        // {"return":"0","msg":"..."} takes the success branch.
                        String returnText = jsonObject.getString("return");
                         serverMsg = jsonObject.getString("msg");
                        int returnCode = Integer.parseInt(returnText);
                        if (returnCode == 0) {
                            // On success, the dialog shows first and message 1 is posted with a
                            // 1000 ms delay, so the toast and navigation happen one second later.
                            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(CompleteInformationActivity.this, "请稍候...");
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                        } else if (returnCode == 401) {
                            // A 401 code is handed to Tools.checkFourZeroOne; serverMsg is still
                            // updated but is not shown.
                            Tools.checkFourZeroOne(CompleteInformationActivity.this);
                        } else {
                            ToastUtils.showToast(CompleteInformationActivity.this, serverMsg);
                        }
                    }
                });
        }else {
            ToastUtils.showToast(this,"请输入正确的信息");
        }
    }
}
