/*
 * Shows one merchant's transaction records for one month in a pull-to-refresh list, loaded page by
 * page from a signed JSON POST endpoint. The pay key, secret and merchant id are read from SPUtils
 * once at startup. Every trigger checks that all three are non-empty before it calls getOreder or
 * getMoreOreder. getOreder replaces the rows and runs at startup, on refresh, from the refresh
 * button, the month picker and the pay-type dialog; getMoreOreder appends the next page on
 * load-more. The shared fields currentDate, pay_type and page set the month, payment type and page
 * of every request. Each response callback switches, on the UI thread, between the list, the
 * no-data panel and the network-error panel.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.adapter.PayRecordAdater;
import com.example.yihuankuan.beibeiyouxuan.bean.PayRecord;
import com.fennonor.pay.config.QrPayApiConfig;
import com.fennonor.pay.util.QrPaySignUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.weight.SelectPayTypeDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description 交易记录
 */

public class PayRecordActivity extends Activity implements  View.OnClickListener{
    private RecyclerView recycler_view;
    private PayRecordAdater adater;
    /**
     * The log tag is the runtime simple class name, so every Log.i line in this activity is tagged
     * with it.
     */
    private String Tag=getClass().getSimpleName();
    /**
     * Starts as the moment the activity is created, so the first request is for the current month.
     * The month picker replaces it, and refresh, load-more, the refresh button and the dialog each
     * re-format it on every request.
     */
    private Date currentDate=new Date();
    /**
     * The list handed to the adapter at construction. getOreder clears it and getMoreOreder
     * appends to it, so its size after load-more is the total across all pages fetched.
     */
    private List<PayRecord> payRecords=new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_head;
    /**
     * ll_no_data and ll_network_error are toggled together with sv_other_state, which is shown
     * whenever refreshLayout is hidden.
     */
    private View ll_no_data;
    private View sv_other_state;
    private View ll_network_error;
    private SelectPayTypeDialog selectPayTypeDialog;
    /**
     * Checked by the dialog's submit button: null there means no choice, and no request is made.
     */
    private View selectedView;//被选中的view
    private TextView tv_pay_type;
    /**
     * Read once in initView and never re-read, so changes in SPUtils take effect only when the
     * activity is recreated.
     */
    private String payKey,paySecret,merchant_id;
    /**
     * Starts at 1 for the first request. Refresh and every other reload set it back to 1, and
     * load-more increments it before requesting.
     */
    private int page=1;
    /**
     * Empty default. initView overwrites it from the intent, and the dialog sets it to weixin,
     * alipay or unionpay, or back to empty on cancel.
     */
    private String pay_type="";
    private TextView tv_pay_time;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this, true);//将状态栏字体颜色设为黑色
        setContentView(R.layout.activity_pay_record);
        // initView looks up views by id, so it must run after setContentView.
        initView();
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initView() {
        // Empty defaults mean a missing stored key yields an empty string, which fails the
        // non-empty checks before any request is made.
        payKey = SPUtils.getString(this,"pay_key","");
        paySecret = SPUtils.getString(this,"pay_secret","");

        Intent intent=getIntent();
        if(intent!=null){
            // If the extra is absent, getStringExtra returns null, replacing the empty default;
            // that null is then put into the request map as pay_type.
            pay_type =intent.getStringExtra("pay_type");
        }
        merchant_id = SPUtils.getString(this,"merchant_id","");
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        findViewById(R.id.ll_refresh).setOnClickListener(this);
        findViewById(R.id.ll_switch_time).setOnClickListener(this);
        findViewById(R.id.ll_switch_type).setOnClickListener(this);
        TextView tv_title= (TextView)findViewById(R.id.tv_title);
        tv_pay_time = (TextView)findViewById(R.id.tv_pay_time);
        tv_pay_type = (TextView)findViewById(R.id.tv_pay_type);
        tv_title.setText("交易记录");
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        //设置布局方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter is built with the payRecords field list, the same list that refresh and
        // getOreder clear and that getMoreOreder appends to.
        adater=new PayRecordAdater(this,payRecords);
        recycler_view.setAdapter(adater);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // SmartRefreshLayout ends the refresh indicator after a fixed 2000 ms delay,
                // whether or not the request below has returned.
                refreshlayout.finishRefresh(2000);
                // Rows are cleared and the adapter notified at once, so the old rows disappear
                // before the new page arrives.
                payRecords.clear();
                adater.notifyDataSetChanged();
                // Page is reset to 1 before the request, so a following load-more increments it
                // and asks for page 2.
                page=1;
                String month=formatDate(currentDate);
                // All three credentials must be non-empty; otherwise only the toast is shown and
                // no request is sent.
                if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
                    getOreder(pay_type,month,merchant_id,payKey,paySecret,page);

                }else {
                    ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
                }
                recycler_view.setFocusable(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Like refresh, the footer indicator stops after 2000 ms regardless of the
                // response.
                refreshlayout.finishLoadMore(2000);
                // Incremented before the request. From the initial 1, and after a refresh or a
                // reload, the first load-more asks for page 2.
                page++;
                String month=formatDate(currentDate);
                if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
                    // getMoreOreder does not clear the list, so the fetched rows are appended
                    // below the existing ones.
                    getMoreOreder(pay_type,month,merchant_id,payKey,paySecret,page);

                }else {
                    ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
                }
                recycler_view.setFocusable(true);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        sv_other_state=findViewById(R.id.sv_other_state);
        ll_no_data=findViewById(R.id.ll_no_data);
        ll_network_error = findViewById(R.id.ll_network_error);
        // Initial load: the current month, page 1 and the pay_type from the intent.
        if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
            String month=formatDate(currentDate);
            getOreder(pay_type,month,merchant_id,payKey,paySecret,page);

        }else {
            ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
        }

    }

    @Override
    public void onClick(View v) {
            int id=v.getId();
        switch (id){
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.ll_refresh:
                if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
                    String month=formatDate(currentDate);
                    // Reloads the current month and pay type from page 1.
                    page=1;
                    getOreder(pay_type,month,merchant_id,payKey,paySecret,page);

                }else {
                    ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
                }
                break;
            case R.id.ll_switch_time:
                // Opens the month picker with an empty title; the picker's selection handler
                // issues the new request.
                showPickerView(tv_pay_time,"");

                break;
            case R.id.ll_switch_type:

                showSelectPayType();
                break;
        }
    }

    /**
     *
     * @param pay_type 支付方式
     * @param pay_date 月份
     * @param mer_id 商户号id
     * @param pay_key  支付key
     * @param pay_secret 支付密钥
     * @param page 页码
     */
    private void getOreder(String pay_type, String pay_date, String mer_id, String pay_key, String pay_secret,int page) {
        // Empties the shared list and notifies the adapter before the network call, so the screen
        // shows no rows while waiting.
        if(payRecords!=null){
            payRecords.clear();
            adater.notifyDataSetChanged();
        }
        JSONObject requestJson=new JSONObject();
        // TreeMap keeps keys sorted, so createSign receives them in the order mer_id, page,
        // page_size, pay_date, pay_type, sign, version. Adding or renaming a key changes the
        // signed input.
        TreeMap<String,String> map=new TreeMap<>();
        map.put("mer_id",mer_id);
        // The page number is sent as its decimal string, e.g. 2 becomes "2".
        map.put("page",page+"");
        map.put("pay_date",pay_date);
        // Page size is fixed at 10 rows per request.
        map.put("page_size","10");
        map.put("pay_type",pay_type);
        map.put("sign","");
        map.put("version", "v1");
        // createSign gets the sorted map plus the key and the secret.
        String sign= QrPaySignUtil.createSign(map,pay_key,pay_secret);
        map.put("sign",sign);
        map.remove("pay_key");
        Log.i(Tag,"sign:"+sign);

        // putAll copies every map entry, the computed signature included, into the JSON body.
        requestJson.putAll(map);

        Log.i(Tag,"json:"+requestJson);
        // A new OkHttpClient is built for every call rather than shared.
        OkHttpClient okHttpClient=new OkHttpClient();
        // The JSON text is posted as an application/json request body.
        RequestBody body= RequestBody.create(MediaType.parse("application/json"), String.valueOf(requestJson));
        Request request=new Request.Builder().url(QrPayApiConfig.getOrderUrl2).post(body).build();
        Call call=okHttpClient.newCall(request);
        // enqueue runs the call asynchronously, and its callbacks arrive off the main thread. That
        // is why each branch wraps its view changes in runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //交易记录请求失败
                if(PayRecordActivity.this!=null){
                    // On transport failure, the header and list are hidden and the network-error
                    // panel is shown inside sv_other_state.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(PayRecordActivity.this,"当前网络异常，请检查网络设置");
                            ll_head.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                            sv_other_state.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory on the callback thread, before
                // anything touches the UI.
                String json=response.body().string();
                Log.i(Tag,QrPayApiConfig.getOrderUrl2+": "+json);

                // ResponseUtil.Resolve2 chooses between onIsOK, which receives a JSONObject, and
                // onFailure, which receives an error string.
                ResponseUtil.Resolve2(PayRecordActivity.this, json, new ResponseUtil.ResponseCaback() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onIsOK(JSONObject data) {
                            if(PayRecordActivity.this!=null){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Expects the rows under data.list in the object passed to
                                        // onIsOK.
                                        JSONArray items=data.getJSONObject("data").getJSONArray("list");
                                        // Rows go into the field list cleared at the start of
                                        // getOreder, so load-more appends after them.
                                        if(items!=null&&items.size()>0){

                                            for (int i=0;i<items.size();i++){
                                                JSONObject item= (JSONObject) items.get(i);
                                                PayRecord payRecord=new PayRecord();
                                                // Each row copies six string fields: amount,
                                                // pay_type, status, pay_month, pay_time and
                                                // tran_serial.
                                                payRecord.amount=item.getString("amount");
                                                payRecord.pay_type=item.getString("pay_type");
                                                payRecord.status=item.getString("status");
                                                payRecord.pay_month=item.getString("pay_month");
                                                payRecord.pay_time=item.getString("pay_time");
                                                payRecord.tran_serial=item.getString("tran_serial");
                                                payRecords.add(payRecord);
                                            }
                                        }
                                        // With rows, the list is shown and all state panels are
                                        // hidden; ll_head keeps whatever visibility it had before.
                                        if(payRecords.size()>0){
                                            refreshLayout.setVisibility(View.VISIBLE);
                                            sv_other_state.setVisibility(View.GONE);
                                            ll_no_data.setVisibility(View.GONE);
                                            ll_network_error.setVisibility(View.GONE);
                                            adater.notifyAll(payRecords);
                                            }else {
                                            // An empty page shows the header together with the
                                            // no-data panel in place of the list.
                                            ll_head.setVisibility(View.VISIBLE);
                                            refreshLayout.setVisibility(View.GONE);
                                            sv_other_state.setVisibility(View.VISIBLE);
                                            ll_no_data.setVisibility(View.VISIBLE);
                                            ll_network_error.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }


                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A server-side failure shows the error text as a toast and the no-data
                        // panel, not the network-error panel, with the header hidden.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(PayRecordActivity.this, errorMsg);
                                ll_head.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                                sv_other_state.setVisibility(View.VISIBLE);
                                ll_no_data.setVisibility(View.VISIBLE);
                                ll_network_error.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }

        });

    }
    /**
     *
     * @param pay_type 支付方式
     * @param pay_date 月份
     * @param mer_id 商户号id
     * @param pay_key  支付key
     * @param pay_secret 支付密钥
     * @param page 页码
     */
    private void getMoreOreder(String pay_type, String pay_date, String mer_id, String pay_key, String pay_secret,int page) {
        // Builds the same sorted, signed body as getOreder, but leaves the current rows in place
        // so that the new page is added after them.
        JSONObject requestJson=new JSONObject();
        TreeMap<String,String> map=new TreeMap<>();
        map.put("mer_id",mer_id);
        map.put("page",page+"");
        map.put("pay_date",pay_date);
        map.put("page_size","10");
        map.put("pay_type",pay_type);
        map.put("sign","");
        map.put("version", "v1");
        String sign= QrPaySignUtil.createSign(map,pay_key,pay_secret);
        map.put("sign",sign);
        map.remove("pay_key");
        Log.i(Tag,"sign:"+sign);

        requestJson.putAll(map);

        Log.i(Tag,"json:"+requestJson);
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody body= RequestBody.create(MediaType.parse("application/json"), String.valueOf(requestJson));
        Request request=new Request.Builder().url(QrPayApiConfig.getOrderUrl2).post(body).build();
        Call call=okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //交易记录请求失败
                if(PayRecordActivity.this!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(PayRecordActivity.this,"当前网络异常，请检查网络设置");
                            ll_head.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                            sv_other_state.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json=response.body().string();
                Log.i(Tag,QrPayApiConfig.getOrderUrl2+": "+json);

                ResponseUtil.Resolve2(PayRecordActivity.this, json, new ResponseUtil.ResponseCaback() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onIsOK(JSONObject data) {
                        if(PayRecordActivity.this!=null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONArray items=data.getJSONObject("data").getJSONArray("list");
                                    if(items!=null&&items.size()>0){

                                        for (int i=0;i<items.size();i++){
                                            JSONObject item= (JSONObject) items.get(i);
                                            PayRecord payRecord=new PayRecord();
                                            payRecord.amount=item.getString("amount");
                                            payRecord.pay_type=item.getString("pay_type");
                                            payRecord.status=item.getString("status");
                                            payRecord.pay_month=item.getString("pay_month");
                                            payRecord.pay_time=item.getString("pay_time");
                                            payRecord.tran_serial=item.getString("tran_serial");
                                            // Rows are added to the field list itself, so they
                                            // accumulate across pages until a refresh or getOreder
                                            // clears it.
                                            payRecords.add(payRecord);
                                        }
                                    }

                                    // The test uses the accumulated list, so an empty later page
                                    // still keeps the earlier rows visible.
                                    if(payRecords.size()>0){
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        sv_other_state.setVisibility(View.GONE);
                                        ll_no_data.setVisibility(View.GONE);
                                        ll_network_error.setVisibility(View.GONE);
                                        adater.notifyAll(payRecords);
                                    }else {
                                        // Reached only when nothing has been loaded at all; unlike
                                        // getOreder's empty branch, this one hides ll_head.
                                        ll_head.setVisibility(View.GONE);
                                        refreshLayout.setVisibility(View.GONE);
                                        sv_other_state.setVisibility(View.VISIBLE);
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        ll_network_error.setVisibility(View.GONE);
                                    }

                                }
                            });
                        }


                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(PayRecordActivity.this, errorMsg);
                                ll_head.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                                sv_other_state.setVisibility(View.VISIBLE);
                                ll_no_data.setVisibility(View.VISIBLE);
                                ll_network_error.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }

        });

    }

    /**
     * A new dialog is built on every call. Its single listener handles the three option rows plus
     * the submit and cancel buttons.
     */
    private void showSelectPayType() {
        // Preset before the dialog opens, so submitting without tapping an option queries
        // unionpay.
        pay_type="unionpay";

        selectPayTypeDialog=new SelectPayTypeDialog(this, new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                int id = v.getId();

                switch (id){
                    case R.id.rl_checked_wechat:
                        // Stores the tapped row so the submit button's null check passes.
                        selectedView = v;
                        tv_pay_type.setText("微信");
                        if(selectPayTypeDialog!=null){
                            HashMap<Integer,View> viewHashMap = selectPayTypeDialog.getViewHashMap();
                            // Highlight positions as used here: 0 is 云闪付, 1 is 微信, 2 is 支付宝.
                            setSelectViewBg(1,viewHashMap);
                        }
                        pay_type="weixin";
                        break;
                    case R.id.rl_checked_zfb:
                        selectedView = v;
                        tv_pay_type.setText("支付宝");
                        if(selectPayTypeDialog!=null){
                            HashMap<Integer,View> viewHashMap = selectPayTypeDialog.getViewHashMap();
                            setSelectViewBg(2,viewHashMap);
                        }
                        pay_type="alipay";

                        break;
                    case R.id.rl_checked_ysf:
                        selectedView = v;
                        tv_pay_type.setText("云闪付");
                        if(selectPayTypeDialog!=null){
                            HashMap<Integer,View> viewHashMap = selectPayTypeDialog.getViewHashMap();
                            setSelectViewBg(0,viewHashMap);
                        }
                        pay_type="unionpay";

                        break;
                    case R.id.tv_submit:

                        // Without a selected view, only the toast is shown. The dialog is still
                        // dismissed below, and pay_type keeps its preset value.
                        if(selectedView==null){
                            ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("请选择支付方式",Toast.LENGTH_LONG);
                        }else {
                            if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
                                String month=formatDate(currentDate);
                                // Reloads with the chosen type and the current month from page 1.
                                page=1;
                                getOreder(pay_type,month,merchant_id,payKey,paySecret,page);

                            }else {
                                ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
                            }
                        }
                        if(selectPayTypeDialog!=null){
                            selectPayTypeDialog.dismiss();
                        }
                        break;
                    case R.id.tv_cancel:
                        if(selectPayTypeDialog!=null){
                            selectPayTypeDialog.dismiss();
                        }
                        // Cancel clears the type filter and reloads, so the list then covers every
                        // payment type.
                        pay_type="";
                        if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
                            String month=formatDate(currentDate);
                            page=1;
                            getOreder(pay_type,month,merchant_id,payKey,paySecret,page);

                        }else {
                            ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
                        }
                        break;

                    default:
                        break;
                }

            }
        });

        if(!selectPayTypeDialog.isShowing()){
            selectPayTypeDialog.show();
        }
        // Runs after show, so selectedView starts as whatever getTvSelect returns; submit's check
        // depends on that value as well as on taps.
        selectedView = selectPayTypeDialog.getTvSelect();
    }
    /**
     * Formats the date as year and two-digit month in the default locale; a date in the seventh
     * month of a year yields that year followed by "-07". A new formatter is created on every
     * call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Visits every key. The entry equal to pos gets tag true and color_444; all others get tag
     * false and start_baseinfofont_color. For example, pos 2 highlights key 2 and dims keys 0 and
     * 1. Every value must be a TextView, or the cast throws.
     */
    private void setSelectViewBg(int pos, HashMap<Integer, View> viewHashMap) {
        Set<Integer> positions = viewHashMap.keySet();
        for (Integer i:positions) {
            if(pos==i){
                View view = viewHashMap.get(i);
                Boolean tag = (Boolean) view.getTag();
                view.setTag(true);
                ((TextView)view).setTextColor(getResources().getColor(R.color.color_444));
            }else {
                View view = viewHashMap.get(i);
                Boolean tag = (Boolean) view.getTag();
                view.setTag(false);
                ((TextView)view).setTextColor(getResources().getColor(R.color.start_baseinfofont_color));
            }
        }
    }
    /**
     * 时间选择器
     * @param tvTime 显示所选月份的控件
     * @param text 标题
     */
    private void showPickerView(TextView tvTime, String text) {// 弹出日期时间选择器

        // Builds a month picker each time it is opened. On selection it writes the month text into
        // tvTime and immediately reloads the records for that month.
        TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Saving the pick in currentDate makes every later refresh, load-more,
                // refresh-button press and type change use this month.
                currentDate = date;
                String month= formatDate(date);
                tvTime.setText(month);

                if(!TextUtils.isEmpty(merchant_id)&&!TextUtils.isEmpty(payKey)&&!TextUtils.isEmpty(paySecret)){
                    // The new month is requested from page 1.
                    page=1;
                    getOreder(pay_type,month,merchant_id,payKey,paySecret,page);

                }else {
                    ToastFactory.getInstance(PayRecordActivity.this).makeTextShow("商户不存在",Toast.LENGTH_LONG);
                }
            }

        }).setTitleText(text)
                .setDividerColor(getResources().getColor(R.color.listitem_cur))
                .setTextColorCenter(getResources().getColor(R.color.color_444))
                .setContentTextSize(15)
                .setSubmitText("完成")
                .setTextColorOut(getResources().getColor(R.color.common_darker_gray)) //设置外部文字颜色
                .setSubmitColor(getResources().getColor(R.color.zhuti_lanse2))
                .setSubCalSize(15)
                .setCancelColor(getResources().getColor(R.color.common_darker_gray))
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        // Shows the picker only if it is not already on screen.
        if(!pvCustomTime.isShowing()){
            pvCustomTime.show();
        }
    }
}
