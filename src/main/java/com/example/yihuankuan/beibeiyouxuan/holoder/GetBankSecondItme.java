package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * Views for one second-level row of a bank's service list: title, content and the clickable root.
 */
public class GetBankSecondItme extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public TextView tv_content;
    public View ll_rv_second_root;

    public GetBankSecondItme(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_content = itemView.findViewById(R.id.tv_content);
        ll_rv_second_root = itemView.findViewById(R.id.ll_rv_second_root);
    }
}
