/*
 * The user's orders: the first page of /order/repayments for each plan state in turn (执行中,
 * 待执行, 已完成, 已失效), one row per order with its card, amount, fee and dates. Tapping a row opens
 * RetOrderDeatilActivity with the order id, its schedule status and the state it was listed
 * under, as RetOrderActivity does.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.view.common.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrderActivity extends BaseActivity {

    private static final String[] STATUS = {"progress", "ready", "finish", "dead"};
    private static final String[] STATUS_TEXT = {"执行中", "待执行", "已完成", "已失效"};

    private final List<String> rows = new ArrayList<>();
    private final List<String[]> orders = new ArrayList<>();//order_id, schedule_status, status
    private ArrayAdapter<String> adapter;
    private TextView tv_no_order;
    private Dialog mWeiboDialog;
    private int loadGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        tv_no_order = (TextView) findViewById(R.id.tv_no_order);
        ListView lv_order = (ListView) findViewById(R.id.lv_order);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv_order.setAdapter(adapter);
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] order = orders.get(position);
                Intent intent = new Intent(MyOrderActivity.this, RetOrderDeatilActivity.class);
                intent.putExtra("order_id", order[0]);
                intent.putExtra("schedule_status", order[1]);
                intent.putExtra("type", order[2]);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        rows.clear();
        orders.clear();
        adapter.notifyDataSetChanged();
        loadGen++;
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "数据加载中...");
        getData(0);
    }

    /**
     * Loads the orders of STATUS[index], then the next state, so the list keeps the state order.
     */
    private void getData(final int index) {
        if (index >= STATUS.length) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            tv_no_order.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        final int gen = loadGen;
        MyHttpClient.Get(this)
                .url(Tools.url + "/order/repayments")
                .addParams("status", STATUS[index])
                .addParams("page", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (gen != loadGen) {
                            return;
                        }
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(MyOrderActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (gen != loadGen) {
                            return;
                        }
                        Log.i("dddd", "order/repayments : " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject json) {
                                JSONArray data = json.optJSONArray("data");
                                for (int i = 0; data != null && i < data.size(); i++) {
                                    JSONObject order = data.getJSONObject(i);
                                    JSONObject card = order.optJSONObject("deduct_card");
                                    String cardText = card == null || card.isNullObject() ? ""
                                            : card.optString("bankName", "") + "(" + card.optString("mask", "") + ")";
                                    rows.add("【" + STATUS_TEXT[index] + "】" + cardText
                                            + "\n还款金额：" + order.optString("amount", "0") + "  手续费：" + order.optString("fee", "0")
                                            + "\n" + order.optString("start_date", "") + " 至 " + order.optString("end_date", ""));
                                    orders.add(new String[]{order.optString("order_id", ""), order.optString("schedule_status", ""), STATUS[index]});
                                }
                                adapter.notifyDataSetChanged();
                                getData(index + 1);
                            }

                            @Override
                            public void onFailure(String msg) {
                                getData(index + 1);
                            }
                        });
                    }
                });
    }
}
