/*
 * Shows one bank's entries as a grouped list in a pull-to-refresh RecyclerView. onCreate runs
 * initView first. initView reads the title, bank code, mask and image flag from the launching
 * Intent and wires the adapter to the shared bankBeans list. initData then fetches the groups from
 * the bank-info endpoint, turns each into a BankBean holding BankItemBean rows, appends them to
 * bankBeans and notifies the adapter. A swipe clears the list and repeats the fetch.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.BankDataAdater;
import com.example.yihuankuan.beibeiyouxuan.adapter.BankLVAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.BankBean;
import com.example.yihuankuan.beibeiyouxuan.bean.BankItemBean;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class AssociatedBankActivity extends Activity {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String Tag = getClass().getSimpleName();
    /**
     * Bank code read from the "bank" extra in initView; initData sends no request while it is null
     * or empty.
     */
    private String bank;
    /**
     * Passed unchanged to the BankDataAdater constructor.
     */
    private String mask;
    private SwipeRefreshLayout get_bank_refresh;
    private ListView lv_bank;
    private BankLVAdater bankLVAdater;
    private RecyclerView get_bank_recycler;
    private BankDataAdater adater;

    /**
     * Backing list shared with the adapter; the response handler appends to it and the refresh
     * listener clears it, each followed by notifyDataSetChanged.
     */
    ArrayList<BankBean> bankBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.associate_bank);
        // initView must run first because it sets bank, get_bank_refresh and adater, all of which
        // initData and its callbacks read.
        initView();
        initData();
    }

    private void initData() {
        // A null or empty bank code shows a toast and returns before any request is built.
        if (TextUtils.isEmpty(bank)) {
            ToastUtils.showToast(AssociatedBankActivity.this, "银行编码为空");
            get_bank_refresh.setRefreshing(false);
            return;
        }
        Log.i(Tag, "bank:" + bank);
        MyHttpClient.Get(AssociatedBankActivity.this)
                .url(Tools.url + "/bank-info/index")
                .addParams("bank", bank)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (AssociatedBankActivity.this == null) return;
                        // The refresh spinner is stopped on both the error path and the response
                        // path.
                        get_bank_refresh.setRefreshing(false);
                        ToastUtils.showToast(AssociatedBankActivity.this, "当前网络异常，请检查网络设置");
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response, int id) {
                        if (AssociatedBankActivity.this == null) return;
                        get_bank_refresh.setRefreshing(false);
                        Log.i("dddd", "outlets/index: " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject jsonObject) {
                                // Expected shape: data.items is an array of groups, each with a
                                // "group" name and its own "items" array of rows. A null or empty
                                // data object returns early and leaves the list unchanged.
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data == null) return;
                                if (data.size() == 0)
                                    return;
                                JSONArray jsonArray = data.getJSONArray("items");

                                // Example: two groups holding three rows and one row yield two
                                // BankBean entries, with three and one BankItemBean. The list is
                                // cleared first, so a second load replaces every group rather
                                // than repeating it.
                                bankBeans.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    BankBean bankBean = new BankBean();
                                    JSONObject groupObject = jsonArray.getJSONObject(i);
                                    // Each group gets its own new list before its rows are copied
                                    // into it.
                                    bankBean.items = new ArrayList<>();
                                    bankBean.group = groupObject.optString("group");
                                    JSONArray itemArray = groupObject.optJSONArray("items");
                                    for (int j = 0; j < itemArray.size(); j++) {
                                        BankItemBean bankItemBean = new BankItemBean();
                                        JSONObject itemObject = itemArray.getJSONObject(j);
                                        // optString gives an empty string for a missing key
                                        // instead of throwing, so absent fields become "".
                                        bankItemBean.id = itemObject.optString("id");
                                        bankItemBean.bank = itemObject.optString("bank");
                                        bankItemBean.title = itemObject.optString("title");
                                        bankItemBean.content = itemObject.optString("content");
                                        bankItemBean.group = itemObject.optString("group");
                                        bankItemBean.created = itemObject.optString("created");
                                        bankItemBean.modified = itemObject.optString("modified");
                                        bankItemBean.info = itemObject.optString("info");
                                        bankBean.items.add(bankItemBean);
                                    }
                                    bankBeans.add(bankBean);
                                }
                                Log.i(Tag, "bankBeans:" + bankBeans.size());
                                // Notified once, after every group has been parsed, so the list
                                // redraws a single time.
                                adater.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg) {
                                // When Resolve reports failure, the spinner is stopped again and
                                // the list keeps whatever it held.
                                get_bank_refresh.setRefreshing(false);
                            }
                        });
                    }
                });
    }

    private void initView() {
        Intent intent = getIntent();
        String title = "";
        // These defaults apply only when there is no Intent. With an Intent, a missing
        // "isshowiamage" extra counts as true, so the right-hand image stays visible.
        boolean isshowiamage = false;
        if (intent != null) {
            title = intent.getStringExtra("title");
            bank = intent.getStringExtra("bank");
            mask = intent.getStringExtra("mask");
            isshowiamage = intent.getBooleanExtra("isshowiamage", true);
        }
        get_bank_refresh = (SwipeRefreshLayout) findViewById(R.id.get_bank_refresh);

        get_bank_recycler = (RecyclerView) findViewById(R.id.get_bank_recycler);


        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_title.setText(title);
        if (!isshowiamage) {
            iv_right.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssociatedBankActivity.this.finish();
            }
        });
        // Overridden so each row fills the list width and wraps its own height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AssociatedBankActivity.this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        get_bank_recycler.setLayoutManager(linearLayoutManager);
        adater = new BankDataAdater(AssociatedBankActivity.this, bankBeans, mask);
        get_bank_recycler.setAdapter(adater);
        get_bank_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and notified before refetching, so the adapter is told about
                // the shrink and the new response replaces the old groups rather than extending
                // them.
                bankBeans.clear();
                adater.notifyDataSetChanged();
                initData();
            }
        });
    }
}
