/*
 * Online VIP payment (stands in for the WeChat/Alipay payment services, which are not available
 * here). It shows the price from the "vip_price" extra and the two payment choices; choosing one
 * answers unpaid: nothing is charged and no VIP level is granted.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;

public class WeChatAndAlipayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_alipay);
        String vip_price = getIntent().getStringExtra("vip_price");
        ((TextView) findViewById(R.id.tv_vip_price)).setText("支付金额：" + (vip_price == null ? "" : vip_price) + "元");
        findViewById(R.id.bt_wechat_pay).setOnClickListener(this);
        findViewById(R.id.bt_alipay).setOnClickListener(this);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_wechat_pay:
            case R.id.bt_alipay:
                // 在线支付服务不可用：未支付
                ToastUtils.showToast(this, "在线支付暂不可用，未支付");
                break;
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }
}
