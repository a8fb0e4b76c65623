/*
 * View holder for a bill row. It caches the row's views once at construction, so an adapter can
 * fill the bill dates, year, month, amount, state icon, operate area and nested month-bill list
 * without repeated lookups.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class GetBillDatailItem1 extends RecyclerView.ViewHolder {
    public ImageView iv_bill_state2;
    public LinearLayout ll_bill;
    public LinearLayout ll_bill_operate;
    public TextView tv_bill_operate;
    public TextView get_order_time;
    public TextView tv_bill_date2;
    public TextView tv_bill_year;
    public TextView tv_bill_month;
    public RecyclerView rv_month_bill;
    public TextView tv_deal;
    public LinearLayout ll_no_bill;
    public ImageView get_order_logo;
    /**
     * Each lookup yields null when the inflated layout lacks that id, and the field then stays
     * null without any error here.
     */
    public GetBillDatailItem1(View itemView) {
        super(itemView);
        iv_bill_state2 = itemView.findViewById(R.id.iv_bill_state2);
        ll_no_bill = itemView.findViewById(R.id.ll_no_bill);
        ll_bill = itemView.findViewById(R.id.ll_bill);
        ll_bill_operate = itemView.findViewById(R.id.ll_bill_operate);
        tv_bill_operate = itemView.findViewById(R.id.tv_bill_operate);
        // get_order_time is bound to the view with id tv_bill_date, not to an id matching the
        // field name.
        get_order_time = itemView.findViewById(R.id.tv_bill_date);
        tv_bill_date2 = itemView.findViewById(R.id.tv_bill_date2);
        tv_bill_year = itemView.findViewById(R.id.tv_bill_year);
        tv_bill_month = itemView.findViewById(R.id.tv_bill_month);
        rv_month_bill = itemView.findViewById(R.id.rv_month_bill);
        // tv_deal holds the view whose id is tv_bill_money.
        tv_deal = itemView.findViewById(R.id.tv_bill_money);
    }
}
