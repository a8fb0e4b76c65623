/*
 * Shows the user's credit-card bill summaries and sends each card on to its next action. initView
 * wires the views and listeners. onResume, pull-to-refresh and reaching the bottom of a list all
 * call getData, which fetches the summary from the server, parses each card into a bean and hands
 * the result to the ListView adapter. itmeList is the shared store: GetBilLvlAdater is built on it
 * and GetBillAdater reads it by index. page and type are fields that scrolling and refreshing
 * update before each fetch. Tapping a row opens the card's detail screen, and its operate button
 * picks update, repay, manual entry or collection from the card's bill_status.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.GetBilLvlAdater;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.AddCardPupopWindow;
import com.ralvetec.client.manager.MoxieSDK;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class BillManagerActivity2 extends Activity implements View.OnClickListener {
    private EditText et_should_also_amount,et_bill_day,et_repayment_day,et_interestfree_period;
    private GetBilLvlAdater getBilLvlAdater;
    private ListView lv_bill_list;
    private SwipeRefreshLayout get_bill_refresh;
    private GetBillAdater adater;
    private RecyclerView get_bill_recycler;

    /**
     * Starts at 0, goes up by one each time a list is scrolled to its bottom, and is reset to 0 by
     * pull-to-refresh; onResume fetches with whatever value it holds at that moment.
     */
    private int page=0;                 //记录页码
    private View notMore,loadMore;      //没有更多和加载更多

    /**
     * Every call site passes this field back into getData, which writes its argument here again,
     * so it keeps its initial empty value across fetches.
     */
    private String type="";   //记录需要获取的数据的类型

    /**
     * Spelled with the full package name because the inner GetOrderBean class below shadows the
     * simple name. The same instance is given to GetBilLvlAdater in initView and read by
     * GetBillAdater through activity.itmeList, so it is cleared in place rather than replaced.
     */
    private ArrayList<com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean> itmeList = new ArrayList<>();//存放被解析的数据的集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_manager);

        // Must follow setContentView because initView looks views up by id; no data is fetched
        // here, the first fetch comes from onResume, which always runs after onCreate.
        initView();
    }

    private void initView() {
        findViewById(R.id.add_card).setOnClickListener(this);
        get_bill_refresh = (SwipeRefreshLayout) findViewById(R.id.get_bill_refresh);
        get_bill_recycler = (RecyclerView) findViewById(R.id.get_bill_recycler);
        lv_bill_list = (ListView) findViewById(R.id.lv_bill_list);


        // The ListView is hidden but still gets its footer and adapter; addFooterView is called
        // before setAdapter, which ListView requires on API levels before 19.
        lv_bill_list.setVisibility(View.GONE);
        getBilLvlAdater = new GetBilLvlAdater(this,itmeList);
        // The footer holds the add-credit-card button, whose clicks come back to this activity's
        // onClick.
        lv_bill_list.addFooterView(initFootView2(this,lv_bill_list));
        lv_bill_list.setAdapter(getBilLvlAdater);

        findViewById(R.id.ll_fanhui).setOnClickListener(this);

        // isVisBottom casts this manager to LinearLayoutManager, so switching to another layout
        // manager type would throw a ClassCastException there.
        get_bill_recycler.setLayoutManager(new LinearLayoutManager(this));
        adater = new GetBillAdater();
        adater.activity = this;
        adater.setFootView(initFootView2(this, get_bill_recycler));
        get_bill_recycler.setAdapter(adater);

        lv_bill_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // True when the last adapter item (the footer included) is on screen, e.g. first
                // visible 5 plus 4 visible equals a total of 9. The bottom check then requires
                // that last child to touch the list's bottom edge, so a partly shown last row does
                // not load a page.
                if(i+i1==i2){
                    View lastView = lv_bill_list.getChildAt(lv_bill_list.getChildCount() - 1);
                    if (lastView != null && lastView.getBottom() == lv_bill_list.getHeight()) {
                        page++;
                        getData(type, page);
                    }
                }
            }
        });

        //添加一个滑动监听,判断是否在底往上依次滑动
        get_bill_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only once scrolling has stopped keeps a fling from firing a load on every
                // frame; isVisBottom checks the idle state again itself.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isVisBottom(recyclerView)) {
                        page++;
                        getData(type, page);
                    }
                }
            }
        });
        // 下拉刷新：清空列表并从第0页重新获取
        get_bill_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("onRefresh:","onRefresh");
                // The list is emptied and the adapter notified before page goes back to 0, so the
                // old rows disappear at once and the fetch that follows starts over from the first
                // page.
                itmeList.clear();
                getBilLvlAdater.notifyDataSetChanged();
                adater.notifyDataSetChanged();
                page = 0;
                getData(type, page);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return from a screen opened here, such as
        // AddIdCardActivity or BillHandInputActivity, so the summary is fetched anew each time,
        // using the current page value.
        getData(type, page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_card:
                new AddCardPupopWindow(BillManagerActivity2.this,"addbill").showPopupWindow(view);
                break;
            case R.id.ll_fanhui:
                finish();
                break;
            // This id lives in the ListView footer, not in the activity layout; it reaches this
            // switch because initFootView2 registers the activity as its listener.
            case R.id.ll_add_creditcard:
                Intent intent = new Intent(BillManagerActivity2.this,AddIdCardActivity.class);
                startActivity(intent);
                break;
        }
    }


    /*
     *更新账单
     */
    private void updateBill(int card_id,String bill_date,String due_data,String bill_amount,String credit_limit) {
        // Posts to /bill/update. On success it only reads the data array and returns early when it
        // is empty, so nothing on screen changes from this call. A network error shows a toast,
        // and failures reported through onFailure are ignored.
        MyHttpClient.Post(this)
            .url(Tools.url + "/bill/update" )//
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showToast(BillManagerActivity2.this, "当前网络异常，请检查网络设置");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("dddd", "order/updateBill : " + response);
                    ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                        @Override
                        public void onIsOK(JSONObject object) {
                            // json-lib's getJSONArray throws a JSONException when "data" is
                            // missing or not an array, so the response must always carry it.
                            JSONArray data = object.getJSONArray("data");
                            if (data.size()==0) {
                                return;
                            }
                        }
                        @Override
                        public void onFailure(String errorCode) {
                        }
                    });
                }
            });
    }

    /**
     * Card summary shape kept inside the activity; the list and both adapters use the bean-package
     * class of the same name instead. Its nested classes are non-static, so creating one needs an
     * outer instance (outer.new EmailBean()).
     */
    class GetOrderBean {
        public class EmailBean {
            public String email;
            public String updated;
            public String banks;
        }
        public class BillBean {
            public String credit_limit;     //额度
            public String bill_amount;
            public String repayment;
            public boolean instalment;      //是否分期
        }
        public int card_id;                 //卡片编号
        public String mask;                 //尾号
        public String bank;                 //银行
        public EmailBean email;             //邮箱对象
        public BillBean bill;               //账单对象
        public String bankName;             //银行名字
        public String bankLogo;             //银行标志
        public String status;               //卡片还款状态          PAYOFF 已还清、PROCESS 还款中、OVERDUE 逾期、NONE 未出账单、ZERO 代还金额0、PENDING 代还
        public String bill_status;          //卡片账单状态          PENDING 待更新、READY 可用、ERROR 更新失败、NONE 未出账单、ZERO 已还清
        public String bill_date;            //账单日
        public String due_date;             //还款日

        public String month;
        public String bill_start_date;       //账单开始日期
    }

    /**
     * One holder type serves both card rows and the footer. For the footer it wraps footView, and
     * onBindViewHolder returns before reading any of these fields.
     */
    class GetOrderItme extends RecyclerView.ViewHolder {
        private ImageView get_order_logo,iv_bill_demo;
        private TextView get_order_cd_name, get_order_mask, tv_law_day, get_order_time,tv_deal,tv_bill_operate,tv_money,tv_bill_state;
        private LinearLayout rootView,ll_bill_operate;

        public GetOrderItme(View itemView) {
            super(itemView);

            get_order_logo = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
            get_order_cd_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            get_order_mask = (TextView) itemView.findViewById(R.id.tv_bankcard_number);
            tv_law_day = (TextView) itemView.findViewById(R.id.tv_law_day);
            tv_deal = (TextView) itemView.findViewById(R.id.tv_bill_money);
            tv_bill_operate = (TextView) itemView.findViewById(R.id.tv_bill_operate);
            tv_bill_state = (TextView) itemView.findViewById(R.id.tv_bill_state);
            rootView=(LinearLayout)itemView.findViewById(R.id.ll_bank_info);
            ll_bill_operate=(LinearLayout)itemView.findViewById(R.id.ll_bill_operate);
            iv_bill_demo = (ImageView)itemView.findViewById(R.id.iv_bill_demo);
        }
    }


    class GetBillAdater extends RecyclerView.Adapter<GetOrderItme> {
        /**
         * View type for card rows; any value other than FOOT works, since getItemViewType only
         * tells the footer apart.
         */
        private static final int ITME = 17;
        /**
         * getItemViewType returns the literal 0 rather than this constant, so FOOT must stay 0 for
         * onCreateViewHolder and onBindViewHolder to recognise the footer.
         */
        private static final int FOOT = 0;
        BillManagerActivity2 activity;
        /**
         * When null, getItemCount adds no extra row and no position is ever bound as the footer;
         * setFootView has to be called before the adapter is used.
         */
        private View footView;

        public void setFootView(View footView) {
            this.footView = footView;
        }
        @Override
        public GetOrderItme onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType==FOOT){
                // GetOrderItme is an inner class of the activity, so it is created through the
                // activity instance with activity.new.
                return activity.new GetOrderItme(footView);
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.billmanager_rv_item, parent, false);
            return activity.new GetOrderItme(view);
        }

        @Override
        public void onBindViewHolder(final GetOrderItme holder, final int position) {
            Log.i("onBindViewHolder:","holder:"+holder);
            Log.i("onBindViewHolder:","position:"+position);
            Log.i("onBindViewHolder:","size:"+activity.itmeList.size());
            // The footer position equals itmeList.size(), so reading the list there would be out
            // of range; returning first avoids that.
            if(getItemViewType(position)==FOOT){
                return;
            }

            final com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean orderBean = activity.itmeList.get(position);

            ImageView view = holder.get_order_logo;
            String icon_url = orderBean.bankLogo;
            // Glide loads the bank logo URL into the icon and falls back to the beibei_icon
            // drawable when loading fails.
            Glide.with(activity)
                    .load(icon_url)
                    .asBitmap()
                    .error(R.drawable.beibei_icon)
                    .into(view);

            holder.get_order_cd_name.setText(orderBean.bankName);

            holder.get_order_mask.setText("尾号"+orderBean.mask);

            holder.tv_law_day.setText(orderBean.due_date);


            // Maps the repayment status code to its label. An unmatched value, including the "0"
            // that getData stores when the field is missing, sets no text, so a recycled holder
            // keeps the label of the row it showed last.
            switch (orderBean.status){
                case "PAYOFF":
                    holder.tv_bill_state.setText("还清");
                    break;
                case "PROCESS":
                    holder.tv_bill_state.setText("还款中");
                    break;
                case "OVERDUE":
                    holder.tv_bill_state.setText("逾期");
                    break;
                case "NONE":
                    holder.tv_bill_state.setText("未出账单");
                    break;
                case "PENDING":
                    holder.tv_bill_state.setText("代还");
                    break;
                case "ZERO":
                    holder.tv_bill_state.setText("无欠款");
                    break;
            }
            // Stays -1 for "0" or any unlisted bill_status, in which case no case of the next
            // switch runs and the amount and button keep whatever a recycled holder last showed.
            int styleCase = -1;
            switch (orderBean.bill_status){
                case "PENDING":
                    styleCase=0;
                    break;
                case "READY":
                    styleCase=1;
                    break;
                case "NONE":
                    styleCase=2;
                    break;
                case "ERROR":
                    styleCase=3;
                    break;
                case "ZERO":
                    styleCase=4;
                    break;
            }

            holder.tv_bill_operate.setVisibility(View.VISIBLE);
            switch (styleCase){
                case 0:     //pending 待更新
                    holder.tv_deal.setText("待更新");
                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg2));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.zhuti_lanse));
                    holder.tv_bill_operate.setText("更新账单");
                    break;
                case 1:     //ready
                    // The amount is written only when the card came with a bill object; an empty
                    // bill_amount is shown as "0".
                    if(orderBean.bill!=null){
                        if(!TextUtils.isEmpty(orderBean.bill.bill_amount)){
                            holder.tv_deal.setText(orderBean.bill.bill_amount);
                        }else{
                            holder.tv_deal.setText("0");
                        }
                    }
                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.tv_bill_operate.setText("立即还款");
                    break;
                case 2:     //none    未出账单
                    holder.tv_deal.setText("未出账单");
                    // INVISIBLE hides the button but keeps its space, so the row layout does not
                    // shift.
                    holder.tv_bill_operate.setVisibility(View.INVISIBLE);
                    break;
                case 3:     //error 更新失败
                    holder.tv_deal.setText("更新失败");
                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg3));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.red2));
                    holder.tv_bill_operate.setText("手动输入");
                    break;
                case 4:     //零账单  已还清
                    if(orderBean.bill!=null){
                        if(!TextUtils.isEmpty(orderBean.bill.bill_amount)){
                            holder.tv_deal.setText(orderBean.bill.bill_amount);
                        }else{
                            holder.tv_deal.setText("0");
                        }
                    }
                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.tv_bill_operate.setText("我要收款");
                    break;
            }
            // Tapping the row opens the detail screen with the card's id, tail number and bank
            // name as extras.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //详情
                    Intent intent = new Intent(activity, BillDatailActivity3.class);
                    intent.putExtra("card_id",orderBean.card_id);
                    intent.putExtra("mask",orderBean.mask);
                    intent.putExtra("bankName",orderBean.bankName);
                    activity.startActivity(intent);

                }
            });

            holder.ll_bill_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Switches on the raw bill_status string, not on styleCase, so these codes must
                    // be kept in step with the mapping above. READY and ZERO finish this activity
                    // after starting the next screen, so Back does not return here; ERROR keeps
                    // it, and onResume fetches again on return.
                    switch (orderBean.bill_status){
                        case "PENDING":     //pending 待更新
                            // orderBean.bill is null for a card with no bill yet, so its amounts
                            // are passed only when present.
                            activity.updateBill(orderBean.card_id,orderBean.bill_date,orderBean.due_date,orderBean.bill != null ? orderBean.bill.bill_amount : null,orderBean.bill != null ? orderBean.bill.credit_limit : null);
                            break;
                        case "READY":     //ready   可用
                            //还款
                            intent = new Intent(activity,HuanKuanActivity.class);
                            activity.startActivity(intent);
                            activity.finish();


                            break;
                        case "NONE":     //none
                            break;
                        case "ERROR":     //error
                            //手动
                            intent = new Intent(activity,BillHandInputActivity.class);
                            intent.putExtra("card_id",orderBean.card_id);
                            intent.putExtra("bill_date",orderBean.bill_date);
                            intent.putExtra("due_date",orderBean.due_date);
                            intent.putExtra("bill_amount",orderBean.bill != null ? orderBean.bill.bill_amount : null);
                            intent.putExtra("credit_limit",orderBean.bill != null ? orderBean.bill.credit_limit : null);
                            activity.startActivity(intent);
                            break;
                        case "ZERO":     //零账单  已还清
                            //收款
                            intent = new Intent(activity,PayWayActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            // The footer takes the position just past the data, e.g. with 3 cards, positions 0 to
            // 2 are ITME and position 3 gets 0.
            if(position==activity.itmeList.size()){
                return 0;
            }else
                return ITME;
        }

        @Override
        public int getItemCount() {
            // With a footer the count is one more than the data, e.g. 3 cards give 4; that extra
            // last position is the one getItemViewType reports as the footer.
            if(footView != null){
                return activity.itmeList.size()+1;
            }else
                return activity.itmeList.size();
        }
    }

    /**
     * Inflates the loading footer and caches its not-more and load-more views in fields, which
     * checkNextPage toggles later.
     */
    private View initFootView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = view.findViewById(R.id.not_more);
        loadMore = view.findViewById(R.id.load_more);
        return view;
    }
    /**
     * Inflates the ListView footer and sends clicks on its add-credit-card button to this
     * activity's onClick.
     */
    private View initFootView2(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_foot, parent, false);
        view.findViewById(R.id.ll_add_creditcard).setOnClickListener(BillManagerActivity2.this);
        return view;
    }

    /**
     * 判断列表是否到底
     *
     * @param recyclerView 列表组件
     * @return true or false
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        // Assumes the RecyclerView uses a LinearLayoutManager, as set in initView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // E.g. 10 items, 6 children on screen, last visible position 9 and idle gives true. An
        // empty list has no children, so visibleItemCount is 0 and the result is false even though
        // -1 never matches.
        return visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE;
    }


    /*
    获取数据
    */
    private void getData(final String type, int page) {
        // Stores the requested type, so the scroll and refresh listeners fetch the same kind of
        // data again.
        this.type = type;   //记录当前获取的数据的类型
        MyHttpClient.Get(BillManagerActivity2.this)
                .url(Tools.url + "/bill/summary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        get_bill_refresh.setRefreshing(false);
                        ToastUtils.showToast(BillManagerActivity2.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        Log.i("dddd", "bill/summary: " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONArray data = object.getJSONObject("data").getJSONArray("cards");
                                // An empty response only stops the refresh spinner early; the loop
                                // is skipped and an empty temList is still passed to the adapter
                                // below.
                                if (data.size()==0) {
                                    get_bill_refresh.setRefreshing(false);
                                }
                                ArrayList<com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean> temList = new ArrayList();
                                for (int i = 0; i < data.size(); i++) {
                                    com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean itme = new com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean();
                                    JSONObject cardObject = data.getJSONObject(i);
                                    itme.card_id = cardObject.optInt("card_id");        //卡片编号
                                    itme.mask = cardObject.optString("mask");           // 尾号
                                    itme.bank = cardObject.optString("bank");           //银行
                                    itme.bankName = cardObject.optString("bankName");   //银行名字
                                    itme.bankLogo = cardObject.optString("bankLogo");   //银行标志
                                    itme.bill_date = cardObject.optString("bill_date"); //账单日
                                    itme.due_date = cardObject.optString("due_date");   //还款日

                                    itme.bill_start_date = cardObject.optString("bill_start_date");//账单开始日期
                                    itme.month = cardObject.optString("month");
                                    itme.expire = cardObject.optString("expire");
                                    itme.mask = cardObject.optString("mask");
                                    itme.mobile = cardObject.optString("mobile");


                                    // The check covers both a missing key (null) and a JSON
                                    // null, which json-lib represents as a JSONObject whose
                                    // isNullObject is true.
                                    JSONObject email = cardObject.optJSONObject("email");
                                    if(email!=null&&!email.isNullObject()) {
                                        itme.email = itme.new EmailBean();
                                        itme.email.email = email.optString("email"); //邮箱
                                        itme.email.updated = email.optString("updated");//更新日期
                                        itme.email.banks = email.optString("banks");
                                        //记录邮箱
                                        SPUtils.putString(BillManagerActivity2.this, Tools.email, itme.email.email);
                                    }

                                    JSONObject bill = cardObject.optJSONObject("bill");
                                    if(bill!=null&&!bill.isNullObject()) {
                                        itme.bill = itme.new BillBean();
                                        itme.bill.credit_limit = bill.optString("credit_limit");
                                        itme.bill.bill_amount = bill.optString("bill_amount");
                                        itme.bill.repayment = bill.optString("repayment");
                                        itme.bill.instalment = bill.optString("instalment");
                                    }

                                    // Defaulting to "0" keeps these fields non-null; the switch
                                    // statements in onBindViewHolder would throw a
                                    // NullPointerException on a null String.
                                    itme.status = cardObject.optString("status","0");    //记录还款状态
                                    itme.bill_status = cardObject.optString("bill_status","0");    //记录账单状态
                                    temList.add(itme);
                                }
                                // notifyAll with an argument is GetBilLvlAdater's own method
                                // taking the parsed list, not Object.notifyAll, which takes none;
                                // the spinner is stopped after it.
                                itmeList.clear();
                                itmeList.addAll(temList);
                                getBilLvlAdater.notifyAll(itmeList);
                                adater.notifyDataSetChanged();
                                get_bill_refresh.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(String errorCode) {
                                get_bill_refresh.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    /**
     * Requests the same summary endpoint but only handles an empty result, by showing the no-more
     * view. notMore and loadMore are set only by initFootView, so that must have run before a
     * response reaches this method.
     */
    private void checkNextPage(String type, int page) {
        MyHttpClient.Get(BillManagerActivity2.this)
                .url(Tools.url + "/bill/summary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(BillManagerActivity2.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.i("dddd", "order/collects : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONArray data = object.getJSONArray("data");

                                if (data.size()==0) {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    get_bill_refresh.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode) {
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the MoxieSDK singleton's state when the screen is destroyed.
        MoxieSDK.getInstance().clear();
    }
}
