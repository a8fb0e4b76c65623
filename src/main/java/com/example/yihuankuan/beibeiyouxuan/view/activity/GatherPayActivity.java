/*
 * Shows the amount, fee and card details passed in the Intent and, on submit, posts the trade id
 * to /trade/pay. The reply goes through ResponseUtil.Resolve. On success, the payModel field of
 * the data object picks the next step: a password popup for "password", or PaySmsActivity for
 * "sms". On failure, the given message is toasted. trade_id and channel from the extras are passed
 * on to whichever step follows, together with the type "sk".
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPassword;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class GatherPayActivity extends Activity {
    private TextView tv_xiaofei_money;
    private TextView tv_shouxifei_money;
    private TextView tv_bank_name, bank_card_last_number;
    /**
     * All of these are filled from Intent extras in onCreate; an extra that was not supplied
     * leaves its field null.
     */
    private String card_id;
    private String card_mask;
    private String fee;
    private String card_name;
    private String money;
    private String route;
    private String trade_id,channel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_sheng_pay_way);
        Intent intent = getIntent();
        card_id = intent.getStringExtra("card_id");
        card_mask = intent.getStringExtra("card_mask");
        fee = intent.getStringExtra("fee");
        card_name = intent.getStringExtra("card_name");
        money = intent.getStringExtra("money");
        route = intent.getStringExtra("route");
        trade_id = intent.getStringExtra("trade_id");
        channel = intent.getStringExtra("channel");
        tv_xiaofei_money = (TextView) findViewById(R.id.tv_xiaofei_money);
        tv_shouxifei_money = (TextView) findViewById(R.id.tv_shouxifei_money);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        bank_card_last_number = (TextView) findViewById(R.id.bank_card_last_number);
        // The extras are displayed exactly as passed, with no formatting of the amounts.
        tv_shouxifei_money.setText(fee);
        tv_xiaofei_money.setText(money);
        tv_bank_name.setText(card_name);
        bank_card_last_number.setText(card_mask);
        findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiao();
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    /**
     * Sends only trade_id; MyHttpClient.Post receives this activity as its context. The reply
     * decides whether the user confirms by password or by SMS.
     */
    private void tijiao() {

        Log.i("dddd","trade_id ："+trade_id);
        MyHttpClient.Post(GatherPayActivity.this)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id", trade_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(GatherPayActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i("dddd","/trade/pay : "+s);
                // Resolve chooses between onIsOK and onFailure from the raw reply; this class only
                // reacts to those two outcomes.
                ResponseUtil.Resolve(GatherPayActivity.this, s, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString and optBoolean fall back to the given defaults. A reply
                        // without payModel therefore yields "", matches no branch below, and
                        // leaves the screen unchanged.
                        String payment_id = data.optString("payment_id", "");
                        String payModel = data.optString("payModel", "");
                        boolean sent = data.optBoolean("sent", false);
                        // For "password", a PopEnterPassword opens at the bottom centre of
                        // layoutContent with trade_id, channel and the type "sk". Its dismiss
                        // listener does nothing, so this activity stays open after the popup
                        // closes.
                        if (payModel.equals("password")) {
                            PopEnterPassword popEnterPassword = new PopEnterPassword(GatherPayActivity.this, trade_id, channel, "sk");
                            popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                            popEnterPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else if(payModel.equals("sms")){
                            // For "sms", the card name and mask are passed on as well. This
                            // activity is not finished and stays beneath the new screen.
                            Intent intent = new Intent(GatherPayActivity.this, PaySmsActivity.class);
                            intent.putExtra("trade_id", trade_id);
                            intent.putExtra("channel", channel);
                            intent.putExtra("card_name", card_name);
                            intent.putExtra("card_mask", card_mask);
                            intent.putExtra("type", "sk");
                            startActivity(intent);
                        }else if (payModel.equals("web")){

                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // The failure text from ResponseUtil is shown as given.
                        ToastUtils.showToast(GatherPayActivity.this, s);
                    }
                });
            }
        });
    }
}
