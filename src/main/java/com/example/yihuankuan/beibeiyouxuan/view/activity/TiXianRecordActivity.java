/*
 * Shows the user's withdrawal records in a list. onCreate attaches a RecyclerView to an adapter
 * built on mDataSet, sets up the pull-to-refresh and load-more handlers, and then calls getData
 * once. getData shows a loading dialog and requests the withdraw list endpoint. Whether the
 * request succeeds or fails, it closes the dialog. On success it turns each record into a map of
 * money, formatted time and a numeric status string, adds it to mDataSet and tells the adapter to
 * redraw.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.TiXianRecordRecycAdapter;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class TiXianRecordActivity extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_title_left)
    TextView tv_title_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private RefreshLayout refreshLayout;
    TiXianRecordRecycAdapter adapter;
    /**
     * Handed to the adapter in onCreate. getData appends to it and then notifies the adapter, and
     * no shown code removes entries.
     */
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    /**
     * Sent as the "page" query parameter. No shown code changes it, so the single request in
     * onCreate asks for page 0.
     */
    private int page = 0;
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_record);
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        adapter = new TiXianRecordRecycAdapter(this, mDataSet);
        recycler_view.setAdapter(adapter);

        // Refresh only ends the header animation after 2000 ms. It does not call getData, so the
        // list content stays the same.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新操作
                refreshlayout.finishRefresh(2000);
            }
        });
        // Load-more likewise only ends the footer animation after 2000 ms and requests no further
        // page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //加载操作
                refreshlayout.finishLoadMore(2000);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // The views and the adapter must already be set up, because the response callback calls
        // adapter.notifyDataSetChanged.
        getData(page);
    }

    /**
     * The page parameter shadows the field of the same name, and its value is what goes into the
     * query string.
     */
    private void getData(int page) {

        // The dialog is kept in a field so that both callbacks below can close it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "数据加载中...");

        MyHttpClient.Get(this)
                .url(Tools.url + "/withdraw/list")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(TiXianRecordActivity.this, "当前网络异常，请检查网络设置");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "withdraw/list : " + response);

                        WeiboDialogUtils.closeDialog(mWeiboDialog);

                        // Resolve chooses between onIsOK and onFailure for a response that
                        // arrived. The loading dialog is already closed at this point whichever
                        // way it goes.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONArray array = object.optJSONArray("data");

                                for (int i = 0; i < array.size(); i++) {

                                    Map<String, Object> map = new HashMap<>();

                                    JSONObject record = array.optJSONObject(i);
                                    // Both values fall back to an empty string when the key is
                                    // absent.
                                    String time = record.optString("created", "");
                                    String status = record.optString("status", "");

                                    // "created" is read as a number in the form getDate expects.
                                    // An empty or non-numeric value makes Long.parseLong throw
                                    // NumberFormatException.
                                    String created = Tools.getDate(Long.parseLong(time), "yyyy-MM-dd HH:mm:ss");
                                    // Server status names are mapped to codes for the adapter.
                                    // "REJECT" becomes "5", "FINISH" becomes "10", and anything
                                    // else, including an empty status, becomes "1".
                                    String statusCode = status.equals("REJECT") ? "5" : status.equals("FINISH") ? "10" : "1";


                                    map.put("money", record.optString("money", ""));
                                    map.put("created_at", created);
                                    map.put("status", statusCode);

                                    mDataSet.add(map);
                                }
                                // The adapter is notified once, after the whole array has been
                                // added, not once per row.
                                adapter.notifyDataSetChanged();
                            }

                            // A failed result has no visible effect here; the list just stays as
                            // it was.
                            @Override
                            public void onFailure(String error) {

                            }
                        });
                    }
                });

    }

    /**
     * The back area in the title bar closes this screen.
     */
    @OnClick(R.id.ll_fanhui)
    public void onViewClicked() {
        finish();
    }
}
