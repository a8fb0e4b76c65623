/*
 * Shows the bill history of the host BillDatailActivity3's current card in a pull-to-refresh
 * RecyclerView. initData requests /bill/detail with that card_id and turns each returned bill into
 * a BillDetailBean with a DataBean and an optional list of SheetBean rows. It appends the bills to
 * the data list that the adapter shares, then hands the first bill to the host through setData. A
 * refresh empties that list and runs initData again. The scroll listener uses isVisBottom, which
 * records in a field the last visible position when the list rests at its end.
 */
package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.GetBillDetailAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.BillDetailBean;
import com.example.yihuankuan.beibeiyouxuan.bean.SheetBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillDatailActivity3;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MoreFunctionActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class BillDetailFragment extends Fragment implements View.OnClickListener {

    private AnimationDrawable drawable;
    private TextView my_shouyi;
    private ImageView my_msg_pic;
    private ImageView image_view_renzheng;
    private TextView phone_number;
    private String money;

    /**
     * Written only by isVisBottom, so it holds the last position seen while the list rested at its
     * bottom.
     */
    private int lastVisibleItemPosition;
    private SwipeRefreshLayout get_order_refresh;
    private RecyclerView get_order_recycler;
    private GetBillDetailAdater adater;

    /**
     * The same list instance is given to the adapter, so rows change only through add and clear
     * followed by a notify; replacing the list would detach it from the adapter.
     */
    private List<BillDetailBean> data = new ArrayList<>();

    private String TAG = getClass().getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billdetail, container, false);

        initView(view);
        initData();
        return view;
    }

    /**
     * Only logs; data is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG, "onHiddenChanged  :  hidden " + hidden);
        super.onHiddenChanged(hidden);
    }

    private void initView(View view) {

        get_order_refresh = (SwipeRefreshLayout) view.findViewById(R.id.get_order_refresh);
        get_order_recycler = (RecyclerView) view.findViewById(R.id.get_order_recycler);

        // Overriding generateDefaultLayoutParams makes rows default to full width and content
        // height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        get_order_recycler.setLayoutManager(layoutManager);
        get_order_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only when scrolling stops, and reads the isUp flag of the item that
                // isVisBottom has just stored as last visible. The non-empty check prevents
                // calling get on an empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isVisBottom(recyclerView) && data.size() > 0) {
                        boolean isUp = data.get(lastVisibleItemPosition).data.isUp;
                    }
                }
            }
        });
        // The adapter is created here before any data arrives, which is why initData must run
        // after initView.
        adater = new GetBillDetailAdater(getActivity(), data);
        get_order_recycler.setAdapter(adater);
        get_order_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "setOnRefreshListener");
                // The list is emptied before reloading so new bills are not appended after the old
                // ones. The adapter is notified at once so the RecyclerView keeps no rows from the
                // emptied list.
                data.clear();
                adater.notifyDataSetChanged();
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only ll_quickpayment is handled, opening MoreFunctionActivity through
        // Tools.startActivity.
        switch (v.getId()) {
            case R.id.ll_quickpayment:
                Tools.startActivity(getActivity(), MoreFunctionActivity.class);
                break;

            default:
                break;
        }
    }

    private void initData() {
        // The cast requires a BillDatailActivity3 host; with no activity attached no request is
        // sent.
        BillDatailActivity3 activity = (BillDatailActivity3) getActivity();
        if (activity != null) {
            MyHttpClient.Get(getActivity())
                    .url(Tools.url + "/bill/detail")
                    .addParams("card_id", activity.card_id + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Callbacks may arrive after the fragment is detached; the check keeps
                            // the later view and toast calls from running then.
                            if (getActivity() == null)
                                return;
                            // Stops the refresh spinner on network failure as well as on success.
                            get_order_refresh.setRefreshing(false);

                            ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (getActivity() == null)
                                return;
                            Log.i("dddd", "bill/detail: " + response);
                            // This overload gets no context; outcomes go to onIsOK or onFailure.
                            ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                                @Override
                                public void onIsOK(JSONObject jsonObject) {
                                    // The spinner is stopped before parsing, so the early return
                                    // for an empty array still ends the refresh.
                                    get_order_refresh.setRefreshing(false);

                                    JSONArray data_array = jsonObject.getJSONArray("data");
                                    if (data_array != null) {
                                        // An empty array leaves the list unchanged and does not
                                        // call setData.
                                        if (data_array.size() == 0) {
                                            return;
                                        }

                                        for (int i = 0; i < data_array.size(); i++) {

                                            BillDetailBean billDetailBean = new BillDetailBean();
                                            JSONObject billJSONObject = data_array.getJSONObject(i);

                                            // DataBean is an inner class, so it is created through
                                            // its owning BillDetailBean.
                                            BillDetailBean.DataBean dataBean = billDetailBean.new DataBean();
                                            dataBean.id = billJSONObject.optString("id");
                                            // card_id, identity_id, bank and range default to "0"
                                            // when absent; the other one-argument optString calls
                                            // use the library's own default.
                                            dataBean.card_id = billJSONObject.optString("card_id", "0");
                                            dataBean.identity_id = billJSONObject.optString("identity_id", "0");
                                            dataBean.bank = billJSONObject.optString("bank", "0");
                                            dataBean.range = billJSONObject.optString("range", "0");
                                            dataBean.month = billJSONObject.optString("month");
                                            dataBean.bill_date = billJSONObject.optString("bill_date");
                                            dataBean.bill_start_date = billJSONObject.optString("bill_start_date");
                                            dataBean.due_date = billJSONObject.optString("due_date");
                                            dataBean.created = billJSONObject.optString("created");
                                            dataBean.status = billJSONObject.optString("status");
                                            dataBean.modified = billJSONObject.optString("modified");
                                            dataBean.topay = billJSONObject.optString("topay");
                                            dataBean.credit_limit = billJSONObject.optString("credit_limit");
                                            dataBean.bill_amount = billJSONObject.optString("bill_amount");
                                            dataBean.repayment = billJSONObject.optString("repayment");
                                            dataBean.instalment = billJSONObject.optString("instalment");
                                            dataBean.bill_id = billJSONObject.optString("bill_id");
                                            // optInt gives 0 when free_period is absent.
                                            dataBean.free_period = billJSONObject.optInt("free_period");

                                            billDetailBean.data = dataBean;

                                            // dataBean.sheet is assigned only when the array
                                            // exists and has entries; otherwise it keeps whatever
                                            // value the bean starts with.
                                            JSONArray sheet = billJSONObject.optJSONArray("sheet");
                                            if (sheet != null && sheet.size() > 0) {
                                                dataBean.sheet = new ArrayList<>();
                                                for (int j = 0; j < sheet.size(); j++) {
                                                    SheetBean sheetBean = new SheetBean();
                                                    JSONObject sheetJSONObject = sheet.getJSONObject(j);
                                                    // Numeric and boolean sheet fields fall back to 0 or
                                                    // false, and most text fields to "".
                                                    sheetBean.id = sheetJSONObject.optInt("id");
                                                    sheetBean.bill_id = sheetJSONObject.optString("bill_id", "");
                                                    sheetBean.trans_date = sheetJSONObject.optString("trans_date", "");
                                                    sheetBean.post_date = sheetJSONObject.optString("post_date", "");
                                                    sheetBean.description = sheetJSONObject.optString("description", "");
                                                    sheetBean.trans_type = sheetJSONObject.optString("trans_type", "");
                                                    sheetBean.currency_type = sheetJSONObject.optInt("currency_type");
                                                    sheetBean.amount_money = sheetJSONObject.optString("amount_money", "");
                                                    sheetBean.trans_org_amount = sheetJSONObject.optString("trans_org_amount", "");
                                                    sheetBean.trans_addr = sheetJSONObject.optString("trans_addr", "");
                                                    sheetBean.card_no = sheetJSONObject.optString("card_no", "");
                                                    sheetBean.bank_id = sheetJSONObject.optInt("bank_id");
                                                    sheetBean.status = sheetJSONObject.optBoolean("status");
                                                    sheetBean.create_time = sheetJSONObject.optString("create_time", "");
                                                    sheetBean.last_modify_time = sheetJSONObject.optString("last_modify_time", "");
                                                    sheetBean.identity_id = sheetJSONObject.optInt("identity_id");
                                                    sheetBean.trans_type_cn = sheetJSONObject.optString("trans_type_cn");

                                                    dataBean.sheet.add(sheetBean);
                                                }
                                            }
                                            // Each parsed bill is appended in server order to the
                                            // list the adapter reads.
                                            data.add(billDetailBean);
                                        }
                                        (((BillDatailActivity3) getActivity())).setData(data.get(0));
                                        // One notify after the loop redraws all appended rows. The
                                        // call before it passes data.get(0), the first bill in the
                                        // list, to the host activity.
                                        adater.notifyDataSetChanged();
                                        get_order_refresh.setRefreshing(false);

                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // Failures only stop the spinner; no message is shown here.
                                    get_order_refresh.setRefreshing(false);

                                }
                            });
                        }
                    });
        }
    }

    /**
     * True only when children are attached, the last visible position is the adapter's last item,
     * and scrolling is idle. For 10 items with position 9 visible, the field becomes 9. An empty
     * list gives -1 == -1 but zero children, so it returns false.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        // The cast relies on the LinearLayoutManager installed in initView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1
                && state == recyclerView.SCROLL_STATE_IDLE) {
            // this is needed because the local variable shadows the field.
            this.lastVisibleItemPosition = lastVisibleItemPosition;
            return true;
        }
        return false;
    }


    /**
     * Exposes the adapter bound to the shared list.
     */
    public GetBillDetailAdater getAdapter() {
        return adater;
    }

    /**
     * Returns the live list itself, so a caller's changes appear in the adapter only after a
     * notify.
     */
    public List getData() {
        return data;
    }
}
