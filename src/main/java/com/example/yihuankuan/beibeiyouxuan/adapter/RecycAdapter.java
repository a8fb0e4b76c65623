/*
 * Shows bill rows from a list of maps in a RecyclerView, one row layout per item. onBindViewHolder
 * reads the keys zhuangtai, weihao, time, tvshouxufei, tvdaozhangjine and tvjine from the map at
 * each position. The status value also picks the status text color. When a listener is set at bind
 * time, the row container reports clicks and long clicks with that position. The adapter keeps a
 * reference to the caller's list, not a copy, so onDateChange is what rebinds rows after that list
 * changes in place.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账单显示
 */
public class RecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Starts as an empty list, so the one-argument constructor yields zero items. The two-argument
     * constructor replaces it with the caller's list. That list may be null, which getItemCount
     * also counts as zero.
     */
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    private OnMyItemClickListener listener;

    public RecycAdapter(Activity context) {
        this.activity = context;
    }

    public RecycAdapter(Activity context, List<Map<String, Object>> mlist) {
        this.activity = context;
        this.mDataSet = mlist;
    }

    public void onDateChange() {
        notifyDataSetChanged();
    }

    //子布局点击事件
    public interface OnMyItemClickListener {
        void myClick(View view, int postion);

        void mLongClick(View view, int postion);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recycler_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override//数据初始化
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Handlers are attached only if a listener exists when the row is bound. A listener set
        // later reaches only rows bound after that. The position passed is the one captured at the
        // latest bind of this holder.
        if (listener != null) {
            viewHolder.ll_zhangdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.myClick(v, position);
                }
            });


            viewHolder.ll_zhangdan.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.mLongClick(v, position);
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also fire.
                    return true;
                }
            });

        }

        Log.d("efjndcjsncsc", "laozilailecaonima");

        // Concatenating with an empty string shows an absent value as "null". The next line,
        // however, calls toString() on the same value, so the zhuangtai key must be present.
        viewHolder.tv_shoukuan.setText(mDataSet.get(position).get("zhuangtai") + "");
        String status = mDataSet.get(position).get("zhuangtai").toString();
        // Uses contains, not equals. The paid test runs first, so a status containing "支付成功" is
        // blue. One containing "未支付" is red, and anything else is gray.
        if (status.contains("支付成功")) {
            viewHolder.tv_shoukuan.setTextColor(Color.BLUE);
        } else if (status.contains("未支付")) {
            viewHolder.tv_shoukuan.setTextColor(Color.RED);
        } else {
            viewHolder.tv_shoukuan.setTextColor(Color.GRAY);
        }

        // Shows only the last four characters of weihao; for example "6222021234" becomes "1234".
        // A value shorter than four characters makes substring throw, and a missing key fails on
        // toString().
        viewHolder.tv_weihao.setText(mDataSet.get(position).get("weihao").toString().substring(mDataSet.get(position).get("weihao").toString().length() - 4));

        // These fields use string concatenation, so a missing key shows the text "null" instead of
        // throwing.
        Object time = mDataSet.get(position).get("time");
        viewHolder.tv_zhangdan_time.setText(time + "");

        Object shouxufei = mDataSet.get(position).get("tvshouxufei");
        viewHolder.tv_shouxufei.setText(shouxufei + "");

        Object daozhangjine = mDataSet.get(position).get("tvdaozhangjine");
        viewHolder.tv_daozhangjine.setText(daozhangjine + "");

        Object jine = mDataSet.get(position).get("tvjine");
        viewHolder.tv_jine.setText(jine + "");

        Log.d("efjndcjsncsc", "laozilailecaonima");
        Log.d("efjndcjsncsc", "laozilailecaonima");
    }


    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree for each
     * item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_zhangdan;
        public TextView tv_shoukuan;
        public TextView tv_weihao;
        public TextView tv_zhangdan_time;
        public TextView tv_jine;
        public TextView tv_shouxufei;
        public TextView tv_daozhangjine;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_shoukuan = (TextView) itemView.findViewById(R.id.tv_shoukuan);
            tv_weihao = (TextView) itemView.findViewById(R.id.tv_weihao);
            tv_zhangdan_time = (TextView) itemView.findViewById(R.id.tv_zhangdan_time);
            tv_jine = (TextView) itemView.findViewById(R.id.tv_jine);
            tv_shouxufei = (TextView) itemView.findViewById(R.id.tv_shouxufei);
            tv_daozhangjine = (TextView) itemView.findViewById(R.id.tv_daozhangjine);
            ll_zhangdan = (LinearLayout) itemView.findViewById(R.id.ll_zhangdan);
        }


    }
}
