/*
 * Lists split-profit records for the share-to-earn screen, one row per map with order id, amount
 * and profit, time, contributing account and channel. Rows are inflated from share_money_adapter
 * and filled in onBindViewHolder. The adapter also holds a dialog from the caller and passes it to
 * WeiboDialogUtils.closeDialog each time a row with all six values is bound. As a result, the
 * first complete row bound is the point where the caller's dialog is handed off.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享赚钱界面的适配器分账
 */
public class ShareInquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 数据集合
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    private Activity activity;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private Dialog mWeiboDialog;

    public ShareInquiryAdapter(Activity activity) {
        this.activity = activity;
    }

    public ShareInquiryAdapter(Activity activity, List<Map<String, Object>> list, Dialog mWeiboDialogs) {
        this.activity = activity;
        // Kept by reference, so after the caller edits the list it must call onDateChange for the
        // rows to update.
        this.mDataSet = list;
        this.mWeiboDialog = mWeiboDialogs;
    }

    //数据更改的时候  用来帮助刷新
    public void onDateChange() {
        // Rebinds every visible row, so closeDialog runs again for each complete one.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //XML 转view
        View view = LayoutInflater.from(activity).inflate(R.layout.share_money_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each value is read once from the row's map and turned into text with toString only after the
     * null checks pass.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Object order_id = mDataSet.get(position).get("order_id");
        Object amount = mDataSet.get(position).get("amount");
        Object master_profit = mDataSet.get(position).get("master_profit");
        Object created_at = mDataSet.get(position).get("created_at");
        Object mobile_phone = mDataSet.get(position).get("mobile_phone");
        Object channel = mDataSet.get(position).get("channel");
        // A row is filled only when all six keys hold non-null values. Otherwise the views are
        // cleared.
        if (order_id != null && amount != null && master_profit != null && created_at != null && mobile_phone != null && channel != null) {
            viewHolder.order_id.setText("订单号：" + order_id.toString());
            // Amount and profit share one view: amount 100 and profit 2.5 show as "¥+100/2.5".
            viewHolder.textview_money.setText("¥+" + amount.toString() + "/" + master_profit.toString());
            viewHolder.created_at.setText(created_at.toString());
            viewHolder.mobile_phone.setText("贡献账户：" + mobile_phone.toString());
            Log.d("wcujasncascascasc", mDataSet.get(position).get("mobile_phone").toString());
            viewHolder.channel.setText("交易类型：" + channel.toString());
            // Runs on every bind of a complete row, not only the first, so the helper gets the
            // same dialog many times.
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        } else {
            // Clearing each view keeps a recycled row from showing the text of another record.
            viewHolder.order_id.setText("");
            viewHolder.textview_money.setText("");
            viewHolder.created_at.setText("");
            viewHolder.mobile_phone.setText("");
            viewHolder.channel.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //分账金额
        public TextView textview_money;
        //分享订单ID订单ID
        public TextView order_id;
        //分享时间created_at
        public TextView created_at;
        //分享订单交易类型channel
        public TextView channel;
        //贡献账户手机号mobile_phone
        public TextView mobile_phone;


        public ViewHolder(View itemView) {
            super(itemView);
            textview_money = (TextView) itemView.findViewById(R.id.textview_money);
            order_id = (TextView) itemView.findViewById(R.id.order_id);
            created_at = (TextView) itemView.findViewById(R.id.created_at);
            channel = (TextView) itemView.findViewById(R.id.channel);
            mobile_phone = (TextView) itemView.findViewById(R.id.mobile_phone);
        }

    }
}
