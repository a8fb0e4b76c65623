/*
 * Shows a paginated list of repayment orders, filtered by one of four status tabs, with a sliding
 * underline under the selected tab. Each fetch sends the current status and page to the orders
 * endpoint and turns each JSON order into a bean. It then immediately asks for the following page
 * only to decide whether the footer shows "load more" or "no more". The fields type and page are
 * shared by the tab clicks, pull-to-refresh, onResume and the scroll listener. Each of these
 * resets or advances them before calling getData. The adapter renders itmeList plus one trailing
 * footer row.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Holds the list state in fields that the network callbacks change on the main thread. The request
 * builder is chained with execute and a StringCallback, so its results arrive as callbacks. Tab
 * clicks reach this class through its onClick.
 */
public class RetOrderActivity extends Activity implements View.OnClickListener {
    /**
     * Status values sent as the "status" query parameter. Only progress, finish, ready and dead
     * are assigned to type; abort and clearing are never read here.
     */
    private static final String finish = "finish";
    private static final String progress = "progress";
    private static final String abort = "ABORT";
    private static final String clearing = "CLEARING";
    private static final String dead = "dead";
    private static final String ready = "ready";
    /**
     * The underline view under the tab bar; its width and translationX are set to centre it under
     * the selected tab's text.
     */
    private View sildView;
    private TextView order_title;
    /**
     * Left and right edges of the most recently measured tab, overwritten on every measurement;
     * they are only meaningful right after being set.
     */
    private int left;
    private int right;
    /**
     * The tab the underline currently sits under; startAnimator animates from this tab's position
     * before replacing it.
     */
    private View lastView;
    /**
     * The four tab TextViews in order; indexes 0 to 3 match the arguments passed to changeTextBar
     * in onClick.
     */
    private List<TextView> list = new ArrayList<>();
    /**
     * Backing list for the adapter; positions 0..size-1 are orders and position size is the
     * footer.
     */
    private ArrayList<RetOrderBean> itmeList = new ArrayList<>();
    private RetOrderAdater adater;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index sent to the server; reset to 0 whenever the list is cleared and
     * incremented on each bottom-of-list scroll.
     */
    private int page = 0;
    /**
     * Bumped whenever a page-0 fetch starts; responses carrying an older value are ignored.
     */
    private int listVersion = 0;
    private View loadMore;
    private View notMore;
    private Dialog mWeiboDialog;
    /**
     * Current status filter; starts as progress to match tab 0 being selected in initView.
     */
    private String type = progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_order_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new loading dialog is created on every resume, and the fetch callbacks close it. The
        // list is rebuilt from page 0 here, so returning from the detail screen reloads the
        // current tab.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        itmeList.clear();
        adater.notifyDataSetChanged();
        page = 0;
        getData(type, page);
    }

    private void initView() {
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetOrderActivity.this.finish();
            }
        });
        sildView = findViewById(R.id.view_slide);
        list.add((TextView) findViewById(R.id.order_bar_1));
        list.add((TextView) findViewById(R.id.order_bar_2));
        list.add((TextView) findViewById(R.id.order_bar_3));
        list.add((TextView) findViewById(R.id.order_bar_4));

        order_title = (TextView) findViewById(R.id.order_title);
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                order_title.setText(title);
            }
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.get_order_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.get_order_recycler);
        // Only a LinearLayoutManager is used, which isVisBottom relies on when it casts
        // getLayoutManager().
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked once the fling stops rather than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isVisBottom(recyclerView)) {
                        // Advances page before fetching, so the request asks for the next page and
                        // its rows are appended to itmeList rather than replacing it.
                        page++;
                        getData(type, page);
                    }
                }
            }
        });

        adater = new RetOrderAdater();
        // The footer must be attached before setAdapter, because getItemCount adds the footer row
        // only when footView is non-null. initFootView also fills notMore and loadMore, which
        // later callbacks dereference.
        adater.setFootView(initFootView(this, recyclerView));
        recyclerView.setAdapter(adater);

        // Disables tab 0 so it is shown as selected and cannot be clicked again. initSildView
        // places the underline under it once layout has run.
        changeTextBar(0);
        initSildView(list.get(0));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 0 of the current type; the spinner is stopped in
                // the response handler, not here.
                itmeList.clear();
                adater.notifyDataSetChanged();
                page = 0;
                getData(type, page);
            }
        });
    }

    /**
     * Fetches one page for the given status, appends the parsed orders to itmeList and refreshes
     * the adapter. On success it chains checkNextPage for the same status, which may switch the
     * footer to "no more". Network errors close the dialog, stop the spinner and show a toast;
     * onFailure closes the dialog and stops the spinner.
     */
    private void getData(final String type, final int pageID) {
        final int version = pageID == 0 ? ++listVersion : listVersion;
        MyHttpClient.Get(this)
                .url(Tools.url + "/order/repayments")
                .addParams("status", type)
                .addParams("page", pageID + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        refreshLayout.setRefreshing(false);
                        ToastUtils.showToast(RetOrderActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/repayments : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                if (version != listVersion) {
                                    return;
                                }
                                JSONArray orders = jsonObject.getJSONArray("data");
                                // An empty page means the list is exhausted. The footer switches
                                // to "no more", and the refresh spinner is stopped here as well as
                                // below.
                                if (orders.size() == 0) {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    notMore.setVisibility(View.GONE);
                                    loadMore.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < orders.size(); i++) {
                                    RetOrderBean bean = new RetOrderBean();
                                    JSONObject orderObj = orders.getJSONObject(i);
                                    // getJSONObject and getJSONArray are used for deduct_card and
                                    // trades, not the opt variants, so every order is expected to
                                    // carry both.
                                    JSONObject cardObj = orderObj.getJSONObject("deduct_card");
                                    JSONArray trades = orderObj.getJSONArray("trades");
                                    bean.order_id = orderObj.optString("order_id", "");
                                    bean.ret_order_logo = cardObj.optString("bankLogo", "");
                                    bean.ret_order_cd_name = cardObj.optString("bankName", "");
                                    bean.ret_order_mask = cardObj.optString("mask", "");
                                    bean.ret_order_start_time = orderObj.optString("start_date", "");
                                    bean.ret_order_end_time = orderObj.optString("end_date", "");
                                    // Amount and fee default to the string "0" when absent; the
                                    // other text fields default to an empty string.
                                    bean.tv_deal = orderObj.optString("amount", "0");
                                    bean.tv_fee = orderObj.optString("fee", "0");
                                    bean.schedule_status = orderObj.optString("schedule_status", "");
                                    // repayCount counts trades of type REPAYMENT_REPAY and
                                    // repaySuccessCount counts those among them whose pay_status is
                                    // SUCCESS.
                                    int repayCount = 0;
                                    int repaySuccessCount = 0;
                                    for (int j = 0; j < trades.size(); j++) {
                                        JSONObject tradeObj = trades.optJSONObject(j);
                                        String type = tradeObj.optString("type");
                                        String pay_status = tradeObj.optString("pay_status");
                                        if (type.equals("REPAYMENT_REPAY")) {
                                            repayCount++;
                                            if (pay_status.equals("SUCCESS")) {
                                                repaySuccessCount++;
                                            }
                                        }
                                    }
                                    // The progress label is successes over total repayment trades.
                                    // For example, 5 REPAYMENT_REPAY trades of which 3 succeeded
                                    // give "3/5"; other trade types do not count.
                                    bean.tv_amount = repaySuccessCount + "/" + repayCount;
                                    itmeList.add(bean);
                                }
                                adater.notifyDataSetChanged();
                                refreshLayout.setRefreshing(false);
                                // This type is the method parameter again, because the loop-local
                                // type declared inside the inner loop is out of scope here.
                                checkNextPage(type, pageID);
                            }

                            @Override
                            public void onFailure(String message) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    /**
     * Sends the same query with page pageID + 1 and keeps nothing from it. It only checks whether
     * that next page is empty, and if so shows "no more" and hides "load more". For example, after
     * page 2 loads with rows, this asks for page 3 and its size alone sets the footer.
     */
    private void checkNextPage(final String type, final int pageID) {
        MyHttpClient.Get(this)
                .url(Tools.url + "/order/repayments")
                .addParams("status", type)
                .addParams("page", (pageID + 1) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RetOrderActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/repayments : " + response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // A non-empty next page leaves the footer as getData set it, with
                                // "load more" visible.
                                if (data.size() == 0) {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        });
                    }
                });
    }

    //判断是否到低
    private boolean isVisBottom(RecyclerView recyclerView) {
        // The cast holds because initView installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // Because getItemCount includes the footer, totalItemCount - 1 is the footer position. For
        // example, with 10 orders the count is 11, so this is true once position 10 is visible and
        // scrolling has stopped.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    //初始化脚布局
    private View initFootView(Context context, ViewGroup parent) {
        // Inflated once with attachToRoot false; the adapter returns this same view for every
        // footer holder, and notMore and loadMore point into it.
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = v.findViewById(R.id.not_more);
        loadMore = v.findViewById(R.id.load_more);
        return v;
    }

    /**
     * Before the first layout pass the tab's getLeft and getRight are still zero, so measurement
     * is deferred to a global layout callback.
     */
    private void initSildView(final View v) {
        lastView = v;
        lastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the underline is placed only on the first
                // layout and not on every later relayout.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                left = v.getLeft();
                right = v.getRight();
                int width = (int) getTextWidth(((TextView) v).getText().toString().trim());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sildView.getLayoutParams();
                params.width = width;
                sildView.setLayoutParams(params);
                // Offset that centres the underline under the text inside the tab. For example,
                // with left 100, right 300 and text width 60, offset = 200/2 - 30 = 70, so
                // translationX becomes 170.
                int offset = (right - left) / 2 - width / 2;
                ObjectAnimator move = ObjectAnimator.ofFloat(sildView, "translationX", lastView.getLeft() + offset, left + offset);
                // lastView equals v here, so the start and end values are the same and the 1 ms
                // animation just snaps the underline into place.
                move.setDuration(1);
                move.start();
            }
        });
    }

    /**
     * Resizes the underline to the new tab's text width and slides it over 300 ms from the old
     * tab's centred position to the new one. It must run before lastView is reassigned, because
     * the start point is read from the previous tab.
     */
    private void startAnimator(View v) {
        left = v.getLeft();
        right = v.getRight();
        int width = (int) getTextWidth(((TextView) v).getText().toString().trim());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sildView.getLayoutParams();
        params.width = width;
        sildView.setLayoutParams(params);
        int offset = (right - left) / 2 - width / 2;
        SileAnimator(sildView, lastView.getLeft() + offset, left + offset);
        lastView = v;
    }

    private void SileAnimator(View v, float fromX, float toX) {
        ObjectAnimator move = ObjectAnimator.ofFloat(v, "translationX", fromX, toX);
        move.setDuration(300);
        move.start();
    }

    /**
     * The selected tab is disabled, so it shows the disabled state and a disabled view does not
     * dispatch clicks; all other tabs are enabled. Listeners are reattached to every tab on each
     * call.
     */
    private void changeTextBar(int i) {
        if (list.size() != 0) {
            for (int j = 0; j < list.size(); j++) {
                TextView v = list.get(j);
                if (j == i) {
                    v.setEnabled(false);
                    v.setOnClickListener(this);
                } else {
                    v.setEnabled(true);
                    v.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Each tab resets the list to page 0 with its own status: tab 1 progress, tab 2 finish, tab 3
     * ready, tab 4 dead. notMore is hidden first so the footer does not show "no more" from the
     * previous tab while the new page loads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_bar_1:
                changeTextBar(0);
                startAnimator(v);
                itmeList.clear();
                adater.notifyDataSetChanged();
                notMore.setVisibility(View.GONE);
                // lastView is the tapped tab at this point, since startAnimator has just
                // reassigned it.
                lastView.setVisibility(View.VISIBLE);
                page = 0;
                type = progress;
                getData(type, page);
                break;
            case R.id.order_bar_2:
                changeTextBar(1);
                startAnimator(v);
                itmeList.clear();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                adater.notifyDataSetChanged();
                page = 0;
                type = finish;
                getData(type, page);
                break;
            case R.id.order_bar_3:
                changeTextBar(2);
                startAnimator(v);
                itmeList.clear();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                adater.notifyDataSetChanged();
                page = 0;
                type = ready;
                getData(type, page);
                break;
            case R.id.order_bar_4:
                changeTextBar(3);
                startAnimator(v);
                itmeList.clear();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                adater.notifyDataSetChanged();
                page = 0;
                type = dead;
                getData(type, page);
                break;
        }
    }

    /**
     * Measures text at 15sp converted to pixels with scaledDensity. The underline width therefore
     * depends on this fixed size, not on the tab's own text size.
     */
    public float getTextWidth(String text) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(text);
    }

    /**
     * The list adapter: one row per bean in itmeList, plus one footer row when footView is set.
     */
    class RetOrderAdater extends RecyclerView.Adapter<RetOrderItme> {
        /**
         * FOOT is 0 and ITME is 0x11; the two only need to differ because onCreateViewHolder and
         * onBindViewHolder branch on the type.
         */
        private static final int FOOT = 0;
        private static final int ITME = 0x11;
        private View footView;

        public void setFootView(View footView) {
            this.footView = footView;
        }

        @Override
        public RetOrderItme onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOT) {
                // The footer holder wraps the shared footView, so its row-field lookups find
                // nothing and it is never bound.
                return new RetOrderItme(footView);
            } else {
                View view = LayoutInflater.from(RetOrderActivity.this).inflate(R.layout.ret_order_itme, parent, false);
                return new RetOrderItme(view);
            }
        }

        @Override
        public void onBindViewHolder(RetOrderItme holder, int position) {
            if (getItemViewType(position) == FOOT) {
            } else {
                // Safe to index because getItemViewType returns FOOT for position itmeList.size(),
                // so every non-footer position is within the list.
                final RetOrderBean bean = itmeList.get(position);
                // Loads the bank logo as a bitmap and falls back to the app icon drawable if the
                // load fails.
                Glide.with(RetOrderActivity.this).load(bean.ret_order_logo).asBitmap()
                        .error(R.drawable.beibei_icon).into(holder.ret_order_logo);
                holder.ret_order_start_time.setText(bean.ret_order_start_time);
                holder.ret_order_end_time.setText(bean.ret_order_end_time);
                holder.ret_order_mask.setText(bean.ret_order_mask);
                holder.ret_order_cd_name.setText(bean.ret_order_cd_name);
                holder.tv_deal.setText(bean.tv_deal);
                holder.tv_fee.setText(bean.tv_fee);
                holder.tv_amount.setText(bean.tv_amount);
                //READY待执行、RUNNING执行中、FAIL失败、PAUSE系统暂停、ERROR出错、SUCCESS成功、USER_PAUSE用户暂停
                switch (bean.schedule_status) {
                    case "READY":
                        holder.tv_status.setText("待执行");
                        break;
                    case "RUNNING":
                        holder.tv_status.setText("执行中");
                        break;
                    case "FAIL":
                        holder.tv_status.setText("失败");
                        break;
                    case "PAUSE":
                        holder.tv_status.setText("系统暂停");
                        break;
                    case "ERROR":
                        holder.tv_status.setText("出错");
                        break;
                    case "SUCCESS":
                        holder.tv_status.setText("成功");
                        break;
                    case "USER_PAUSE":
                        holder.tv_status.setText("用户暂停");
                        break;
                    default:
                        holder.tv_status.setText("");
                        break;
                }


                // The listener captures this row's bean, so a tap opens the detail screen with the
                // order_id and schedule_status shown in that row.
                holder.ret_order_itme_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RetOrderActivity.this, RetOrderDeatilActivity.class);
                        intent.putExtra("order_id", bean.order_id);
                        intent.putExtra("schedule_status", bean.schedule_status);
                        Log.i("dddd","type 1  : "+type);
                        // Passes the activity's current type field, that is the selected tab, at
                        // the moment of the tap.
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row just past the last order is the footer. For example, with 3 orders,
            // positions 0 to 2 are items and position 3 is the footer.
            if (position == itmeList.size()) {
                return FOOT;
            } else {
                return ITME;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the footer; without a footer view the count equals the number of
            // orders.
            if (footView != null) {
                return itmeList.size() + 1;
            } else {
                return itmeList.size();
            }
        }
    }

    /**
     * Caches the row's child views once per holder, so binding does not repeat findViewById.
     */
    class RetOrderItme extends RecyclerView.ViewHolder {
        private LinearLayout ret_order_itme_linear;
        private ImageView ret_order_logo;
        private TextView ret_order_cd_name;
        private TextView ret_order_mask;
        private TextView ret_order_start_time;
        private TextView ret_order_end_time;
        private TextView tv_deal;
        private TextView tv_fee;
        private TextView tv_amount;
        private TextView tv_status;


        public RetOrderItme(View itemView) {
            super(itemView);
            ret_order_itme_linear = (LinearLayout) itemView.findViewById(R.id.ret_order_itme_linear);
            ret_order_logo = (ImageView) itemView.findViewById(R.id.ret_order_logo);
            ret_order_cd_name = (TextView) itemView.findViewById(R.id.ret_order_cd_name);
            ret_order_mask = (TextView) itemView.findViewById(R.id.ret_order_mask);
            ret_order_start_time = (TextView) itemView.findViewById(R.id.ret_order_start_time);
            ret_order_end_time = (TextView) itemView.findViewById(R.id.ret_order_end_time);
            tv_deal = (TextView) itemView.findViewById(R.id.tv_deal);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Plain holder for one order's display strings; all values are filled in getData and shown
     * unchanged by the adapter, with tv_amount holding the "successes/total" label.
     */
    class RetOrderBean {
        private String ret_order_logo;
        private String ret_order_cd_name;
        private String ret_order_mask;
        private String ret_order_start_time;
        private String ret_order_end_time;
        private String tv_deal;
        private String tv_fee;
        private String tv_amount;
        private String schedule_status;
        private String order_id;
    }
}
