/*
 * Runs a card collection flow: it loads the user's cards, shows one credit card and the default
 * deposit card, and quotes the fee as the amount is typed. On submit it walks a chain of server
 * calls that ends in placing and paying an order. The chain runs getRoute, tijiao, CheckInfo,
 * isBindCard, then BindCard or getOrderOptions, then either FillOptionsActivity or createOrder and
 * conformOrder. onActivityResult resumes the chain after the register and bind screens return.
 * Fields card_id, channel, route and fee are written by earlier steps and read by later ones, so
 * order matters: nothing past the quote can run until setView has set card_id and an assess reply
 * has set channel.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.ConfirmOrderBean;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPassword;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SelectorBankCardDialogNew;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.AddCardPupopWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class PayWayActivity extends Activity {

    /**
     * Fee from the most recent /collect/assess reply handled by getServiceCharge or getRoute.
     * getRoute refreshes it on submit, so createOrder and FillOptionsActivity send the fee quoted
     * for the submitted amount.
     */
    private String fee;
    private TextView bank_name;
    private TextView bank_number_last;
    private EditText et_money;
    private TextView daozhang_money;
    private TextView daozhang;
    private TextView feilv;
    private ImageView card_logo;
    private TextView tv_zhangdanri;
    private TextView tv_huankuanri;
    private SelectorBankCardDialogNew dialog;
    /**
     * Id of the card shown now, set only by setView. While it is null, getServiceCharge and
     * getRoute refuse to run and show the initialising toast.
     */
    private String card_id;
    /**
     * route and channel come from /collect/assess replies, both while typing and on submit, and
     * every later step of the order chain reuses them. CheckInfo stops while channel is null or
     * empty.
     */
    private String route;
    private String channel;
    private LinearLayout simple_adapter;
    private TextView daozhang_bank_name;
    /**
     * Card id passed in by the launching intent. initData shows the credit card with this id if
     * the list has one, otherwise the first credit card.
     */
    private String requested_card_id;
    private String logo_url;
    private boolean isLast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        Intent intent = getIntent();
        if (intent != null) {
            requested_card_id = intent.getStringExtra("card_id");
        }
        // initView must run first, because the network callback started by initData writes into
        // the views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Runs once, from onCreate. The reply fills list and decides which card setView shows.
        MyHttpClient.Get(this)
                .url(Tools.url + "/card/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "crad list 1 : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject data) {
                                // An empty array stops here with the add-card toast, so no card is
                                // shown and card_id stays null.
                                JSONArray jsonArray = data.getJSONArray("data");
                                if (jsonArray.size() == 0) {
                                    ToastUtils.showToast(PayWayActivity.this, "请添加卡片");
                                    return;
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Only CREDIT entries go into list for the selector. A DEPOSIT
                                    // entry is used only to label the payout card, and only if it
                                    // is marked default.
                                    String type = jsonObject.optString("type", "");
                                    Boolean isDefault = jsonObject.optBoolean("isDefault", false);
                                    // CREDIT,信用卡
                                    if (type.equals("CREDIT")) {
                                        CreditCardBean creditCardBean = new CreditCardBean();
                                        creditCardBean.setCard_Type(type);
                                        creditCardBean.setCard_id(jsonObject.optString("card_id", ""));
                                        creditCardBean.setLogo_url(jsonObject.optString("bankLogo", ""));
                                        creditCardBean.setName(jsonObject.optString("bankName", ""));
                                        creditCardBean.setMask(jsonObject.optString("mask", ""));
                                        creditCardBean.setBill_date(jsonObject.optString("bill_date", ""));
                                        creditCardBean.setDue_date(jsonObject.optString("due_date", ""));
                                        // The colour word is derived from the bank name. When
                                        // bankName is missing it falls back to "aa": 97+97=194,
                                        // even, so "red".
                                        creditCardBean.setColor(getColor(jsonObject.optString("bankName", "aa")));
                                        list.add(creditCardBean);
                                    }
                                    // If several DEPOSIT entries are marked default, the last one
                                    // in the array sets the label.
                                    if (isDefault && type.equals("DEPOSIT")) {
                                        String bankName = jsonObject.optString("bankName", "");
                                        String mask = jsonObject.optString("mask", "");
                                        daozhang_bank_name.setText(bankName + " （" + mask + "）");
                                    }
                                }
                                // Looks for the requested card; on a match, setView runs and the
                                // callback returns. The first-card fallback below therefore runs
                                // only when no id was passed or none matched.
                                if (!TextUtils.isEmpty(requested_card_id)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        CreditCardBean creditCardBean = list.get(i);
                                        // A null entry ends the whole callback early, which skips
                                        // the fallback too.
                                        if (creditCardBean == null) {
                                            return;
                                        }
                                        if (requested_card_id.equals(creditCardBean.getCard_id())) {
                                            setView(creditCardBean);
                                            return;
                                        }
                                    }
                                }
                                if (list.size() > 0) {
                                    CreditCardBean creditCardBean = list.get(0);
                                    setView(creditCardBean);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    private void setView(CreditCardBean creditCardBean) {
        // Loads the bank logo, showing error_ico if loading fails.
        Glide.with(this).load(creditCardBean.getLogo_url()).asBitmap().error(R.drawable.error_ico).into(card_logo);
        // card_name and card_mask are kept for the register, bind, options, SMS and password
        // screens launched later.
        card_name = creditCardBean.getName();
        card_mask = creditCardBean.getMask();
        bank_name.setText(creditCardBean.getName());
        bank_number_last.setText(creditCardBean.getMask());
        tv_zhangdanri.setText(creditCardBean.getBill_date());
        tv_huankuanri.setText(creditCardBean.getDue_date());
        // The colour word was computed from the bank name when the bean was built and is used as
        // it is.
        String color = creditCardBean.getColor();
        Resources resources = getResources();
        Drawable redBackground = resources.getDrawable(R.drawable.hongse_juxing);
        Drawable greenBackground = resources.getDrawable(R.drawable.huankuan_lvse);
        Drawable defaultBackground = resources.getDrawable(R.drawable.ic_launcher);
        switch (color) {
            case "red":
                simple_adapter.setBackground(redBackground);
                break;
            case "blue":
                simple_adapter.setBackground(greenBackground);
                break;
            default:
                simple_adapter.setBackground(defaultBackground);
                break;
        }
        // card_id is set last, and quoting and submit both check it for null before running.
        card_id = creditCardBean.getCard_id();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        card_logo = ((ImageView) findViewById(R.id.siple_iv));
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_number_last = (TextView) findViewById(R.id.bank_number_last);
        tv_zhangdanri = (TextView) findViewById(R.id.tv_zhangdanri);
        tv_huankuanri = (TextView) findViewById(R.id.tv_huankuanri);
        daozhang_bank_name = (TextView) findViewById(R.id.daozhang_bank_name);
        simple_adapter = (LinearLayout) findViewById(R.id.simple_adapter);
        et_money = (EditText) findViewById(R.id.et_money);
        daozhang_money = (TextView) findViewById(R.id.daozhang_money);
        feilv = (TextView) findViewById(R.id.feilv);
        daozhang = (TextView) findViewById(R.id.daozhang);
        findViewById(R.id.add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-card popup with the same "sk" tag this screen passes to the
                // password and SMS payment screens.
                AddCardPupopWindow addCardPupopWindow = new AddCardPupopWindow(PayWayActivity.this, "sk");
                addCardPupopWindow.showPopupWindow(v);

            }
        });
        simple_adapter.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // The dialog is built on every tap with the live
                                                  // list, so the position it reports indexes the same
                                                  // list used in the callback.
                                                  dialog = new SelectorBankCardDialogNew(PayWayActivity.this, list);
                                                  dialog.setListener(new SelectorBankCardDialogNew.SelectorItmeListener() {
                                                      @Override
                                                      public void OnItimeClick(int position) {
                                                          CreditCardBean creditCardBean = list.get(position);
                                                          setView(creditCardBean);
                                                          // Clearing the amount fires the text watcher with an
                                                          // empty string, which resets the fee labels without
                                                          // a server call. The fee, route and channel fields
                                                          // keep their old values until the next quote.
                                                          et_money.setText("");
                                                      }
                                                  });
                                                  dialog.show();
                                              }
                                          }
        );
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends its own /collect/assess request. Replies can arrive in any
                // order, and whichever arrives last sets fee, route and channel.
                getServiceCharge(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit continues only when Tools.isClickAllowed() returns true, so repeat taps in
                // quick succession are dropped.
                if (!Tools.isClickAllowed()) {
                    return;
                }
                // Clearing here, and again in getOrderOptions, keeps options from an earlier
                // submit out of the next FillOptionsActivity launch.
                optionslist.clear();
                // Submit first re-quotes the current amount to get a matching route and channel;
                // amount validation happens afterwards, in tijiao.
                getRoute();
            }
        });
    }

    /**
     * Sync payload from the last /trade/pay reply, passed to the password popup and the SMS
     * screen. It keeps its old value when a reply has none. BindCard uses a local variable of the
     * same name instead of this field.
     */
    private String syncData = "";

    private void tijiao() {
        // This runs after getRoute's request, so an out-of-range amount has already been sent to
        // /collect/assess once.
        String money = et_money.getText().toString().trim();
        if (!money.isEmpty()) {
            double amount = Double.parseDouble(money.trim());
            // Boundaries: 9.99 is rejected but 10.00 passes; 20000.00 passes and 20000.01 is
            // rejected.
            if (amount < 10.00) {
                ToastUtils.showToast(this, "最低金额为10元，请重新输入");
            } else if (amount > 20000.00) {
                ToastUtils.showToast(this, "最高金额为20000元，请重新输入");
            } else {
                CheckInfo();
            }
        } else {
            ToastUtils.showToast(this, "请输入金额");
        }
    }

    /**
     * Request code for the register screen; a RESULT_OK return resumes at isBindCard.
     */
    private static final int CODE_BAO_JIAN = 3333333;

    private void CheckInfo() {
        // An empty channel means no assess reply has supplied one yet, and the amount prompt is
        // shown instead.
        if (channel != null && !channel.isEmpty()) {
            // This loading dialog is closed on every reply path below, whether the reply is OK, a
            // failure or a network error.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
            MyHttpClient.Post(this)
                    .url(Tools.url + "/channel/merchant-info")
                    .addParams("channel", channel)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("dddd", "baojian info : " + response);
                            ResponseUtil.Resolve(PayWayActivity.this, response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject data) {
                                    // needRegister false goes straight to the bind check. true
                                    // sends the options array and card details to ChannelBaojian,
                                    // and the flow waits for its result in onActivityResult.
                                    JSONObject payload = data.getJSONObject("data");
                                    Boolean needRegister = payload.optBoolean("needRegister", false);
                                    if (!needRegister) {
                                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                                        isBindCard();
                                    } else {
                                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                                        JSONArray options = payload.getJSONArray("options");
                                        Intent intent = new Intent(PayWayActivity.this, ChannelBaojian.class);
                                        intent.putExtra("data", options.toString());
                                        Log.i("dddd", "options : " + options.toString());
                                        intent.putExtra("channel", channel);
                                        intent.putExtra("card_id", card_id);
                                        intent.putExtra("card_name", card_name);
                                        intent.putExtra("mask", card_mask);
                                        startActivityForResult(intent, CODE_BAO_JIAN);
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtils.showToast(PayWayActivity.this, msg);
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showToast(this, "请输入金额");
        }
    }

    /**
     * Request code for the SMS bind screen; a RESULT_OK return resumes at getOrderOptions.
     */
    private static final int CODE_BIND_CARD = 2222222;
    /**
     * Loading dialog shared by the steps of the chain. Each step that creates one overwrites this
     * reference, so a close always targets the most recent dialog.
     */
    private Dialog mWeiboDialog;

    private void isBindCard() {
        // isBindCard is reached from CheckInfo or from the register screen's result; either way it
        // opens a fresh dialog.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/bind-info")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bind-info : " + response);
                        ResponseUtil.Resolve(PayWayActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.getJSONObject("data");
                                Boolean needBind = payload.optBoolean("needBind", false);
                                if (!needBind) {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    getOrderOptions();
                                } else {
                                    // The dialog opened in isBindCard is not closed here;
                                    // BindCard's callbacks close it through the shared field.
                                    BindCard();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(PayWayActivity.this, msg);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    /***
     * 开通卡
     */
    private void BindCard() {
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/bind")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "channel/bind : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.getJSONObject("data");
                                // syncData is optional. When it is absent, an empty string is
                                // passed to the SMS bind screen.
                                JSONObject syncDataJson = payload.optJSONObject("syncData");
                                String syncData = "";
                                if (syncDataJson != null) {
                                    syncData = syncDataJson.toString();
                                }
                                // The success toast depends only on bindStatus and is independent
                                // of the action branch below.
                                if (payload.optBoolean("bindStatus", false)) {
                                    ToastUtils.showToast(PayWayActivity.this, "绑卡成功");
                                }
                                // "sms" waits for ChannelBindCard's result. "web" opens a page
                                // without asking for a result, so the chain does not resume from
                                // it. Any other action ends the flow here.
                                String action = payload.optString("action", "");
                                if (action.equals("sms")) {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    Intent intent = new Intent(PayWayActivity.this, ChannelBindCard.class);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("mask", card_mask);
                                    intent.putExtra("syncData", syncData);
                                    startActivityForResult(intent, CODE_BIND_CARD);
                                } else if (action.equals("web")) {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    // The bind page address is read from the url key of syncData.
                                    String url = syncDataJson.optString("url");
                                    Intent intent = new Intent(PayWayActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "绑卡");
                                    startActivity(intent);
                                } else {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    private boolean isHaveOptions;
    /**
     * Form fields gathered from order-options, each tagged by analysisOptions as trade or order,
     * and handed whole to FillOptionsActivity.
     */
    private ArrayList<ConfirmOrderBean> optionslist = new ArrayList<>();

    private void getOrderOptions() {
        // Both are reset before the request, so a reply with empty arrays falls through to
        // createOrder instead of reusing earlier state.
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
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "channel/order-options : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.optJSONObject("data");
                                JSONArray trade = payload.optJSONArray("trade");
                                JSONArray order = payload.optJSONArray("order");
                                // An absent or empty array adds nothing. If both are absent or
                                // empty, the order is created directly.
                                if (trade != null) {
                                    if (trade.size() != 0) {
                                        analysisOptions(trade.toString(), "trade");
                                        isHaveOptions = true;
                                    }
                                }
                                if (order != null) {
                                    if (order.size() != 0) {
                                        analysisOptions(order.toString(), "order");
                                        isHaveOptions = true;
                                    }
                                }
                                // With options present, FillOptionsActivity gets every value
                                // needed to build the order itself, including the amount as typed
                                // now, and this screen takes no further part.
                                if (isHaveOptions) {
                                    Intent intent = new Intent(PayWayActivity.this, FillOptionsActivity.class);
                                    intent.putExtra("type", "collect");
                                    intent.putExtra("data", optionslist);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("card_mask", card_mask);
                                    intent.putExtra("fee", fee);
                                    intent.putExtra("money", et_money.getText().toString().trim());
                                    intent.putExtra("route", route);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("paytype", "sk");
                                    startActivity(intent);
                                } else {
                                    createOrder();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    private String trade_id = "";//订单id
    private String card_mask;
    private String card_name;

    /**
     * 创建订单
     */
    private void createOrder() {
        // This dialog is closed on any reply before the reply is resolved, so it is down whichever
        // branch runs.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/collect/create")
                .addParams("card_id", card_id)
                .addParams("money", et_money.getText().toString().trim())
                .addParams("route", route)
                .addParams("fee", fee)
                .addParams("channel", channel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "create : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(PayWayActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.getJSONObject("data");
                                // Only the first trade in the reply is paid. An empty trade_id
                                // stops here with the failure toast.
                                JSONArray trades = payload.getJSONArray("trades");
                                JSONObject firstTrade = trades.getJSONObject(0);
                                trade_id = firstTrade.optString("trade_id", "");
                                if (!trade_id.isEmpty()) {
                                    conformOrder();
                                } else {
                                    ToastUtils.showToast(PayWayActivity.this, "订单创建失败");
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(PayWayActivity.this, msg);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    private String payment_id;//支付id

    /**
     * 确认订单
     */
    private void conformOrder() {
        Log.i("dddd", "trade_id ：" + trade_id);
        MyHttpClient.Post(this)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id", trade_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/trade/pay : " + response);
                        // The raw code is read before Resolve because onFailure receives only a
                        // message; a missing code defaults to "502".
                        JSONObject jsonObject = JSONObject.fromObject(response);
                        final String code = jsonObject.optString("code", "502");
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.getJSONObject("data");
                                payment_id = payload.optString("payment_id", "");
                                String payModel = payload.optString("payModel", "");
                                JSONObject syncDataJson = payload.optJSONObject("syncData");
                                // syncData is overwritten only when this reply carries one.
                                if (syncDataJson != null) {
                                    syncData = syncDataJson.toString();
                                }
                                payload.optBoolean("sent", false);
                                // payModel chooses how the payment is confirmed: "password" shows
                                // a popup over this screen, "sms" opens PaySmsActivity, and "web"
                                // opens the url from syncData. Any other value does nothing.
                                if (payModel.equals("password")) {
                                    // The popup receives the trade id, channel, payment id and
                                    // sync data so it can complete the payment itself; its dismiss
                                    // listener does nothing.
                                    PopEnterPassword popEnterPassword = new PopEnterPassword(PayWayActivity.this, trade_id, channel, "sk");
                                    popEnterPassword.setPayment_id(payment_id);
                                    popEnterPassword.setSyncData(syncData);
                                    popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                    popEnterPassword.showAtLocation((View) findViewById(R.id.tijiao), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                } else if (payModel.equals("sms")) {
                                    Intent intent = new Intent(PayWayActivity.this, PaySmsActivity.class);
                                    intent.putExtra("trade_id", trade_id);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("card_mask", card_mask);
                                    intent.putExtra("payment_id", payment_id);
                                    intent.putExtra("syncData", syncData);
                                    intent.putExtra("type", "sk");
                                    // The SMS screen is started without asking for a result, so
                                    // nothing here resumes after it.
                                    startActivity(intent);
                                } else if (payModel.equals("web")) {
                                    String url = syncDataJson.optString("url");
                                    Intent intent = new Intent(PayWayActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "支付");
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failure with code 80401 opens ResetPayPasswrodActivity; other
                                // failures only show the message that ResponseUtil.Resolve toasts.
                                if (code.equals("80401")) {
                                    startActivity(new Intent(PayWayActivity.this, ResetPayPasswrodActivity.class));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Appends one ConfirmOrderBean per element of the JSON array text. Each bean is tagged with
     * optionFlag so the trade and order groups stay apart in the shared list, and items are kept
     * as their JSON text when present.
     */
    private void analysisOptions(String options, String optionFlag) {
        JSONArray jsonArray = JSONArray.fromObject(options);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ConfirmOrderBean confirmOrderBean = new ConfirmOrderBean();
            confirmOrderBean.setLabel(jsonObject.optString("label", ""));
            confirmOrderBean.setType(jsonObject.optString("type", ""));
            confirmOrderBean.setName(jsonObject.optString("name", ""));
            confirmOrderBean.setOptionFlag(optionFlag);
            JSONArray items = jsonObject.optJSONArray("items");
            if (items != null) {
                confirmOrderBean.setData(items.toString());
            }
            optionslist.add(confirmOrderBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK resumes the chain. A cancelled register or bind screen leaves the user
        // here to submit again, and that submit restarts from getRoute.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_BIND_CARD:
                    //绑卡后调用订单接口
                    getOrderOptions();
                    break;
                case CODE_BAO_JIAN:
                    isBindCard();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Credit cards from /card/list, filled by initData. The selector dialog and its position
     * callback both index this list.
     */
    private ArrayList<CreditCardBean> list = new ArrayList<>();

    /**
     * 获取手续费
     */
    @SuppressLint("SetTextI18n")
    private void getServiceCharge(String money) {
        // An empty amount resets the labels locally, without calling the server.
        if (money.isEmpty()) {
            daozhang_money.setText("0.00");
            feilv.setText("收款费用 : 0");
            daozhang.setText("实时到账 : 0");
            return;
        }
        // Typing before the card list has loaded only shows a toast; no quote is requested.
        if (card_id == null) {
            ToastUtils.showToast(this, "数据正在初始化");
            return;
        }
        MyHttpClient.Post(this)
                .url(Tools.url + "/collect/assess")
                .addParams("card_id", card_id)
                .addParams("money", money)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "assess : " + response);
                        ResponseUtil.Resolve(PayWayActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.optJSONObject("data");
                                // fee, route and channel are stored for the submit chain. The
                                // labels show actual, the fee rate and the fixed per-transaction
                                // charge.
                                fee = payload.optString("fee", "");
                                String actual = payload.optString("actual", "");
                                route = payload.optString("route", "");
                                channel = payload.optString("channel", "");
                                String feeRate = payload.optString("feeRate", "");
                                String feeFixed = payload.optString("feeFixed", "");
                                daozhang_money.setText(actual);
                                feilv.setText("收款费率 :" + feeRate);
                                daozhang.setText("实时到账 : " + feeFixed + "元/笔");
                                // If the field was cleared while this request was in flight, the
                                // labels go back to zero so a stale quote is not shown. fee, route
                                // and channel still keep this reply's values.
                                if (et_money.getText().toString().isEmpty()) {
                                    daozhang_money.setText("0.00");
                                    feilv.setText("收款费用 : 0");
                                    daozhang.setText("实时到账 : 0");
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(PayWayActivity.this, msg);
                            }
                        });
                    }
                });

    }

    /**
     * Re-quotes the typed amount so route and channel match it, then hands over to tijiao for
     * validation. The trimmed text is sent as is, even when empty.
     */
    public void getRoute() {
        if (card_id == null) {
            ToastUtils.showToast(this, "数据正在初始化");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/collect/assess")
                .addParams("card_id", card_id)
                .addParams("money", et_money.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(PayWayActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "assess : " + response);
                        // The dialog is closed before resolving, so it is down whether tijiao
                        // continues or the failure toast shows.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(PayWayActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject data) {
                                JSONObject payload = data.optJSONObject("data");
                                // fee, route and channel are all taken from this reply so they
                                // match the submitted amount.
                                fee = payload.optString("fee", "");
                                route = payload.optString("route", "");
                                channel = payload.optString("channel", "");
                                tijiao();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(PayWayActivity.this, msg);
                            }
                        });
                    }
                });
    }

    // 按字符和的奇偶选取颜色
    public static String getColor(String name) {
        // Even sums give "red" and odd sums give "blue". For example, "ab" is 97+98=195, odd, so
        // "blue".
        int sum = StringToA(name);
        String[] colors = new String[]{"red", "blue"};
        return colors[sum % 2];
    }

    // 遍历字符串的每个字母相加
    private static int StringToA(String text) {
        // Adds the UTF-16 char value of every character, so Chinese bank names are summed the same
        // way as Latin ones. An empty string gives 0, which makes getColor return "red".
        char letter;
        int sum = 0;
        for (int i = 0; i < text.length(); i++) { // 使用charAt方法取得字符串中的每一位 进行相加

            letter = text.charAt(i); // 括号中是字符串的角标位
            sum += ((int) letter);

        }
        return sum;
    }
}
