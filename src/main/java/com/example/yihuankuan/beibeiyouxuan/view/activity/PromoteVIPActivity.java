/*
 * Shows a VIP upgrade screen in one of two modes chosen by the launching intent. One mode is a
 * payment panel whose button passes vip_price on to WeChatAndAlipayActivity. The other is an
 * activation-code panel where the code is typed in or filled from a scan. The scan path starts
 * CamreaActivity for a result and writes the returned code into the same field that
 * postActivationCode later reads and posts to the member-level activation endpoint. A successful
 * activation opens PaySuccessActivity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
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
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class PromoteVIPActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.bt_zhifu_one)
    Button btZhifuOne;
    @BindView(R.id.jihuoma)
    EditText jihuoma;
    @BindView(R.id.bt_zhifu_two)
    Button btZhifuTwo;
    @BindView(R.id.linear_one)
    LinearLayout linear_one;
    @BindView(R.id.linear_two)
    LinearLayout linear_two;
    /**
     * Price string taken from the launching intent; it is shown in money and passed unchanged to
     * the payment screen.
     */
    private String vip_price;
    private String token;

    public PromoteVIPActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this, true);

        setContentView(R.layout.activity_promote_vip);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String jihuofangshi = intent.getStringExtra("jihuofangshi");
        vip_price = intent.getStringExtra("vip_price");

        // The launching intent must supply both jihuofangshi and vip_price, because their values
        // are used directly. "zaixian" shows only linear_one and "jihuoma" shows only linear_two;
        // any other value leaves both panels as the layout defines them.
        if (jihuofangshi.equals("zaixian")) {

            linear_one.setVisibility(View.VISIBLE);
            linear_two.setVisibility(View.GONE);
        } else if (jihuofangshi.equals("jihuoma")) {

            linear_one.setVisibility(View.GONE);
            linear_two.setVisibility(View.VISIBLE);
        }

        // An empty price leaves the layout's default text in place; otherwise a price of "99", for
        // example, is shown as "￥99".
        if (!vip_price.isEmpty()) {
            money.setText("￥" + vip_price);
        }
        token = SPUtils.getString(PromoteVIPActivity.this, Tools.token, "");
    }

    /**
     * image_code has no field of its own and is bound here only for clicks; each listed id maps to
     * one branch of the switch below.
     */
    @OnClick({R.id.ll_fanhui, R.id.bt_zhifu_one, R.id.bt_zhifu_two, R.id.image_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.bt_zhifu_one:
                Intent intent1 = new Intent(this, com.example.yihuankuan.beibeiyouxuan.view.activity.WeChatAndAlipayActivity.class);
                intent1.putExtra("vip_price", vip_price);
                startActivity(intent1);
                break;
            case R.id.bt_zhifu_two:
                postActivationCode();
                break;
            case R.id.image_code:
                postCode();
                break;
        }
    }

    //扫描二维码
    private void postCode() {
        Intent intent = new Intent(PromoteVIPActivity.this, CamreaActivity.class);
        // Request code 5 ties this scan to the check in onActivityResult.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 5 is handled, so a cancelled or differently coded result
        // leaves the code field untouched. A matching result is expected to carry the "code"
        // extra.
        if (resultCode == 2 && requestCode == 5) {
            String code = data.getStringExtra("code");
            if (!code.isEmpty()) {
                jihuoma.setText(code);
            } else {
                ToastUtils.showToast(PromoteVIPActivity.this, "请重新扫描");
            }
        }

    }

    private void postActivationCode() {
        // A blank or whitespace-only code stops here with a prompt and sends nothing; the trimmed
        // value is what gets posted.
        if (jihuoma.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(PromoteVIPActivity.this, "请输入激活码");
            return;
        }
        MyHttpClient.Post(this)
                .url(Tools.url + "/member-level/activated")
                .addParams("code", jihuoma.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PromoteVIPActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "member-level/activated : " + response);
                        // When Resolve reports a failure, nothing is shown to the user; only
                        // success shows a toast and opens the next screen.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                ToastUtils.showToast(PromoteVIPActivity.this, "升级成功");
                                Tools.startActivity(PromoteVIPActivity.this, PaySuccessActivity.class);

                            }

                            @Override
                            public void onFailure(String errorMsg) {
                            }
                        });
                    }
                });
    }

}
