/*
 * Shows the user's progress through real-name verification and debit-card binding. Every onStart
 * fires two independent requests, one for member info and one for the card list; each stores its
 * result in SPUtils and then redraws its own part of the screen, ending in refreshWindow, which
 * reads both flags back from SPUtils to set the progress bar. Because refreshWindow reads stored
 * values rather than whatever the other request just set, the two responses can arrive in either
 * order. The click handlers on the two steps use the same flags to decide whether to open the
 * verification or card-binding screen or only show a toast.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class ShiMingRenZhengActivity extends Activity {
    private ProgressBar progressBar;
    private TextView txt_view_sf_rz;

    // 实名认证标识、绑卡标识
    private boolean rz;
    /**
     * Both mirror the stored flags Tools.RZ and "haveCard" and are rewritten by each refresh;
     * before the first refresh finishes both are false, so tapping the verification step opens
     * IDCardAttestation even for a verified user.
     */
    private boolean haveCard;

    private ImageView cd_rz;
    private ImageView sf_rz;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smrz);

        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView titleLeft = (TextView) findViewById(R.id.tv_title_left);

        progressBar = (ProgressBar) findViewById(R.id.shiming_progressBar);
        txt_view_sf_rz = (TextView) findViewById(R.id.txt_view_sf_rz);

        sf_rz = (ImageView) findViewById(R.id.image_view_sf_rz);
        cd_rz = (ImageView) findViewById(R.id.image_view_cd_rz);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sfz_rz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rz) {
                    startActivity(new Intent(ShiMingRenZhengActivity.this, IDCardAttestation.class));
                } else {
                    ToastUtils.showToast(ShiMingRenZhengActivity.this, "您已认证");
                }
            }
        });
        findViewById(R.id.bing_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card step reads the stored Tools.RZ flag directly rather than the rz field,
                // so it follows the last value saved in SPUtils even before this page's own
                // refresh has updated rz.
                if (!SPUtils.getBoolean(ShiMingRenZhengActivity.this, Tools.RZ, false)) {
                    ToastUtils.showToast(ShiMingRenZhengActivity.this, "请先实名认证");
                    return;
                }
                if (!haveCard) {
                    startActivity(new Intent(ShiMingRenZhengActivity.this, BindSaveCardActivity.class));
                } else {
                    ToastUtils.showToast(ShiMingRenZhengActivity.this, "您已认证");

                }
            }
        });

    }

    /**
     * 更新页面进度条
     */
    private void refreshWindow() {
        // Maps the two flags to 0, 50 or 100, and one completed step gives 50 whichever step it
        // is: rz true with haveCard false gives 50, and both true gives 100. The four branches
        // cover every combination.
        haveCard = SPUtils.getBoolean(ShiMingRenZhengActivity.this, "haveCard", false);
        rz = SPUtils.getBoolean(ShiMingRenZhengActivity.this, Tools.RZ, false);
        if (rz && !haveCard) {
            progressBar.setProgress(50);
        } else if (!rz && !haveCard) {
            progressBar.setProgress(0);
        } else if (!rz && haveCard) {
            progressBar.setProgress(50);
        } else if (rz && haveCard) {
            progressBar.setProgress(100);
        }
    }

    /**
     * 设置实名制情况
     */
    private void idCradRefresh() {
        // The ID icon is only ever made visible here. For PENDING, UNCOMMITTED or FAIL the text
        // label is shown again with that status, even if rz just hid it; any other status,
        // including OK or an empty one, leaves the label as it was.
        rz = SPUtils.getBoolean(ShiMingRenZhengActivity.this, Tools.RZ, false);//实名认证

        String auth_status = SPUtils.getString(ShiMingRenZhengActivity.this, "auth_status", "");//实名认证状态

        if (rz) {
            sf_rz.setVisibility(View.VISIBLE);
            txt_view_sf_rz.setVisibility(View.GONE);
        }

        switch (auth_status) {

            case "PENDING":
                txt_view_sf_rz.setText("待审核");
                txt_view_sf_rz.setVisibility(View.VISIBLE);
                break;
            case "UNCOMMITTED":
                txt_view_sf_rz.setText("未提交");
                txt_view_sf_rz.setVisibility(View.VISIBLE);
                break;
            case "FAIL":
                txt_view_sf_rz.setText("审核失败");
                txt_view_sf_rz.setVisibility(View.VISIBLE);
                break;
        }
        refreshWindow();
    }

    /**
     * 设置绑卡情况
     */
    private void creditCardRefresh() {
        haveCard = SPUtils.getBoolean(ShiMingRenZhengActivity.this, "haveCard", false);//绑卡

        // As with the ID icon, the card icon is only made visible here, and a false flag leaves it
        // as it was.
        if (haveCard) {
            cd_rz.setVisibility(View.VISIBLE);
        }
        refreshWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate, so returning from IDCardAttestation or
        // BindSaveCardActivity fetches and redraws the status again.
        initData();
    }

    /**
     * 获取用户信息
     */
    private void initData() {
        //向网络获取用户信息
        MyHttpClient.Get(this).url(Tools.url + "/member/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the stored flags and the screen
                        // keep their last values.
                        ToastUtils.showToast(ShiMingRenZhengActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "info : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObj) {
                                // getJSONObject throws if data or level is missing, while the
                                // optString fields fall back to empty strings.
                                JSONObject data = jsonObj.getJSONObject("data");
                                String mobile = data.optString("mobile", "");

                                String uid = data.optString("uid", "");
                                String realname = data.optString("realname", "");
                                String referral_code = data.optString("referral_code", "");//用户的推广码
                                String auth_status = data.optString("auth_status", "");//认证状态
                                String referral_url = data.optString("referral_url", "");//推广链接
                                JSONObject level = data.getJSONObject("level");
                                String level_type = level.optString("level_type", ""); //会员类型
                                String name = level.optString("name", ""); //会员等级名称
                                String grade = level.optString("grade", "");//等级
                                String price = level.optString("price", "");//费用
                                String isDefault = level.optString("isDefault", "");

                                // Of the parsed values, realname, uid, the referral link and
                                // auth_status are the ones written to SPUtils.
                                SPUtils.putString(ShiMingRenZhengActivity.this, Tools.realName, realname);
                                SPUtils.putString(ShiMingRenZhengActivity.this, Tools.UID, uid);
                                // 保存推广链接
                                SPUtils.putString(ShiMingRenZhengActivity.this, "generalize", referral_url);
                                // 保存实名认证状态
                                SPUtils.putString(ShiMingRenZhengActivity.this, "auth_status", auth_status);
                                // Only the exact status "OK" counts as verified; PENDING, FAIL, or
                                // an empty or missing status all store false.
                                if (auth_status.equals("OK")) {
                                    SPUtils.putBoolean(ShiMingRenZhengActivity.this, Tools.RZ, true);
                                } else {
                                    SPUtils.putBoolean(ShiMingRenZhengActivity.this, Tools.RZ, false);
                                }
                                //刷新实名认证状态
                                idCradRefresh();
                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });
                    }
                });

        //网络请求银行卡，判断是否有默认的储蓄卡 “DEPOSIT”
        MyHttpClient.Get(this).url(Tools.url + "/card/list")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(ShiMingRenZhengActivity.this, "当前网络异常，请检查网络设置");

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("dddd", "crad list : " + response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObj) {
                        // getJSONArray throws if data is absent or is not an array.
                        JSONArray data = jsonObj.getJSONArray("data");
                        if (data.size() == 0) {

                            SPUtils.putBoolean(ShiMingRenZhengActivity.this, "haveCard", false);
                        }
                        // Reset before the scan so an earlier true cannot survive a list that no
                        // longer holds a default deposit card.
                        haveCard = false;
                        for (int i = 0; i < data.size(); i++) {

                            JSONObject card = data.getJSONObject(i);
                            String type = card.optString("type", "");
                            Boolean isDefault = card.optBoolean("isDefault", false);
                            // A card counts only if it is both the default and of type DEPOSIT: a
                            // default CREDIT card plus a non-default DEPOSIT card leaves haveCard
                            // false. An empty list skips the loop, so false is stored.
                            if (isDefault && type.equals("DEPOSIT")) {
                                haveCard = true;
                            }
                        }
                        SPUtils.putBoolean(ShiMingRenZhengActivity.this, "haveCard", haveCard);
                        // 刷新储蓄卡状态
                        creditCardRefresh();
                    }

                    @Override
                    public void onFailure(String s) {
                        ToastUtils.showToast(ShiMingRenZhengActivity.this, s);

                    }
                });

            }
        });
    }
}
