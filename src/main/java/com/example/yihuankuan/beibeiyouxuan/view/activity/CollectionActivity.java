/*
 * Cashier screen where the merchant types an amount on an on-screen keypad and starts a
 * collection. Every button routes through the single onClick. Digit and point keys append through
 * setInputNumber, which limits length and decimal places and recolours the currency symbol, and
 * the delete key trims the last character. The collect row checks the amount and opens
 * AcceptpaymentsActivity with it, while the other entries open the store receipt code screen or,
 * when a merchant id is saved, the payment records.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

/**
 * 收款  收银台
 */
public class CollectionActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the amount as typed text; only the keypad handlers write to it, and its trimmed
     * contents are what setInputNumber extends and ll_collection submits.
     */
    private EditText et_input_monety;
    /**
     * Currency symbol next to the amount, grey (color_ccc) while the amount is empty and dark
     * (color_444) once it has text.
     */
    private TextView tv_money_symbol;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int version = Build.VERSION.SDK_INT;
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_collection);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.collection));
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        findViewById(R.id.ll_store_receipt_code).setOnClickListener(this);
        findViewById(R.id.tv_transaction_query).setOnClickListener(this);
        findViewById(R.id.tv_number_one).setOnClickListener(this);
        findViewById(R.id.tv_number_two).setOnClickListener(this);
        findViewById(R.id.tv_number_three).setOnClickListener(this);

        findViewById(R.id.tv_number_four).setOnClickListener(this);
        findViewById(R.id.tv_number_five).setOnClickListener(this);
        findViewById(R.id.tv_number_fix).setOnClickListener(this);

        findViewById(R.id.tv_number_seven).setOnClickListener(this);
        findViewById(R.id.tv_number_eight).setOnClickListener(this);
        findViewById(R.id.tv_number_nine).setOnClickListener(this);

        findViewById(R.id.tv_number_zero).setOnClickListener(this);
        findViewById(R.id.tv_number_delete).setOnClickListener(this);
        findViewById(R.id.tv_number_point).setOnClickListener(this);

        findViewById(R.id.ll_collection).setOnClickListener(this);


        et_input_monety = findViewById(R.id.et_input_monety);
        tv_money_symbol = findViewById(R.id.tv_money_symbol);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;

            case R.id.ll_store_receipt_code:
                startActivity(new Intent(this, StoreReceiptCodeActivity.class));
                break;
            case R.id.tv_transaction_query:

                // Transaction records open only when a merchant_id has been saved in SPUtils;
                // otherwise a long toast reports that the merchant does not exist.
                String merchantId = SPUtils.getString(this, "merchant_id", "");
                if (!TextUtils.isEmpty(merchantId)) {
                    Intent payRecordIntent = new Intent(this, PayRecordActivity.class);
                    payRecordIntent.putExtra("pay_type", "");
                    startActivity(payRecordIntent);
                } else {
                    ToastFactory.getInstance(this).makeTextShow("商户不存在", Toast.LENGTH_LONG);
                }
                break;

            case R.id.tv_number_one:
                setInputNumber("1");
                break;
            case R.id.tv_number_two:
                setInputNumber("2");
                break;
            case R.id.tv_number_three:
                setInputNumber("3");
                break;

            case R.id.tv_number_four:
                setInputNumber("4");
                break;
            case R.id.tv_number_five:
                setInputNumber("5");
                break;
            // The key with id tv_number_fix enters the digit 6.
            case R.id.tv_number_fix:
                setInputNumber("6");
                break;

            case R.id.tv_number_seven:
                setInputNumber("7");
                break;
            case R.id.tv_number_eight:
                setInputNumber("8");
                break;
            case R.id.tv_number_nine:
                setInputNumber("9");
                break;

            case R.id.tv_number_zero:
                setInputNumber("0");
                break;
            case R.id.tv_number_point:
                setInputNumber(".");
                break;
            case R.id.tv_number_delete:
                // Removes one character from the end, e.g. "12.5" becomes "12."; the symbol turns
                // grey once nothing is left, and also when delete is pressed on an empty field.
                String inputText = et_input_monety.getText().toString().trim();
                if (!TextUtils.isEmpty(inputText)) {
                    String result = inputText.substring(0, inputText.length() - 1);
                    et_input_monety.setText(result);
                    if (TextUtils.isEmpty(result)) {
                        tv_money_symbol.setTextColor(getResources().getColor(R.color.color_ccc));
                    }
                } else {
                    tv_money_symbol.setTextColor(getResources().getColor(R.color.color_ccc));
                }
                break;


            case R.id.ll_collection:

                // The amount must parse as a double and must not be zero, so "0" and "0.00" are
                // refused just like an empty field. The string itself, not the parsed number, is
                // passed on as collectMoney.
                String inputPrice = et_input_monety.getText().toString().trim();
                // 输入如 "." 或 "1.2." 不是有效金额
                boolean validPrice;
                try {
                    validPrice = !TextUtils.isEmpty(inputPrice) && Double.parseDouble(inputPrice) != 0;
                } catch (NumberFormatException e) {
                    validPrice = false;
                }
                if (validPrice) {
                    Intent intent=new Intent();
                    intent.setClass(CollectionActivity.this, AcceptpaymentsActivity.class);
                    intent.putExtra("collectMoney", inputPrice);
                    intent.putExtra("title", "收银台");
                    intent.putExtra("type", "collect");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(CollectionActivity.this, "请输入收款金额");
                }
                break;
        }
    }

    /**
     * Appends one key's character and keeps the result only if it has at most 8 characters and at
     * most 2 characters after the first point. For example, "12.34" plus "5" gives "12.345", with
     * three after the point, and is dropped without a message, while "1234567" plus "8" is kept. A
     * ninth character shows the length toast instead. Afterwards the symbol colour is set from
     * whatever the field now holds, whether or not the key was accepted.
     */
    public void setInputNumber(String number) {
        String inputMoney = et_input_monety.getText().toString().trim() + number;
        if (inputMoney.length() <= 8) {
            int index = inputMoney.indexOf(".");
            if (index >= 0) {
                String result = inputMoney.substring(index + 1, inputMoney.length());
                if (result.length() <= 2) {
                    et_input_monety.setText(inputMoney);
                }
            } else {
                et_input_monety.setText(inputMoney);
            }

        } else {
            ToastFactory.getInstance(this).makeTextShow("收款金额长度超过8位", Toast.LENGTH_LONG);
        }
        if (!TextUtils.isEmpty(et_input_monety.getText().toString().trim())) {
            tv_money_symbol.setTextColor(getResources().getColor(R.color.color_444));
        } else {
            tv_money_symbol.setTextColor(getResources().getColor(R.color.color_ccc));
        }
    }
}
