/*
 * View holder for a consumption entry row: an icon plus text views for name, repayment date, name
 * with bank number and amount, each resolved by id from the row view when the holder is created.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class GetBillSecondItme extends RecyclerView.ViewHolder {
    public ImageView iv_consume_type_icon;
    public TextView tv_consume_name;
    public TextView tv_repayment_date;
    public TextView tv_consume_name_banknumber;
    public TextView tv_consume_money;

    /**
     * An id missing from the layout leaves its field null.
     */
    public GetBillSecondItme(View itemView) {
        super(itemView);
        iv_consume_type_icon = itemView.findViewById(R.id.iv_consume_type_icon);
        tv_consume_name = itemView.findViewById(R.id.tv_consume_name);
        tv_repayment_date = itemView.findViewById(R.id.tv_repayment_date);
        tv_consume_name_banknumber = itemView.findViewById(R.id.tv_consume_name_banknumber);
        tv_consume_money = itemView.findViewById(R.id.tv_consume_money);
    }
}
