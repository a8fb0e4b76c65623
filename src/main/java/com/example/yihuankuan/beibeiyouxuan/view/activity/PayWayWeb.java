/*
 * Opens the URL passed in the "url" extra in a WebView with JavaScript and zoom turned on. Every
 * navigation is intercepted. Links containing "platformapi/startApp" are parsed as intent URIs and
 * launched as browsable intents with their component and selector cleared. All other links load
 * back into the same WebView. The back row finishes the activity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.yihuankuan.beibeiyouxuan.R;

public class PayWayWeb extends AppCompatActivity {

    private String url;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way_web);
        url = getIntent().getStringExtra("url");
        Log.d("Qfwvfwvw", url);
        init();
    }

    private void init() {
        web_view = (WebView) findViewById(R.id.web_view);
        this.findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = web_view.getSettings();
        // A wide viewport lets the page's viewport tag set the layout width, and zoom lets the
        // user scale pages wider than the screen.
        webSettings.setUseWideViewPort(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true); // 启用JS脚本
        web_view.loadUrl(url);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Both branches return true, so the WebView never navigates on its own; URLs that
                // are not app links are loaded again explicitly.
                if (url.contains("platformapi/startApp")) {
                    try {
                        Uri.parse(url);
                        // parseUri throws on a malformed URI and startActivity throws when no app
                        // matches; both are caught and only logged, and the page stays as it was.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // The BROWSABLE category limits matches to activities that accept launches
                        // from web links, and clearing the component stops the URI from naming a
                        // target class.
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        // keep a page-supplied selector from redirecting the intent
                        intent.setSelector(null);
                        startActivity(intent);
                        Log.i("dddd", "发送成功");
                    } catch (Exception e) {

                        Log.i("dddd", "错误");
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
}
