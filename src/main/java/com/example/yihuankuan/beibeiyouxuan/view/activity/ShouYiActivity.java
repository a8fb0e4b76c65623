/*
 * Shows account totals and a list of income per level. onCreate builds the list and calls init
 * once, which loads /profit/statistics, appends one ShouyiBean per item to list and refreshes
 * ShouyiAdpater. onStart calls initData on every visit, so the /account/info totals and the money
 * field are fresh whenever the user comes back from another screen. The withdraw button passes
 * money on only when both the Tools.RZ and "haveCard" flags are true; otherwise it shows the
 * verification dialog. Tapping a list row opens the detail screen for that row's level.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.UpdateVersionDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class ShouYiActivity extends Activity {
    private ShouyiAdpater adpater ;
    private RecyclerView recyclerView;
    /**
     * Backing data for the adapter; only init adds to it, and since init runs once per activity
     * instance, rows are not duplicated.
     */
    private List<ShouyiBean> list = new ArrayList<>();
    private Dialog mWeiboDialog;
    private TextView yet_tixian_money,count_total,count_available;
    /**
     * Balance from /account/info, handed to the withdraw screen; it stays null until that response
     * has arrived.
     */
    private String money;
   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_shouyi_1);
        initView();
        init();
    }

    private void initView() {
        // The adapter is attached with an empty list; rows appear when init's response calls
        // notifyDataSetChanged.
        adpater = new ShouyiAdpater();
        recyclerView = findViewById(R.id.shouyi_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the Tools.RZ flag and "haveCard" must be true; if either is missing, the
                // dialog with type 1 is shown, which opens the identity verification screen.
                if(SPUtils.getBoolean(ShouYiActivity.this,Tools.RZ,false) &&SPUtils.getBoolean(ShouYiActivity.this,"haveCard",false)){
                Intent intent = new Intent(ShouYiActivity.this,TixianActivity.class);
                intent.putExtra("money",money);
                startActivity(intent);
                }else {
                    showBindCardDialog("再想想","立即认证","身份实名认证!","您还没有进行身份实名认证!",1);
                }
            }
        });

        findViewById(R.id.tixian_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.startActivity(ShouYiActivity.this,TiXianRecordActivity.class);
            }
        });
    yet_tixian_money = (TextView)findViewById(R.id.yet_tixian_money);
    count_total = (TextView)findViewById(R.id.count_total);
    count_available = (TextView)findViewById(R.id.count_available);
    }

    /**
     * Reloads the totals each time the screen becomes visible, e.g. after returning from a
     * withdrawal.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        // The loading dialog is closed in both onError and onResponse.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "数据加载中...");
        MyHttpClient.Get(this)
                .url(Tools.url+"/account/info")
               .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ShouYiActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","account/info : "+ response);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onIsOK(JSONObject object) {
                                // Each value below falls back to "0" when its key is missing, and
                                // empty or "null" text is shown as "0.00"; e.g. todayProfit "null"
                                // shows 0.00, while a missing todayProfit shows 0.
                                JSONObject data  = object.optJSONObject("data");
                                // money is kept for the withdraw intent and is not shown on this
                                // screen.
                                money = data.optString("money","0");
                                String today_Profit = data.optString("todayProfit","0");
                                if(TextUtils.isEmpty(today_Profit)||"null".equals(today_Profit)){
                                    today_Profit = "0.00";
                                    yet_tixian_money.setText(today_Profit);
                                }else {
                                    yet_tixian_money.setText(today_Profit);
                                }
                                String profitTotal = data.optString("profitTotal", "0");
                                if(TextUtils.isEmpty(profitTotal)||"null".equals(profitTotal)){
                                    profitTotal = "0.00";
                                    count_total.setText(profitTotal);
                                }else {
                                    count_total.setText(profitTotal);
                                }
                                String available = data.optString("available", "0");
                                if(TextUtils.isEmpty(available)||"null".equals(available)){
                                    available = "0.00";
                                    count_available.setText(available);
                                }else {
                                    count_available.setText(available);
                                }
                            }

                            // A failure leaves the previous text in place and shows nothing.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    private void init() {
        MyHttpClient.Get(this)
                .url(Tools.url+"/profit/statistics")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(ShouYiActivity.this,"当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd","profit/statistics : "+ response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(JSONObject object) {
                                JSONObject data = object.optJSONObject("data");
                                // Each item yields one row holding its amount, money and stage;
                                // rows are appended to whatever list already holds.
                                JSONArray items = data.optJSONArray("items");
                                for(int i=0;i<items.size();i++){
                                    JSONObject item = items.optJSONObject(i);
                                    ShouyiBean bean = new ShouyiBean();
                                    bean.amount = item.optString("amount");
                                    bean.money = item.optString("money");
                                    bean.stage = item.optString("stage");
                                    list.add(bean);
                                }
                                // One full refresh after the loop rather than a notification per
                                // row.
                                adpater.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }
    /**
     * Binds list to rows through ShouYiHolder; the item count always equals list.size().
     */
    class ShouyiAdpater extends RecyclerView.Adapter<ShouYiHolder>{

        @Override
        public ShouYiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new ShouYiHolder(LayoutInflater.from(ShouYiActivity.this).inflate(R.layout.shouyi_itme,parent,false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ShouYiHolder holder, int position) {
            final ShouyiBean bean = list.get(position);
            // A stage of "2" becomes 二 through stageNumeral, giving 二级收入.
            holder.level.setText(stageNumeral(bean.stage)+"级收入");
            holder.profit.setText(bean.money);
            holder.amount.setText(bean.amount);
            // A new listener is set on every bind and captures the bean for this position, so a
            // recycled row opens the right level.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShouYiActivity.this,ClientInfoAcitivity.class);
                    // type "shou_yi", the title and grade tell ClientInfoAcitivity which detail to
                    // show; grade is the raw stage text, not the numeral.
                    intent.putExtra("type","shou_yi");
                    intent.putExtra("title",stageNumeral(bean.stage)+"级收益明细");
                    intent.putExtra("grade",bean.stage);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up the row's views once so that binding does not search the layout again.
     */
    class ShouYiHolder extends RecyclerView.ViewHolder{
        TextView level,profit,amount;
        LinearLayout detailLayout;
        public ShouYiHolder(View itemView) {
            super(itemView);
            level = (TextView)itemView.findViewById(R.id.level);
            profit = (TextView)itemView.findViewById(R.id.profit);
            amount = (TextView)itemView.findViewById(R.id.amount);
            detailLayout = (LinearLayout)itemView.findViewById(R.id.linear);
        }
    }
    /**
     * One row of /profit/statistics; the outer activity reads and writes these private fields
     * directly.
     */
    class ShouyiBean{
       private String amount;
       private String money;
       private String stage;
    }
    /**
     * Maps the stage text "1" to "9" to the Chinese numerals 一 to 九; any other text comes back
     * unchanged, e.g. "10" stays "10".
     */
    private String stageNumeral(String stage){
       if (stage.equals("1")){
           return "一";
       }else if (stage.equals("2")){
           return "二";
       }else if (stage.equals("3")){
           return "三";
       }else if (stage.equals("4")){
           return "四";
       }else if (stage.equals("5")){
           return "五";
       }else if (stage.equals("6")){
           return "六";
       }else if (stage.equals("7")){
           return "七";
       }else if (stage.equals("8")){
           return "八";
       }else if (stage.equals("9")){
           return "九";
       }
      return stage;
    }

    /**
     * Shows the dialog first, then sets its hint and buttons. The left button only dismisses. The
     * right one dismisses and opens AddIdCardActivity for type 0 or ShiMingRenZhengActivity for
     * type 1, and does nothing more for any other type.
     */
    private void showBindCardDialog(String left, String right,String hintText,String centerText, final int type) {
        final UpdateVersionDialog referralDialog = new UpdateVersionDialog(this,"yes",centerText);
        referralDialog.show();
        referralDialog.setHintText(hintText);
        referralDialog.setLeftButton(left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralDialog.dismiss();
            }
        });
        referralDialog.setRightButton(right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                referralDialog.dismiss();
                if (type == 0) {
                    startActivity(new Intent(ShouYiActivity.this, AddIdCardActivity.class));
                } else if (type == 1) {
                    startActivity(new Intent(ShouYiActivity.this, ShiMingRenZhengActivity.class));
                }
            }
        });
    }
}
