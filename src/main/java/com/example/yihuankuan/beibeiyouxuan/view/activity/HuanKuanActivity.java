/*
 * Hosts a PerfectHKFragment in the id_viewpager container and exposes the launching intent's
 * bill_amount and card_id through getters for code holding this activity. The back control
 * finishes the activity. The add-card control opens an AddCardPupopWindow with "hk", anchored at
 * the tapped view.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.PerfectHKFragment;
import com.example.yihuankuan.beibeiyouxuan.weight.AddCardPupopWindow;

public class HuanKuanActivity extends BaseActivity {

    Unbinder unbinder;
    @BindView(R.id.id_viewpager)
    FrameLayout idViewpager;
    private FragmentManager fm;
    private TextView rel_tv_respiratoryRate;
    private View respiratoryRate_view;
    private TextView rel_tv_respiratoryRate2;
    private View respiratoryRate_view3;
    private PerfectHKFragment perfectHKFragment;
    private String bill_amount;
    private String card_id;

    /**
     * Both getters return null when the intent lacks the extra.
     */
    public  String getBill_amount(){
        return bill_amount;
    }

    public  String getCard_id(){
        return card_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_kuan);
        // The extras are read before the fragment transaction is committed, so the getters already
        // return them when the fragment attaches.
        Intent intent = getIntent();
        if(intent!=null){
            bill_amount = intent.getStringExtra("bill_amount");
            card_id = intent.getStringExtra("card_id");
        }
        ButterKnife.bind(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCardPupopWindow addCardPupopWindow = new AddCardPupopWindow(HuanKuanActivity.this, "hk");
                addCardPupopWindow.showPopupWindow(v);

            }
        });
        perfectHKFragment = new PerfectHKFragment();
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in the container. On recreation the restored
        // fragment is swapped for a fresh one.
        transaction.replace(R.id.id_viewpager,perfectHKFragment);
        transaction.commit();

        unbinder=ButterKnife.bind(this);
    }


}
