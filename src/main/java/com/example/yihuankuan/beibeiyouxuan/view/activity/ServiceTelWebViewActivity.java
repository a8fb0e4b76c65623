/*
 * Banner and online-service page: the same contract as WebViewActivity ("url" with
 * "?device=android" appended by the callers, "title" or the literal "null"), shown the same way.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

public class ServiceTelWebViewActivity extends WebViewActivity {
}
