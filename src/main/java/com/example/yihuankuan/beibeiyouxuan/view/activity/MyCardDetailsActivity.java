/*
 * Shows a saved bank card from the launching Intent's extras: first and last number, bank name,
 * bill day, repayment day and expiry. ButterKnife binds the number and name TextViews. The three
 * date fields are looked up by hand and made non-focusable, so they only display values. The
 * tv_out button opens AddIdCardActivity in "alter" mode and passes along the card id, last number
 * and bank name.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yihuankuan.beibeiyouxuan.R;

public class MyCardDetailsActivity extends AppCompatActivity{
    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.id_card_first)
    TextView idCardFirst;
    @BindView(R.id.id_card_last)
    TextView idCardLast;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.tv_out)
    TextView tvOut;
    /**
     * The extras are kept in fields so the tv_out click listener can forward them after onCreate
     * has returned.
     */
    private String bank_name;
    private String bank_card_cvv;
    private String bank_card_bill_date;
    private String bank_card_expire;
    private String bank_card_repayment_date;
    private TextView tv_youxianqi;
    private TextView tvHuankuanri;
    private TextView tvZhangdanri;
    private String bank_card_last_number;
    private String bank_card_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_details);
        // Must run after setContentView so the @BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cast to EditText but stored as TextView. The layout views with these ids must be
        // EditTexts, or the cast throws ClassCastException.
        tvZhangdanri = (EditText) findViewById(R.id.tv_zhangdanri) ;
        tvHuankuanri = (EditText) findViewById(R.id.tv_huankuanri);
        tv_youxianqi = (EditText) findViewById(R.id.tv_youxianqi);
        Intent intent = getIntent();
        bank_name = intent.getStringExtra("bank_name");
        bank_card_cvv = intent.getStringExtra("bank_card_cvv");
        // The extra keys "bank_card_bill" and "bank_card_repayment" differ from the field names.
        // Senders must use these exact keys.
        bank_card_bill_date = intent.getStringExtra("bank_card_bill");
        bank_card_expire = intent.getStringExtra("bank_card_expire");
        bank_card_repayment_date= intent.getStringExtra("bank_card_repayment");
        String bank_card_first_number = intent.getStringExtra("bank_card_first_number");
        bank_card_last_number = intent.getStringExtra("bank_card_last_number");
        bank_card_id = intent.getStringExtra("bank_card_id");

        // The caller must supply "bank_name": getStringExtra returns null for a missing key, and
        // isEmpty would then throw. With an empty name, no field is filled in.
        if(!bank_name.isEmpty()){
            idCardFirst.setText(bank_card_first_number);
            idCardLast.setText(bank_card_last_number);
            bankName.setText(bank_name);
            // Concatenating with "" turns a missing (null) extra into the visible text "null"
            // instead of an empty field.
            tvZhangdanri.setText(""+ bank_card_bill_date);
            tvHuankuanri.setText(""+ bank_card_repayment_date);
            tv_youxianqi.setText(""+bank_card_expire);
        }

        findViewById(R.id.tv_out).setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             Intent intent = new Intent(MyCardDetailsActivity.this, AddIdCardActivity.class);
                                                             intent.putExtra("bank_card_last_number", bank_card_last_number);
                                                             intent.putExtra("type", "alter");
                                                             intent.putExtra("bank_card_id",bank_card_id);
                                                             intent.putExtra("bank_name",bank_name);
                                                             startActivity(intent);
                                                         }
                                                     });
        // With both focus flags off, the EditTexts cannot take focus or open the keyboard, so they
        // act as read-only labels.
        tvZhangdanri.setFocusable(false);
        tvZhangdanri.setFocusableInTouchMode(false);//不允许获取焦点
        tvHuankuanri.setFocusable(false);
        tvHuankuanri.setFocusableInTouchMode(false);//不允许获取焦点
        tv_youxianqi.setFocusable(false);
        tv_youxianqi.setFocusableInTouchMode(false);//不允许获取焦点
    }

}
