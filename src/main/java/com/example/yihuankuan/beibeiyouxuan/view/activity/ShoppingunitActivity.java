/*
 * Merchant application in three steps: 商户信息 (BusinessInfoFragment), 账户信息
 * (AccountInfoFragment) and 门店照片 (PlacePhotoFragment, which posts /merchant/create). The
 * fragments reach this host through getActivity(): each step's "next" calls onClick with the
 * following step label from getList(); the last step reads the first two from getmFragments().
 * Extras "merchant" and "merchant_status" say whether an application exists and its review state;
 * for a resubmission the last record of /merchant/index prefills the form (getBusinessInfo).
 * The pickers the fragments start through this activity answer here: 32 trade type, 38 business
 * region, 33/35 bank, 36/37 bank region; any other successful result is the photo chosen
 * through PhotoSelectDialog (16 camera, 17 album), which goes back to the step on screen with the clicked slot.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BranchBankInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.LocationLevel;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.AccountInfoFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BusinessInfoFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.PlacePhotoFragment;
import com.example.yihuankuan.beibeiyouxuan.weight.PhotoSelectDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShoppingunitActivity extends BaseActivity {

    private boolean merchant;
    private int merchant_status;
    private BusinessInfo businessInfo;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<TextView> list = new ArrayList<>();
    /**
     * The photo slot the user tapped; the picked photo is handed back with it.
     */
    private View onclickView;
    private int current = -1;

    public int getMerchant_status() {
        return merchant_status;
    }

    public boolean isMerchant() {
        return merchant;
    }

    public void setOnclickView(View onclickView) {
        this.onclickView = onclickView;
    }

    public List<Fragment> getmFragments() {
        return mFragments;
    }

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public List<TextView> getList() {
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingunit);
        merchant = getIntent().getBooleanExtra("merchant", false);
        merchant_status = getIntent().getIntExtra("merchant_status", 0);
        list.add((TextView) findViewById(R.id.tv_step_one));
        list.add((TextView) findViewById(R.id.tv_step_two));
        list.add((TextView) findViewById(R.id.tv_step_three));
        for (final TextView step : list) {
            step.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只能返回已完成的步骤，下一步由各页面校验后切换
                    if (list.indexOf(step) < current) {
                        ShoppingunitActivity.this.onClick(step);
                    }
                }
            });
        }
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFragments.add(new BusinessInfoFragment());
        mFragments.add(new AccountInfoFragment());
        mFragments.add(new PlacePhotoFragment());
        if (merchant) {
            initData();
        } else {
            onClick(list.get(0));
        }
    }

    /**
     * 重新提交时取上次的入驻资料
     */
    private void initData() {
        MyHttpClient.Get(this)
                .url(Tools.url + "/merchant/index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ShoppingunitActivity.this, "当前网络异常，请检查网络设置");
                        onClick(list.get(0));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "merchant/index : " + response);
                        ResponseUtil.Resolve(ShoppingunitActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                JSONArray data = json.optJSONArray("data");
                                if (data != null && data.size() > 0) {
                                    try {
                                        BusinessInfo info = new Gson().fromJson(data.getJSONObject(data.size() - 1).toString(), BusinessInfo.class);
                                        if (info.merchant_industry == null) {
                                            info.merchant_industry = "";
                                        }
                                        businessInfo = info;
                                    } catch (RuntimeException e) {
                                        Log.i("dddd", "merchant/index : " + e);
                                    }
                                }
                                onClick(list.get(0));
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(ShoppingunitActivity.this, msg);
                                onClick(list.get(0));
                            }
                        });
                    }
                });
    }

    /**
     * Shows the step whose label is v; the fragments call it with the next label once their
     * fields pass.
     */
    public void onClick(TextView v) {
        int index = list.indexOf(v);
        if (index < 0 || index == current || isFinishing()) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(mFragments.get(current));
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_container, fragment);
        }
        ft.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setEnabled(i != index);
        }
    }

    @Override
    public void onBackPressed() {
        if (current > 0) {
            onClick(list.get(current - 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BusinessInfoFragment businessInfoFragment = (BusinessInfoFragment) mFragments.get(0);
        AccountInfoFragment accountInfoFragment = (AccountInfoFragment) mFragments.get(1);
        switch (requestCode) {
            case 32://经营类型
                if (resultCode == 32 && data != null) {
                    businessInfoFragment.setTradeTypeText(data.getStringExtra("itemType"));
                    businessInfoFragment.setTradeTypeLevel(data.getStringExtra("levelId"));
                }
                return;
            case 38://商户地区
                if (resultCode == 38 && data != null) {
                    businessInfoFragment.setLocationText(locationText(data));
                    businessInfoFragment.setLocationCode(data.getStringExtra("code"), level(data, "province"), level(data, "city"), level(data, "area"));
                }
                return;
            case 36://开户行地区
            case 37:
                if (resultCode == requestCode && data != null) {
                    accountInfoFragment.setLocationText(locationText(data), requestCode);
                    accountInfoFragment.setLocationCode(data.getStringExtra("code"), requestCode, level(data, "province"), level(data, "city"), level(data, "area"));
                }
                return;
            case 33://开户银行
            case 35:
                if (resultCode == requestCode && data != null) {
                    Serializable bank = data.getSerializableExtra("bank");
                    if (bank instanceof BranchBankInfo) {
                        accountInfoFragment.setBankName((BranchBankInfo) bank, requestCode);
                    } else if (bank instanceof String) {
                        BranchBankInfo info = new BranchBankInfo();
                        info.branch_name = (String) bank;
                        accountInfoFragment.setBankName(info, requestCode);
                    }
                }
                return;
        }
        // 拍照或相册选择的照片
        if (resultCode == RESULT_OK && onclickView != null && current >= 0) {
            PhotoSelectDialog dialog = current == 0 ? businessInfoFragment.getDailog()
                    : current == 1 ? accountInfoFragment.getDailog() : ((PlacePhotoFragment) mFragments.get(2)).getDailog();
            String path = photoPath(data, dialog == null ? null : dialog.getPicAddPath());
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast(this, "图片读取失败");
                return;
            }
            switch (current) {
                case 0:
                    businessInfoFragment.showUploadPhoto(path, "照片预览", onclickView);
                    break;
                case 1:
                    accountInfoFragment.showUploadPhotoDialog(path, "照片预览", onclickView);
                    break;
                case 2:
                    ((PlacePhotoFragment) mFragments.get(2)).showUploadPhotoDialog(path, "照片预览", onclickView);
                    break;
            }
        }
    }

    private LocationLevel level(Intent data, String name) {
        Serializable level = data.getSerializableExtra(name);
        return level instanceof LocationLevel ? (LocationLevel) level : null;
    }

    /**
     * Province, city and area names as picked, or the single "location" when only one level came
     * back.
     */
    private String locationText(Intent data) {
        StringBuilder text = new StringBuilder();
        for (String name : new String[]{"province", "city", "area"}) {
            LocationLevel level = level(data, name);
            if (level != null && !TextUtils.isEmpty(level.value)) {
                text.append(level.value);
            }
        }
        String location = data.getStringExtra("location");
        if (location != null && text.indexOf(location) < 0) {
            text.append(location);
        }
        return text.toString();
    }

    /**
     * An album pick returns the image's uri, which is copied into the photo folder the dialogs use;
     * a camera shot returns no data and was written to the path the step's PhotoSelectDialog gave it
     * (getPicAddPath()).
     */
    private String photoPath(Intent data, String cameraPath) {
        File dir = getExternalFilesDir("image");
        if (dir == null) {
            return null;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            File file = new File(dir, "album_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (Exception e) {
                Log.i("dddd", "photo : " + e);
                return null;
            }
        }
        return cameraPath != null && new File(cameraPath).isFile() ? cameraPath : null;
    }
}
