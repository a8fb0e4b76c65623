/*
 * Withdrawal screen. It shows the amount passed in the intent, loads the default deposit card and
 * the withdrawal limits, and checks a requested amount before opening a password popup. onCreate
 * reads the "money" extra, wires the "withdraw all" control to copy it into the amount field, and
 * calls initDate. initDate sends two independent GET requests: one fills the card area, the other
 * fills the minimum and fee texts. The submit button leads to checkMoney, which posts the amount
 * to the check endpoint. On success it shows PopEnterPasswordTwo with that amount; on code 80401
 * it opens the reset payment password screen.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.AmountEditText;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPasswordTwo;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class TixianActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.bank_logo)
    ImageView bankLogo;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_kahao)
    TextView bankKahao;
    @BindView(R.id.et_money)
    AmountEditText etMoney;
    @BindView(R.id.quxiao)
    ImageView quxiao;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.bt_post_tixian)
    Button btPostTixian;
    /**
     * The available amount as a string from the intent. It is shown as-is and copied unchanged
     * into the amount field by "withdraw all".
     */
    private String money;
    private LinearLayout simple_adapter;
    private TextView lowset_money;
    private TextView lowset_fee;
    private String token;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        // getStringExtra returns null if the extra is absent, and string concatenation then prints
        // "null" after the label.
        allMoney.setText("可提现金额：" + money);

        lowset_money = (TextView) findViewById(R.id.lowset_money);
        lowset_fee = (TextView) findViewById(R.id.lowset_fee);
        simple_adapter = (LinearLayout) findViewById(R.id.simple_adapter);

        // Fills the amount field with the full available amount. checkMoney then parses it like
        // any typed input.
        findViewById(R.id.all_tixan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMoney.setText(money);

            }
        });

        initDate();
    }

    private void initDate() {
        // This loading dialog covers only the card list request. The config request below shows
        // none.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "数据加载中...");

        MyHttpClient.Get(this)
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(TixianActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "crad list : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);

                        ResponseUtil.Resolve(TixianActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONArray data = object.getJSONArray("data");
                                // An empty card list stores haveCard=false. A non-empty list
                                // leaves the stored flag unchanged.
                                if (data.size() == 0) {
                                    SPUtils.putBoolean(TixianActivity.this, "haveCard", false);
                                }
                                for (int i = 0; i < data.size(); i++) {
                                    JSONObject infoObj = data.getJSONObject(i);

                                    String type = infoObj.optString("type", "");

                                    Boolean isDefault = infoObj.optBoolean("isDefault", false);
                                    // Only a card that is both the default and of type "DEPOSIT"
                                    // is shown. The break below stops at the first such card.
                                    if (isDefault && type.equals("DEPOSIT")) {

                                        String bank_name = infoObj.optString("bankName", "");
                                        String mask = infoObj.optString("mask", "");
                                        String bankLogo = infoObj.optString("bankLogo", "");
                                        // Glide loads the logo URL into the ImageView and shows
                                        // beibei_icon if loading fails.
                                        Glide.with(TixianActivity.this)
                                                .load(bankLogo)
                                                .asBitmap()
                                                .error(R.drawable.beibei_icon)
                                                .into(TixianActivity.this.bankLogo);

                                        bankName.setText(bank_name);
                                        // The mask is placed between a label and a card-type
                                        // suffix to describe the card by its last digits.
                                        bankKahao.setText("尾号 " + mask + " 储蓄卡");

                                        // The colour depends only on the bank name, so a given
                                        // bank always gets the same background. When the key is
                                        // absent the default "aa" is used: 97+97=194 is even, so
                                        // the result is "red".
                                        String color = getColor(infoObj.optString("bankName", "aa"));
                                        Resources resources = TixianActivity.this.getResources();
                                        Drawable hongse_juxing = resources.getDrawable(R.drawable.hongse_juxing);
                                        Drawable huankuan_lvse = resources.getDrawable(R.drawable.huankuan_lvse);
                                        Drawable ic_launcher = resources.getDrawable(R.drawable.ic_launcher);

                                        // "red" uses the hongse_juxing drawable and "blue" uses
                                        // huankuan_lvse.
                                        if (color.equals("red"))
                                            simple_adapter.setBackground(hongse_juxing);
                                        else if (color.equals("blue"))
                                            simple_adapter.setBackground(huankuan_lvse);
                                        else
                                            simple_adapter.setBackground(ic_launcher);

                                        break;
                                    }


                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtils.showToast(TixianActivity.this, error);
                            }
                        });
                    }
                });

        // Sent right after the card request without waiting for it, so either response can arrive
        // first. The two touch different views.
        MyHttpClient.Get(this)
                .url(Tools.url + "/partner/config")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(TixianActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/partner/config : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                // The minimum and the fee are shown exactly as the server sends
                                // them, with no formatting.
                                JSONObject data = object.getJSONObject("data");
                                String withdrawMinimum = data.optString("withdrawMinimum");
                                String withdrawFee = data.optString("withdrawFee");
                                lowset_money.setText(withdrawMinimum);
                                lowset_fee.setText(withdrawFee);
                            }

                            @Override
                            public void onFailure(String error) {

                            }

                        });

                    }
                });
    }

    /**
     * All four bound views call this method, and it tells them apart by view id.
     */
    @OnClick({R.id.ll_fanhui, R.id.bt_post_tixian, R.id.quxiao, R.id.et_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.bt_post_tixian:
                checkMoney();
                break;
            case R.id.et_money:
                // Tapping the amount field shows the clear icon. Nothing in the shown code hides
                // it again.
                quxiao.setVisibility(View.VISIBLE);

                break;
            case R.id.quxiao:
                etMoney.setText("");
                break;
        }
    }

    /**
     * Parses the amount field and, if the amount is not zero, asks the server to check it before
     * showing the password popup.
     */
    private void checkMoney() {

        String amountText = etMoney.getText().toString().trim();

        // Input that is not numeric, such as "." alone, is treated as zero. Zero and empty input
        // fall to the toast instead.
        double amount;
        try {
            amount = amountText.isEmpty() ? 0 : Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount != 0) {
            // The parsed double is turned back into text, so the text may differ from what was
            // typed. For example "100" becomes "100.0" and "1e2" also becomes "100.0". This text
            // is both sent and handed to the popup.
            final String moneyText = amount + "";

            MyHttpClient.Post(this)
                    .url(Tools.url + "/withdraw/check")
                    .addParams("money", moneyText)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showToast(TixianActivity.this, "当前网络异常，请检查网络设置");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("dddd", "/withdraw/check : " + response);

                            // The code is read before Resolve so that onFailure can branch on it.
                            // "502" is the default when the key is missing.
                            JSONObject object = JSONObject.fromObject(response);
                            final String code = object.optString("code", "502");
                            ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject object) {
                                    // The popup receives the same amount text that the check
                                    // request was made with.
                                    PopEnterPasswordTwo popEnterPasswordTwo = new PopEnterPasswordTwo(TixianActivity.this, moneyText);
                                    popEnterPasswordTwo.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                    // Shown at the bottom centre of the window that holds the
                                    // submit button, with no offset.
                                    popEnterPasswordTwo.showAtLocation((View) TixianActivity.this.findViewById(R.id.bt_post_tixian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }

                                @Override
                                public void onFailure(String error) {
                                    // Code 80401 sends the user to reset the payment password.
                                    // Other failures only show the message that Resolve toasts.
                                    if (code.equals("80401")) {
                                        startActivity(new Intent(TixianActivity.this, ResetPayPasswrodActivity.class));
                                    }
                                }
                            });
                        }
                    });
        } else
            ToastUtils.showToast(this, "请输入提现金额");
    }


    /**
     * Chooses "red" or "blue" by the parity of the bank name's character sum. For "ab", 97+98=195
     * is odd, so the result is "blue". An empty name sums to 0 and gives "red".
     */
    public static String getColor(String bank_name) {

        int number = StringToA(bank_name);
        String[] colors = {"red", "blue"};
        return colors[number % 2];
    }


    /**
     * Adds up the UTF-16 code unit values of the string; an empty string gives 0. A null argument
     * throws NullPointerException at s.length().
     */
    public static int StringToA(String s) {
        int sum = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            sum += c;
        }
        return sum;
    }

}
