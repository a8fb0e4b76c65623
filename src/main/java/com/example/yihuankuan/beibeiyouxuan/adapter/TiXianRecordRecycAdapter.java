/*
 * Shows withdrawal records, one row per map with the amount, the time and a status label coloured
 * by the numeric "status" code. Rows are inflated from tixian_recy_adapter_item and filled in
 * onBindViewHolder. The list is kept by reference, so onDateChange must be called after the caller
 * edits it.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <提现记录适配器>
 */
public class TiXianRecordRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 数据集合
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    private Activity activity;

    public TiXianRecordRecycAdapter(Activity activity) {
        this.activity = activity;
    }

    public TiXianRecordRecycAdapter(Activity activity, List<Map<String, Object>> list) {
        this.activity = activity;
        // Kept by reference, not copied.
        this.mDataSet = list;
    }

    //数据更改的时候  用来帮助刷新
    public void onDateChange() {
        // Rebinds every visible row from the current contents of the list.
        notifyDataSetChanged();
    }

    // 声明接口变量
    private OnMyItemClickListener listener;

    //接口回调
    public interface OnMyItemClickListener {
        // 点击事件
        public void myClick(View v, int postion);

        // 长按事件
        public void mLongClick(View v, int postion);
    }

    //给外部提供一个方法 用来设置接口变量
    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //XML 转view
        View view = LayoutInflater.from(activity).inflate(R.layout.tixian_recy_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        //提现金额钱
        Object money = mDataSet.get(position).get("money");
        // String concatenation turns a missing or null value into the text "null" instead of
        // throwing.
        viewHolder.money.setText("" + money);
        //提现时间
        Object created_at = mDataSet.get(position).get("created_at");
        viewHolder.time.setText("" + created_at);
        //状态: 1=>'提现申请', 5=>'驳回', 10=>'提现成功',
        int status = Integer.parseInt(mDataSet.get(position).get("status").toString());
        // A code other than 1, 5 or 10 matches no case and leaves the status text and colour as
        // they were, which on a recycled row is the previous record's.
        switch (status) {
            case 1:
                viewHolder.zhuangtai.setText("处理中");
                viewHolder.zhuangtai.setTextColor(activity.getResources().getColor(R.color.zhuangtai_color));
                break;
            case 5:
                viewHolder.zhuangtai.setText("已拒绝");
                viewHolder.zhuangtai.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 10:
                viewHolder.zhuangtai.setText("提现成功");
                viewHolder.zhuangtai.setTextColor(activity.getResources().getColor(R.color.zhuangtai_color_two));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView money;
        public TextView time;

        public TextView zhuangtai;

        public ViewHolder(View itemView) {
            super(itemView);
            money = (TextView) itemView.findViewById(R.id.money);
            time = (TextView) itemView.findViewById(R.id.time);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
        }

    }
}
