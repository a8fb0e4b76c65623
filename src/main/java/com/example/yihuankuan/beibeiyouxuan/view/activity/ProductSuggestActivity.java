/*
 * Feedback screen opened from the settings page: the typed text is posted as content to
 * /feedback/create; on success it thanks the user and closes.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class ProductSuggestActivity extends BaseActivity {

    private EditText et_suggest;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_suggest);
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String content = et_suggest.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToast(this, "请输入您的意见或建议");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/feedback/create")
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ProductSuggestActivity.this, "联网失败，请检查手机网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "feedback : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(ProductSuggestActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                ToastUtils.showToast(ProductSuggestActivity.this, "提交成功，感谢您的反馈");
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(ProductSuggestActivity.this, msg);
                            }
                        });
                    }
                });
    }
}
