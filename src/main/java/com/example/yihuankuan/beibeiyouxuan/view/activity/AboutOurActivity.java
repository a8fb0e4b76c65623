/*
 * About page: the app name, the installed version and the service phone that /partner/config gave
 * (SP Tools.SERVICECALL, kept by GuideActivity). Tapping the phone opens the dialer, as the
 * profile page does; the back row closes the screen.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;

public class AboutOurActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        ((TextView) findViewById(R.id.tv_app_name)).setText(getResources().getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本：V" + Tools.getVersionName(this));
        final String phone = SPUtils.getString(this, Tools.SERVICECALL, "");
        TextView tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        tv_service_phone.setText("客服电话：" + phone);
        tv_service_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
