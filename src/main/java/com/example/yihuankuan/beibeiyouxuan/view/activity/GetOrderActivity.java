/*
 * Shows a paged list of the user's orders from the order/collects endpoint, with four tabs that
 * each send a different status value. A tab click or pull-to-refresh clears itmeList, resets page
 * to zero and calls getData. getData appends parsed GetOrderBean rows, then calls checkNextPage
 * so the footer can switch to its no-more state early. Scrolling to the bottom
 * increments page and calls getData again with the stored type. An indicator view under the tabs
 * is sized to the selected tab's text and moved by translationX, with lastView, left and right
 * carrying its position between calls. The inner adapter draws itmeList plus one trailing footer
 * row, whose notMore and loadMore children are toggled by the network callbacks.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * The activity is its own OnClickListener so changeTextBar can register it on all four tab
 * TextViews; onClick then tells them apart by view id.
 */
public class GetOrderActivity extends Activity implements View.OnClickListener {
    private TextView order_title;
    /**
     * The four strings are sent unchanged as the status query parameter; onClick maps tab 1 to
     * progress, tab 2 to finish, tab 3 to ready and tab 4 to dead.
     */
    private static final String progress="progress";
    private static final String finish ="finish";
    private static final String ready = "ready";
    private static final String dead = "dead";
    /**
     * Zero-based index of the last page requested. It is reset to 0 on a tab change or refresh and
     * incremented each time the list settles at its end.
     */
    private int page=0;
    /**
     * Status of the tab on screen. getData overwrites it on every call, so scroll paging and
     * refresh reload the same tab. It starts at progress to match the first tab, which initView
     * selects.
     */
    private String type = progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_order_detail);
        initView();

    }
    /**
     * Indicator under the tabs; initSildView and startAnimator set its width to the tab's text
     * width and move it with translationX.
     */
    private View sildView;
    /**
     * Tab TextViews in display order; an index into this list is what changeTextBar takes.
     */
    private List<TextView> list = new ArrayList<>();
   /**
    * Rows drawn by the adapter; the adapter position equal to itmeList.size() is the footer.
    */
   private ArrayList<GetOrderBean> itmeList = new ArrayList<>();
    /**
     * Tab the indicator currently sits under; startAnimator slides from it and then replaces it.
     */
    private View lastView;
    /**
     * Assigned by initFootView. getData and checkNextPage write to these footer views in their
     * callbacks, so initFootView must run before the first request returns.
     */
    private View notMore;
    private View loadMore;

    /**
     * Wires the views and starts the first load. The footer is created and set on the adapter
     * before getData runs. changeTextBar(0) and initSildView(bar1) select the first tab to match
     * the initial progress request.
     */
    private  void initView() {
        // The optional title extra replaces the layout's title text only when it is non-empty.
        if(getIntent() !=null){
            String title = getIntent().getStringExtra("title");
            order_title = (TextView) findViewById(R.id.order_title);
            if(!TextUtils.isEmpty(title)){
                order_title.setText(title);
            }
        }
        // Clicking ll_fanhui only finishes this activity.
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetOrderActivity.this.finish();
            }
        });

        sildView = findViewById(R.id.view_slide);

        TextView bar1 = (TextView) findViewById(R.id.order_bar_1);
        list.add(bar1);
        TextView bar2 = (TextView) findViewById(R.id.order_bar_2);
        list.add(bar2);
        TextView bar3 = (TextView) findViewById(R.id.order_bar_3);
        list.add(bar3);
        TextView bar4 = (TextView) findViewById(R.id.order_bar_4);
        list.add(bar4);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.get_order_refresh);
         recyclerView = (RecyclerView) this.findViewById(R.id.get_order_recycler);
        // isVisBottom casts the layout manager back to LinearLayoutManager, so it must stay a
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom check runs once a scroll settles rather than on every scroll event.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    if (isVisBottom(recyclerView)) {
                        // page is advanced before the request, and the next page of the current
                        // type is appended to the rows already shown.
                        page++;
                        getData(type, page);
                    }
                }
            }

        });
        // The footer is set before setAdapter so getItemCount already counts it. With no orders
        // the adapter reports one row, the footer.
        adater = new GetOrderAdater();
        View footview = initFootView(this, recyclerView);
        adater.setFootView(footview);
        recyclerView.setAdapter(adater);
        // Disables tab 0 and registers this activity as the click listener of every tab.
        changeTextBar(0);
        initSildView(bar1);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops the loaded rows and restarts at page 0 of the current type. The
                // spinner is stopped in getData's success path.
                itmeList.clear();
                adater.notifyDataSetChanged();
                page=0;
                getData(type,page);
            }
        });
        // The first load is always the progress status at page 0, matching tab 0.
        getData(progress,page);
    }
    private GetOrderAdater adater;
    /**
     * Left and right edges of the most recently measured tab, in its parent's coordinates; both
     * helpers overwrite them before use.
     */
    private int left;
    private int right;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Fetches one page for status and appends it. status is stored in type first, so later scroll
     * and refresh calls reuse it. The page parameter shadows the field, so the callback keeps the
     * page number of this request even if the field changes before the response arrives.
     */
    private void getData(final String status, final int page){
        type=status;
        MyHttpClient.Get(this).url(Tools.url + "/order/collects")
                .addParams("status", status)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error a toast is shown, the refresh spinner stops and
                        // the page is stepped back so it can be requested again.
                        ToastUtils.showToast(GetOrderActivity.this, "当前网络异常，请检查网络设置");
                        onPageFailed(status, page);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/collects : " + response);
                        if (!status.equals(type)) {
                            return;
                        }
                        // onIsOK receives the parsed body object; the onFailure branch below
                        // stops the spinner and steps the page back.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONArray jsonArray = object.getJSONArray("data");
                                // An empty data array marks the end: the footer shows notMore,
                                // hides loadMore and stops the spinner. A non-empty page shows
                                // loadMore until checkNextPage finds the next page empty.
                                if (jsonArray.size() == 0) {
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);

                                } else {
                                    notMore.setVisibility(View.GONE);
                                    loadMore.setVisibility(View.VISIBLE);
                                }
                                // Each order becomes one GetOrderBean. amount, fee and money
                                // default to "0"; the card fields and created default to an empty
                                // string. order_id and status_text use optString with no explicit
                                // default.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    GetOrderBean getOrderBean = new GetOrderBean();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String order_id = jsonObject.optString("order_id");
                                    getOrderBean.setOrder_id(order_id);
                                    String tv_deal = jsonObject.optString("amount", "0");
                                    getOrderBean.setTv_deal(tv_deal);
                                    String tv_fee = jsonObject.optString("fee", "0");
                                    getOrderBean.setTv_fee(tv_fee);
                                    String tv_money = jsonObject.optString("money", "0");
                                    getOrderBean.setTv_money(tv_money);
                                    String status_text = jsonObject.optString("status_text");
                                    getOrderBean.setStatus_text(status_text);
                                    // deduct_card is read with getJSONObject, so each order is
                                    // expected to carry this nested object holding bankName,
                                    // bankLogo and mask.
                                    JSONObject deduct_card = jsonObject.getJSONObject("deduct_card");
                                    String bankName = deduct_card.optString("bankName", "");
                                    getOrderBean.setGet_order_cd_name(bankName);
                                    String bankLogo = deduct_card.optString("bankLogo", "");
                                    getOrderBean.setGet_order_logo(bankLogo);
                                    String mask = deduct_card.optString("mask", "");
                                    getOrderBean.setGet_order_mask(mask);
                                    String created = jsonObject.optString("created", "");
                                    getOrderBean.setGet_order_time(created);

                                    // Rows are only appended here, so tab changes and refresh must
                                    // clear itmeList before calling getData.
                                    itmeList.add(getOrderBean);
                                }
                                adater.notifyDataSetChanged();
                                // After a non-empty page is drawn, checkNextPage checks page + 1 so
                                // the footer can show notMore without one more scroll; for page 0
                                // it requests page 1.
                                refreshLayout.setRefreshing(false);

                                //得到下一页的数据
                                checkNextPage(status,page);
                            }

                            @Override
                            public void onFailure(String message) {
                                onPageFailed(status, page);
                            }
                        });
                    }
                });
    }

    private void onPageFailed(String status, int page) {
        if (!status.equals(type)) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (page > 0 && this.page == page) {
            this.page--;
        }
    }

    /**
     * Requests currentPage + 1 for the same status only to test whether it is empty. Its rows are
     * never added to itmeList, and a non-empty result leaves the footer as getData set it. Example:
     * after getData(finish, 2) it asks for page 3; if that array is empty the footer shows notMore
     * while page stays 2.
     */
    private void checkNextPage( String status, int currentPage) {
        MyHttpClient.Get(this).url(Tools.url + "/order/collects")
                .addParams("status", status)
                .addParams("page", "" + (currentPage+1))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(GetOrderActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "order/collects : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object)  {
                                JSONArray jsonArray = object.getJSONArray("data");
                                if(jsonArray.size()==0){
                                    notMore.setVisibility(View.VISIBLE);
                                    loadMore.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);
                                }

                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
                    }
                });
    }

    private boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // True only when a child is laid out, the last visible position is the last adapter
        // position and scrolling is idle. Example: 10 orders plus the footer give 11 items, so
        // position 10, the footer, must be visible. With no orders the footer sits at position 0,
        // so reaching it also loads.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }


    private  View initFootView(Context context, ViewGroup parent){
        // parent supplies layout params, but attachToRoot is false because the adapter, not this
        // call, adds the view to the list.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_foot, parent, false);
        notMore = itemView.findViewById(R.id.not_more);
        loadMore = itemView.findViewById(R.id.load_more);
        return itemView;
    }

    /**
     * Places the indicator under the first tab without visible motion. Tab bounds are zero before
     * layout, so the work waits for a global layout pass. The listener removes itself so it runs
     * only once. lastView is set to view first, so the 1 ms animation starts and ends at the same
     * point.
     */
    private void initSildView(final View view) {
        lastView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                left = view.getLeft();
                right = view.getRight();
                final TextView textView = (TextView) view;
                int textWidth = (int) getTextWidth(textView.getText().toString().trim());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sildView.getLayoutParams();
                layoutParams.width = textWidth;
                sildView.setLayoutParams(layoutParams);
                // Offset that centres the indicator under the tab. Example: a tab from 0 to 200
                // with 60 px of text gives middle = 100 and margin = 70, so the bar spans 70 to
                // 130.
                int middle = (right - left) / 2;
                int margin = middle - textWidth / 2;
                ObjectAnimator animator = ObjectAnimator.ofFloat(sildView, "translationX", lastView.getLeft() + margin, left + margin);
                animator.setDuration(1);
                animator.start();

            }
        });

    }

    /**
     * Resizes the indicator to the new tab's text width and slides it from under lastView to under
     * view. It then records view as lastView for the next click. It reads getLeft and getRight
     * directly, which relies on the tabs being laid out already, as they are when a click arrives.
     */
    private  void startAnimator( final View view) {

        left = view.getLeft();
        right = view.getRight();
        TextView textView = (TextView) view;
        int textWidth = (int) getTextWidth(textView.getText().toString().trim());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sildView.getLayoutParams();
        layoutParams.width = textWidth;
        sildView.setLayoutParams(layoutParams);

        int middle = (right - left) / 2;
        int margin = middle - textWidth / 2;

        // The start is the previous tab's left edge plus the same offset. Example: with 200 px
        // tabs and a 60 px label, going from tab 1 to tab 2 slides from 70 to 270.
        SileAnimator(sildView, lastView.getLeft() + margin, left + margin);

        lastView = view;
    }

    /**
     * Animates translationX from the from position to the to position over 300 ms. translationX
     * is relative to the indicator's laid-out position, so callers pass tab left edges plus the
     * centring offset.
     */
    private void SileAnimator(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(300);
        animator.start();
    }




    /**
     * 初始化状态条的功能
     *  @param i
     */
    private void changeTextBar(int i) {
        int size = list.size();
        if(size==0){
            return;
        }

        // The tab at index i is disabled, and a disabled view does not fire onClick, so clicking
        // the current tab again does nothing. Every tab gets this activity as its listener. An
        // index outside 0 to 3 leaves all tabs enabled.
        for ( int j=0;j<list.size();j++)
        {
                 TextView tab = list.get(j);
                 if(j==i){
                     tab.setEnabled(false);
                     tab.setOnClickListener(this);
                 }else{
                     tab.setEnabled(true);
                     tab.setOnClickListener(this);
                 }
        }
    }

    /**
     * 选择点击的效果
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each case runs the same order of steps. It updates the tab states, slides the indicator
        // (which also sets lastView to the clicked tab), clears the rows and notifies the adapter,
        // resets page to 0, then requests that tab's status. notMore is hidden so the end-of-list
        // state of the previous tab does not carry over.
        switch (view.getId()) {
            case R.id.order_bar_1:
                changeTextBar(0);
                startAnimator(view);
                itmeList.clear();
                adater.notifyDataSetChanged();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                 page=0;
                getData(progress, page);
                break;
            case R.id.order_bar_2:
                changeTextBar(1);
                startAnimator(view);
                itmeList.clear();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                adater.notifyDataSetChanged();
                page=0;
                getData(finish, page);

                break;
            case R.id.order_bar_3:
                changeTextBar(2);
                startAnimator(view);
                itmeList.clear();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                adater.notifyDataSetChanged();
                page=0;
                getData(ready,page);

                break;
            case R.id.order_bar_4:
                changeTextBar(3);
                startAnimator(view);
                itmeList.clear();
                notMore.setVisibility(View.GONE);
                lastView.setVisibility(View.VISIBLE);
                adater.notifyDataSetChanged();
                page=0;
                getData(dead,page);

                break;
            default:
                break;

        }
    }

    /**
     * Measures str with a new TextPaint at 15 sp, turned into pixels through scaledDensity, rather
     * than with the tab's own paint. Example: at scaledDensity 3 the text size is 45 px.
     */
    public float getTextWidth(String text){
        TextPaint textPaint =new TextPaint();
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 15.0F);
        return textPaint.measureText(text);
    }
    /**
     * Draws itmeList followed by one footer row when footView is set. getItemViewType returns FOOT
     * only for position itmeList.size(), so the footer is always last.
     */
    class GetOrderAdater extends RecyclerView.Adapter<GetOrderItme> {

        /**
         * View type ids passed to onCreateViewHolder; RecyclerView only compares them.
         */
        private static final int FOOT =0;
        private static final int ITME =17;
        private View footView;

        public void setFootView(View footView) {
            this.footView = footView;
        }

        @Override
        public GetOrderItme onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =null;
            // The footer holder wraps the one footView instance instead of inflating a new view,
            // so notMore and loadMore keep pointing at the views on screen.
            if(viewType == FOOT )
            {
                view = footView;
                return new GetOrderItme(view);
            }
            view = LayoutInflater.from(GetOrderActivity.this).inflate(R.layout.get_order_itme, parent, false);
            return  new GetOrderItme(view);
        }

        @Override
        public void onBindViewHolder(GetOrderItme holder, int position) {
            // Footer rows have no bean; what they show is driven by notMore and loadMore
            // visibility.
            if(getItemViewType(position)==FOOT){
                    return;
            }
            final GetOrderBean bean = itmeList.get(position);
            // Glide loads the bank logo URL as a bitmap and shows beibei_icon if loading fails.
            Glide.with(GetOrderActivity.this).load(bean.get_order_logo).asBitmap().error(R.drawable.beibei_icon).into(holder.get_order_logo);
            holder.get_order_cd_name.setText(bean.get_order_cd_name);
            holder.get_order_mask.setText(bean.get_order_mask);
            holder.get_order_time.setText(bean.get_order_time);
            holder.tv_deal.setText(bean.tv_deal);
            holder.tv_fee.setText(bean.tv_fee);
            holder.tv_money.setText(bean.tv_money);
            // Tapping a row opens GetOrderdetailsActivity with this bean's order_id as the
            // order_id extra, which that screen needs to make its request.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GetOrderActivity.this, GetOrderdetailsActivity.class);
                    intent.putExtra("order_id", bean.getOrder_id());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            if(position==itmeList.size())
                return FOOT;
            else
                return ITME;
        }

        @Override
        public int getItemCount() {
            // Example: 3 orders with a footer give 4; positions 0 to 2 bind orders and position 3
            // is the footer.
            int size;
            if(footView != null )
                size = itmeList.size()+1;
            else
                size = itmeList.size();
            return size;
        }

    }

    class GetOrderItme extends RecyclerView.ViewHolder {

        private final ImageView get_order_logo;
        private final TextView get_order_cd_name;
        private final TextView get_order_mask;
        private final TextView get_order_time;
        private final TextView tv_deal;
        private final TextView tv_fee;
        private final TextView tv_money;
        private final LinearLayout rootView;


        /**
         * The same lookups run for the footer view, whose layout is recycler_foot rather than
         * get_order_itme.
         */
        public GetOrderItme(View itemView) {
            super(itemView);
            get_order_logo = (ImageView)itemView.findViewById(R.id.get_order_logo);
            get_order_cd_name = (TextView) itemView.findViewById(R.id.get_order_cd_name);
            get_order_mask =  (TextView) itemView.findViewById(R.id.get_order_mask);
            get_order_time =  (TextView) itemView.findViewById(R.id.get_order_time);
            tv_deal =  (TextView) itemView.findViewById(R.id.tv_deal);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
             rootView = (LinearLayout) itemView.findViewById(R.id.rootView);

        }
    }
    /**
     * Holder for one parsed order. getData fills it through the setters; the adapter reads the
     * fields directly, and the row click reads order_id.
     */
    class GetOrderBean{
        private String order_id;
        private String get_order_logo;
        private String get_order_cd_name;
        private String get_order_mask;
        private String get_order_time;
        private String tv_deal;
        private String tv_fee;
        private String tv_money;
        private String status_text;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getGet_order_logo() {
            return get_order_logo;
        }

        public void setGet_order_logo(String get_order_logo) {
            this.get_order_logo = get_order_logo;
        }

        public String getGet_order_cd_name() {
            return get_order_cd_name;
        }

        public void setGet_order_cd_name(String get_order_cd_name) {
            this.get_order_cd_name = get_order_cd_name;
        }

        public String getGet_order_mask() {
            return get_order_mask;
        }

        public void setGet_order_mask(String get_order_mask) {
            this.get_order_mask = get_order_mask;
        }

        public String getGet_order_time() {
            return get_order_time;
        }

        public void setGet_order_time(String get_order_time) {
            this.get_order_time = get_order_time;
        }

        public String getTv_deal() {
            return tv_deal;
        }

        public void setTv_deal(String tv_deal) {
            this.tv_deal = tv_deal;
        }

        public String getTv_fee() {
            return tv_fee;
        }

        public void setTv_fee(String tv_fee) {
            this.tv_fee = tv_fee;
        }

        public String getTv_money() {
            return tv_money;
        }

        public void setTv_money(String tv_money) {
            this.tv_money = tv_money;
        }
    }
}
