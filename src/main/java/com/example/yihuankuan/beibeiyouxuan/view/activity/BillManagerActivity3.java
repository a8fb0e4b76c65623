/*
 * Shows the user's credit cards and their bill states in a pull-to-refresh ListView, and routes
 * taps to add-card, bill-detail, manual-entry and repayment screens. Every onResume, and every
 * sticky "update_bill" EventBus event, calls getData, which GETs /bill/summary, turns each card
 * JSON object into a GetOrderBean and hands the list to the ListView adapter. The add_card button
 * opens a popup over a window dimmed to 0.7 alpha; onResume, onBackPressed and the popup's touch
 * interceptor set it back to 1. An inner RecyclerView adapter and holder bind card rows and pick
 * an action from bill_status. A Timer task can re-run getData after 60 seconds, and stopRun drops
 * it when the task status is "0" or "1" and on destroy.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.BillManagerLVAdater;
import com.example.yihuankuan.beibeiyouxuan.adapter.GetBilLvlAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.EventBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.weight.AddCardPupopWindow;
import com.ralvetec.client.manager.MoxieSDK;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click listener for the add_card, ll_fanhui and ll_add_creditcard views,
 * and as an EventBus subscriber between onCreate and onDestroy.
 */
public class BillManagerActivity3 extends Activity implements View.OnClickListener {


    /**
     * Pull-to-refresh container around the list; its refresh and load-more callbacks only end
     * their animations and load no data.
     */
    private RefreshLayout refreshLayout;

    /**
     * Shared card list: the ListView adapter is built on it, and GetBillAdater reads it through
     * activity.itmeList for both its item count and its footer position.
     */
    private ArrayList<com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean> itmeList = new ArrayList<>();

    private GetBillAdater adater;
    /**
     * loadMore and notMore are set only by initFootView; checkNextPage toggles them, so initFootView
     * must run before any checkNextPage response arrives.
     */
    private View loadMore;
    private View notMore;
    private EditText et_should_also_amount;
    private ListView lv_bill_list;
    /**
     * Set on each idle scroll state: true when the last visible position is the ListView's last
     * position, which counts the footer row.
     */
    private boolean toBottom;
    private GetBilLvlAdater getBilLvlAdater;
    private BillManagerLVAdater billManagerLVAdater;
    private AddCardPupopWindow pupopWindow;
    private EditText et_interestfree_period;
    private EditText et_repayment_day;
    private EditText et_bill_day;
    /**
     * Log tag taken from the runtime class's simple name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Registers with EventBus before building the views, so a pending sticky "update_bill" event
     * can be delivered to onEvent at once and call getData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_manager);
        EventBus.getDefault().register(this);
        initView();

    }


    /**
     * Wires the ListView, its add-card footer, the scroll listener and the refresh callbacks; data
     * arrives later through getData, first from onResume.
     */
    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.add_card).setOnClickListener(this);

        //listview.
        lv_bill_list = (ListView) findViewById(R.id.lv_bill_list);

        // The adapter gets the same itmeList instance the inner RecyclerView adapter reads.
        billManagerLVAdater = new BillManagerLVAdater(this, itmeList);
        View footView = initFootView2(this, lv_bill_list);

        // The footer is added before setAdapter, which ListView requires on older Android
        // releases; it stays as the last row even when the card list is empty.
        lv_bill_list.addFooterView(footView);

        //设置适配器

        lv_bill_list.setAdapter(billManagerLVAdater);

        lv_bill_list.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_fanhui).setOnClickListener(this);

        // Tracks whether the user has stopped scrolling at the bottom of the list; the result is
        // kept only in toBottom and the logs.
        lv_bill_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG, "scrollState:" + scrollState);

                // Only SCROLL_STATE_IDLE is handled. Example: 3 cards plus the footer give
                // getCount() 4, so a last visible position of 3 sets toBottom true, and 2 sets it
                // false.
                switch (scrollState) {
                    //闲置状态
                    case SCROLL_STATE_IDLE:
                        //当滑到底部
                        toBottom = view.getLastVisiblePosition() == (view.getCount() - 1);
                        boolean b = toBottom;

                        break;
                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.i(TAG, "firstVisibleItem:" + firstVisibleItem);
                Log.i(TAG, "visibleItemCount:" + visibleItemCount);
                Log.i(TAG, "totalItemCount:" + totalItemCount);
                Log.i(TAG, "toBottom:" + toBottom);

                // True when the visible window reaches the end of the adapter, e.g. first 0 +
                // visible 4 == total 4; the inner block then also needs the last idle check to
                // have found the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (toBottom) {

                        // getChildAt is indexed by visible children, not adapter positions, so
                        // childCount - 1 is the bottom-most row on screen; it can be null while
                        // the list is empty of children.
                        View lastItemView = lv_bill_list.getChildAt(lv_bill_list.getChildCount() - 1);
                        if (lastItemView != null) {
                            int bottom = lastItemView.getBottom();
                            int height = lv_bill_list.getHeight();
                        }
                    }
                }

            }
        });

        //刷新控件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the header animation after 2000 ms without refetching; the data stays
                // whatever getData last delivered.
                refreshlayout.finishRefresh(2000);
                lv_bill_list.setFocusable(true);
            }

        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Ends the footer animation after 2000 ms; no further page is requested here.
                refreshlayout.finishLoadMore(2000);
                lv_bill_list.setFocusable(true);
            }
        });
        //头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //尾部
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

    }


    /**
     * Resets the window alpha to 1 in case a popup left it dimmed, then refetches the bill summary
     * each time the screen comes back to the front, e.g. after returning from a detail or entry
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        getData();

    }

    /**
     * Dispatches by view id; ll_add_creditcard is handled here, and the footer row with that id
     * also has its own listener set in initFootView2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_card:

                // Dims the whole window to 70% before showing the popup; every path that dismisses
                // it must set alpha back to 1f.
                setWindowAlpha(0.7f);

                // A new popup is built on each tap and replaces the field, so onPause only
                // dismisses the latest one.
                pupopWindow = new AddCardPupopWindow(this, "addbill");
                pupopWindow.showPopupWindow2(v);
                // Decides from each touch whether it fell inside the popup's content box; the v
                // here is the touched view, not the add_card button.
                pupopWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int height = pupopWindow.getHeight();
                        int width = pupopWindow.getWidth();
                        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                        int viewWidth = v.getWidth();
                        int viewHeight = v.getHeight();
                        Log.i(TAG, "width:" + width);
                        Log.i(TAG, "height:" + height);
                        Log.i(TAG, "x:" + event.getX());
                        Log.i(TAG, "y:" + event.getY());
                        Log.i(TAG, "w:" + screenWidth);
                        Log.i(TAG, "h:" + screenHeight);

                        Log.i(TAG, "w1:" + viewWidth);
                        Log.i(TAG, "h2:" + viewHeight);

                        LinearLayout popupwindow_root = (LinearLayout) v.findViewById(R.id.ll_popupwindow_root);
                        int rootWidth = popupwindow_root.getWidth();
                        Log.i(TAG, "rootWidth:" + rootWidth);
                        // A touch counts as inside only when 0 < y <= viewHeight (the touched
                        // view's height) and 0 < x <= rootWidth (the ll_popupwindow_root width).
                        // Example: viewHeight 400, rootWidth 600, touch at (650, 100) is outside,
                        // so the popup is dismissed and alpha reset.
                        if (event.getY() > 0 && (event.getX() > 0)) {
                            if (event.getY() <= viewHeight && (event.getX() <= rootWidth)) {
                            } else {
                                setWindowAlpha(1f);
                                if (pupopWindow != null && pupopWindow.isShowing()) {
                                    pupopWindow.dismiss();
                                }
                            }
                        } else {
                            setWindowAlpha(1f);
                            if (pupopWindow != null && pupopWindow.isShowing()) {
                                pupopWindow.dismiss();
                            }
                        }
                        // Returning false leaves the touch to the popup's normal handling, so taps
                        // on items inside it still work.
                        return false;
                    }
                });
                break;

            case R.id.ll_add_creditcard:
                Intent intent = new Intent(this, AddIdCardActivity.class);

                startActivity(intent);
                break;
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }

    /**
     * Applies alpha to the whole activity window; a null LayoutParams is skipped. Callers use 0.7f
     * while a popup is open and 1f afterwards.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            lp.alpha = alpha;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Row holder for the RecyclerView adapter; the lookups use ids from billmanager_rv_item, and
     * the same class also wraps the footer view.
     */
    class GetOrderItme extends RecyclerView.ViewHolder {

        private ImageView get_order_logo;
        private TextView get_order_cd_name;
        private TextView get_order_mask;
        private TextView get_order_time;
        private TextView tv_money;
        private LinearLayout rootView;
        private TextView tv_law_day;
        private TextView tv_deal;
        private TextView tv_bill_operate;
        private TextView tv_bill_state;

        private LinearLayout ll_bill_operate;
        private ImageView iv_bill_demo;

        public GetOrderItme(View itemView) {
            super(itemView);
            this.get_order_logo = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
            this.get_order_cd_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            //后面号
            this.get_order_mask = (TextView) itemView.findViewById(R.id.tv_bankcard_number);

            this.tv_law_day = (TextView) itemView.findViewById(R.id.tv_law_day);
            this.tv_deal = (TextView) itemView.findViewById(R.id.tv_bill_money);

            this.tv_bill_operate = (TextView) itemView.findViewById(R.id.tv_bill_operate);
            this.tv_bill_state = (TextView) itemView.findViewById(R.id.tv_bill_state);

            this.rootView = (LinearLayout) itemView.findViewById(R.id.ll_bank_info);
            this.ll_bill_operate = (LinearLayout) itemView.findViewById(R.id.ll_bill_operate);
            this.iv_bill_demo = (ImageView) itemView.findViewById(R.id.iv_bill_demo);


        }
    }

    /**
     * RecyclerView adapter with two view types: card rows for positions below itmeList.size(), and
     * one footer row after them when a footer view has been set.
     */
    class GetBillAdater extends RecyclerView.Adapter<GetOrderItme> {

        /**
         * Reads the list, resources and startActivity through this field, which must point at a
         * live BillManagerActivity3 before any binding.
         */
        BillManagerActivity3 activity;
        /**
         * FOOT is 0 and ITME is 17; only the difference matters, because both onCreateViewHolder
         * and onBindViewHolder compare against FOOT.
         */
        private static final int FOOT = 0;

        //列表项的viewType = 17

        private static final int ITME = 17;


        private View footView;


        //设置脚布局
        public void setFootView(View footView) {
            this.footView = footView;
        }


        @Override
        public GetOrderItme onCreateViewHolder(ViewGroup parent, int viewType) {
            //处理viewType，然后拿多对应的view  ---》 ViewHolder，进行给出
            if (viewType == FOOT) {

                // The footer reuses the single footView instance rather than inflating a layout,
                // so at most one footer holder can be on screen.
                return activity.new GetOrderItme(this.footView);
            }
            // Inflated with attachToRoot false so the RecyclerView adds the row itself and the
            // parent's layout params still apply.
            View view = LayoutInflater.from(activity).inflate(R.layout.billmanager_rv_item, parent, false);
            return activity.new GetOrderItme(view);
        }

        @Override
        public void onBindViewHolder(GetOrderItme holder, int position) {

            Log.i("onBindViewHolder:", "holder:" + holder);
            Log.i("onBindViewHolder:", "position:" + position);

            Log.i("onBindViewHolder:", "size:" + activity.itmeList.size());
            // Footer positions return before any list access, so get(position) below is only
            // reached for 0 <= position < itmeList.size().
            int type = getItemViewType(position);
            if (type == FOOT) {
                return;
            }
            final com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean order = activity.itmeList.get(position);

            ImageView get_order_logo = holder.get_order_logo;
            String bankLogo = order.bankLogo;
            // Loads the bank logo URL as a bitmap; if loading fails the app icon drawable is shown
            // instead.
            Glide.with(activity)
                    .load(bankLogo)
                    .asBitmap()
                    .error(R.drawable.beibei_icon)
                    .into(get_order_logo);

            holder.get_order_cd_name.setText(order.bankName);
            holder.get_order_mask.setText("尾号" + order.mask);
            holder.tv_law_day.setText(order.due_date);

            // Maps the server's card status code to the label shown in tv_bill_state. A code not
            // listed, including the "0" getData stores when status is missing, leaves the text as
            // it was, which on a recycled holder is the previous row's label.
            switch (order.status) {
                case "NONE":
                    holder.tv_bill_state.setText("未出账单");
                    break;
                case "PENDING":

                    holder.tv_bill_state.setText("代还");
                    break;
                case "PROCESS":

                    holder.tv_bill_state.setText("还款中");
                    break;
                case "PAYOFF":

                    holder.tv_bill_state.setText("还清");
                    break;
                case "OVERDUE":

                    holder.tv_bill_state.setText("逾期");
                    break;
                case "ZERO":

                    holder.tv_bill_state.setText("无欠款");
                    break;
            }


            // bill_status sets both the amount text and the action button. The button's look and
            // label change per case, and only NONE hides it; later cases never set it visible
            // again, so a recycled holder once bound to NONE keeps the button hidden.
            switch (order.bill_status) {
                case "NONE":
                    holder.tv_deal.setText("未出账单");
                    holder.tv_bill_operate.setVisibility(View.INVISIBLE);
                    break;

                case "PENDING":
                    holder.tv_deal.setText("待更新");

                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg2));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.zhuti_lanse));
                    holder.tv_bill_operate.setText("更新账单");
                    break;
                case "ERROR":
                    holder.tv_deal.setText("更新失败");

                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg3));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.red2));
                    holder.tv_bill_operate.setText("手动输入");
                    break;
                case "READY":
                    // With no bill object the amount text is left untouched; an empty bill_amount
                    // is shown as "0".
                    if (order.bill != null) {
                        if (TextUtils.isEmpty(order.bill.bill_amount)) {
                            holder.tv_deal.setText("0");
                        } else {
                            holder.tv_deal.setText(order.bill.bill_amount);
                        }
                    }


                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.tv_bill_operate.setText("立即还款");
                    break;
                case "ZERO":
                    if (order.bill != null) {
                        if (TextUtils.isEmpty(order.bill.bill_amount)) {
                            holder.tv_deal.setText("0");
                        } else {
                            holder.tv_deal.setText(order.bill.bill_amount);
                        }
                    }


                    holder.tv_bill_operate.setBackground(activity.getResources().getDrawable(R.drawable.tv_bg));
                    holder.tv_bill_operate.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.tv_bill_operate.setText("我要收款");
                    break;
            }

            // Tapping the card area opens the bill detail screen for this card, passing its id,
            // mask and bank name.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BillDatailActivity3.class);
                    intent.putExtra("card_id", order.card_id);
                    intent.putExtra("mask", order.mask);
                    intent.putExtra("bankName", order.bankName);
                    activity.startActivity(intent);
                }
            });

            // Chooses the action from the same bill_status that set the button label: NONE does
            // nothing, PENDING calls updateBill, ERROR opens manual entry with the current dates
            // and amounts, READY opens repayment, and ZERO opens the pay-way screen.
            holder.ll_bill_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (order.bill_status) {
                        case "NONE":
                            break;
                        case "PENDING":
                            // Reads bill_amount and credit_limit from order.bill, so a PENDING
                            // card needs a bill object here.
                            activity.updateBill(order.card_id, order.bill_date, order.due_date, order.bill.bill_amount, order.bill.credit_limit);

                            break;
                        case "ERROR":
                            Intent intent = new Intent(activity, BillHandInputActivity.class);
                            intent.putExtra("card_id",order.card_id);
                            intent.putExtra("bill_date",order.bill_date);
                            intent.putExtra("due_date",order.due_date);
                            intent.putExtra("bill_amount",order.bill.bill_amount);
                            intent.putExtra("credit_limit",order.bill.credit_limit);
                            activity.startActivity(intent);

                            break;
                        case "READY":

                            Intent repayIntent = new Intent(activity, HuanKuanActivity.class);

                            activity.startActivity(repayIntent);
                            // READY and ZERO close this activity after starting the next screen,
                            // so Back from there does not return here.
                            activity.finish();


                            break;
                        case "ZERO":

                            Intent payWayIntent = new Intent(activity, PayWayActivity.class);
                            activity.startActivity(payWayIntent);
                            activity.finish();
                            break;
                    }

                }
            });


        }


        //指定viewType，最后一项为脚布局
        @Override
        public int getItemViewType(int position) {
            //FOOT
            int footViewPosition = activity.itmeList.size();
            // The footer sits at the index right after the last card. Example: with 2 cards,
            // positions 0 and 1 are ITME and position 2 is FOOT.
            if (position == footViewPosition) {
                return FOOT;
            }
            return ITME;

        }

        @Override
        public int getItemCount() {
            // Example: 3 cards with a footer set gives 4 rows; without a footer 3, and
            // getItemViewType's footer index is never reached.
            int count = 0;
            if (footView != null) {
                count = activity.itmeList.size() + 1;

            } else {
                count = activity.itmeList.size();
            }

            return count;
        }
    }

    /**
     * Field-for-field model of one card entry in the /bill/summary response, with nested bill and
     * email sections; getData itself fills the bean class of the same name from the bean package.
     */
    class GetOrderBean {

        public int card_id;
        public String mask;
        public String bank;
        public String bankName;
        public String bankLogo;
        public String bill_date;
        public String due_date;
        public String bill_start_date;
        public String month;
        public String status;
        public String bill_status;

        public BillBean bill;
        public EmailBean email;


        /**
         * BillBean and EmailBean are inner, not static, so each instance needs an enclosing
         * GetOrderBean and is created with outer.new.
         */
        public class BillBean {


            public String credit_limit;
            public String bill_amount;
            public String repayment;
            public boolean instalment;

        }

        public class EmailBean {
            public String updated;
            public String banks;
            public String email;

        }
    }

    /**
     * POSTs to /bill/update through MyHttpClient with no request body or parameters set here; a
     * network error shows a toast, and the success path reads the "data" array and returns early
     * when it is empty.
     */
    private void updateBill(int card_id, String billDate, String dueDate, String billAmount, String creditLimit) {


        MyHttpClient.Post(this)
                .url(Tools.url + "/bill/update")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(BillManagerActivity3.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("dddd", "order/updateBill : " + response);

                        // ResponseUtil.Resolve decides between onIsOK and onFailure; onFailure
                        // here is empty, so a rejected update shows nothing.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {

                                JSONArray array = jsonObject.getJSONArray("data");


                                if (array.size() == 0) {
                                    return;
                                }


                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });
                    }
                });

    }


    /**
     * Inflates recycler_foot and keeps its not_more and load_more children in fields, which
     * checkNextPage later shows or hides; the view is returned, not attached.
     */
    private View initFootView(Context context, ViewGroup parent) {

        View footView = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = footView.findViewById(R.id.not_more);
        loadMore = footView.findViewById(R.id.load_more);
        return footView;

    }

    /**
     * Builds the ListView footer: the listview_foot layout, whose ll_add_creditcard row opens
     * AddIdCardActivity on its own listener.
     */
    private View initFootView2(Context context, ViewGroup parent) {

        // Inflating with the ListView as parent and attachToRoot false gives the footer
        // list-compatible layout params without adding it yet.
        View footView = LayoutInflater.from(context).inflate(R.layout.listview_foot, parent, false);
        footView.findViewById(R.id.ll_add_creditcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillManagerActivity3.this, AddIdCardActivity.class);
                startActivity(intent);
            }
        });

        return footView;

    }

    /**
     * Reports whether a RecyclerView is at rest with its last item on screen; the layout manager
     * must be a LinearLayoutManager or the cast throws.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItenCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecevierView的滑动状态
        int state = recyclerView.getScrollState();


        // All three must hold. Example: 10 items, last visible position 9, 4 children on screen,
        // idle gives true; the same while still settling gives false, and an empty view with 0
        // children gives false.
        if (visibleItenCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Fetches the bill summary, reads the first sync task's status to control polling, then
     * rebuilds the card list from data.cards and passes it to the ListView adapter.
     */
    private void getData() {

        MyHttpClient.Get(this)
                .url(Tools.url + "/bill/summary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast(BillManagerActivity3.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bill/summary: " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {

                                if (BillManagerActivity3.this == null) {
                                    return;
                                }


                                // A missing or JSON-null data object ends processing, so the
                                // current list stays on screen.
                                JSONObject data_json_obj = jsonObject.getJSONObject("data");

                                if (data_json_obj == null || data_json_obj.isNullObject()) {
                                    return;
                                }


                                // Only the first entry of data.tasks is read; its string status
                                // drives the switch below.
                                JSONArray tasks_json_array = data_json_obj.optJSONArray("tasks");


                                if (tasks_json_array != null && tasks_json_array.size() > 0) {

                                    JSONObject task_json_obj = tasks_json_array.optJSONObject(0);


                                    if (task_json_obj != null && !task_json_obj.isNullObject()) {


                                        String status = task_json_obj.optString("status");

                                        //认证方式
                                        boolean authorized = task_json_obj.optBoolean("authorized");


                                        // "0" and "1" call stopRun; "2" and "4" clear isFirstRun
                                        // the first time they are seen; every other value,
                                        // including an absent status read as an empty string,
                                        // changes nothing.
                                        switch (status) {
                                            case "0":

                                                stopRun();

                                                break;

                                            case "1":

                                                stopRun();

                                                break;

                                            case "2":


                                                // Flips isFirstRun from true to false at most once;
                                                // later "2" or "4" responses leave it false.
                                                if (isFirstRun) {
                                                    isFirstRun = !isFirstRun;
                                                }


                                                break;

                                            case "3":


                                                break;

                                            case "4":
                                                if (isFirstRun) {
                                                    isFirstRun = !isFirstRun;
                                                }


                                                break;

                                            case "5":


                                                break;

                                            case "6":


                                                break;

                                            case "7":


                                                break;

                                            case "8":


                                                break;

                                            default:

                                                break;

                                        }


                                    }

                                }

                                //获取卡片list
                                if (data_json_obj.size() == 0) {
                                    return;
                                }
                                // Raw ArrayList of bean objects built fresh on each response and
                                // handed to the list adapter in one call.
                                ArrayList list = new ArrayList();

                                JSONArray cards_json_array = data_json_obj.optJSONArray("cards");

                                if (cards_json_array != null) {

                                    for (int i = 0; i < cards_json_array.size(); i++) {

                                        com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean getOrderBean = new com.example.yihuankuan.beibeiyouxuan.bean.GetOrderBean();

                                        // getJSONObject(i) is read, then skipped when null or
                                        // JSON-null, so a bad entry drops that card and the rest
                                        // still load.
                                        JSONObject card_json = cards_json_array.getJSONObject(i);

                                        if (card_json == null || card_json.isNullObject()) {
                                            continue;
                                        }


                                        // Missing keys fall back to optInt and optString defaults
                                        // (0 and an empty string) rather than throwing.
                                        getOrderBean.card_id = card_json.optInt("card_id");
                                        getOrderBean.mask = card_json.optString("mask");//信用卡掩码号码
                                        getOrderBean.bank = card_json.optString("bank");//银行code
                                        getOrderBean.bankName = card_json.optString("bankName");
                                        getOrderBean.bankLogo = card_json.optString("bankLogo");
                                        getOrderBean.bill_date = card_json.optString("bill_date");//账单的日期
                                        getOrderBean.due_date = card_json.optString("due_date");

                                        getOrderBean.bill_start_date = card_json.optString("bill_start_date");


                                        getOrderBean.month = card_json.optString("month");

                                        getOrderBean.expire = card_json.optString("expire");

                                        // mask is read a second time from the same key, so it ends
                                        // with the same value as above.
                                        getOrderBean.mask = card_json.optString("mask");

                                        getOrderBean.mobile = card_json.optString("mobile");


                                        JSONObject email_json = card_json.optJSONObject("email");
                                        // The email section is optional; when present its fields
                                        // are copied and the address is saved under Tools.email.
                                        if (email_json != null && !email_json.isNullObject()) {
                                            getOrderBean.email = getOrderBean.new EmailBean();
                                            getOrderBean.email.email = email_json.optString("email");
                                            getOrderBean.email.updated = email_json.optString("updated");
                                            getOrderBean.email.banks = email_json.optString("banks");
                                            getOrderBean.email.user_id = email_json.optString("user_id");
                                            getOrderBean.email.authorized = email_json.optString("authorized");
                                            getOrderBean.email.allbill = email_json.optString("allbill");
                                            getOrderBean.email.report = email_json.optString("report");
                                            getOrderBean.email.status = email_json.optString("status");


                                            //保存
                                            SPUtils.putString(BillManagerActivity3.this, Tools.email, getOrderBean.email.email);
                                        }

                                        JSONObject bill_json = card_json.optJSONObject("bill");
                                        // The bill section is optional; when absent, bill stays
                                        // null and the row keeps its previous amount text.
                                        if (bill_json != null && !bill_json.isNullObject()) {
                                            getOrderBean.bill = getOrderBean.new BillBean();
                                            getOrderBean.bill.credit_limit = bill_json.optString("credit_limit");
                                            getOrderBean.bill.bill_amount = bill_json.optString("bill_amount");
                                            getOrderBean.bill.repayment = bill_json.optString("repayment");
                                            getOrderBean.bill.instalment = bill_json.optString("instalment");
                                        }

                                        // Missing status or bill_status becomes "0", which matches
                                        // no case in the row switches.
                                        getOrderBean.status = card_json.optString("status", "0");
                                        getOrderBean.bill_status = card_json.optString("bill_status", "0");

                                        list.add(getOrderBean);

                                    }

                                    // Called only when a cards array exists, so a response without
                                    // one leaves the list as it was.
                                    billManagerLVAdater.notifyAll(list);


                                }


                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });
                    }
                });

    }

    /**
     * Polling state: timer and timerTask hold one pending getData run, and isFirstRun records
     * whether a task status of "2" or "4" has been seen yet.
     */
    private Timer timer;
    private TimerTask timerTask;
    private boolean isFirstRun = true;

    /**
     * Called when the task status is "0" or "1" and from onDestroy; it calls purge on the timer,
     * then sets both fields to null, and safely does nothing when they already are.
     */
    private void stopRun() {
        if (timer != null) {
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * Schedules one getData call 60 000 ms (1000 * 60) later; it runs on the Timer's own
     * background thread and fires once rather than repeating.
     */
    private void initRun() {


        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                getData();
                Log.i(TAG, "run()");
            }
        };
        //启动定时器  -->  60秒后执行一次run()
        timer.schedule(timerTask, 1000 * 60);


    }


    /**
     * Requests /bill/summary like getData, but treats data as an array. An empty one shows the "no
     * more" footer and hides "load more", which needs initFootView to have set both views; code
     * and page are not used in the request.
     */
    private void checkNextPage(final String code, final int page) {


        MyHttpClient.Get(this)
                .url(Tools.url + "/bill/summary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast(BillManagerActivity3.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/collects : " + response);

                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {

                                JSONArray array = jsonObject.getJSONArray("data");


                                if (array.size() == 0) {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);


                                }


                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });
                    }
                });

    }


    /**
     * Tears down in the reverse order of setup: clears the MoxieSDK instance, drops the polling
     * timer, then unregisters from EventBus, pairing the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoxieSDK.getInstance().clear();
        stopRun();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses an open popup and drops it so no window is left attached after the activity leaves
     * the front; onResume resets the dimmed alpha.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (pupopWindow != null && pupopWindow.isShowing()) {
            pupopWindow.dismiss();
            pupopWindow = null;
        }

    }


    /**
     * Sticky and main-thread: a sticky "update_bill" event posted earlier is also delivered on
     * registration, and getData then runs on the UI thread. Other messages are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {

        switch (event.getStrMessage3()) {
            case "update_bill":

                Log.i(TAG, "onEvent()" + event.getStrMessage3());
                getData();
                break;
        }
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before the int cast to round to
     * nearest. Example: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, so 15; 10.3 dp at density 2
     * gives 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Restores full window alpha before the default back handling finishes the activity, so a dim
     * left by the popup does not linger during the exit.
     */
    @Override
    public void onBackPressed() {
        setWindowAlpha(1f);
        super.onBackPressed();
    }
}
