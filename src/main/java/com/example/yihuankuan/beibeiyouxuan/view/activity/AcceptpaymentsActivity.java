/*
 * Runs the card-based "collect money" screen. It loads the user's credit cards, draws one row per
 * card and shows a fee rate for the typed amount, then on confirm walks a chain of server calls.
 * The chain goes getRoute, tijiao, CheckInfo, isBindCard, then BindCard or getOrderOptions, then
 * FillOptionsActivityNew or createOrder, and finally conformOrder. Each step writes fields such as
 * channel, route, fee, card_id and trade_id, and the next step reads them, so the steps only work
 * in that order. onActivityResult restarts the chain at the right step after the bind-card,
 * merchant-info or upload screens return. The WeChat, Alipay and UnionPay rows instead pass the
 * typed amount to OtherCollectionActivity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.ConfirmOrderBean;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;
import com.example.yihuankuan.beibeiyouxuan.utils.AmountEditText;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPassword;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Activity behind the collect and repayment screens; it handles the back row, the confirm button
 * and the three other-method rows through one onClick switch.
 */
public class AcceptpaymentsActivity extends Activity implements View.OnClickListener {

    /**
     * Container that setView fills with one inflated row per card; getRate later walks its
     * children to write the rate text into every row.
     */
    private LinearLayout ll_acceptpayments_info;
    /**
     * Holds only the cards whose type is CREDIT, in server order; filled once by initData, and the
     * confirm handler reads it by currentPosition.
     */
    private ArrayList<CreditCardBean> list = new ArrayList<>();
    /**
     * Maps row index to that row's check view; filled only when more than one row is drawn, and
     * setCheckedView iterates it to keep a single row checked.
     */
    private HashMap<Integer, View> viewHashMap = new HashMap<>();
    private TextView tv_repayment_mothod, tv_confirm_money;
    private String Tag = getClass().getSimpleName();
    /**
     * type comes from the intent extra and is compared with "collect" or "repayment"; collectMoney
     * is read only in the collect branch and is used to prefill the amount and for the first rate
     * request.
     */
    private String type, collectMoney;
    private AmountEditText tv_money;
    /**
     * Check view of the current row; its Boolean tag is true while the row is checked, and the
     * confirm handler refuses to proceed when it is null or false.
     */
    private View selectView;
    private TextView tv_wechat_rate, tv_zfb_rate, tv_ysf_rate;
    /**
     * Request codes for ChannelBindCard and ChannelBaojian, matched in onActivityResult to resume
     * the order chain at the right step.
     */
    private final static int CODE_BIND_CARD = 2222222, CODE_BAO_JIAN = 3333333;
    /**
     * Set by getOrderOptions when the server returns any trade or order option, which decides
     * between the options screen and creating the order directly.
     */
    private boolean isHaveOptions;
    private boolean isLast;
    /**
     * Option definitions built by analysisOptions and handed to FillOptionsActivityNew; cleared
     * before each confirm and again at the start of getOrderOptions, because analysisOptions only
     * appends.
     */
    private ArrayList<ConfirmOrderBean> optionslist = new ArrayList<>();
    /**
     * Starts empty and is set from the first trade returned by /collect/create; conformOrder sends
     * it, and the photo-upload retry reuses it.
     */
    private String trade_id = "";
    /**
     * Index into list of the chosen card, written by setView and setCheckedView and read when
     * confirm is tapped.
     */
    private int currentPosition;
    /**
     * Card fields are copied from the chosen card on confirm. route, channel and fee come from
     * /collect/assess responses, and payment_id and syncData come from /trade/pay. Together they
     * form the shared state that the order chain passes between requests.
     */
    private String card_id, route, channel, card_name, fee, payment_id, syncData = "", card_mask, route1, fee1, logo_url;
    /**
     * One loading dialog reference shared by the chain; each createLoadingDialog call replaces it,
     * so each close acts on the dialog opened most recently.
     */
    private Dialog mWeiboDialog;


    /**
     * initView must run before initData, because the card-list callbacks use the views, card_id
     * and collectMoney that initView sets up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将状态栏的字体颜色设置为黑色
        UIUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_acceptpayments);
        initView();
        initData();
    }

    /**
     * Binds the views and reads the intent extras (type, card_id, title, collectMoney); in collect
     * mode it also prefills the amount, watches edits and swaps the labels to collection wording.
     */
    private void initView() {
        tv_wechat_rate = findViewById(R.id.tv_wechat_rate);
        //获取需要添加的父布局
        ll_acceptpayments_info = findViewById(R.id.ll_acceptpayments_info);
        tv_zfb_rate = findViewById(R.id.tv_zfb_rate);
        tv_ysf_rate = findViewById(R.id.tv_ysf_rate);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            card_id = intent.getStringExtra("card_id");
            String title = intent.getStringExtra("title");
            TextView tv_title = findViewById(R.id.tv_title);
            TextView tv_show = findViewById(R.id.tv_show);
            tv_money = findViewById(R.id.tv_money);
            tv_money.setFocusable(true);
            //还款方式
            tv_repayment_mothod = findViewById(R.id.tv_repayment_mothod);
            TextView tv_other_repayment_mothod = findViewById(R.id.tv_other_repayment_mothod);
            //确认金额
            tv_confirm_money = findViewById(R.id.tv_confirm_money);
            tv_confirm_money.setOnClickListener(this);
            tv_title.setText(title);
            findViewById(R.id.rl_checked_wechat).setOnClickListener(this);
            findViewById(R.id.rl_checked_zfb).setOnClickListener(this);
            findViewById(R.id.rl_checked_ysf).setOnClickListener(this);


            // Collect mode: the amount can be preset by the caller and is kept in sync with the
            // confirm label and the fee rate.
            if ("collect".equals(type)) {
                collectMoney = intent.getStringExtra("collectMoney");
                //校验输入框是否有数字
                if (!TextUtils.isEmpty(collectMoney)) {
                    // The prefill needs at least one digit and a nonzero value. For example,
                    // "0.00" has digits but parses to 0, so it is skipped. "12.5" fills the box
                    // and sets the button to 确认收款￥12.5.
                    boolean isHaveNumber = false;
                    //遍历校验
                    for (int i = 0; i < collectMoney.length(); i++) {
                        if (Character.isDigit(collectMoney.charAt(i))) {
                            isHaveNumber = true;
                            break;
                        }
                    }
                    //不含数字或金额是0时不填入
                    if (!(isHaveNumber) || (Double.parseDouble(collectMoney) == 0.00)) {

                    } else {
                        tv_money.setText(collectMoney);
                        // Moves the cursor to the end of the prefilled amount so further typing
                        // appends.
                        tv_money.setSelection(tv_money.getText().toString().trim().length());
                        tv_confirm_money.setText("确认收款￥" + collectMoney);
                    }

                }
                // Each edit refreshes the button label and sends a new /collect/assess request for
                // the current text, so the rate on every row follows the amount.
                tv_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        Log.i(Tag, s.toString());
                        // Edits made before the card list arrives are ignored, since the rate
                        // request needs a card id from list.
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        tv_confirm_money.setText("确认收款￥" + tv_money.getText().toString().trim());
                        getRate(s.toString(), list.get(currentPosition).getCard_id());
                    }
                });
                // Collect mode replaces the layout's labels and the three fixed rate descriptions
                // for the other-method rows.
                tv_show.setText("收款金额(元)");
                tv_repayment_mothod.setText("快捷收款方式");
                tv_other_repayment_mothod.setText("其他收款方式");
                tv_wechat_rate.setText("无免费收款额度，手续费0.1%");
                tv_zfb_rate.setText("免费收款额度2000，超过部分手续费0.1%");
                tv_ysf_rate.setText("免费收款额度2000，超过部分手续费0.1%");
            } else if ("repayment".equals(type)) {
                tv_confirm_money.setText("确认还款￥" + tv_money.getText().toString().trim());
            }
        }
        // The back row is wired in both modes, even when the intent is null.
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
    }

    /**
     * Dispatches the back row, the confirm button and the three other-method rows; the KITKAT
     * requirement carries over from startNewView.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.tv_confirm_money:
                //确认收款
                if (selectView != null) {
                    if ((boolean) selectView.getTag()) {
                        //选中了卡片，选中了支付方式
                        String money = tv_money.getText().toString().trim();
                        // Empty text or a value equal to 0 stops here; Double.parseDouble throws
                        // if the text is not a number.
                        if (TextUtils.isEmpty(money) || Double.parseDouble(money) == 0) {
                            ToastUtils.showToast(this, "请输入收款金额");
                            return;
                        }
                        //防止重复点击
                        if (!Tools.isClickAllowed()) {
                            return;
                        }
                        // The chosen card replaces the card_id taken from the intent, so every
                        // later request in the chain uses the row the user checked.
                        CreditCardBean creditCardBean = list.get(currentPosition);
                        card_id = creditCardBean.getCard_id();
                        card_name = creditCardBean.getName();
                        card_mask = creditCardBean.getMask();
                        optionslist.clear();
                        getRoute();
                    } else {
                        ToastUtils.showToast(this, "请选中银行卡");
                    }
                } else {
                    ToastUtils.showToast(this, "请选择银行卡");
                }
                break;
            // In collect mode this goes to the WeChat collection screen. Otherwise it launches the
            // WeChat launcher activity directly, and a missing app makes startActivityForResult
            // throw, which the catch swallows.
            case R.id.rl_checked_wechat:
                if ("collect".equals(type)) {
                    //跳转到其他收款界面
                    startNewView("weixin", "微信收款");
                } else {
                    //打开微信
                    try {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Alipay and UnionPay rows only act in collect mode; in any other mode a tap does
            // nothing.
            case R.id.rl_checked_zfb:
                if ("collect".equals(type)) {
                    //跳转到其他收款界面
                    startNewView("alipay", "支付宝收款");
                }
                break;
            case R.id.rl_checked_ysf:
                if ("collect".equals(type)) {
                    //跳转到其他收款界面
                    startNewView("unionpay", "云闪付收款");
                }
                break;
        }
    }

    /**
     * Checks the typed amount and forwards it to OtherCollectionActivity, with the route key
     * passed under the "type" extra. For example, tapping the Alipay row with 100 sends type
     * "alipay" and collectMoney "100".
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startNewView(String route, String title) {
        //判断金额是否为空
        if (TextUtils.isEmpty(tv_money.getText().toString().trim())) {
            ToastFactory.getInstance(this).makeTextShow("请输入收款金额", 1L);
            return;
        }
        String money = tv_money.getText().toString().trim();
        // A value such as "0" or "0.00" is rejected here; non-numeric text makes
        // Double.parseDouble throw.
        if (Double.parseDouble(money) == 0) {
            ToastFactory.getInstance(this).makeTextShow("收款金额不能为0", 1L);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, OtherCollectionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", route);
        intent.putExtra("collectMoney", money);
        startActivity(intent);
    }

    /**
     * Fetches the user's cards, keeps the credit cards and renders them, then asks for the rate of
     * the current amount on the first card.
     */
    private void initData() {
        MyHttpClient.Get(this)
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                        // On a network failure the confirm button and the method label are hidden,
                        // so nothing can be submitted without cards.
                        tv_confirm_money.setVisibility(View.GONE);
                        tv_repayment_mothod.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "crad list 1 : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONArray data = object.getJSONArray("data");
                                //判断是否有卡
                                if (data.size() == 0) {
                                    ToastUtils.showToast(AcceptpaymentsActivity.this, "请添加卡片");
                                    tv_confirm_money.setVisibility(View.GONE);
                                    tv_repayment_mothod.setVisibility(View.GONE);
                                    return;
                                }
                                // Only CREDIT entries become CreditCardBean rows; every other type
                                // is left out of list.
                                for (int i = 0; i < data.size(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String cardType = jsonObject.optString("type", "");
                                    Boolean isDefault = jsonObject.optBoolean("isDefault", false);
                                    if (cardType.equals("CREDIT")) {
                                        CreditCardBean creditCardBean = new CreditCardBean();
                                        creditCardBean.setCard_Type(cardType);
                                        creditCardBean.setCard_id(jsonObject.optString("card_id", ""));
                                        creditCardBean.setLogo_url(jsonObject.optString("bankLogo", ""));
                                        creditCardBean.setName(jsonObject.optString("bankName", ""));
                                        creditCardBean.setMask(jsonObject.optString("mask", ""));
                                        creditCardBean.setBill_date(jsonObject.optString("bill_date", ""));
                                        creditCardBean.setDue_date(jsonObject.optString("due_date", ""));
                                        list.add(creditCardBean);
                                    }
                                    //设置交易类型下面的信息
                                    if (isDefault && cardType.equals("DEPOSIT")) {
                                        String deposit_name = jsonObject.optString("bankName", "");
                                        String deposit_mask = jsonObject.optString("mask", "");
                                    }
                                }
                                //默认选中第一条信用卡信息
                                List<CreditCardBean> creditCardlist = new ArrayList<>();


                                // When the caller named a card, only that card is drawn. Its index
                                // j in the full list is passed as checkedPosition, so
                                // list.get(currentPosition) on confirm returns the same card even
                                // though one row is shown.
                                if (!TextUtils.isEmpty(card_id)) {
                                    for (int j = 0; j < list.size(); j++) {
                                        CreditCardBean cardBean = list.get(j);
                                        if (cardBean == null) {
                                            // A null entry stops the whole handler, leaving no
                                            // rows drawn.
                                            return;
                                        }
                                        if (card_id.equals(cardBean.getCard_id())) {
                                            creditCardlist.add(cardBean);
                                            setView(creditCardlist, j);
                                            getRate(collectMoney, cardBean.getCard_id());
                                            return;
                                        }
                                    }
                                }


                                // Reached when no named card matched, or when the response had
                                // cards but none of type CREDIT. For example, a user with only
                                // DEPOSIT cards gets a nonempty data array but an empty list, so
                                // the controls are hidden.
                                if (list == null || list.size() <= 0) {
                                    tv_confirm_money.setVisibility(View.GONE);
                                    tv_repayment_mothod.setVisibility(View.GONE);
                                    return;
                                }
                                // All credit cards are drawn, and the first is checked by default.
                                setView(list, 0);
                                getRate(collectMoney, list.get(0).getCard_id());
                            }

                            @Override
                            public void onFailure(String reason) {
                                tv_confirm_money.setVisibility(View.GONE);
                                tv_repayment_mothod.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * Posts the card and amount to /collect/assess and shows the returned rate on every drawn row.
     * It also stores fee, route and channel; fee is set only here, so createOrder sends the fee
     * from the most recent rate request.
     */
    private void getRate(String money, String card_id) {
        MyHttpClient.Post(this)
                .url(Tools.url + "/collect/assess")
                .addParams("card_id", card_id)
                .addParams("money", money)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "assess : " + response);
                        ResponseUtil.Resolve(AcceptpaymentsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject dataobject = object.optJSONObject("data");
                                // Missing keys become empty strings via optString; feeRate must
                                // still parse as a number for the code below.
                                fee = dataobject.optString("fee", "");
                                String actual = dataobject.optString("actual", "");
                                route = dataobject.optString("route", "");
                                channel = dataobject.optString("channel", "");
                                String feeRate = dataobject.optString("feeRate", "");
                                //定额费率
                                String feeFixed = dataobject.optString("feeFixed", "");
                                double feeRate2 = Double.parseDouble(feeRate) * 100;
                                double feeRate3 = Double.parseDouble(feeRate);
                                double feeRate4 = Float.parseFloat(feeRate);
                                float feeRate8 = (Float.parseFloat(feeRate) * 100);
                                float feeRate6 = Float.parseFloat(feeRate);
                                double feeRate7 = (Float.parseFloat(feeRate) * 100);
                                String logTag = AcceptpaymentsActivity.this.getClass().getSimpleName();
                                Log.i(logTag, "feeRate:" + feeRate);
                                Log.i(logTag, "feeFixed:" + feeFixed);
                                Log.i(logTag, "feeRate2:" + feeRate2 + "");
                                Log.i(logTag, "feeRate3:" + feeRate3 + "");
                                Log.i(logTag, "feeRate4:" + feeRate4 + "");
                                Log.i(logTag, "feeRate8:" + feeRate8 + "");
                                Log.i(logTag, "feeRate6:" + feeRate6 + "");
                                Log.i(logTag, "feeRate7:" + feeRate7 + "");

                                // feeRate arrives as a fraction and is shown as a two-decimal
                                // percentage. For example, "0.006" becomes 0.6 after the ×100,
                                // then "0.60", then "0.60%". With a feeFixed of "1", each row
                                // reads 费率: 0.60%+1元/笔，实时到账.
                                DecimalFormat df = new DecimalFormat("0.00");
                                String percent = df.format(Float.parseFloat(feeRate) * 100);
                                Log.i(logTag, "format:" + percent);

                                feeRate = percent + "%";

                                // Every row gets the same text, because the response covers one
                                // card and amount rather than each row.
                                for (int i = 0; i < ll_acceptpayments_info.getChildCount(); i++) {
                                    View row = ll_acceptpayments_info.getChildAt(i);
                                    TextView tv_bank_rate = row.findViewById(R.id.tv_bank_rate);
                                    tv_bank_rate.setText("费率: " + feeRate + "+" + feeFixed + "元/笔，实时到账");
                                }

                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtils.showToast(AcceptpaymentsActivity.this, reason);
                                if (!TextUtils.isEmpty(reason)) {
                                    tv_money.setEnabled(true);
                                    tv_money.setFocusable(true);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Makes one row's check view the selection. Tapping an unchecked row checks it and unchecks
     * the rest, while tapping the checked row unchecks it. For example, with rows 0, 1 and 2,
     * tapping 1 leaves only 1 checked, and tapping 1 again leaves none. selectView and
     * currentPosition update even when unchecking, so confirm then reports 请选中银行卡.
     */
    private void setCheckedView(int position, View view) {
        selectView = view;
        currentPosition = position;
        Set<Integer> keys = viewHashMap.keySet();
        for (Integer key : keys) {
            if (position == key) {
                //选中
                View checkView = viewHashMap.get(key);
                if ((boolean) checkView.getTag()) {
                    checkView.setTag(false);
                    checkView.setBackground(getResources().getDrawable(R.drawable.shape_point_unselect));
                } else {
                    checkView.setTag(true);
                    checkView.setBackground(getResources().getDrawable(R.drawable.checked));
                }
            } else {
                View otherCheckView = viewHashMap.get(key);
                otherCheckView.setTag(false);
                otherCheckView.setBackground(getResources().getDrawable(R.drawable.shape_point_unselect));
            }
        }
    }

    //确认收款
    private void conformOrder() {
        Log.i("dddd", "trade_id ：" + trade_id);
        MyHttpClient.Post(this)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id", trade_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/trade/pay : " + response);
                        // The raw response is parsed again so that onFailure can branch on the
                        // code; a missing code defaults to "502", which matches neither special
                        // case.
                        JSONObject responseObject = JSONObject.fromObject(response);
                        String code = responseObject.optString("code", "502");
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.getJSONObject("data");
                                payment_id = data.optString("payment_id", "");
                                String payModel = data.optString("payModel", "");
                                JSONObject syncDataObject = data.optJSONObject("syncData");
                                // syncData is only overwritten when the response carries a
                                // syncData object; otherwise the field keeps its earlier value.
                                if (syncDataObject != null) {
                                    syncData = syncDataObject.toString();
                                }
                                boolean sent = data.optBoolean("sent", false);
                                // password opens PopEnterPassword anchored at the bottom above the
                                // confirm button, passing trade_id, channel, payment_id, syncData
                                // and the "sk" marker.
                                if (payModel.equals("password")) {
                                    //弹出支付密码框
                                    PopEnterPassword menuWindow = new PopEnterPassword(AcceptpaymentsActivity.this, trade_id, channel, "sk");
                                    menuWindow.setPayment_id(payment_id);
                                    menuWindow.setSyncData(syncData);
                                    menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        //添加pop窗口关闭事件
                                        @Override
                                        public void onDismiss() {
                                        }
                                    });
                                    //设置layout在PopupWindow中显示的位置
                                    menuWindow.showAtLocation((View) findViewById(R.id.tv_confirm_money),
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                } else if (payModel.equals("sms")) {
                                    //跳转到发送验证码界面
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, PaySmsActivity.class);
                                    intent.putExtra("trade_id", trade_id);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("card_mask", card_mask);
                                    intent.putExtra("payment_id", payment_id);
                                    intent.putExtra("syncData", syncData);
                                    intent.putExtra("type", "sk");
                                    startActivity(intent);
                                } else if (payModel.equals("web")) {
                                    String url = syncDataObject.optString("url");
                                    //跳转到支付页面（web支付的页面）
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "支付");
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(String reason) {
                                // Code 80401 sends the user to set a payment password, and the
                                // order is not retried afterwards.
                                if (code.equals("80401")) {
                                    //跳转到设置支付密码
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, ResetPayPasswrodActivity.class);
                                    startActivity(intent);
                                }
                                // Code 101112 on the "shoukuanbao" channel opens the upload
                                // screen. The retry in onActivityResult only runs when that screen
                                // finishes with result code 256, the same value as the request
                                // code.
                                if (code.equals("101112") && "shoukuanbao".equals(channel)) {
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, UploadFileActivity.class);
                                    intent.putExtra("requestCode", requestCodePhoto);
                                    startActivityForResult(intent, requestCodePhoto);
                                    return;
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Turns a JSON array of option definitions into ConfirmOrderBean entries appended to
     * optionslist. Each entry is tagged with optionFlag ("trade" or "order") so the options screen
     * knows which group it belongs to; an "items" array is kept as its JSON string.
     */
    private void analysisOptions(String data, String optionFlag) {
        JSONArray jsonArray = JSONArray.fromObject(data);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ConfirmOrderBean optionBean = new ConfirmOrderBean();
            String label = jsonObject.optString("label", "");
            String type = jsonObject.optString("type", "");
            String name = jsonObject.optString("name", "");
            optionBean.setLabel(label);
            optionBean.setType(type);
            optionBean.setName(name);
            optionBean.setOptionFlag(optionFlag);
            JSONArray items = jsonObject.optJSONArray("items");
            if (items != null) {
                optionBean.setData(items.toString());
            }
            optionslist.add(optionBean);
        }
    }

    /**
     * Resumes the chain when a child screen returns. A successful bind goes straight to the order
     * options, skipping the bind check. Successful merchant-info collection re-runs the bind
     * check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_BIND_CARD: {
                    //绑卡之后加载订单配置
                    getOrderOptions();
                    break;
                }
                case CODE_BAO_JIAN: {
                    //重新做一遍流程
                    isBindCard();
                    break;
                }
            }
        }
        // Checked separately from RESULT_OK, whose value is -1. A result of 256 from the upload
        // screen retries /trade/pay with the same trade_id.
        if (resultCode == requestCodePhoto) {
            conformOrder();
        }
    }

    //首先请求路由费用接口
    public void getRoute() {

        if (card_id == null) {
            ToastUtils.showToast(this, "数据正在初始化");
            return;
        }
        // The loading dialog opened here is closed when the response or the error arrives, before
        // tijiao runs.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AcceptpaymentsActivity.this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/collect/assess")
                .addParams("card_id", card_id)
                .addParams("money", tv_money.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "assess : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(AcceptpaymentsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject dataObject = object.optJSONObject("data");
                                //获取最优路由和通道
                                route = dataObject.optString("route", "");
                                channel = dataObject.optString("channel", "");
                                tijiao();

                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtils.showToast(AcceptpaymentsActivity.this, reason);
                            }
                        });
                    }
                });
    }

    /**
     * Posts card, amount, route, fee and channel to /collect/create, then pays the first returned
     * trade. An empty trade_id ends the chain with 订单创建失败.
     */
    private void createOrder() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AcceptpaymentsActivity.this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/collect/create")
                .addParams("card_id", card_id)
                .addParams("money", tv_money.getText().toString().trim())
                .addParams("route", route)
                .addParams("fee", fee)
                .addParams("channel", channel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "create : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(AcceptpaymentsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject dataObject = object.getJSONObject("data");
                                JSONArray jsonArray = dataObject.getJSONArray("trades");
                                // Only the first element of trades is used, and the array must
                                // contain at least one element.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                trade_id = jsonObject.optString("trade_id", "");
                                if (!trade_id.isEmpty()) {
                                    conformOrder();
                                } else {
                                    ToastUtils.showToast(AcceptpaymentsActivity.this, "订单创建失败");
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    return;
                                }
                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtils.showToast(AcceptpaymentsActivity.this, reason);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    /**
     * Asks which extra fields the channel needs for a collect order. With any trade or order
     * options, the user fills them in FillOptionsActivityNew, which receives all order parameters.
     * With none, the order is created directly. No loading dialog is shown, and a failure response
     * does nothing.
     */
    private void getOrderOptions() {
        //获取订单配置信息
        //下单时跳转页面，需要根据配置动态创建view。
        isHaveOptions = false;
        optionslist.clear();
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/order-options")
                .addParams("channel", channel)
                .addParams("type", "collect")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "channel/order-options : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject dataObject = object.optJSONObject("data");
                                JSONArray tradeArray = dataObject.optJSONArray("trade");
                                JSONArray orderArray = dataObject.optJSONArray("order");
                                // Trade options are appended before order options, so optionslist
                                // keeps that group order.
                                if (tradeArray != null && tradeArray.size() != 0) {
                                    //解析
                                    analysisOptions(tradeArray.toString(), "trade");
                                    isHaveOptions = true;
                                }
                                if (orderArray != null && orderArray.size() != 0) {
                                    //解析
                                    analysisOptions(orderArray.toString(), "order");
                                    isHaveOptions = true;
                                }

                                //有配置项时跳转到填写配置界面，否则直接下单
                                if (isHaveOptions) {
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, FillOptionsActivityNew.class);
                                    intent.putExtra("type", "collect");
                                    intent.putExtra("data", optionslist);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("card_mask", card_mask);
                                    intent.putExtra("fee", fee);
                                    intent.putExtra("money", tv_money.getText().toString().trim());
                                    intent.putExtra("route", route);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("paytype", "sk");
                                    startActivity(intent);
                                } else {
                                    //直接下单
                                    createOrder();
                                }
                            }

                            @Override
                            public void onFailure(String reason) {

                            }
                        });


                    }
                });
    }

    //绑卡
    private void BindCard() {
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/bind")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "channel/bind : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject dataObject = object.getJSONObject("data");
                                JSONObject synDataObject = dataObject.optJSONObject("syncData");
                                String synData = "";
                                if (synDataObject != null) {
                                    synData = synDataObject.toString();
                                }
                                // bindStatus only triggers the success toast; the next step is
                                // chosen by action.
                                boolean bindStatus = dataObject.optBoolean("bindStatus", false);
                                if (bindStatus) {
                                    ToastUtils.showToast(AcceptpaymentsActivity.this, "绑卡成功");
                                }

                                String action = dataObject.optString("action", "");
                                //{"bindStatus":false,"action":"sms","syncData":{}}
                                if (action.equals("sms")) {
                                    //跳转到发送验证码
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, ChannelBindCard.class);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("mask", card_mask);
                                    intent.putExtra("syncData", synData);
                                    startActivityForResult(intent, CODE_BIND_CARD);
                                } else if (action.equals("web")) {
                                    // The web branch reads the URL from syncData, so it requires
                                    // the response to include that object.
                                    String url = synDataObject.optString("url");
                                    //跳转到绑卡页面（web页面）
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "绑卡");
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(String reason) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });

                    }
                });
    }

    /**
     * Asks /channel/bind-info whether the chosen card must be bound to the channel first. needBind
     * defaults to false when missing, in which case the chain goes on to the order options.
     */
    private void isBindCard() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AcceptpaymentsActivity.this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/bind-info")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bind-info : " + response);
                        ResponseUtil.Resolve(AcceptpaymentsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                JSONObject dataObject = object.getJSONObject("data");
                                boolean needBind = dataObject.optBoolean("needBind", false);
                                if (!needBind) {//不需要绑卡
                                    //判断是否有options
                                    getOrderOptions();
                                } else {
                                    //需要绑卡
                                    BindCard();
                                }
                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtils.showToast(AcceptpaymentsActivity.this, reason);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    /**
     * Checks /channel/merchant-info for the current channel. needRegister false moves on to the
     * bind check. needRegister true opens ChannelBaojian with the "options" array, and its
     * RESULT_OK re-runs isBindCard. An empty channel stops here with a toast.
     */
    private void CheckInfo() {
        //检测一下实名信息
        if (channel == null || channel.isEmpty()) {
            ToastUtils.showToast(this, "请输入收款金额");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AcceptpaymentsActivity.this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/merchant-info")
                .addParams("channel", channel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AcceptpaymentsActivity.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "baojian info : " + response);
                        ResponseUtil.Resolve(AcceptpaymentsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                JSONObject dataObject = object.getJSONObject("data");
                                boolean needRegister = dataObject.optBoolean("needRegister", false);
                                if (!needRegister) {
                                    //无需采集实名信息
                                    isBindCard();
                                } else {
                                    //跳转到实名信息采集
                                    JSONArray jsonArray = dataObject.getJSONArray("options");
                                    Intent intent = new Intent(AcceptpaymentsActivity.this, ChannelBaojian.class);
                                    intent.putExtra("data", jsonArray.toString());
                                    Log.i("dddd", "options : " + jsonArray.toString());
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("mask", card_mask);
                                    startActivityForResult(intent, CODE_BAO_JIAN);
                                }
                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtils.showToast(AcceptpaymentsActivity.this, reason);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    //校验金额后检测实名信息
    private void tijiao() {
        String money = tv_money.getText().toString().trim();
        if (!money.isEmpty()) {
            Double amount = Double.parseDouble(money.trim());
            //判断金额
            if (amount < 10) {
                ToastUtils.showToast(this, "最低金额为10元，请重新输入");
                return;
            } else if (amount > 20000) {
                ToastUtils.showToast(this, "最高金额为20000元，请重新输入");
                return;
            }
            //检测一下实名信息
            CheckInfo();
        } else {
            ToastUtils.showToast(this, "请输入收款金额");
        }
    }

    /**
     * Used as the request code for UploadFileActivity and compared with resultCode in
     * onActivityResult.
     */
    private static final int requestCodePhoto = 256;

    /**
     * Inflates one row per card into ll_acceptpayments_info, with the label, logo and check view.
     * With several cards, row 0 starts checked and every row is clickable and stored in
     * viewHashMap. With one card, that row is always checked, has no listener and cannot be
     * unchecked.
     */
    private void setView(List<CreditCardBean> list, int checkedPosition) {
        this.currentPosition = checkedPosition;
        //设置信用卡信息
        for (int i = 0; i < list.size(); i++) {
            //找到子布局
            View view = LayoutInflater.from(this).inflate(R.layout.ll_accept_payment_item, ll_acceptpayments_info, false);
            ImageView iv_bank_icon = view.findViewById(R.id.iv_bank_icon);
            TextView tv_bank_name = view.findViewById(R.id.tv_bank_name);
            TextView tv_bank_rate = view.findViewById(R.id.tv_bank_rate);
            //选中按钮
            View view_check = view.findViewById(R.id.iv_check);
            // list only holds CREDIT cards, so the 信用卡 label is the one normally used; the other
            // branches cover beans of other types.
            if ("CREDIT".equals(list.get(i).getCard_type())) {
                tv_bank_name.setText(list.get(i).getName() + "信用卡(" + list.get(i).getMask() + ")");
            } else if ("DEPOSIT".equals(list.get(i).getCard_type())) {
                tv_bank_name.setText(list.get(i).getName() + "储蓄卡(" + list.get(i).getMask() + ")");
            } else {
                tv_bank_name.setText(list.get(i).getName() + "(" + list.get(i).getMask() + ")");
            }
            //logo加载失败时显示默认图标
            Glide.with(this).load(list.get(i).getLogo_url()).asBitmap().error(R.drawable.beibei_icon).into(iv_bank_icon);
            // In the multi-row branch currentPosition is reset to 0, so checkedPosition only takes
            // effect when a single row is drawn, as in the named-card path of initData.
            if (list.size() != 1) {
                if (i == 0) {
                    currentPosition = i;
                    //默认选中
                    view_check.setTag(true);
                    selectView = view_check;
                } else {
                    view_check.setTag(false);
                    view_check.setBackground(getResources().getDrawable(R.drawable.shape_point_unselect));
                }
                viewHashMap.put(i, view_check);
                final int position = i;
                view_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCheckedView(position, view_check);
                    }
                });
            } else {
                view_check.setTag(true);
                selectView = view_check;
            }
            // Rows are appended after any rows already in the container; nothing here clears it
            // first.
            ll_acceptpayments_info.addView(view);
        }
    }
}
