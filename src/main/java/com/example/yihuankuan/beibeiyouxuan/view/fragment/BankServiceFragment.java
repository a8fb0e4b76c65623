/*
 * Bank-service panel that must be hosted by BillDatailActivity3, since it casts getActivity() to
 * that class. On view creation it reads two page addresses from SPUtils, wires five rows to
 * onClick, and requests /card/list. The card response writes the haveCard flag and the default
 * deposit card's bank name and mask into SPUtils, and sets isHaveCreditCard. onClick later reads
 * those stored flags and the field to pick a screen: the add-card, real-name or payment screen, a
 * web page, or the associated-bank screen. Its result depends on whether the card response has
 * arrived.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AddIdCardActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AssociatedBankActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillDatailActivity3;
import com.example.yihuankuan.beibeiyouxuan.view.activity.PayWayActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShiMingRenZhengActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.WebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class BankServiceFragment extends Fragment implements View.OnClickListener {

    private AnimationDrawable drawable;
    private TextView my_shouyi;
    private ImageView my_msg_pic;
    private ImageView image_view_renzheng;
    private TextView phone_number;
    private String money;
    private String loanApplication;
    private String onlineCard;

    /**
     * Starts false and is only ever set to true by the card response, so a tap before the response
     * arrives is treated as having no credit card.
     */
    private boolean isHaveCreditCard;

    /**
     * The log tag is the runtime simple class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billdatail_rv_item3, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG, "onHiddenChanged  :  hidden " + hidden);
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {

        // Both addresses are read once, when the view is built; a value stored later is only seen
        // after the view is recreated, and a missing key gives "".
        loanApplication = SPUtils.getString(getActivity(), Tools.DKSQ, "");
        onlineCard = SPUtils.getString(getActivity(), Tools.WSSK, "");

        view.findViewById(R.id.ll_quickpayment).setOnClickListener(this);
        view.findViewById(R.id.ll_apply_creditcard).setOnClickListener(this);
        view.findViewById(R.id.ll_apply_loan).setOnClickListener(this);
        view.findViewById(R.id.ll_associated_bank).setOnClickListener(this);
        view.findViewById(R.id.ll_banking_outlets).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //快捷还款
            case R.id.ll_quickpayment:
                // Needs both the RZ flag and the stored haveCard flag; haveCard is rewritten by
                // initData, so until that response lands the value saved by an earlier run decides
                // this branch.
                if (SPUtils.getBoolean(getActivity(), Tools.RZ, false) && SPUtils.getBoolean(getActivity(), "haveCard", false)) {
                    // A missing credit card shows the add-card prompt and opens AddIdCardActivity
                    // instead of the payment screen.
                    if (!isHaveCreditCard) {
                        ToastUtils.showToast(getActivity(), "请添加信用卡");
                        startActivity(new Intent(getActivity(), AddIdCardActivity.class));
                    }else {
                        BillDatailActivity3 activity = (BillDatailActivity3) getActivity();
                        if (activity != null) {
                                Intent intent = new Intent(getActivity(), PayWayActivity.class);
                                // String concatenation turns card_id into the text extra that
                                // PayWayActivity receives.
                                intent.putExtra("card_id", "" + activity.card_id);
                                startActivity(intent);
                        }
                    }
                } else {
                    // Reached when either flag is false: a toast asks for real-name verification
                    // and ShiMingRenZhengActivity opens.
                    ToastUtils.showToast(getActivity(), "请先完成实名认证");
                    startActivity(new Intent(getActivity(), ShiMingRenZhengActivity.class));
                }
                break;
            //申请信用卡
            case R.id.ll_apply_creditcard:
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("title", "申卡");
                // Both web rows pass a title plus the address read in initView, which may be "" if
                // nothing was stored.
                intent2.putExtra("url", onlineCard);
                startActivity(intent2);
                break;
            //申请贷款
            case R.id.ll_apply_loan:
                Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                intent3.putExtra("title", "借贷");
                intent3.putExtra("url", loanApplication);
                startActivity(intent3);
                break;
            //我的关联银行
            case R.id.ll_associated_bank:
                // Empty strings are sent when the fragment is detached and no host activity is
                // available.
                String bank = "";
                String mask = "";
                // Bank and mask come from the host activity's getters, not from the c_bankName and
                // c_mask values that initData stores.
                BillDatailActivity3 activity = (BillDatailActivity3) getActivity();
                if (activity != null) {
                    bank = activity.getBank();
                    mask = activity.getMask();
                }
                Intent intent5 = new Intent(getActivity(), AssociatedBankActivity.class);
                intent5.putExtra("title", "联系银行");
                intent5.putExtra("bank", bank);
                intent5.putExtra("mask", mask);
                // The extra is passed as false under the key "isshowiamage", spelled exactly as
                // the receiver must read it.
                intent5.putExtra("isshowiamage", false);
                startActivity(intent5);
                break;
            //银行网点
            case R.id.ll_banking_outlets:
                Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                intent4.putExtra("title", "银行网点");
                // The address is read at tap time, not in initView, and falls back to a fixed
                // built-in address when nothing is stored.
                String bankInternetAddress = SPUtils.getString(getActivity(), "bankInternetAddress", "https://www.baidu.com");
                Log.i(TAG, "bankInternetAddress:" + bankInternetAddress);
                intent4.putExtra("url", bankInternetAddress);
                startActivity(intent4);

                break;
            default:
                break;
        }
    }

    private void initData() {
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Callbacks can arrive after the fragment has been detached; without the
                        // check the toast would get a null context.
                        if (getActivity() == null)
                            return;
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "crad list : " + response);
                        // This overload also receives the activity; the outcome is handled in
                        // onIsOK or onFailure.
                        ResponseUtil.Resolve(getActivity(), response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                if (getActivity() == null)
                                    return;

                                // Each element is one card with optional type, isDefault, bankName
                                // and mask fields.
                                JSONArray data = jsonObject.getJSONArray("data");
                                // An empty list records haveCard as false right away.
                                if (data.size() == 0) {
                                    SPUtils.putBoolean(getActivity(), "haveCard", false);
                                }

                                // The flag becomes true if any card is both default and of type
                                // DEPOSIT. For the list [CREDIT, default DEPOSIT, plain DEPOSIT]
                                // this gives haveCard true, isHaveCreditCard true, and the second
                                // card's name and mask.
                                boolean haveCard = false;
                                for (int i = 0; i < data.size(); i++) {

                                    JSONObject dataJSONObject = data.getJSONObject(i);
                                    String type = dataJSONObject.optString("type", "");
                                    boolean isDefault = dataJSONObject.optBoolean("isDefault", false);

                                    // optString defaults to "", so equals never meets null; if
                                    // several cards match, the last one's name and mask overwrite
                                    // the earlier ones.
                                    if (isDefault && type.equals("DEPOSIT")) {
                                        String bankName = dataJSONObject.optString("bankName", "");
                                        String mask = dataJSONObject.optString("mask", "");
                                        SPUtils.putString(getActivity(), "c_bankName", bankName);
                                        SPUtils.putString(getActivity(), "c_mask", mask);
                                        haveCard = true;
                                    }

                                    if (type.equals("CREDIT")) {
                                        isHaveCreditCard = true;
                                    }
                                }

                                // Written after the loop so the stored flag reflects the whole
                                // list and replaces any earlier value.
                                SPUtils.putBoolean(getActivity(), "haveCard", haveCard);
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (getActivity() == null)
                                    return;
                                // The message supplied by ResponseUtil is shown as is.
                                ToastUtils.showToast(getActivity(), msg);
                            }
                        });
                    }
                });
    }
}
