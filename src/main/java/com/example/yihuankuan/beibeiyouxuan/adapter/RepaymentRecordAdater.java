/*
 * Lists repayment plan records, one row each. Each row shows the period as start and end time,
 * three amount fields and a state label mapped from the schedule_status code. The raw list is cast
 * to RepaymentRecordBean on each bind. Tapping a row's info area opens RetOrderDeatilActivity with
 * that record's order_id and schedule_status, plus a type extra that is always empty.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.RepaymentRecordBean;
import com.example.yihuankuan.beibeiyouxuan.holoder.GetBillDatailItem2;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RetOrderDeatilActivity;

import java.util.List;

public class RepaymentRecordAdater extends RecyclerView.Adapter<GetBillDatailItem2> {
    private Context context ;
    private List data ;
    public RepaymentRecordAdater(Context context, List<RepaymentRecordBean>data){
        this.context = context ;
        this.data = data ;
    }
    @Override
    public GetBillDatailItem2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_* attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.billdatail_rv_item2,null,false) ;
        return new GetBillDatailItem2(view);
    }

    @Override
    public void onBindViewHolder(GetBillDatailItem2 holder,  int position) {
        Log.i("size:",""+data.size());
        // Throws ClassCastException if an element is not a RepaymentRecordBean.
        final RepaymentRecordBean orderBean=  (RepaymentRecordBean) data.get(position) ;
        Log.i("tv_repayment_period:",""+holder.tv_repayment_period);
        Log.i("orderBean:",""+orderBean);
        Log.i("ret_order_start_time:",""+orderBean.ret_order_start_time);
        // Like the other log lines, this one prefixes an empty string, so a null end time is
        // logged as text.
        Log.i("ret_order_end_time:",""+orderBean.ret_order_end_time);
        // The period is the start time, a hyphen, then the end time. Example: "01" and "05" give
        // "01-05". A null part appears as "null".
        holder.tv_repayment_period.setText(orderBean.ret_order_start_time+"-"+orderBean.ret_order_end_time);
        holder.tv_bill_money.setText(orderBean.tv_deal);
        holder.tv_law_day.setText(orderBean.tv_fee);
        holder.tv_repayment_count.setText(orderBean.tv_amount);
        // A switch on a String throws NullPointerException when schedule_status is null. A code
        // not listed below sets no text.
        switch (orderBean.schedule_status){
         case "READY":
          holder.tv_order_state.setText("待执行");
             break;
            case "RUNNING":
                holder.tv_order_state.setText("执行中");
                break;
            case "FAIL":
                holder.tv_order_state.setText("失败");
                break;
            case "PAUSE":
                holder.tv_order_state.setText("系统暂停");
                break;
            case "ERROR":
                holder.tv_order_state.setText("出错");
                break;
            case "SUCCESS":
                holder.tv_order_state.setText("成功");
                break;
            case "USER_PAUSE":
                holder.tv_order_state.setText("用户暂停");
                break;
        }
        // A new listener replaces the old one on every bind. It captures the final orderBean, so a
        // tap opens the record most recently bound to this holder.
        holder.ll_repayment_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RetOrderDeatilActivity.class) ;
                intent.putExtra("order_id",orderBean.order_id) ;
                intent.putExtra("schedule_status",orderBean.schedule_status) ;
                // Rows from this list always send type as an empty string.
                intent.putExtra("type","") ;
                context.startActivity(intent);
            }
        });
        return ;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return data==null?0:data.size();
    }
}
