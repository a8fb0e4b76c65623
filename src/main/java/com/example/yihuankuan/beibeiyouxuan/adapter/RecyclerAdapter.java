/*
 * Adapts a list of string-valued maps to bill rows, using the row layout that the other bill
 * adapter also inflates. Each bind copies six values from the map at that position, under the keys
 * zhuangtai, weihao, time, tvshouxufei, tvdaozhangjine and tvjine, into the row's text views.
 * Values are shown exactly as stored, with no trimming or coloring. When a listener is present at
 * bind time, a click on the row container is passed to it with that row's position.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.List;
import java.util.Map;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private Context mContext;
    /**
     * The caller's list, held by reference, so changes made to it by the caller appear on the next
     * bind. A null list counts as zero items.
     */
    private List<Map<String,String>> mDataSet;
    private OnMyItemClickListener listener;

    public RecyclerAdapter(Context context,Activity activity, List<Map<String,String>> mlist) {
        this.mContext = context;
        this.activity = activity;
        this.mDataSet = mlist;
    }

    /**
     * Implementers must supply both methods. This adapter's binding calls myClick on a row click.
     */
    public interface OnMyItemClickListener {
        public void myClick(View v, int position);
        public void mLongClick(View v, int position);
    }
    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row root's layout params resolve
        // for the RecyclerView, which then attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recycler_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override//数据初始化
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The click handler is attached only if a listener exists when the row is bound. The
        // position passed is the one captured at this bind.
        if(listener!=null){
            viewHolder.ll_zhangdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.myClick(v,position);
                }
            });
        }

        // Each value goes straight to setText. A missing key yields null, which TextView displays
        // as empty text instead of throwing.
        String shoukuan = mDataSet.get(position).get("zhuangtai");

        viewHolder.tv_shoukuan.setText(shoukuan);

        // weihao is shown in full here, not cut to its last four characters.
        String weihao = mDataSet.get(position).get("weihao");
        viewHolder.tv_weihao.setText(weihao);

        String time = mDataSet.get(position).get("time");
        viewHolder.tv_zhangdan_time.setText(time);

        String shouxufei = mDataSet.get(position).get("tvshouxufei");
        viewHolder.tv_shouxufei.setText(shouxufei);

        String daozhangjine = mDataSet.get(position).get("tvdaozhangjine");
        viewHolder.tv_daozhangjine.setText(daozhangjine);

        String jine = mDataSet.get(position).get("tvjine");
        viewHolder.tv_jine.setText(jine);

    }


    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_zhangdan ;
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
