/*
 * Static screen that shows the goods-address layout and closes when the ll_fanhui view is tapped.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.example.yihuankuan.beibeiyouxuan.R;

public class GoodsAddressActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_address_layout);
        // The click only calls finish, so no result is returned to the calling activity.
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsAddressActivity.this.finish();
            }
        });
    }
}
