/*
 * Binds the user's default debit (DEPOSIT) card, or replaces it when CardBagActivity passes the
 * current card (save_card_mask, save_card_name, save_card_id). The holder is the verified real
 * name (SP Tools.realName). Leaving the card-number field asks /card/detect for the bank name, as
 * AddIdCardActivity does; the submit button posts card_no and mobile, plus card_id when
 * replacing, to /card/bind-deposit-card and closes the screen on success.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONObject;

import okhttp3.Call;

public class BindSaveCardActivity extends BaseActivity {

    private EditText et_card_no, et_mobile;
    private TextView tv_bank_name;
    /**
     * The card being replaced; empty when a first debit card is bound.
     */
    private String save_card_id;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_save_card);
        save_card_id = getIntent().getStringExtra("save_card_id");
        String save_card_name = getIntent().getStringExtra("save_card_name");
        String save_card_mask = getIntent().getStringExtra("save_card_mask");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_old_card = (TextView) findViewById(R.id.tv_old_card);
        if (TextUtils.isEmpty(save_card_id)) {
            tv_title.setText("绑定储蓄卡");
            tv_old_card.setVisibility(View.GONE);
        } else {
            tv_title.setText("更换储蓄卡");
            tv_old_card.setText("当前储蓄卡：" + save_card_name + "（尾号" + save_card_mask + "）");
        }
        ((TextView) findViewById(R.id.tv_name)).setText(SPUtils.getString(this, Tools.realName, ""));
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        et_card_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !et_card_no.getText().toString().trim().isEmpty()) {
                    getCardName();
                }
            }
        });
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiao();
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getCardName() {
        MyHttpClient.Post(this)
                .url(Tools.url + "/card/detect")
                .addParams("card_no", et_card_no.getText().toString().replace(" ", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(BindSaveCardActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "detect : " + response);
                        ResponseUtil.Resolve(BindSaveCardActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                tv_bank_name.setText(object.getJSONObject("data").optString("name", ""));
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(BindSaveCardActivity.this, msg);
                                tv_bank_name.setText("");
                            }
                        });
                    }
                });
    }

    private void tijiao() {
        String card_no = et_card_no.getText().toString().replace(" ", "");
        String mobile = et_mobile.getText().toString().trim();
        if (card_no.isEmpty()) {
            ToastUtils.showToast(this, "请填写卡号");
            return;
        }
        if (mobile.length() < 11) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        PostFormBuilder builder = MyHttpClient.Post(this)
                .url(Tools.url + "/card/bind-deposit-card")
                .addParams("card_no", card_no)
                .addParams("mobile", mobile);
        if (!TextUtils.isEmpty(save_card_id)) {
            builder.addParams("card_id", save_card_id);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(BindSaveCardActivity.this, "联网失败，请检查手机网络");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "bind-deposit-card : " + response);
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ResponseUtil.Resolve(BindSaveCardActivity.this, response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject object) {
                        SPUtils.putBoolean(BindSaveCardActivity.this, "haveCard", true);
                        ToastUtils.showToast(BindSaveCardActivity.this, "绑定成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showToast(BindSaveCardActivity.this, msg);
                    }
                });
            }
        });
    }
}
