/*
 * Lists share-profit records for one friend level, fetched page by page from /user/share_profit.
 * onCreate reads the saved token and maps the shareMoney extra 1, 2 or 3 to level "one", "two" or
 * "three", wires pull-to-refresh to init() and load-more to loadNextPage(), then calls init()
 * once. Both fetches turn each JSON record into a map in the shared list and post a message to
 * uiHandler, which sets a new ShareInquiryAdapter on the RecyclerView. count holds the next page
 * number to request: uiHandler advances it after a later page is appended, and init resets it to
 * 2. A "return" of 401 goes to Tools.checkFourZeroOne, and any other nonzero code toasts the
 * server's msg.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.ShareInquiryAdapter;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * Paged list of share-profit orders for one friend level. Page 1 comes from init() on refresh, and
 * later pages come from loadNextPage() on load-more.
 */
public class ShareInquiryActivity extends AppCompatActivity {

    @BindView(R.id.lisivew)
    RecyclerView lisivew;
    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    /**
     * Holds the record being parsed; each loop pass overwrites it.
     */
    public JSONObject object;
    private RefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays null when the shareMoney extra is absent or is not 1, 2 or 3.
     */
    String shareLevel;
    /**
     * Starts at 2 because init always requests page 1.
     */
    private int count = 2;
    /**
     * Shared by both fetches and handed to the adapter: init clears it, and both fetches append to
     * it.
     */
    public ArrayList<Map<String, Object>> list = new ArrayList<>();
    private ShareInquiryAdapter shareInquiryAdapter;
    private String token;
    /**
     * Created in onCreate right after the first init() call; the network callbacks close it, and
     * each new adapter also receives it.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_inquiry);
        ButterKnife.bind(this);

        token = SPUtils.getString(ShareInquiryActivity.this, Tools.token, "");
        linearLayoutManager = new LinearLayoutManager(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                init();
                // Ends the refresh animation after a fixed 2000 ms delay, whether or not the
                // request has returned.
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
                // Same fixed 2000 ms delay for the load-more footer, independent of the response.
                refreshLayout.finishLoadMore(2000);
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which leaves shareLevel unset.
        int shareMoney = intent.getIntExtra("shareMoney", 0);
        if (shareMoney == 1) {
            shareLevel = "one";
        } else if (shareMoney == 2) {
            shareLevel = "two";
        } else if (shareMoney == 3) {
            shareLevel = "three";
        }
        // Starts the first page-1 request; the handler attaches the adapter once rows arrive.
        init();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
    }

    private void loadNextPage() {
        Log.d("value", shareLevel);
        Log.d("countefefef", count + "");
        // Sends the current count as the page; since count only grows in uiHandler after rows are
        // added, a failed or empty response makes the next load-more request the same page again.
        OkHttpUtils.post().
                url(Tools.url + "/user/share_profit")
                .addParams("token", token)
                .addParams("level", shareLevel)   //用户朋友的等级
                .addParams("page", count + "")    // 页码
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ShareInquiryActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = JSONObject.fromObject(response);
                    Integer res = jsonObject.getInt("return");
                    String msg = jsonObject.getString("msg");
                    if (res == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.d("wfqwfqw", jsonArray.toString());
                        // An empty page 1 shows the placeholder image; an empty later page toasts
                        // that there is nothing more and leaves list and count unchanged.
                        if (count == 1 && jsonArray.size() == 0) {
                            imageview.setVisibility(View.VISIBLE);
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        } else if (jsonArray.size() == 0) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ShareInquiryActivity.this, "没有更多了");
                        } else {
                            // Copies six string fields of each record into a map, storing profit
                            // under the key "master_profit" rather than "profit".
                            for (int i = 0; i < jsonArray.size(); i++) {
                                object = jsonArray.getJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                String orderId = object.getString("order_id");   //订单ID
                                String channel = object.getString("channel");  //渠道
                                String amount = object.getString("amount");   //金额
                                String profit = object.getString("profit"); //利润
                                String creatAt = object.getString("created_at");
                                String mobilePhone = object.getString("mobile_phone");  //手机号

                                map.put("order_id", orderId);
                                map.put("channel", channel);
                                map.put("amount", amount);
                                map.put("master_profit", profit);
                                map.put("created_at", creatAt);
                                map.put("mobile_phone", mobilePhone);
                                list.add(map);
                            }

                            // Message 1 tells uiHandler both to advance count and to refresh the
                            // list.
                            Message message = new Message();
                            message.what = 1;
                            uiHandler.sendMessage(message);
                        }
                    } else if (res == 401) {
                        // The dialog is closed before the 401 is handed to Tools.checkFourZeroOne.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Tools.checkFourZeroOne(ShareInquiryActivity.this);
                    } else {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ShareInquiryActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void init() {
        Log.d("value", shareLevel);
        // Clearing and notifying before the request empties the visible list at once, so a refresh
        // shows no rows until page 1 returns.
        list.clear();
        if (shareInquiryAdapter != null) {
            shareInquiryAdapter.notifyDataSetChanged();
        }
        OkHttpUtils.post().
                url(Tools.url + "/user/share_profit")
                .addParams("token", token)
                .addParams("level", shareLevel)   //用户朋友的等级
                .addParams("page", "1")    // 页码
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This error path closes the loading dialog, like the one in loadNextPage().
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ShareInquiryActivity.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = JSONObject.fromObject(response);
                    Integer res = jsonObject.getInt("return");
                    String msg = jsonObject.getString("msg");
                    if (res == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.d("wfqwfqw", jsonArray.toString());
                        // An empty first page shows the placeholder image. A later non-empty
                        // refresh hides it again.
                        if (jsonArray.size() == 0) {
                            imageview.setVisibility(View.VISIBLE);
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            imageview.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                object = jsonArray.getJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                String orderId = object.getString("order_id");   //订单ID
                                String channel = object.getString("channel");  //渠道
                                String amount = object.getString("amount");   //金额
                                String profit = object.getString("profit"); //利润
                                String creatAt = object.getString("created_at");
                                String mobilePhone = object.getString("mobile_phone");  //手机号

                                map.put("order_id", orderId);
                                map.put("channel", channel);
                                map.put("amount", amount);
                                map.put("master_profit", profit);
                                map.put("created_at", creatAt);
                                map.put("mobile_phone", mobilePhone);
                                list.add(map);
                            }
                            // Page 1 is now loaded, so the next load-more asks for page 2.
                            count = 2;
                            Message message = new Message();
                            // Message 2 rebuilds the adapter without changing count.
                            message.what = 2;
                            uiHandler.sendMessage(message);
                        }
                    } else if (res == 401) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Tools.checkFourZeroOne(ShareInquiryActivity.this);
                    } else {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ShareInquiryActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created as a field on the main thread, so handleMessage and all adapter changes run there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Advances the page only after a non-empty later page was appended.
                    count++;
                    lisivew.setLayoutManager(linearLayoutManager);
                    if (shareInquiryAdapter == null) {
                        shareInquiryAdapter = new ShareInquiryAdapter(ShareInquiryActivity.this, list, mWeiboDialog);
                        lisivew.setAdapter(shareInquiryAdapter);
                        // Scrolls back 25 rows from the end, e.g. with 45 rows it goes to position
                        // 20.
                        lisivew.scrollToPosition(shareInquiryAdapter.getItemCount() - 25);
                    } else {
                        shareInquiryAdapter.onDateChange();
                        lisivew.scrollToPosition(shareInquiryAdapter.getItemCount() - 25);
                    }
                    // 继续执行 case 2，重新创建适配器
                case 2:
                    // Reached by message 2 and by message 1 after its steps; it always sets a new
                    // adapter over the same list.
                    lisivew.setLayoutManager(linearLayoutManager);
                    shareInquiryAdapter = null;
                    shareInquiryAdapter = new ShareInquiryAdapter(ShareInquiryActivity.this, list, mWeiboDialog);
                    lisivew.setAdapter(shareInquiryAdapter);
                    break;
            }
        }
    };

    @OnClick(R.id.ll_fanhui)
    public void onViewClicked(View view) {
        // Only the back row is bound here, and tapping it finishes the activity.
        switch (view.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }
}
