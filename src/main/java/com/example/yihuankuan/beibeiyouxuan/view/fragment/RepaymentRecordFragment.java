package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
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
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.RepaymentRecordAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.RepaymentRecordBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillDatailActivity3;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 账单详情第二页"还款记录"：按状态（执行中、待执行、已完成、已失效）逐页读取 /order/repayments，
 * 只留扣款卡尾号与本卡相同的还款计划，用 RepaymentRecordAdater 列出，点击进入计划详情。
 */
public class RepaymentRecordFragment extends Fragment {

    private static final String[] STATUS = {"progress", "ready", "finish", "dead"};

    private SwipeRefreshLayout record_refresh;
    private TextView tv_record_empty;
    private RepaymentRecordAdater adater;
    private List<RepaymentRecordBean> data = new ArrayList<>();

    /**
     * 每次刷新加一，旧一轮请求的应答到达时据此丢弃。
     */
    private int round;

    private String TAG = getClass().getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repayment_record, container, false);
        record_refresh = (SwipeRefreshLayout) view.findViewById(R.id.record_refresh);
        tv_record_empty = (TextView) view.findViewById(R.id.tv_record_empty);
        RecyclerView record_recycler = (RecyclerView) view.findViewById(R.id.record_recycler);
        record_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adater = new RepaymentRecordAdater(getActivity(), data);
        record_recycler.setAdapter(adater);
        record_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
        return view;
    }

    private void initData() {
        round++;
        data.clear();
        adater.notifyDataSetChanged();
        tv_record_empty.setVisibility(View.GONE);
        record_refresh.setRefreshing(true);
        getData(round, 0, 0);
    }

    /**
     * 读取第 statusIndex 个状态的第 page 页（页码从 0 起）；该页为空时转到下一个状态，全部读完后收起刷新。
     */
    private void getData(final int thisRound, final int statusIndex, final int page) {
        if (statusIndex >= STATUS.length) {
            record_refresh.setRefreshing(false);
            tv_record_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        MyHttpClient.Get(getActivity())
                .url(Tools.url + "/order/repayments")
                .addParams("status", STATUS[statusIndex])
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null || thisRound != round)
                            return;
                        record_refresh.setRefreshing(false);
                        ToastUtils.showToast(getActivity(), "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null || thisRound != round)
                            return;
                        Log.i("dddd", "order/repayments: " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                JSONArray orders = jsonObject.optJSONArray("data");
                                if (orders == null || orders.size() == 0) {
                                    getData(thisRound, statusIndex + 1, 0);
                                    return;
                                }
                                addOrders(orders);
                                getData(thisRound, statusIndex, page + 1);
                            }

                            @Override
                            public void onFailure(String message) {
                                record_refresh.setRefreshing(false);
                                tv_record_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * 与 RetOrderActivity 相同的字段取法；还款进度为成功的还款笔数 / 还款总笔数。
     */
    private void addOrders(JSONArray orders) {
        BillDatailActivity3 activity = (BillDatailActivity3) getActivity();
        String mask = activity == null ? null : activity.getMask();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject orderObj = orders.getJSONObject(i);
            JSONObject cardObj = orderObj.optJSONObject("deduct_card");
            String cardMask = cardObj == null ? "" : cardObj.optString("mask", "");
            if (!TextUtils.isEmpty(mask) && !mask.equals(cardMask)) {
                continue;
            }
            RepaymentRecordBean bean = new RepaymentRecordBean();
            bean.order_id = orderObj.optString("order_id", "");
            bean.ret_order_logo = cardObj == null ? "" : cardObj.optString("bankLogo", "");
            bean.ret_order_cd_name = cardObj == null ? "" : cardObj.optString("bankName", "");
            bean.ret_order_mask = cardMask;
            bean.ret_order_start_time = orderObj.optString("start_date", "");
            bean.ret_order_end_time = orderObj.optString("end_date", "");
            bean.tv_deal = orderObj.optString("amount", "0");
            bean.tv_fee = orderObj.optString("fee", "0");
            bean.schedule_status = orderObj.optString("schedule_status", "");
            int repayCount = 0;
            int successCount = 0;
            JSONArray trades = orderObj.optJSONArray("trades");
            for (int j = 0; trades != null && j < trades.size(); j++) {
                JSONObject tradeObj = trades.optJSONObject(j);
                if (tradeObj != null && "REPAYMENT_REPAY".equals(tradeObj.optString("type"))) {
                    repayCount++;
                    if ("SUCCESS".equals(tradeObj.optString("pay_status"))) {
                        successCount++;
                    }
                }
            }
            bean.tv_amount = successCount + "/" + repayCount;
            data.add(bean);
        }
        adater.notifyDataSetChanged();
        Log.i(TAG, "records: " + data.size());
    }
}
