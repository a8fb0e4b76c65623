/*
 * Shows the detail of one repayment order: a summary of consumed, repaid and balance amounts, then
 * a list of date groups that each hold their trades. onCreate reads the order id from the intent.
 * initView wires the buttons and uses the "type" and "schedule_status" extras to decide which
 * controls are visible. initData fetches /order/item, fills itmeList and refreshes the adapter.
 * Pause and recover POST to the /schedule endpoints and swap the visibility of tv_zanting and
 * pause_plan; tixian posts to /order/clearing and closes the screen on success.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONTokener;

import okhttp3.Call;

public class RetOrderDeatilActivity extends Activity {

    private RecyclerView recyclerView ;
    private OrderDeatilAdapter adapter ;
    /**
     * A single loading-dialog slot shared by pausePlan, recoverPlan and tixian; each call replaces
     * it, so the close calls in any callback act on whichever dialog was created last.
     */
    private Dialog mWeiboDialog;
    /**
     * One entry per date group from /order/item, kept in server order. It is only ever appended
     * to, and initData runs once per onCreate, so it is filled once per activity instance. Adapter
     * positions 0 to size-1 map straight onto it.
     */
    private ArrayList<RetOrderDeatilBean> itmeList = new ArrayList<>() ;
    /**
     * Comes from the "order_id" intent extra; it is displayed, copied to the clipboard and sent as
     * the order_id parameter of every request.
     */
    private String order_id ;
    private TextView tv_fee_all, tv_hk_all , tv_amount ;
    /**
     * tv_zanting starts a pause and pause_plan is the paused-state panel; a successful pause or
     * recover always leaves exactly one of them visible.
     */
    private LinearLayout tv_zanting ,pause_plan;
    private String schedule_status;
    private TextView ret_order_number ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ret_order_deatil);

        order_id=getIntent().getStringExtra("order_id") ;

        // initView must run before initData because the response handler writes into the summary
        // views and the adapter that initView creates.
        initView();
        initData();

    }



    private void initView() {

        ret_order_number = findViewById(R.id.ret_order_number);

        ret_order_number.setText(order_id);

        tv_fee_all = findViewById(R.id.tv_fee_all) ;
        tv_hk_all = findViewById(R.id.tv_hk_all) ;
        tv_amount = findViewById(R.id.tv_amount) ;
        tv_zanting = findViewById(R.id.tv_zanting) ;
        pause_plan = findViewById(R.id.pause_plan) ;
        recyclerView = findViewById(R.id.ret_order_deatil_recycler) ;
        // The adapter is built only after tv_zanting is looked up, because its constructor sizes
        // the footer from tv_zanting's measured height.
        adapter = new OrderDeatilAdapter() ;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        tv_zanting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlan() ;
            }
        }) ;

        // Both the "type" and "schedule_status" extras must be present: equals is called on them
        // directly, so a missing extra throws a NullPointerException here.
        Log.i("dddd",getIntent().getStringExtra("type") +"    "+getIntent().getStringExtra("schedule_status")) ;
        // The pause controls stay visible only when type is "progress" and schedule_status is
        // "RUNNING"; any other type, or "progress" with a status such as "PAUSE", hides both.
        if(!getIntent().getStringExtra("type").equals("progress"))
        {
            tv_zanting.setVisibility(View.GONE);
            pause_plan.setVisibility(View.GONE);
        }
        else
        {
            if(!getIntent().getStringExtra("schedule_status").equals("RUNNING"))
            {
                tv_zanting.setVisibility(View.GONE);
                pause_plan.setVisibility(View.GONE);

            }

        }

        // The withdraw row ll_tixian is made visible for FAIL, ERROR, USER_PAUSE or PAUSE; for any
        // other status its visibility is left as the layout declares it.
        if (getIntent().getStringExtra("schedule_status").equals("FAIL")){
            findViewById(R.id.ll_tixian).setVisibility(View.VISIBLE);

        }else if (getIntent().getStringExtra("schedule_status").equals("ERROR")){
            findViewById(R.id.ll_tixian).setVisibility(View.VISIBLE);

        }else if (getIntent().getStringExtra("schedule_status").equals("USER_PAUSE")){
            findViewById(R.id.ll_tixian).setVisibility(View.VISIBLE);
        }else if (getIntent().getStringExtra("schedule_status").equals("PAUSE")){
            findViewById(R.id.ll_tixian).setVisibility(View.VISIBLE);
        }

        // Both ll_tixian and the view with id tixian start the same withdraw flow.
        findViewById(R.id.ll_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tixian();
            }
        });

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.copy_order_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", order_id));
                ToastUtils.showToast(RetOrderDeatilActivity.this,"已成功复制");


            }
        });
        // The view with id pause calls recoverPlan, not pausePlan; a pause is started only from
        // tv_zanting.
        findViewById(R.id.pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                recoverPlan();

            }
        });

        findViewById(R.id.tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tixian();
            }
        });

    }
    /**
     * Loads the order's trades with a GET to /order/item. A transport error shows only a network
     * toast, and a failure reported through onFailure leaves the list empty.
     */
    private void initData()
    {
        MyHttpClient.Get(this).url(Tools.url+"/order/item")
                .addParams("order_id",order_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(RetOrderDeatilActivity.this,"当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd","/order/item : "+response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onIsOK(JSONObject data) {
                        // Expected shape: data.summary holds consumed, repay and balance, and
                        // data.tradeGroups is an array of objects with a date and a trades array;
                        // a missing summary value is shown as "0".
                        JSONObject orderData = data.optJSONObject("data") ;
                        JSONObject summary = orderData.optJSONObject("summary") ;
                        tv_fee_all.setText(summary.optString("consumed","0"));
                        tv_hk_all.setText(summary.optString("repay","0"));
                        tv_amount.setText(summary.optString("balance","0"));
                        // Each group becomes one RetOrderDeatilBean. For example, two groups with
                        // three trades and one trade give two rows, the first holding three child
                        // views.
                        JSONArray tradeGroups = orderData.optJSONArray("tradeGroups");
                        for(int i = 0 ; i < tradeGroups.size() ; i++)
                        {
                            JSONObject group=tradeGroups.getJSONObject(i);

                            RetOrderDeatilBean bean = new RetOrderDeatilBean() ;
                            bean.date=group.optString("date","");
                            JSONArray trades = group.optJSONArray("trades");
                            for(int k =0 ; k < trades.size() ; k++)
                            {
                                JSONObject trade= trades.optJSONObject(k) ;
                                // getOrderChildBean returns a new child on every call, so each
                                // trade gets its own object before it is added to clist.
                                RetOrderDeatilBean.OrderChildBean childBean = bean.getOrderChildBean() ;
                                childBean.status=trade.optString("status","") ;
                                childBean.time=trade.optString("time","") ;
                                childBean.type=trade.optString("type","") ;
                                // The amount key depends on the trade type: REPAYMENT_PAY reads
                                // "amount" and REPAYMENT_REPAY reads "money", while any other type
                                // keeps money as the empty string.
                                if(childBean.type.equals("REPAYMENT_PAY"))
                                {
                                    childBean.money=trade.optString("amount","");

                                    // Walks the trade's keys looking for "extend"; the string form
                                    // of its value is tokenized again so that an object can be
                                    // told apart from an array.
                                    Iterator it = trade.keys();
                                    // 在 extend.expense 中查找 label 作为费用类型
                                    out:
                                    while (it.hasNext())
                                    {
                                        String key = (String) it.next();
                                        Log.e("KEY","KEY:"+key);
                                        // Only the path extend (object), then expense (object),
                                        // then label is used; an array at either level is only
                                        // logged. Example:
                                        // {"type":"REPAYMENT_PAY","amount":"50.00","extend":{"expense":{"label":"L"}}}
                                        // gives money "50.00" and fee_type "L".
                                        if ("extend".equals(key)) {
                                            try{
                                                Object listArray = new JSONTokener(trade.getString(key)).nextValue();
                                                Log.e("listArray","listArray:"+listArray);
                                                if(listArray!=null){
                                                    if(listArray instanceof JSONArray){
                                                        JSONArray jsonArray2l = (JSONArray) listArray;
                                                        Log.e("JSONArray","JSONArray:"+jsonArray2l);
                                                    }else if(listArray instanceof JSONObject){
                                                        JSONObject jsonObject = (JSONObject) listArray;
                                                        Log.e("JSONObject1","JSONObject1:"+jsonObject);
                                                        if(jsonObject!=null){
                                                            Iterator it2 = jsonObject.keys();
                                                            while (it2.hasNext())
                                                            {
                                                                String key2 = (String) it2.next();
                                                                Log.e("KEY2","key2:"+key2);
                                                                if ("expense".equals(key2)) {
                                                                    Object listArray2 = new JSONTokener(jsonObject.getString(key2)).nextValue();
                                                                    Log.e("listArray","listArray:"+listArray);
                                                                    if(listArray2!=null){
                                                                        if(listArray2 instanceof JSONArray){
                                                                            JSONArray jsonArray3 = (JSONArray) listArray2;
                                                                            Log.e("jsonArray2","jsonArray2:"+jsonArray3);
                                                                        }else if(listArray2 instanceof JSONObject){
                                                                            JSONObject jsonObject2 = (JSONObject) listArray2;

                                                                            Log.e("jsonObject2","jsonObject2:"+jsonObject2);
                                                                            if(jsonObject2!=null && jsonObject2.containsKey("label"))
                                                                            {
                                                                                childBean.fee_type=jsonObject2.optString("label","") ;
                                                                                Log.e("label","label:"+jsonObject2.optString("label",""));
                                                                                // The labelled break leaves the outer key loop as
                                                                                // soon as a label is found, so the first label wins
                                                                                // and no further keys are scanned.
                                                                                break out;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }catch (Exception exception){
                                                // A parse error here is logged and swallowed; the
                                                // trade is still added, with fee_type left empty.
                                                Log.e("Exception","Exception:"+exception.toString());
                                            }

                                        }
                                    }
                                }
                                else if(childBean.type.equals("REPAYMENT_REPAY"))
                                {
                                    childBean.money=trade.optString("money","");
                                }

                                bean.clist.add(childBean) ;
                            }

                            itmeList.add(bean);
                        }
                        // One full refresh after all groups have been appended; the footer moves
                        // to the new last position.
                        adapter.notifyDataSetChanged() ;
                    }
                });
            }
        });
    }


    /**
     * Sends POST /schedule/pause behind a loading dialog. On success the pause trigger is hidden
     * and pause_plan is shown; on a network error only a toast appears and the visibility stays
     * unchanged.
     */
    private void pausePlan()
    {
        //暂停
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "正在暂停中...");

        MyHttpClient.Post(this).url(Tools.url+"/schedule/pause")
                .addParams("order_id",order_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                ToastUtils.showToast(RetOrderDeatilActivity.this,"当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before the body is resolved, so it disappears whether the
                // server accepts or rejects the pause.
                WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                Log.i("dddd","schedule/pause : "+response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onFailure(String msg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                    }

                    @Override
                    public void onIsOK(JSONObject data) {
                        tv_zanting.setVisibility(View.GONE);
                        pause_plan.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(RetOrderDeatilActivity.this,"暂停成功");

                    }
                });
            }
        });
    }
    /**
     * Mirrors pausePlan against /schedule/recover: success shows tv_zanting again and hides
     * pause_plan, undoing exactly what a successful pause did.
     */
    private void recoverPlan()
    {
        //恢复
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "正在恢复中...");

        MyHttpClient.Post(this).url(Tools.url+"/schedule/recover")
                .addParams("order_id",order_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                ToastUtils.showToast(RetOrderDeatilActivity.this,"当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                Log.i("dddd","schedule/recover : "+response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onFailure(String msg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                    }

                    @Override
                    public void onIsOK(JSONObject data) {
                        tv_zanting.setVisibility(View.VISIBLE);
                        pause_plan.setVisibility(View.GONE);
                        ToastUtils.showToast(RetOrderDeatilActivity.this,"恢复成功");

                    }
                });
            }
        });
    }

    /**
     * Issues a GET and then a POST to /order/clearing without waiting between them, so both run at
     * once; only the POST outcome drives the dialog, the toast and finish.
     */
    private void tixian()
    {

        //提现
        //查看提现信息
        MyHttpClient.Get(this).url(Tools.url+"/order/clearing")
            .addParams("order_id",order_id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showToast(RetOrderDeatilActivity.this,"当前网络异常，请检查网络设置");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("dddd","order/clearing g : "+response);
                    ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        public void onIsOK(JSONObject data) {

                        }
                    });
                }
            });
        // The loading dialog is created after the GET is queued, and only the POST callbacks close
        // it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this,"正在提现中...") ;
        MyHttpClient.Post(this).url(Tools.url+"/order/clearing")
                .addParams("order_id",order_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                ToastUtils.showToast(RetOrderDeatilActivity.this,"当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd","order/clearing p : "+response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onFailure(String msg) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                    }

                    @Override
                    public void onIsOK(JSONObject data) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog) ;
                        ToastUtils.showToast(RetOrderDeatilActivity.this,"提现成功");
                        // A successful withdrawal closes this screen, returning to whatever
                        // activity started it.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * One row per date group plus one trailing blank footer whose height is tv_zanting's natural
     * height plus 5 pixels.
     */
    class OrderDeatilAdapter extends RecyclerView.Adapter<OrderDeatilItme> {
        private static final int FOOT = 0;
        /**
         * The two view-type values only need to differ; that keeps the footer in its own pool, so
         * it is never rebound as a date row.
         */
        private static final int ITME = 17;
        private View footView ;

        public OrderDeatilAdapter()
        {
            footView = new View(RetOrderDeatilActivity.this) ;
            // The height is measured before any layout pass; for example, if tv_zanting measures
            // 40 px, the footer is 45 px tall.
            footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getHeigth(tv_zanting)+5));
        }

        @Override
        public OrderDeatilItme onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType==FOOT)
            {
                // The same footView instance is returned every time, since there is only ever one
                // footer position.
                return new OrderDeatilItme(footView);
            }
            View view = LayoutInflater.from(RetOrderDeatilActivity.this).inflate(R.layout.ret_order_deatil_itme, parent, false) ;
            return new OrderDeatilItme(view) ;
        }

        @Override
        public void onBindViewHolder(OrderDeatilItme holder, int position) {
            if(getItemViewType(position)==FOOT)
            {
                return;
            }

            RetOrderDeatilBean bean = itmeList.get(position) ;
            holder.itme_rqi.setText(bean.date);
            // A recycled holder still carries the previous group's child rows, so they are cleared
            // before the new ones are added; without this, rows would pile up while scrolling.
            holder.repay_itme_linear.removeAllViews();
            LayoutItme(holder.repay_itme_linear,bean.clist) ;


        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to itmeList.size() is the footer; with 3 groups, positions 0 to 2
            // are rows and 3 is the footer.
            if(position==itmeList.size())
            {
                return FOOT;
            }
            return ITME;
        }

        @Override
        public int getItemCount() {
            // footView is set in the constructor, so this branch always adds one; an empty list
            // still gives a count of 1, the footer alone.
            if(footView!=null)
            {
                return itmeList.size()+1;
            }
            return itmeList.size();
        }
    }
    /**
     * Measures with zero-size UNSPECIFIED specs, so the view reports the height it wants when
     * unconstrained, even before it has been laid out.
     */
    private int getHeigth(View view)
    {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
    class OrderDeatilItme extends  RecyclerView.ViewHolder
    {
        private TextView itme_rqi ;
        private LinearLayout repay_itme_linear ;
        public OrderDeatilItme(View itemView) {
            super(itemView);
            itme_rqi = itemView.findViewById(R.id.itme_rqi);
            repay_itme_linear = itemView.findViewById(R.id.repay_itme_linear) ;
        }
    }


        /**
         * Holds one date group: the date string and its trades in server order. The fields are
         * private but reachable from the enclosing activity, because these are nested classes.
         */
        class RetOrderDeatilBean {
            private String date = "" ;
            private ArrayList<OrderChildBean> clist = new ArrayList<>() ;

            /**
             * An inner, non-static class, so instances are made through a RetOrderDeatilBean via
             * getOrderChildBean; every field starts as "" so the equals checks in LayoutItme never
             * meet null.
             */
            class OrderChildBean {
                private String status="";
                private String money="" ;
                private String type="";
                private String time="" ;

                private String fee_type="" ;
            }
            public OrderChildBean getOrderChildBean()
            {
                return new OrderChildBean() ;
            }
        }


    /**
     * Inflates one child view per trade into ll, in list order; the parameter itmeList shadows the
     * activity field of the same name and receives a group's clist.
     */
    private void LayoutItme(LinearLayout ll , ArrayList<RetOrderDeatilBean.OrderChildBean> itmeList)
    {

        for(int i = 0 ; i < itmeList.size() ; i++)
        {
            RetOrderDeatilBean.OrderChildBean bean = itmeList.get(i) ;
            View view = LayoutInflater.from(RetOrderDeatilActivity.this).inflate(R.layout.ret_order_deatil_chlid_itme,ll,false) ;
            TextView tv_type = view.findViewById(R.id.ret_type) ;
            // The fee_time view gets the trade time and the fee_type view gets the fee label.
            TextView tv_fee_time = view.findViewById(R.id.fee_time) ;
            TextView tv_fee_type = view.findViewById(R.id.fee_type) ;
            TextView tv_hk = view.findViewById(R.id.ret_money) ;
            ImageView logo = view.findViewById(R.id.type_logo) ;
            // A type other than REPAYMENT_PAY or REPAYMENT_REPAY leaves the type text as inflated
            // from the layout.
            if(bean.type.equals("REPAYMENT_PAY"))
            {
                tv_type.setText("消费") ;
            }else if(bean.type.equals("REPAYMENT_REPAY"))
            {
                tv_type.setText("还款") ;
            }
            tv_fee_time.setText(bean.time);
            tv_fee_type.setText(bean.fee_type) ;
            tv_hk.setText(bean.money) ;


            // Maps the status to an icon: PROGRESS, SUCCESS and READY each have their own, while
            // FAIL and any unknown status share the failure icon.
            if(bean.status.equals("PROGRESS"))
            {
                logo.setImageResource(R.drawable.xiangqing_zhixing);
            }
            else if(bean.status.equals("SUCCESS"))
            {
                logo.setImageResource(R.drawable.xiangqing_chenggong);
            }
            else if(bean.status.equals("READY"))
            {
                logo.setImageResource(R.drawable.xiangqing_dengdai);
            }
            else if(bean.status.equals("FAIL"))
            {
                logo.setImageResource(R.drawable.xiangqing_shibai);
            }
            else
            {
                logo.setImageResource(R.drawable.xiangqing_shibai);
            }

            ll.addView(view) ;
        }
    }




}
