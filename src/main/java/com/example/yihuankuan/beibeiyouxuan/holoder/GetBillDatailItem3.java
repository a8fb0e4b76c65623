/*
 * View holder for a row of five shortcut containers (loan, credit card, quick payment, associated
 * bank, banking outlets), each looked up once so an adapter can use them directly.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.yihuankuan.beibeiyouxuan.R;

public class GetBillDatailItem3 extends RecyclerView.ViewHolder {
    public LinearLayout ll_apply_loan;
    public LinearLayout ll_apply_creditcard;
    public LinearLayout ll_quickpayment;
    public LinearLayout ll_associated_bank;
    public LinearLayout ll_banking_outlets;
    public GetBillDatailItem3(View itemView) {
        super(itemView);
        // Fields are filled in a different order than they are declared; this has no effect
        // because each lookup is independent.
        ll_quickpayment = itemView.findViewById(R.id.ll_quickpayment);
        ll_apply_creditcard = itemView.findViewById(R.id.ll_apply_creditcard);
        ll_apply_loan = itemView.findViewById(R.id.ll_apply_loan);
        ll_associated_bank = itemView.findViewById(R.id.ll_associated_bank);
        ll_banking_outlets = itemView.findViewById(R.id.ll_banking_outlets);
    }
}
