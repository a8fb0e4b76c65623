/*
 * Renders the entries of one bill sheet: description, transaction date, the type name followed by
 * the card number in brackets, the amount, and an icon picked from the transaction type code.
 * GetBillDetailAdater creates one per bill row with that row's sheet list.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.SheetBean;
import com.example.yihuankuan.beibeiyouxuan.holoder.GetBillSecondItme;

import java.util.List;

/**
 * 月账单里的二级列表
 */

public class MonthBillAdapter extends RecyclerView.Adapter<GetBillSecondItme> {
    /**
     * Raw list whose elements are cast to SheetBean; it may be null, which getItemCount reports as
     * zero.
     */
    private List data;
    private Context context;

    public MonthBillAdapter(Context context, List<SheetBean> data) {
        this.context = context;
        this.data = data;
    }

    public GetBillSecondItme onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's layout attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_monthbill_item, null);
        return new GetBillSecondItme(view);

    }

    public void onBindViewHolder(GetBillSecondItme holder, int position) {
        SheetBean sheetBean = (SheetBean) this.data.get(position);
        holder.tv_consume_name.setText(sheetBean.description);
        holder.tv_repayment_date.setText(sheetBean.trans_date);
        // For example a type name "A" and card number "6789" show as "A[6789]"; a null part
        // appears as "null".
        holder.tv_consume_name_banknumber.setText(sheetBean.trans_type_cn + "["+sheetBean.card_no+"]");
        //账单项类型
        //判断消费类型还款，办卡等，匹配图标
        if ("PAYMENTS".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.repayment_icon));
        } else if ("SHOPPING".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.shop_icon));
        } else if ("INSTALLMENT".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.installment_icon));
        } else if ("OVERDUEFEE".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.overduefee_icon));
        } else if ("OVERDUEPAYMENT".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.overduepayment_icon));
        } else if ("INTEREST".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.while_icon));
        } else if ("OTHERFEE".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.other_money));
        } else if ("WITHDRAW".equals(sheetBean.trans_type)) {
            holder.iv_consume_type_icon.setBackground(context.getResources().getDrawable(R.drawable.withdrawal_icon));
        } else {
            // Clearing the background keeps a recycled holder from showing the icon of an earlier
            // entry when the type is unknown.
            holder.iv_consume_type_icon.setBackground(null);
        }

        //账单金额
        holder.tv_consume_money.setText(sheetBean.amount_money);

    }

    /**
     * @return the total number of items in this adapter.
     */
    public int getItemCount() {
        // A null sheet list yields zero rows.
        return data == null ? 0 : data.size();
    }
}
