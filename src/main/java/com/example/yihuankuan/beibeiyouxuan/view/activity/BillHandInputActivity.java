/*
 * Lets the user enter or correct a card's bill details and post them to the bill update endpoint.
 * initView fills the fields from Intent extras and registers this activity as click listener.
 * Tapping the bill-day or repayment-day view fills options1Items with day numbers and opens a
 * one-level picker that writes the chosen day back into that view. The confirm button requires the
 * amount and credit limit, and updateBill posts them with the card id. The activity finishes when
 * the response carries a non-empty data object. onFocusChange holds per-field checks that toast on
 * empty days, day 0 or days above 31.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import okhttp3.Call;

//录入账单
public class BillHandInputActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView et_bill_day;//账单日
    private TextView et_repayment_day;//还款日
    private EditText et_interestfree_period;//免息期
    private EditText et_creditline;//信用额度
    private EditText et_should_also_amount;//应还金额
    /**
     * Card id from the "card_id" extra, sent as the card_id parameter on confirm.
     */
    private String card_id;

    /**
     * Picker option lists: options1Items holds the top level, while options2Items and
     * options3Items hold the second and third levels indexed by parent position. initSelectData2
     * clears all three and fills only the first.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Picker depth: showPickerView uses it to choose how many option lists to pass, and the select
     * callback uses it to decide how to build the result text.
     */
    enum Level {
        ONE, TWO, THREE
    }

    /**
     * Set just before each showPickerView call and read again when the user confirms, so it must
     * match the lists the picker was given.
     */
    private Level level;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_input);
        initView();
    }

    private String TAG = "BillHandInputActivity";

    private void initView() {

        Intent intent = getIntent();
        // Every extra may be null; each field below is filled only when its extra is non-empty.
        card_id = intent.getStringExtra("card_id");
        String bill_date = intent.getStringExtra("bill_date");
        String due_date = intent.getStringExtra("due_date");
        String bill_amount = intent.getStringExtra("bill_amount");
        String credit_limit = intent.getStringExtra("credit_limit");

        et_bill_day = (TextView) findViewById(R.id.et_bill_day);
        et_creditline = (EditText) findViewById(R.id.et_creditline);
        et_repayment_day = (TextView) findViewById(R.id.et_repayment_day);
        et_interestfree_period = (EditText) findViewById(R.id.et_interestfree_period);
        et_should_also_amount = (EditText) findViewById(R.id.et_should_also_amount);
        findViewById(R.id.ll_inputbill_confirm).setOnClickListener(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        et_bill_day.setOnClickListener(this);
        et_repayment_day.setOnClickListener(this);

        if (!TextUtils.isEmpty(bill_date)) {
            et_bill_day.setText(bill_date);
        }
        if (!TextUtils.isEmpty(due_date)) {
            et_repayment_day.setText(due_date);
        }
        if (!TextUtils.isEmpty(credit_limit)) {
            et_creditline.setText(credit_limit);
        }
        if (!TextUtils.isEmpty(bill_amount)) {
            et_should_also_amount.setText(bill_amount);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_bill_day:
                //账单日
                initSelectData2();
                // options1Items is rebuilt on every tap, so repeated opens never accumulate
                // duplicate days.
                level = Level.ONE;
                showPickerView((TextView) view);
                break;
            case R.id.et_interestfree_period:
                //免息期
                initSelectData2();
                level = Level.ONE;
                // The cast holds because EditText is a TextView subclass.
                showPickerView((TextView) view);
                break;
            case R.id.et_repayment_day:
                //还款日
                initSelectData2();
                level = Level.ONE;
                showPickerView((TextView) view);
                break;
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.ll_inputbill_confirm:
                // Only the amount and the credit limit are required here; the day fields may be
                // left blank.
                if (TextUtils.isEmpty(et_should_also_amount.getText().toString())) {
                    ToastUtils.showToast(BillHandInputActivity.this, "请输入应还金额");
                    return;
                }
                if (TextUtils.isEmpty(et_creditline.getText().toString())) {
                    ToastUtils.showToast(BillHandInputActivity.this, "请输入信用额度");
                    return;
                }
                // Every value is trimmed before being passed on.
                updateBill(card_id, et_bill_day.getText().toString().trim(),
                        et_repayment_day.getText().toString().trim(),
                        et_should_also_amount.getText().toString().trim(),
                        et_creditline.getText().toString().trim());

                break;
        }

    }

    private void initSelectData2() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        int i = 0;
        // The counter is incremented before use, so the items run 1 to 31, zero-padded below 10: 1
        // gives "01", 9 gives "09" and 10 gives "10", 31 entries in all.
        while (i < 31) {
            i++;
            String item = i < 10 ? ("0" + i) : ("" + i);
            options1Items.add(item);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.et_repayment_day:
                // A false flag means focus has just left the field, so the checks run when leaving
                // the field, not when entering it.
                if (!b) {

                    if (TextUtils.isEmpty(et_repayment_day.getText().toString())) {
                        ToastUtils.showToast(BillHandInputActivity.this, "请输入还款日");
                    } else {
                        // Leading zeros parse away, so "01" becomes 1. Day 0 and days above 31
                        // each get their own toast, while 1 to 31 pass silently.
                        int dueDate = Integer.parseInt(et_repayment_day.getText().toString());

                        if (dueDate == 0) {
                            ToastUtils.showToast(BillHandInputActivity.this, "还款日不能为0号");
                        } else if (dueDate > 31) {
                            ToastUtils.showToast(BillHandInputActivity.this, "还款日不能超过31号");
                        }
                    }
                }
                break;
            case R.id.et_bill_day:
                if (!b) {
                    if (TextUtils.isEmpty(et_bill_day.getText().toString())) {
                        ToastUtils.showToast(BillHandInputActivity.this, "请输入账单日");
                    } else {
                        int billDate = Integer.parseInt(et_bill_day.getText().toString());
                        if (billDate == 0) {
                            ToastUtils.showToast(BillHandInputActivity.this, "账单日不能为0号");
                        } else if (billDate > 31) {
                            ToastUtils.showToast(BillHandInputActivity.this, "账单日不能超过31号");
                        }
                    }
                }
                break;
            case R.id.et_interestfree_period:
                if (!b) {
                    if (TextUtils.isEmpty(et_interestfree_period.getText().toString())) {
                        ToastUtils.showToast(BillHandInputActivity.this, "请输入免息期");
                    }
                }
                break;
            case R.id.et_creditline:
                if (!b) {
                    if (TextUtils.isEmpty(et_creditline.getText().toString())) {
                        ToastUtils.showToast(BillHandInputActivity.this, "请输入信用额度");
                    }
                }
                break;
            case R.id.et_should_also_amount:
                if (!b) {
                    if (TextUtils.isEmpty(et_should_also_amount.getText().toString())) {
                        ToastUtils.showToast(BillHandInputActivity.this, "请输入应还金额");
                    }
                }
                break;

        }
    }

    private void showPickerView(final TextView textView) {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = level == Level.ONE ? options1Items.get(options1)
                        : level == Level.TWO ? options1Items.get(options1) +
                        options2Items.get(options1).get(option2).substring(options2Items.get(options1).get(option2).length() - 2, options2Items.get(options1).get(option2).length())
                        : options1Items.get(options1) + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(option3);
                textView.setText(tx);
            }
        })
                .setTitleText("日期选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();


        // The picker gets as many lists as level names, so the indices in onOptionsSelect refer to
        // lists that were actually filled.
        if (level == Level.ONE) {
            pvOptions.setPicker(options1Items);
        } else if (level == Level.TWO) {
            pvOptions.setPicker(options1Items, options2Items);
        } else if (level == Level.THREE) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }//三级选择器
        pvOptions.show();
    }

    private void updateBill(final String card_id, final String bill_date, final String due_date, final String bill_amount, final String credit_limit) {
        // Logs every argument, then posts card_id, bill_amount and credit_limit as form
        // parameters.
        Log.i(TAG, "card_id:" + card_id);
        Log.i(TAG, "bill_date:" + bill_date);
        Log.i(TAG, "due_date:" + due_date);
        Log.i(TAG, "bill_amount:" + bill_amount);
        Log.i(TAG, "credit_limit:" + credit_limit);
        MyHttpClient.Post(BillHandInputActivity.this)
                .url(Tools.url + "/bill/update")
                .addParams("card_id", card_id)
                .addParams("bill_amount", bill_amount)
                .addParams("credit_limit", credit_limit)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(BillHandInputActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/updateBill : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                // Finishes only when data is non-empty; an empty data object keeps
                                // the form open with no message.
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.size() == 0) {
                                    return;
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }
}
