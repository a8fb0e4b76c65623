/*
 * Shows a card repayment schedule and walks the user through paying it. initData requests
 * /repayment/schedule and fills list, which RepayAdapter and LayoutItme draw, and dailoglist,
 * which backs the expense picker. Tapping tv_letgo starts a chain of requests: CheckInfo, then
 * isBindCard, then BindCard when needed, then getOrderOptions, then FillOptionsActivityNew or
 * createOrder, and finally tijiao. Screens started for a result rejoin the chain in
 * onActivityResult. plans and list come from the same response, and updatePlans keeps them in step
 * by index.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.ConfirmOrderBean;
import com.example.yihuankuan.beibeiyouxuan.utils.LeiBieDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.PopEnterPassword;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class RepayDetailsActivity extends Activity {

    /**
     * Request code for ChannelBindCard; a RESULT_OK reply carries on with getOrderOptions.
     */
    private static final int CODE_BIND_CARD = 2222222;

    /**
     * Request code for ChannelBaojian; a RESULT_OK reply checks the card binding again through
     * isBindCard.
     */
    private static final int CODE_BAO_JIAN = 3333333;
    /**
     * Starts as the intent extra. It is then replaced by the bill_money from the schedule
     * response, which is the value sent to /repayment/create and FillOptionsActivityNew.
     */
    private String bill_money;//金额
    /**
     * Replaced the same way by the schedule's reserve, defaulting to "0" when the response omits
     * it.
     */
    private String reserve;
    private String card_id;
    private TextView tv_money;
    private TextView tv_bishu;
    /**
     * Running total of every plan day's fee, added up in initData; it must be reset to 0 before a
     * reload, or the totals add together.
     */
    private double fee;
    private TextView tv_shouxufei;
    private RecyclerView recycler;
    private RepayAdapter adapter;
    /**
     * Height of the blank footer row, taken from tv_letgo's measured height plus 50.
     */
    private int footHeight;
    private LinearLayout tv_letgo;
    /**
     * JSON text of the schedule's plan array; updatePlans rewrites it with the user's expense
     * picks before it is sent or forwarded.
     */
    private String plans;
    /**
     * Empty until a schedule response arrives; CheckInfo stops with a toast while it is empty, so
     * the pay chain cannot start before the schedule loads.
     */
    private String channel;
    /**
     * Both are copied from the schedule response and sent back unchanged to /repayment/create and
     * FillOptionsActivityNew.
     */
    private String hash, route;
    /**
     * Set by /repayment/create or by FillOptionsActivityNew's result, then paid by tijiao.
     */
    private String trade_id;
    /**
     * Filled by /trade/pay; it is null until then, and that null is what getOrderOptions forwards
     * on a first attempt.
     */
    private String payment_id;
    /**
     * Each request step replaces this with a new loading dialog and closes it in that step's
     * callbacks.
     */
    private Dialog mWeiboDialog;
    /**
     * Starts empty so it can be passed as an extra before any pay response; it changes only when
     * /trade/pay returns a syncData object.
     */
    private String syncData = "";
    private String card_mask;
    /**
     * True only while the RecyclerView is idle. It is false at start until a scroll settles.
     */
    private boolean isStop;
    private String card_name;
    /**
     * This same object is handed to the adapter, so clearing or filling it changes the adapter's
     * data at once; a redraw still needs notifyDataSetChanged.
     */
    private ArrayList<RepayBean> list = new ArrayList<>();

    /**
     * Order options built by analysisOptions and passed to FillOptionsActivityNew; getOrderOptions
     * clears it on every call.
     */
    private ArrayList<ConfirmOrderBean> optionslist = new ArrayList<>();
    private boolean isHaveOptions;
    /**
     * Expense choices from options.trade[0].items, each a map with keys mccid and name, which
     * LeiBieDialog shows.
     */
    private List<Map<String, String>> dailoglist = new ArrayList<>();
    private OptionsBean optionsBean = new OptionsBean();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_layout);
        // initView must run first, because initData's callback writes to the TextViews and the
        // adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_chongxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload runs only when Tools.isClickAllowed() returns true or the list is idle.
                // The state is cleared first because initData appends to list, fee and dailoglist
                // instead of replacing them.
                if (Tools.isClickAllowed() || isStop) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    fee = 0;
                    dailoglist.clear();
                    channel = "";
                    // Ends any touch gesture on the list before the shared list is emptied and
                    // refilled.
                    forceStopRecyclerViewScroll(recycler);
                    initData();
                }

            }
        });


        tv_letgo = (LinearLayout) findViewById(R.id.tv_letgo);
        tv_letgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay chain starts only when Tools.isClickAllowed() returns true.
                if (!Tools.isClickAllowed()) {
                    return;
                }
                CheckInfo();
            }
        });

        // This runs before layout, so getViewHeight measures the view instead of reading a height
        // that has not been assigned yet.
        footHeight = getViewHeight(tv_letgo);
        footHeight += 50;//留白

        tv_shouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_bishu = (TextView) findViewById(R.id.tv_bishu);
        recycler = (RecyclerView) findViewById(R.id.repay_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter = new RepayAdapter(list);
        recycler.setAdapter(adapter);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both clear isStop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isStop = true;
                } else {
                    isStop = false;
                }
            }
        });
    }


    private void initData() {

        card_mask = getIntent().getStringExtra("mask");
        card_id = getIntent().getStringExtra("card_id");
        bill_money = getIntent().getStringExtra("bill_money");
        reserve = getIntent().getStringExtra("reserve");
        card_name = getIntent().getStringExtra("card_name");

        String planned = getIntent().getStringExtra("planned");
        // A missing planned extra is sent as an empty string. A missing card_id, bill_money or
        // reserve instead shows a toast and sends no request.
        if (planned == null) {
            planned = "";
        }
        if (card_id == null || bill_money == null || reserve == null) {
            ToastUtils.showToast(this, "数据异常");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(RepayDetailsActivity.this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/repayment/schedule")
                .addParams("card_id", card_id)
                .addParams("bill_money", bill_money)
                .addParams("planned", planned)
                .addParams("reserve", reserve)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RepayDetailsActivity.this, "您的网络可能出小差了哦！");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "schedule : " + response);
                        // The loading dialog is closed before parsing, so it goes away whether the
                        // response is a success or not.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject base) {
                                // The server's values replace the intent's bill_money and reserve,
                                // so every later request uses the amounts the schedule returned.
                                JSONObject data = base.getJSONObject("data");
                                String repayCount = data.optString("repayCount", "0");
                                tv_bishu.setText(repayCount + "笔");
                                bill_money = data.optString("bill_money", "0");
                                tv_money.setText(bill_money + "元");
                                reserve = data.optString("reserve", "0");
                                hash = data.optString("hash", "");
                                route = data.optString("route", "");
                                channel = data.optString("channel", "");

                                JSONArray planArray = data.getJSONArray("plan");
                                // plans keeps the raw JSON for updatePlans and the create request;
                                // list, built below, holds a parsed copy for display.
                                plans = planArray.toString();
                                Log.i("dddd", "plans : " + plans);


                                //解析选项
                                JSONObject options = data.optJSONObject("options");
                                JSONArray trade = options.optJSONArray("trade");
                                if (trade != null) {
                                    // Only the first entry of options.trade supplies expense
                                    // choices, and its expense text goes into optionsBean.name.
                                    JSONObject firstTrade = trade.optJSONObject(0);
                                if (firstTrade != null) {
                                    optionsBean.name = firstTrade.optString("expense");
                                    JSONArray items = firstTrade.optJSONArray("items");
                                    for (int j = 0; j < items.size(); j++) {
                                        Map<String, String> itmemap = new HashMap<>();
                                        JSONObject itmeobj = items.optJSONObject(j);
                                        String value = itmeobj.optString("value");
                                        String label = itmeobj.optString("label");
                                        itmemap.put("mccid", value);
                                        itmemap.put("name", label);
                                        dailoglist.add(itmemap);
                                    }

                                    }
                                }

                                // One RepayBean is built per plan day, with its items kept in
                                // server order. updatePlans depends on that order to match rows
                                // back to the JSON by index.
                                for (int i = 0; i < planArray.size(); i++) {
                                    RepayBean repayBean = new RepayBean();
                                    ArrayList<ItmeBean> itmeBeen = new ArrayList<>();
                                    JSONObject planDay = planArray.getJSONObject(i);
                                    repayBean.setDate(planDay.optString("date", ""));//日期
                                    repayBean.setFee(planDay.optString("fee", "0"));//手续费
                                    repayBean.setRepay(planDay.optString("repay", "0"));//金额
                                    repayBean.setSpend(planDay.optString("spend", "0"));//消费额
                                    JSONArray itmes = planDay.getJSONArray("items");
                                    for (int j = 0; j < itmes.size(); j++) {
                                        ItmeBean itme = new ItmeBean();
                                        JSONObject itemJson = itmes.getJSONObject(j);
                                        itme.setAmount(itemJson.optString("amount", "0"));
                                        itme.setFee(itemJson.optString("fee", "0"));
                                        itme.setTime(itemJson.optString("time", "0"));
                                        String type = itemJson.optString("type", "");
                                        itme.setType(type);
                                        // Only pay items carry extend.expense; its value and label
                                        // become the row's current expense pick, which LayoutItme
                                        // shows and lets the user change.
                                        if (type.equals("pay")) {
                                            JSONObject extend = itemJson.optJSONObject("extend");
                                            // json-lib can return a JSON null as an object whose
                                            // text is "null", so both checks are needed before
                                            // reading expense.
                                            if (extend != null&&!extend.toString().equals("null")) {
                                                JSONObject expense = extend.optJSONObject("expense");
                                                String value = expense.optString("value", "");
                                                String label = expense.optString("label", "");
                                                itme.value=value;
                                                itme.label=label;
                                            }
                                        }
                                        itmeBeen.add(itme);

                                    }
                                    repayBean.setItmeList(itmeBeen);
                                    list.add(repayBean);
                                    // Adds the numeric fee, or 0 when the field is missing.
                                    fee += planDay.optDouble("fee", 0);
                                }
                                // The total is cut to its first five characters without rounding.
                                // For example, 12.3456 shows as "12.34", and 3.0 stays "3.0".
                                String fees = "" + fee;
                                if (fees.length() > 5) {
                                    fees = fees.substring(0, 5);
                                } else {
                                    fees = fees.substring(0, fees.length());
                                }
                                tv_shouxufei.setText("(手续费" + fees + "元)");
                                // Points the adapter at the same list and redraws it, with the
                                // footer row after the last day.
                                adapter.notoficatDate(list);
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });

                    }
                });
    }

    /**
     * 生成尾部视图
     */
    private View initFootView(Context context, ViewGroup parent) {
        // Builds an empty spacer as wide as the parent and footHeight tall; it holds no content.
        View view = new View(RepayDetailsActivity.this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = footHeight;
        view.setLayoutParams(params);
        return view;
    }



    //获取View高度
    private int getViewHeight(View view) {
        // Unspecified width and height specs let the view report its natural size even before it
        // has been laid out, which is why this works from onCreate.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    @SuppressLint("SetTextI18n")
    private void LayoutItme(LinearLayout itemLayout, RepayBean repayBean) {
        ArrayList<ItmeBean> list = repayBean.getItmeList();
        for (int i = 0; i < list.size(); i++) {
            final ItmeBean item = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.repayt_child_itme, itemLayout, false);
            TextView type = (TextView) view.findViewById(R.id.type);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView money = (TextView) view.findViewById(R.id.money);
            final TextView consume_type = (TextView) view.findViewById(R.id.consume_type);
            if (item.getType().equals("pay")) {
                // A pay row with an expense label shows it and opens the picker when tapped; a pay
                // row without one hides the label view.
                if (item.label != null && !item.label.equals("")) {
                    consume_type.setText(item.label);
                    consume_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDailog(consume_type, item);
                        }
                    });

                } else {
                    consume_type.setVisibility(View.GONE);
                }
                money.setText(item.getAmount() + "元");
            } else if (item.getType().equals("repay")) {
                type.setText("还款");
                consume_type.setVisibility(View.GONE);
                Double amount = Double.parseDouble(item.getAmount());
                Double itemFee = Double.parseDouble(item.getFee());
                money.setText(Double.valueOf(amount - itemFee) + "元");
            }
            time.setText(item.getTime());
            itemLayout.addView(view);
        }
    }

    /**
     * Shows one row per RepayBean, then a single footer spacer of view type 1.
     */
    private class RepayAdapter extends RecyclerView.Adapter<RepayHolder> {
        private ArrayList<RepayBean> dateList;

        /**
         * Swaps in the given list and redraws every row.
         */
        public void notoficatDate(ArrayList<RepayBean> list) {
            this.dateList = list;
            notifyDataSetChanged();
        }

        public RepayAdapter(ArrayList<RepayBean> list) {
            this.dateList = list;
        }

        @Override
        public RepayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new RepayHolder(initFootView(RepayDetailsActivity.this, parent), true);
            }
            View view = LayoutInflater.from(RepayDetailsActivity.this).inflate(R.layout.repay_itme, parent, false);
            return new RepayHolder(view, false);
        }

        @Override
        public void onBindViewHolder(RepayHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                return;
            }
            RepayBean bean = dateList.get(position);
            holder.dateText.setText(bean.getDate());
            // Holders are reused, so the previous bean's child rows are removed before LayoutItme
            // adds this bean's rows.
            holder.itemLayout.removeAllViews();
            LayoutItme(holder.itemLayout, bean);
        }

        @Override
        public int getItemViewType(int position) {
            // The position right after the last bean is the footer. With an empty list, position 0
            // is the footer, which is why getItemCount is never below 1.
            if (position == dateList.size()) {
                return 1;
            }
            return 0;
        }


        @Override
        public int getItemCount() {
            return dateList.size() + 1;
        }
    }

    private class RepayHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView dateText;

        /**
         * Footer holders skip the view lookups and leave itemLayout and dateText null;
         * onBindViewHolder returns before using them for view type 1.
         */
        RepayHolder(View itemView, boolean isFoot) {
            super(itemView);
            if (isFoot) {
                return;
            }
            itemLayout = (LinearLayout) itemView.findViewById(R.id.repay_itme_linear);
            dateText = (TextView) itemView.findViewById(R.id.itme_rqi);

        }
    }

    /**
     * One day of the plan: its date, fee, repay and spend as strings, plus its ordered ItmeBean
     * rows.
     */
    private class RepayBean {

        private String date;
        private String fee;
        private String repay;
        private String spend;
        private ArrayList<ItmeBean> ItmeList;

        public ArrayList<ItmeBean> getItmeList() {
            return ItmeList;
        }

        public void setItmeList(ArrayList<ItmeBean> itmeList) {
            ItmeList = itmeList;
        }

        public String getSpend() {
            return spend;
        }

        public void setSpend(String spend) {
            this.spend = spend;
        }

        public String getRepay() {
            return repay;
        }

        public void setRepay(String repay) {
            this.repay = repay;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * One scheduled operation. LayoutItme handles types "pay" and "repay". value and label hold
     * the expense pick that the outer class reads directly and that updatePlans writes into plans.
     */
    private class ItmeBean {

        private String type;
        private String time;
        private String amount;
        private String fee;
        private String value;
        private String label;
        private int pos=-1;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }

    /**
     * Opens LeiBieDialog over dailoglist. A pick changes only the ItmeBean and its label view; the
     * plans JSON picks it up when updatePlans runs in getOrderOptions or createOrder.
     */
    private void showDailog(TextView consume_type, ItmeBean item) {
        LeiBieDialog dialog=new LeiBieDialog(this,dailoglist);
        dialog.show();
        dialog.setAdapterClick(new LeiBieDialog.AdapterClick() {
            @Override
            public void Oclick(String label, String value) {
                item.label = label;
                item.value=value;
                consume_type.setText(item.label);
            }
        });
    }

    /**
     * First step of the pay chain: asks /channel/merchant-info whether the channel needs
     * registration for this user.
     */
    private void CheckInfo() {
        if (TextUtils.isEmpty(channel)) {
            ToastUtils.showToast(this, "参数错误");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(RepayDetailsActivity.this, "请稍后...");

        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/merchant-info")
                .addParams("channel", channel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RepayDetailsActivity.this, "当前网络异常，请检查网络设置");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Tools.i("dddd", "baojian info : " + response);
                        ResponseUtil.Resolve(RepayDetailsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject base) {
                                JSONObject data = base.getJSONObject("data");
                                boolean needRegister = data.optBoolean("needRegister", false);

                                // When registration is needed, ChannelBaojian gets the options
                                // array and card details; a RESULT_OK return resumes the chain at
                                // isBindCard.
                                if (needRegister){
                                    JSONArray options = data.getJSONArray("options");

                                    Intent intent = new Intent(RepayDetailsActivity.this,ChannelBaojian.class);
                                    intent.putExtra("data", options.toString());
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("card_name", card_name);
                                    intent.putExtra("mask", card_mask);
                                    startActivityForResult(intent, CODE_BAO_JIAN);
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }else {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    isBindCard();
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(RepayDetailsActivity.this,msg);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    //判断是否绑卡
    private void isBindCard() {

        // Asks /channel/bind-info whether the card is bound to the channel. A bound card goes
        // straight to getOrderOptions; an unbound one goes to BindCard.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(RepayDetailsActivity.this, "请稍后...");

        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/bind-info")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RepayDetailsActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bind-info : " + response);

                        ResponseUtil.Resolve(RepayDetailsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject base) {
                                JSONObject data = base.getJSONObject("data");
                                boolean needBind = data.optBoolean("needBind", false);
                                if (!needBind) {//不需要绑定
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    getOrderOptions();
                                } else {//需要绑定
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    BindCard();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(RepayDetailsActivity.this,msg);
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });

                    }
                });
    }


    //进行绑卡接口
    private void BindCard() {
        // Requests /channel/bind without a loading dialog; the action in the response decides what
        // follows.
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/bind")
                .addParams("channel", channel)
                .addParams("card_id", card_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RepayDetailsActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("dddd", "channel/bind : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject base) {
                                JSONObject data = base.getJSONObject("data");
                                boolean bindStatus = data.optBoolean("bindStatus", false);
                                JSONObject syncDataJson = data.optJSONObject("syncData");
                                String json = "";
                                // json stays an empty string when syncData is absent, so the extra
                                // below is never null.
                                if (syncDataJson == null) {
                                    json = "";
                                } else {
                                    json = syncDataJson.toString();
                                }
                                // The success toast depends only on bindStatus and shows whatever
                                // the action is.
                                if (bindStatus) {
                                    ToastUtils.showToast(RepayDetailsActivity.this,"绑卡成功");
                                }
                                String action = data.optString("action", "");
                                // The "sms" action opens ChannelBindCard for a result, and its
                                // RESULT_OK return carries on with getOrderOptions. The "web"
                                // action opens the syncData url without a result, so the chain
                                // does not resume from there.
                                if (action.equals("sms")) {
                                    Intent intent = new Intent(RepayDetailsActivity.this, ChannelBindCard.class);
                                    intent.putExtra("channel", channel);
                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("mask", card_mask);
                                    intent.putExtra("syncData", json);
                                    intent.putExtra("card_name", card_name);
                                    startActivityForResult(intent, CODE_BIND_CARD);

                                } else if (action.equals("web")) {
                                    String url = syncDataJson.optString("url");
                                    Intent intent = new Intent(RepayDetailsActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", "绑卡");
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    /**
     * Copies each ItmeBean's value and label into the matching extend.expense of the plan JSON,
     * matching day by index i and item by index j, then stores the text back in plans. Days
     * without items and items without an expense object are left as they were.
     */
    private void updatePlans(String plan) {
        JSONArray planArray = JSONArray.fromObject(plan);
        for (int i = 0; i < planArray.size(); i++) {
            RepayBean repayBean = list.get(i);
            JSONObject dateobj = planArray.getJSONObject(i);
            JSONArray items = dateobj.optJSONArray("items");
            if (items==null||items.size()==0){
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                ItmeBean itmeBean = repayBean.getItmeList().get(j);
                JSONObject itemobj = items.optJSONObject(j);
                JSONObject extend = itemobj.optJSONObject("extend");
                if (extend != null&&!extend.toString().equals("null")) {
                    JSONObject expense = extend.optJSONObject("expense");
                    if (expense != null) {
                        expense.put("value", itmeBean.value);
                        expense.put("label", itmeBean.label);
                    }
                }

            }
        }
        plans = planArray.toString();
    }


    //创建订单
    private void createOrder() {
        // Brings plans up to date with the user's picks before it is sent as the plan parameter.
        updatePlans(plans);
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(RepayDetailsActivity.this, "请稍后...");
        MyHttpClient.Post(this)
                .url(Tools.url + "/repayment/create")
                .addParams("card_id", card_id)
                .addParams("bill_money", bill_money)
                .addParams("reserve", reserve)
                .addParams("route", route)
                .addParams("hash", hash)
                .addParams("plan", plans)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RepayDetailsActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "create : " + response);
                        ResponseUtil.Resolve(RepayDetailsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject base) {
                                JSONObject data = base.getJSONObject("data");
                                JSONArray trades = data.getJSONArray("trades");
                                // Only the first trade's id is used. An empty id ends the chain
                                // with a toast instead of a payment.
                                JSONObject firstTrade = trades.getJSONObject(0);
                                trade_id = firstTrade.optString("trade_id", "");
                                if (!trade_id.isEmpty()) {
                                    tijiao();
                                } else {
                                    ToastUtils.showToast(RepayDetailsActivity.this,"订单创建失败");
                                }
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }

                            @Override
                            public void onFailure(String msg) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                ToastUtils.showToast(RepayDetailsActivity.this,msg);
                            }
                        });

                    }
                });
    }

    private void getOrderOptions() {
        // Option state is reset so that a repeat call does not keep options from an earlier
        // attempt.
        isHaveOptions = false;
        optionslist.clear();
        // Updated here as well, because plans is passed to FillOptionsActivityNew below.
        updatePlans(plans);
        MyHttpClient.Post(this)
                .url(Tools.url + "/channel/order-options")
                .addParams("channel", channel)
                .addParams("type", "repayment")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RepayDetailsActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Tools.i("eeee", "channel/order-options : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject base) {
                                JSONObject data = base.optJSONObject("data");
                                JSONArray trade = data.optJSONArray("trade");
                                JSONArray order = data.optJSONArray("order");
                                // Only a non-empty order array requires the options screen.
                                if (order != null && order.size() != 0) {
                                    analysisOptions(order.toString(), "order");
                                    isHaveOptions = true;
                                }

                                if (!isHaveOptions) {//没有选项
                                    // With no options the order is created at once. Otherwise
                                    // FillOptionsActivityNew is started with request code 2222 and
                                    // is expected to return a trade_id.
                                    createOrder();
                                } else {
                                    Intent intent = new Intent(RepayDetailsActivity.this, FillOptionsActivityNew.class);
                                    intent.putExtra("type", "repayment");
                                    intent.putExtra("data", optionslist);
                                    intent.putExtra("bill_money", bill_money);
                                    intent.putExtra("reserve", reserve);
                                    intent.putExtra("route", route);
                                    intent.putExtra("payment_id", payment_id);
                                    intent.putExtra("syncData", syncData);

                                    intent.putExtra("card_id", card_id);
                                    intent.putExtra("hash", hash);
                                    intent.putExtra("plans", plans);
                                    intent.putExtra("paytype", "hk");
                                    startActivityForResult(intent, 2222);

                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });

                    }
                });
    }

    /**
     * Turns each option into a ConfirmOrderBean tagged with optionFlag. Its items are stored as
     * JSON text and left unset when absent. Results are appended to optionslist.
     */
    private void analysisOptions(String options, String optionFlag) {
        Tools.i("dddd", "options : " + options);
        JSONArray json = JSONArray.fromObject(options);
        for (int i = 0; i < json.size(); i++) {
            JSONObject option = json.optJSONObject(i);
            ConfirmOrderBean bean = new ConfirmOrderBean();
            String label = option.optString("label", "");
            String type = option.optString("type", "");
            String name = option.optString("name", "");
            bean.setLabel(label);
            bean.setType(type);
            bean.setName(name);
            bean.setOptionFlag(optionFlag);
            JSONArray items = option.optJSONArray("items");
            if (items != null) {
                bean.setData(items.toString());
            }
            optionslist.add(bean);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult", "requestCode:" + requestCode);
        Log.i("onActivityResult", "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // FillOptionsActivityNew answers request 2222 with result code 2222 and a trade_id extra,
        // which goes straight to payment.
        if (requestCode == 2222 && resultCode == 2222) {

            trade_id = data.getStringExtra("trade_id");
            Log.i("onActivityResult", "trade_id:" + trade_id);
            tijiao();
        }

        // The bind and registration screens resume the chain only on RESULT_OK; any other result
        // leaves the user on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_BIND_CARD:
                    getOrderOptions();//交易选项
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
     * Pays trade_id through /trade/pay, and the payModel in the response picks the password popup,
     * PaySmsActivity or a web page.
     */
    private void tijiao() {
        Log.i("dddd", "trade_id ：" + trade_id);


        MyHttpClient.Post(this)
                .url(Tools.url + "/trade/pay")
                .addParams("trade_id", trade_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(RepayDetailsActivity.this,"当前网络异常，请检查网络设置");

                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "/trade/pay : " + response);

                        // The raw code is read before ResponseUtil.Resolve so that onFailure can
                        // branch on it; a missing code counts as "502".
                        JSONObject json = JSONObject.fromObject(response);
                        final String code = json.optString("code", "502");
                        ResponseUtil.Resolve(RepayDetailsActivity.this, response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject base) {
                                JSONObject data = base.getJSONObject("data");
                                payment_id = data.optString("payment_id", "");
                                String paymodel = data.optString("payModel", "");
                                JSONObject sync = data.optJSONObject("syncData");
                                // An absent syncData keeps the previous value.
                                if (sync != null) {
                                    syncData = sync.toString();
                                }

                                switch (paymodel) {

                                    case "password":
                                        // The popup gets the trade, channel, syncData and
                                        // payment_id, and it is shown at the bottom centre of
                                        // layoutContent.
                                        PopEnterPassword popEnterPassword = new PopEnterPassword(RepayDetailsActivity.this, trade_id, channel, "hk");
                                        popEnterPassword.setSyncData(syncData);
                                        popEnterPassword.setPayment_id(payment_id);
                                        popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                        popEnterPassword.showAtLocation((View) findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        break;
                                    case "sms":
                                        Intent intent = new Intent(RepayDetailsActivity.this, PaySmsActivity.class);
                                        intent.putExtra("trade_id", trade_id);
                                        intent.putExtra("channel", channel);
                                        intent.putExtra("card_name", card_name);
                                        intent.putExtra("card_mask", card_mask);
                                        intent.putExtra("payment_id", payment_id);
                                        intent.putExtra("syncData", syncData);
                                        intent.putExtra("type", "hk");
                                        startActivity(intent);

                                        break;
                                    case "web":
                                        // The web pay mode opens the url from the response's
                                        // syncData in WebViewActivity.
                                        String url = sync.optString("url");
                                        Intent intent1 = new Intent(RepayDetailsActivity.this, WebViewActivity.class);
                                        intent1.putExtra("url", url);
                                        intent1.putExtra("title", "支付");
                                        startActivity(intent1);
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                // Code "80401" also opens ResetPayPasswrodActivity; the server
                                // message is shown as a toast on every failure.
                                if (code.equals("80401")) {
                                    startActivity(new Intent(RepayDetailsActivity.this, ResetPayPasswrodActivity.class));
                                }
                                ToastUtils.showToast(RepayDetailsActivity.this,msg);
                            }
                        });
                    }
                });

    }


    private void forceStopRecyclerViewScroll(RecyclerView rv) {//强制停止滑动
        // Dispatches a synthetic ACTION_CANCEL at the current uptime and position 0,0, which
        // RecyclerView treats as the end of the current gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Holds the expense heading read from options.trade[0]; value starts as an empty string.
     */
    private class OptionsBean {

        private String name;
        private String value="";

    }

}
