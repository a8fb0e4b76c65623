/*
 * View holder for a payment record row: it caches the parent container, the state, amount, time
 * and payer text views, and a logo image, so binding needs no further lookups.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class PayRecordItem extends RecyclerView.ViewHolder {
    public TextView tv_pay_state;
    public TextView tv_pay_money;
    public TextView tv_pay_time;
    public TextView tv_pay_who;
    public ImageView iv_pay_logo;
    public LinearLayout ll_pay_record_parent;
    public PayRecordItem(View itemView) {
        super(itemView);
        // Like the other lookups, this returns null when the layout lacks the id.
        ll_pay_record_parent = itemView.findViewById(R.id.ll_pay_record_parent);
        tv_pay_state = itemView.findViewById(R.id.tv_pay_state);
        tv_pay_money = itemView.findViewById(R.id.tv_pay_money);
        tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
        tv_pay_who = itemView.findViewById(R.id.tv_pay_who);
        iv_pay_logo = itemView.findViewById(R.id.iv_pay_logo);
    }
}
