/*
 * View holder for a repayment row: it caches the text views for period, amount, day, count and
 * order state, plus the info container, finding each by id from the inflated row view once.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class GetBillDatailItem2 extends RecyclerView.ViewHolder {
    public TextView tv_repayment_period;
    public TextView tv_bill_money;
    public TextView tv_law_day;
    public TextView tv_repayment_count;
    public TextView tv_order_state;
    public LinearLayout ll_repayment_info;
    /**
     * A lookup returns null for an id absent from the inflated layout, and nothing here checks for
     * that.
     */
    public GetBillDatailItem2(View itemView) {
        super(itemView);
        tv_repayment_period = itemView.findViewById(R.id.tv_repayment_period);
        tv_bill_money = itemView.findViewById(R.id.tv_bill_money);
        tv_law_day = itemView.findViewById(R.id.tv_law_day);
        tv_repayment_count = itemView.findViewById(R.id.tv_repayment_count);
        tv_order_state = itemView.findViewById(R.id.tv_order_state);
        ll_repayment_info = itemView.findViewById(R.id.ll_repayment_info);
    }
}
