/*
 * Shows the detail of one order. onCreate binds the views first, then initData reads the order_id
 * extra sent by the order list and requests /order/item once. The success callback fills the
 * labels from the data object and its deduct_card. The copy control puts the stored order_id on
 * the clipboard, and the ll_fanhui view finishes the activity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class GetOrderdetailsActivity extends Activity {
    private TextView get_order_number;
    private TextView copy_order_number;
    private TextView tv_fee_all;
    private TextView tv_hk_all;
    private TextView tv_amount;
    private TextView get_order_time;
    private TextView get_order_mask;
    private TextView get_order_name;
    private TextView get_order_jine;
    private TextView get_order_paytype;
    /**
     * Set from the intent in initData and read again by the copy click handler.
     */
    private String order_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_order_detaile);

        initView();

        // initView must run first because initData's callback writes into the TextViews that
        // initView looks up.
        initData();
    }

    private void initView() {
        get_order_number = (TextView) findViewById(R.id.get_order_number);
        copy_order_number = (TextView) findViewById(R.id.copy_order_number);
        tv_fee_all = (TextView) findViewById(R.id.tv_fee_all);
        tv_hk_all = (TextView) findViewById(R.id.tv_hk_all);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        get_order_time = (TextView) findViewById(R.id.get_order_time);
        get_order_mask = (TextView) findViewById(R.id.get_order_mask);
        get_order_name = (TextView) findViewById(R.id.get_order_name);
        get_order_jine =(TextView) findViewById(R.id.get_order_jine);
        get_order_paytype = (TextView) findViewById(R.id.get_order_paytype);
        copy_order_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the id received in the intent, not the text shown in get_order_number.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", order_id));
                ToastUtils.showToast(GetOrderdetailsActivity.this,"已成功复制");
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetOrderdetailsActivity.this.finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        // Without the extra, an error toast is shown and no request is made, so the labels keep
        // their layout text.
        if(order_id ==null){
            ToastUtils.showToast(this,"订单异常");
            return ;
        }
        MyHttpClient.Get(this).url(Tools.url + "/order/item")
                .addParams("order_id",order_id )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(GetOrderdetailsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/item : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                // The response's amount, fee and money are shown as returned, with
                                // no number formatting. money appears twice, in tv_amount and in
                                // get_order_jine.
                                JSONObject jsonObject = object.optJSONObject("data");
                                String orderId = jsonObject.optString("order_id");
                                get_order_number.setText(orderId);

                                String amount = jsonObject.optString("amount");
                                String money = jsonObject.optString("money");
                                String fee = jsonObject.optString("fee");
                                tv_fee_all.setText(amount);
                                tv_hk_all.setText(fee);
                                tv_amount.setText(money);


                                JSONObject deduct_card = jsonObject.optJSONObject("deduct_card");
                                String bankName = deduct_card.optString("bankName");
                                String mask = deduct_card.optString("mask");
                                get_order_jine.setText(money);
                                // Only the card's mask is shown, after a fixed prefix of three
                                // masked groups.
                                get_order_mask.setText("**** **** **** "+mask);
                                get_order_name.setText(bankName);



                                String status_text = jsonObject.optString("status_text");
                                get_order_paytype.setText(status_text);
                                String finish_time = jsonObject.optString("finish_time");
                                // finish_time is in seconds since the epoch, and "0" means no
                                // finish time yet, so the placeholder text is shown. Example:
                                // 1500000000 becomes 1500000000000 ms before formatting in the
                                // device's default time zone.
                                if (!finish_time.equals("0")) {
                                    long finishSeconds = Long.parseLong(finish_time);
                                    Date date = new Date(finishSeconds * 1000L);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    String finishTimeText = simpleDateFormat.format(date);
                                    get_order_time.setText(finishTimeText);
                                }else {
                                    get_order_time.setText("未到账");
                                }
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
                    }
                });
    }
}
