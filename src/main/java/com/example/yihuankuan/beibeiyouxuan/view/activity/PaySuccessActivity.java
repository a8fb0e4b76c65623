/*
 * Shows a payment-success screen whose back row and button both return to MainActivity with
 * CLEAR_TOP, which closes the screens stacked above it, and then finish. finish is overridden to
 * post a PAY_SUCCESS EventBean on the default EventBus. Every exit therefore notifies subscribers,
 * including the system back key, whose default handling calls finish.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.money4)
    Button money4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_fanhui, R.id.money4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The two cases are identical, so either tap leads to the same navigation and event.
            case R.id.ll_fanhui:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.money4:
                Intent intent1 = new Intent();
                intent1.setClass(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // The event is posted after super.finish, once on every call, including the explicit calls
        // above.
        super.finish();
        EventBus.getDefault().post(new EventBean(Tools.PAY_SUCCESS));
    }
}
