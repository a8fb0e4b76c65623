/*
 * Shows the user's credit-card bills in a paged list with pull-to-refresh, fetched from the
 * "/bill/summary" endpoint. getData parses each element of the response's "data" array into a
 * GetOrderBean and appends it to itmeList, which GetBillAdater reads directly, so the list is the
 * state shared between the network callbacks and the adapter. A footer view is always the last
 * adapter row, and its two children are switched by getData depending on whether a response was
 * empty. Scrolling to an idle bottom increments page and fetches again, and a swipe clears the
 * list and resets page to 0 first. Tapping a row opens bill details, and tapping its action area
 * routes by bill_status to another screen or to updateBill.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.AddCardPupopWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 账单管理
 */

public class BillManagerActivity extends Activity implements View.OnClickListener
{
    private RecyclerView get_bill_recycler;
    private SwipeRefreshLayout get_bill_refresh;
    /**
     * Backing list for the adapter, filled only by getData's success callback and emptied only by
     * the swipe-refresh listener; each response appends to it, so rows accumulate across calls
     * until a refresh.
     */
    private ArrayList<GetOrderBean> itmeList = new ArrayList<BillManagerActivity.GetOrderBean>();
    /**
     * One row of the bill summary, populated field by field from a "data" element in getData;
     * email and bill stay null when the JSON omits them or sends null.
     */
    class GetOrderBean
    {
        public int card_id;
        public String mask;
        public String bank ;
        public String bankName ;
        public String bankLogo ;
        public String bill_date;
        public String due_date;
        public String bill_start_date ;
        public String month ;
        /**
         * Non-static inner class, so it is created as orderBean.new EmailBean() in getData.
         */
        public EmailBean email;
        /**
         * Null when the response has no usable "bill" object; the READY and ZERO branches of
         * onBindViewHolder check this before reading bill_amount.
         */
        public BillBean bill ;
        /**
         * Repayment status; onBindViewHolder maps ZERO, NONE, PENDING, PROCESS, OVERDUE and PAYOFF
         * to a label, and getData defaults a missing value to "0", which matches none of them.
         */
        public String status ;
        /**
         * Bill status that decides both the amount text and which action the operate area performs
         * (NONE, PENDING, ERROR, READY, ZERO).
         */
        public String bill_status ;

        public GetOrderBean()
        {
        }

        public class EmailBean
        {
            public String email ;
            public String updated ;
            public String banks ;
        }

        public class BillBean
        {
            public String credit_limit ;
            public String bill_amount ;
            public String repayment ;
            public boolean instalment ;

        }
    }

    /**
     * Page counter, incremented by the scroll listener and reset to 0 on swipe-refresh; it is
     * passed to getData on every call.
     */
    private int page = 0;
    private GetBillAdater adater;
    /**
     * notMore and loadMore are children of the footer, captured in initFootView, and are only
     * valid after initView has run, which the network callbacks rely on.
     */
    private View notMore;
    private View loadMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_manager);
        initView();
    }

    private EditText et_should_also_amount;
    private EditText et_interestfree_period;
    private EditText et_repayment_day;
    private EditText et_bill_day;
    /**
     * Wires click targets, the list, its scroll and refresh listeners and the footer, then issues
     * the first request; the adapter must receive its footer before setAdapter so getItemCount
     * already counts the extra row.
     */
    private void initView()
    {

        findViewById(R.id.add_card).setOnClickListener(this);
        findViewById(R.id.ll_add_creditcard).setOnClickListener(this);

        get_bill_refresh = (SwipeRefreshLayout) findViewById(R.id.get_bill_refresh);
        get_bill_recycler = (RecyclerView) findViewById(R.id.get_bill_recycler);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        get_bill_recycler.setLayoutManager(new LinearLayoutManager(this));

        // Endless-scroll trigger: a fetch happens only when scrolling stops and the footer row is
        // the last visible item.
        get_bill_recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Both conditions are needed; isVisBottom also rechecks the idle state, so a fling
                // passing the bottom does not load repeatedly.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && isVisBottom(recyclerView))
                {
                    // The page is advanced before the request, so the first scroll-triggered call
                    // after onCreate uses page 1.
                    page++;
                    getData(type,page);
                }
            }
        });

        adater = new GetBillAdater();
        adater.setFootView(initFootView(this, get_bill_recycler));
        get_bill_recycler.setAdapter(adater);
        // Pull-to-refresh restarts from an empty list at page 0; the spinner is stopped later by
        // getData's success callback.
        get_bill_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Clearing and notifying before the request keeps the adapter from binding stale
                // rows while the new data is loading.
                itmeList.clear();
                adater.notifyDataSetChanged();
                page = 0 ;
                getData(type,page);

            }
        });
        getData(type,page);

    }

    private boolean resumedOnce = false;

    @Override
    protected void onResume()
    {
        // Android calls onResume right after onCreate, whose initView already issues the first
        // request, so only a later resume, such as returning from another screen, fetches again
        // with the current page.
        super.onResume();
        if (resumedOnce)
        {
            getData(type,page);
        }
        resumedOnce = true;
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches the three header controls registered in initView; any other view id is
        // ignored.
        switch (v.getId())
        {
            case R.id.add_card:
                // The "addbill" string is passed to AddCardPupopWindow, which is anchored to the
                // tapped view.
                AddCardPupopWindow addCardPupopWindow = new AddCardPupopWindow(this,"addbill");
                addCardPupopWindow.showPopupWindow(v);
                break;
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.ll_add_creditcard:
                startActivity(new Intent(BillManagerActivity.this,AddIdCardActivity.class));
                break;
        }
    }

    /*
     * url:/bill/update 账单更新
     * */
    private void updateBill(int cardId,String billDate,String dueDate,String billAmount,String creditLimit) {
        // Sends a GET to "/bill/update" with no query built from the arguments; a network failure
        // shows a toast, and a successful response is only logged and parsed.
        MyHttpClient.Get(this)
                .url(Tools.url + "/bill/update")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast(BillManagerActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/updateBill : " + response);

                        // ResponseUtil.Resolve decides between onIsOK and onFailure from the
                        // response body; onFailure does nothing here.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback(){ 

                            @Override
                            public void onIsOK(JSONObject jsonObject)
                            {
                                JSONArray data = jsonObject.getJSONArray("data");
                                int size = data.size();
                            }

                            @Override
                            public void onFailure(String msg)
                            {

                            }
                        });
                    }
                });
    }


    /**
     * View holder shared by bill rows and the footer; for the footer every findViewById returns
     * null, which is why onBindViewHolder returns before touching any field.
     */
    class GetOrderItme extends RecyclerView.ViewHolder
    {
        private ImageView get_order_logo;
        private TextView get_order_cd_name;
        private TextView get_order_mask;
        private TextView tv_law_day;
        private TextView tv_deal;
        private TextView tv_bill_operate;
        private LinearLayout rootView;
        private TextView tv_bill_state;
        private LinearLayout ll_bill_operate;
        private ImageView iv_bill_demo;


        /**
         * Looks up all row widgets once so binding does not search the view tree each time.
         */
        public GetOrderItme(View itemView)
        {
            super(itemView);

            get_order_logo = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
            get_order_cd_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            get_order_mask = (TextView) itemView.findViewById(R.id.tv_bankcard_number);
            tv_law_day = (TextView) itemView.findViewById(R.id.tv_law_day);
            tv_deal = (TextView) itemView.findViewById(R.id.tv_bill_money);
            tv_bill_operate = (TextView) itemView.findViewById(R.id.tv_bill_operate);
            tv_bill_state = (TextView) itemView.findViewById(R.id.tv_bill_state);
            rootView = (LinearLayout) itemView.findViewById(R.id.ll_bank_info);
            ll_bill_operate = (LinearLayout) itemView.findViewById(R.id.ll_bill_operate);
            iv_bill_demo = (ImageView) itemView.findViewById(R.id.iv_bill_demo);

        }
    }

    /**
     * Adapter over itmeList with one extra trailing footer row when a footer view is set.
     */
    class GetBillAdater extends RecyclerView.Adapter<GetOrderItme>
    {
        /**
         * View-type codes; ITME only has to differ from FOOT so getItemViewType can tell the two
         * apart.
         */
        private static final int FOOT = 0;
        private static final int ITME = 17;
        private View footView;

        public void setFootView(View v)
        {
            footView = v;
        }

        /**
         * The footer holder wraps the single footView instance; every other type inflates a new
         * billmanager_rv_item attached to parent's layout params but not added to it.
         */
        @Override
        public GetOrderItme onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if(viewType == FOOT)
            {
                return new GetOrderItme(footView);
            }
            View itemView = LayoutInflater.from(BillManagerActivity.this).inflate(R.layout.billmanager_rv_item, parent, false);
            return new GetOrderItme(itemView);
        }

        @Override
        public void onBindViewHolder(GetOrderItme holder, int position)
        {
            Log.i("onBindViewHolder:", "holder:" + holder);
            Log.i("onBindViewHolder:", "position:" + position);
            Log.i("onBindViewHolder:", "size:" + itmeList.size());

            // The footer sits at index itmeList.size(), which is outside the list, so it must
            // return before itmeList.get.
            if(getItemViewType(position) == FOOT)
            {
                return;
            }

            // Final so the click listeners created below capture this row's bean.
            final GetOrderBean order = itmeList.get(position);
            ImageView iv = holder.get_order_logo;
            String logoUrl = order.bankLogo;
            // Glide loads the logo URL as a bitmap and shows beibei_icon if loading fails.
            Glide.with(BillManagerActivity.this).load(logoUrl).asBitmap().error(R.drawable.beibei_icon).into(iv);

            holder.get_order_cd_name.setText(order.bankName);
            // The card mask is prefixed with "尾号" (last digits).
            holder.get_order_mask.setText("尾号"+order.mask);
            holder.tv_law_day.setText(order.due_date);

            // Maps the repayment status to its label; a value not listed, such as the "0" default,
            // leaves the label as it was.
            String status = order.status;
            switch (status)
            {
                case "ZERO":
                    holder.tv_bill_state.setText("无欠款");
                    break;
                case "NONE":
                    holder.tv_bill_state.setText("未出账单");
                    break;
                case "PENDING":
                    holder.tv_bill_state.setText("代还");
                    break;
                case "PROCESS":
                    holder.tv_bill_state.setText("还款中");
                    break;
                case "OVERDUE":
                    holder.tv_bill_state.setText("逾期");
                    break;
                case "PAYOFF":
                    holder.tv_bill_state.setText("还清");//状态显示
                    break;
            }

            //账单状态
            String bill_status = order.bill_status;
            // Translates bill_status into a small case number so the display switch below can
            // group styles; an unlisted value becomes -1 and no display branch runs.
            int styleCase;
            switch (bill_status)
            {
                case "NONE":
                    styleCase = 2 ;
                    break;
                case "PENDING":
                    styleCase = 0 ;
                    break;
                case "ERROR":
                    styleCase = 3 ;
                    break;
                case "READY":
                    styleCase = 1 ;
                    break;
                case "ZERO":
                    styleCase = 4 ;
                    break;
                default:
                    styleCase = -1;
                    break;
            }


            // Each case sets the amount text and the operate button's background, text color and
            // caption; for example READY gives styleCase = 1, shows bill_amount or "0" when it is
            // empty, and captions the button "立即还款".
            holder.tv_bill_operate.setVisibility(View.VISIBLE);
            switch (styleCase)
            {
                case 0:
                    holder.tv_deal.setText("待更新");
                    holder.tv_bill_operate.setBackground(getResources().getDrawable(R.drawable.tv_bg2));
                    holder.tv_bill_operate.setTextColor(getResources().getColor(R.color.zhuti_lanse));
                    holder.tv_bill_operate.setText("更新账单");
                    break;
                // When bill is null the amount text is not set and keeps whatever the recycled
                // holder last showed.
                case 1:
                    if (order.bill != null)
                    {
                        if(!TextUtils.isEmpty(order.bill.bill_amount))
                            holder.tv_deal.setText(order.bill.bill_amount);
                        else
                            holder.tv_deal.setText("0");
                    }
                    holder.tv_bill_operate.setBackground(getResources().getDrawable(R.drawable.tv_bg));
                    holder.tv_bill_operate.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_bill_operate.setText("立即还款");
                    break;
                // NONE hides the operate button with INVISIBLE, so it still takes up layout space.
                case 2:
                    holder.tv_deal.setText("未出账单");
                    holder.tv_bill_operate.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    holder.tv_deal.setText("更新失败");
                    holder.tv_bill_operate.setBackground(getResources().getDrawable(R.drawable.tv_bg3));
                    holder.tv_bill_operate.setTextColor(getResources().getColor(R.color.red2));
                    holder.tv_bill_operate.setText("手动输入");
                    break;
                case 4:
                    if (order.bill != null)
                    {
                        if(!TextUtils.isEmpty(order.bill.bill_amount))
                            holder.tv_deal.setText(order.bill.bill_amount);
                        else
                            holder.tv_deal.setText("0");
                    }

                    holder.tv_bill_operate.setBackground(getResources().getDrawable(R.drawable.tv_bg));
                    holder.tv_bill_operate.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_bill_operate.setText("我要收款");
                    break;
            }

            // Tapping the bank info area opens BillDatailActivity3 with the card id, mask and bank
            // name as extras.
            holder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(BillManagerActivity.this, BillDatailActivity3.class);
                    intent.putExtra("card_id",order.card_id);
                    intent.putExtra("mask",order.mask);
                    intent.putExtra("bankName",order.bankName);
                    startActivity(intent);
                }
            });

            // The operate area dispatches on the raw bill_status string rather than on styleCase, so
            // its cases mirror the display mapping above.
            holder.ll_bill_operate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // NONE does nothing, and any status not listed is ignored.
                    switch (order.bill_status)
                    {
                        case "NONE":
                            //未出账单
                            break;
                        // ZERO and READY start their target screen and then finish this activity,
                        // so back navigation does not return here.
                        case "ZERO":
                            //没有欠款
                            Intent intent = new Intent(BillManagerActivity.this, PayWayActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        // PENDING passes card fields and, when the card has a bill, its bill_amount
                        // and credit_limit to updateBill.
                        case "PENDING":
                            //更新
                            updateBill(order.card_id,order.bill_date,order.due_date,order.bill != null ? order.bill.bill_amount : null,order.bill != null ? order.bill.credit_limit : null);
                            break;
                        // ERROR opens the manual-entry screen pre-filled with the card's dates and
                        // bill values, again reading from order.bill.
                        case "ERROR":
                            //账单更新失败手动输入
                            Intent intent2 = new Intent(BillManagerActivity.this,BillHandInputActivity.class);
                            intent2.putExtra("card_id",order.card_id);
                            intent2.putExtra("bill_date",order.bill_date);
                            intent2.putExtra("due_date",order.due_date);
                            intent2.putExtra("bill_amount",order.bill != null ? order.bill.bill_amount : null);
                            intent2.putExtra("credit_limit",order.bill != null ? order.bill.credit_limit : null);
                            startActivity(intent2);
                            break;
                        case "READY":
                            //立即还款
                            Intent intent3 = new Intent(BillManagerActivity.this,HuanKuanActivity.class);
                            startActivity(intent3);
                            finish();
                            break;
                    }
                }
            });
        }

        /**
         * Only the index equal to itmeList.size() is the footer; for example with 3 bills
         * positions 0 to 2 are rows and 3 is FOOT.
         */
        @Override
        public int getItemViewType(int position)
        {
            if (position == itmeList.size())
            {
                return FOOT;
            }
            return ITME;
        }

        /**
         * Counts one more than the list when a footer exists, so an empty list still shows the
         * footer alone.
         */
        @Override
        public int getItemCount()
        {
            if (footView != null)
                return itmeList.size() + 1;
            else
                return itmeList.size();
        }
    }

    /**
     * Inflates the footer without attaching it and stores its two status children for getData to
     * toggle.
     */
    private View initFootView(Context context, ViewGroup parent)
    {
        View footer = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = footer.findViewById(R.id.not_more);
        loadMore = footer.findViewById(R.id.load_more);
        return footer;
    }


    /**
     * True when the adapter's last position is visible and scrolling is idle; with 3 bills plus
     * the footer, totalItemCount is 4, so it holds when lastVisibleItemPosition is 3.
     */
    private boolean isVisBottom(RecyclerView recyclerView)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // visibleItemCount > 0 rules out the case of no laid-out children, where
        // findLastVisibleItemPosition returns NO_POSITION (-1) and the layout's item count could
        // be 0.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE)
        {
            return true;
        }
        return false;
    }

    /**
     * Query type kept between calls; it starts empty and every caller passes this same field back
     * in.
     */
    private String type = "" ;


    //账单接口
    private void getData(String type,int page )
    {
        // Stores the requested type back into the field before issuing the request.
        this.type = type ;
        // GET to "/bill/summary" for the type and page; on a network error only a toast is shown,
        // so the refresh spinner keeps spinning until a later successful response.
        MyHttpClient.Get(this)
                .url(Tools.url + "/bill/summary")
                .addParams("type", type)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast(BillManagerActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/collects : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback(){ 

                            @Override
                            public void onIsOK(JSONObject jsonObject)
                            {
                                // Reads the "cards" array of the "data" object ResponseUtil handed over
                                // after judging the response successful.
                                JSONArray data = jsonObject.getJSONObject("data").getJSONArray("cards");
                                int size = data.size();
                                // An empty page shows "no more" and hides the loading indicator; a
                                // non-empty page does the reverse, so the footer reflects only the
                                // latest response.
                                if(size == 0)
                                {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    get_bill_refresh.setRefreshing(false);
                                }else
                                {
                                    notMore.setVisibility(View.GONE);
                                    loadMore.setVisibility(View.VISIBLE);
                                }

                                // Builds one bean per element and appends it, so rows from earlier
                                // pages stay before the new ones.
                                for(int i = 0;i<data.size();i++)
                                {
                                    GetOrderBean orderBean = new GetOrderBean();
                                    JSONObject cardObject = data.getJSONObject(i);
                                    orderBean.card_id = cardObject.optInt("card_id");
                                    orderBean.mask = cardObject.optString("mask");
                                    orderBean.bank = cardObject.optString("bank");
                                    orderBean.bankName = cardObject.optString("bankName");
                                    orderBean.bankLogo = cardObject.optString("bankLogo");
                                    orderBean.bill_date = cardObject.optString("bill_date");
                                    orderBean.due_date = cardObject.optString("due_date");
                                    orderBean.bill_start_date = cardObject.optString("bill_start_date");
                                    orderBean.month = cardObject.optString("month");
                                    // optJSONObject can yield null or a null-object when the key
                                    // is absent or JSON null, so both are checked before building
                                    // the nested bean.
                                    JSONObject email = cardObject.optJSONObject("email");

                                    if(email!=null && !email.isNullObject())
                                    {
                                        orderBean.email = orderBean.new EmailBean();
                                        orderBean.email.email = email.optString("email");
                                        orderBean.email.updated = email.optString("updated");
                                        orderBean.email.banks = email.optString("banks");
                                    }

                                    JSONObject bill = cardObject.optJSONObject("bill");
                                    if(bill!=null && !bill.isNullObject())
                                    {
                                        orderBean.bill = orderBean.new BillBean();
                                        orderBean.bill.credit_limit = bill.optString("credit_limit");
                                        orderBean.bill.bill_amount = bill.optString("bill_amount");
                                        orderBean.bill.repayment = bill.optString("repayment");
                                        orderBean.bill.instalment = bill.optBoolean("instalment");
                                    }
                                    // A missing status becomes "0", which the adapter's status
                                    // switch does not match.
                                    orderBean.status = cardObject.optString("status","0");//账单状态(还款状态)

                                    // A missing bill_status becomes "0", which maps to styleCase = -1
                                    // in the adapter and is ignored by the click handler.
                                    orderBean.bill_status = cardObject.optString("bill_status","0");//账单状态(手动输入可否更新)

                                    itmeList.add(orderBean);
                                }
                                // A full notify is issued once after all rows are added, then the
                                // refresh spinner is stopped for both empty and non-empty pages.
                                adater.notifyDataSetChanged();
                                get_bill_refresh.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(String msg)
                            {
                                get_bill_refresh.setRefreshing(false);
                            }
                        });
                    }

                });

    }


    /**
     * Fetches the same "/bill/summary" but never parses rows; it only switches the footer to "no
     * more" and stops the spinner when the data array is empty.
     */
    private void checkNextPage(String type,int page )
    {
        MyHttpClient.Get(this)
                .url(Tools.url + "/bill/summary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast(BillManagerActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/collects : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback(){ 

                            @Override
                            public void onIsOK(JSONObject jsonObject)
                            {
                                JSONArray data = jsonObject.getJSONArray("data");
                                int size = data.size();
                                // With a non-empty response nothing changes, so the footer and the
                                // spinner keep their current state.
                                if(size == 0)
                                {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    get_bill_refresh.setRefreshing(false);
                                }

                            }

                            @Override
                            public void onFailure(String msg)
                            {

                            }
                        });
                    }

                });

    }


}
