/*
 * Shows a membership-benefits screen whose single button starts an upgrade and then opens
 * PromoteVIPActivity with a purchase mode, a price and a level as extras. onCreate reads the
 * intent extras and wires the buttons in initView, then initData asynchronously fetches the
 * membership levels and keeps the second level's price in the price field. A tap first requires a
 * one-time protocol consent, kept in SharedPreferences through SPUtils, before shengji builds the
 * upgrade chooser. The shengji dialog, selectLevel and the activity's own onItemClick all read or
 * set the shared price and level fields and forward them unchanged.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.AgreeProtocolDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.UpgradeDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class VipInformationActivity extends Activity implements OnDismissListener, OnItemClickListener {

    /**
     * Built by selectLevel; its item handlers dismiss it, and onItemClick dismisses it for any
     * position other than 0 or 1, so it must already exist by then.
     */
    private AlertView mAlertView;
    private Dialog mWeiboDialog;
    private Button money4;
    /**
     * Prices for level "1" and level "2", taken from intent extras; selectLevel copies one of them
     * into price.
     */
    private String vip_price, vip_price1;
    private TextView tital_text;
    /**
     * When the extra is true the screen is read-only: the title changes and the upgrade button is
     * hidden.
     */
    private boolean isView;
    /**
     * When true, the upgrade button only shows a toast and never opens the consent or upgrade
     * flow.
     */
    private boolean isVip;
    /**
     * Forwarded as the "vip_price" extra; it stays null until initData's response arrives or
     * selectLevel sets it.
     */
    private String price;
    /**
     * In selectLevel, 0 offers both levels and any other value offers only level "2".
     */
    private int vip_type;
    /**
     * Records whether the last selectLevel choice led to an upgrade screen.
     */
    private boolean isShengji;
    /**
     * Only selectLevel sets it, to "1" or "2"; otherwise the launches forward null.
     */
    private String level;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_information);
        initView();
        initData();
    }

    private void initView() {
        vip_price = getIntent().getStringExtra("vip_price");
        vip_price1 = getIntent().getStringExtra("vip_price1");
        vip_type = getIntent().getIntExtra("vip_type", 0);
        isVip = getIntent().getBooleanExtra("isVip", false);
        isView = getIntent().getBooleanExtra("isView", false);
        tital_text = (TextView) findViewById(R.id.titla_text);
        money4 = (Button) findViewById(R.id.money4);
        // Hiding money4 makes its click listener below unreachable, although it is still attached.
        if (isView) {
            tital_text.setText("查看会员权益");
            money4.setVisibility(View.GONE);
        } else {
            tital_text.setText("加入合伙人");
        }
        findViewById(R.id.money4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isVip) {
                    // Consent is stored per install, so the protocol dialog shows only until the
                    // user agrees once. The agreement text is HTML read from preferences under
                    // Tools.vip_agreement.
                    if (!SPUtils.getBoolean(VipInformationActivity.this, "agreeVipProtocol", false)) {
                        Spanned spanned = Html.fromHtml(SPUtils.getString(VipInformationActivity.this, Tools.vip_agreement, ""));
                        AgreeProtocolDialog agreeProtocolDialog = new AgreeProtocolDialog(VipInformationActivity.this, spanned);
                        agreeProtocolDialog.show();
                        agreeProtocolDialog.setOnClickListen(new AgreeProtocolDialog.OnClickListen() {
                            @Override
                            public void onClick(View view, boolean isAllow) {
                                // Declining leaves the flag false, so the dialog appears again on
                                // the next tap.
                                if (isAllow) {
                                    SPUtils.putBoolean(VipInformationActivity.this, "agreeVipProtocol", true);
                                    shengji();
                                }
                            }
                        });
                    } else {
                        shengji();
                    }
                } else {
                    ToastUtils.showToast(VipInformationActivity.this, "您已成为VIP用户");
                }

            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // The callback runs after the request completes, so a tap before then forwards a null
        // price.
        MyHttpClient.Get(this).url(Tools.url + "/member-level/index").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(VipInformationActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String s, int i) {
                Log.i("dddd", "member-level/index : " + s);
                ResponseUtil.Resolve(s, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObj) {
                        // Only the entry at index 1 is kept. With three levels, for example,
                        // entries 0 and 2 are parsed and then discarded, while entry 1 supplies
                        // level_id (default "2") and price (default "299" when the key is
                        // missing).
                        JSONArray levels = jsonObj.optJSONObject("data").getJSONArray("levels");
                        for (int j = 0; j < levels.size(); j++) {
                            JSONObject data = levels.getJSONObject(j);
                            String collectFeeRate = data.optString("collectFeeRate", "0.0");
                            String repayFeeRate = data.optString("repayFeeRate", "0.0");
                            String price1 = data.optString("price", "299");
                            switch (j) {
                                case 1:
                                    String level_id = data.optString("level_id", "2");
                                    SPUtils.putString(VipInformationActivity.this, "level_id", level_id);
                                    price = price1;
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String jsonString) {

                    }
                });

            }
        });
    }

    private void shengji() {

        // The dialog's options come from its adapter, and each chosen item closes it.
        final UpgradeDialog dialog = new UpgradeDialog(this, 2);
        dialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                // Items are identified by comparing their "ItemText" label with string resources,
                // so the labels the dialog supplies must match R.string.online_upgrade and
                // R.string.code_activate exactly.
                if (map.get("ItemText").equals(getResources().getString(R.string.online_upgrade))) {
                    // 在线升级
                    Intent checkupgrade = new Intent(VipInformationActivity.this, PromoteVIPActivity.class);
                    checkupgrade.putExtra("jihuofangshi", "zaixian");
                    checkupgrade.putExtra("vip_price", price);
                    checkupgrade.putExtra("level", level);
                    startActivity(checkupgrade);
                } else if (map.get("ItemText").equals(getResources().getString(R.string.code_activate))) {
                    // 激活码激活
                    Intent checkupgrade = new Intent(VipInformationActivity.this, PromoteVIPActivity.class);
                    checkupgrade.putExtra("vip_price", price);
                    checkupgrade.putExtra("jihuofangshi", "jihuoma");
                    checkupgrade.putExtra("level", level);
                    startActivity(checkupgrade);
                } else {
                    // A label matching neither resource only shows a toast with that label and
                    // starts no screen.
                    Toast.makeText(VipInformationActivity.this, "您点中了" + map.get("ItemText"), Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择等级
     */
    private void selectLevel() {
        Log.i("dddd", "vip_type  3: " + vip_type);
        // With vip_type 0, position 0 sets level "1" at vip_price, position 1 sets level "2" at
        // vip_price1, and position 2 closes without upgrading. Each chosen level is also saved
        // under "level" in preferences.
        if (vip_type == 0) {
            mAlertView = new AlertView(null, null, null, null,
                    new String[]{"升级金牌代理", "升级城市合伙人",
                            "再想想"},
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        price = vip_price;
                        isShengji = true;
                        level = "1";
                        SPUtils.putString(VipInformationActivity.this, "level", level);
                        Intent intent = new Intent(VipInformationActivity.this, PromoteVIPActivity.class);
                        intent.putExtra("jihuofangshi", "zaixian");
                        intent.putExtra("vip_price", price);
                        intent.putExtra("level", level);
                        startActivity(intent);
                    } else if (position == 1) {
                        price = vip_price1;
                        isShengji = true;
                        level = "2";
                        SPUtils.putString(VipInformationActivity.this, "level", level);
                        Intent intent = new Intent(VipInformationActivity.this, PromoteVIPActivity.class);
                        intent.putExtra("jihuofangshi", "zaixian");
                        intent.putExtra("vip_price", price);
                        intent.putExtra("level", level);
                        startActivity(intent);
                    } else {
                        isShengji = false;
                    }
                    mAlertView.dismiss();
                }
            });

        } else {
            // Here position 0 is only a status label, so it is handled like position 2: it clears
            // isShengji and closes the dialog.
            mAlertView = new AlertView(null, null, null, null,
                    new String[]{"您已成为金牌代理", "升级城市合伙人",
                            "再想想"},
                    this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        price = vip_price1;
                        isShengji = true;
                        level = "2";
                        SPUtils.putString(VipInformationActivity.this, "level", level);
                        Intent intent = new Intent(VipInformationActivity.this, PromoteVIPActivity.class);
                        intent.putExtra("jihuofangshi", "zaixian");
                        intent.putExtra("vip_price", price);
                        intent.putExtra("level", level);
                        startActivity(intent);
                    } else {
                        isShengji = false;
                    }
                    mAlertView.dismiss();
                }
            });

        }


        // The activity is the dismiss listener, and its onDismiss does nothing.
        mAlertView.setOnDismissListener(this);
        mAlertView.show();
    }


    /**
     * Position 0 opens online payment and position 1 opens activation-code entry, both with the
     * current price and level. Any other position closes mAlertView.
     */
    @Override
    public void onItemClick(Object o, int position) {
        Intent checkupgrade = new Intent(VipInformationActivity.this, PromoteVIPActivity.class);
        if (position == 0) {
            checkupgrade.putExtra("jihuofangshi", "zaixian");
            checkupgrade.putExtra("vip_price", price);
            checkupgrade.putExtra("level", level);
            startActivity(checkupgrade);
        } else if (position == 1) {
            checkupgrade.putExtra("vip_price", price);
            checkupgrade.putExtra("jihuofangshi", "jihuoma");
            checkupgrade.putExtra("level", level);
            startActivity(checkupgrade);
        } else {
            mAlertView.dismiss();
        }
    }

    /**
     * Intentionally empty; nothing is reset when an AlertView closes.
     */
    @Override
    public void onDismiss(Object o) {

    }
}
