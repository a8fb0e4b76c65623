/*
 * Shows the registration agreement: the address /partner/config gave as registerProtocol, kept
 * under Tools.ZCXY by GuideActivity, in a WebView. The back row closes the screen.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;

public class XieYiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText("注册协议");
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        String url = SPUtils.getString(this, Tools.ZCXY, "");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "暂无数据");
            return;
        }
        web_view.loadUrl(url);
    }
}
