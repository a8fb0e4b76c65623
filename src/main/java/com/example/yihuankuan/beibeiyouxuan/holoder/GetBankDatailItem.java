/*
 * View holder for a grouped list row: it looks up a group-title text view and a nested
 * RecyclerView for the group's child rows once, from the item view.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class GetBankDatailItem extends RecyclerView.ViewHolder {
    public TextView tv_group_name;
    public RecyclerView rv_group_child;

    public GetBankDatailItem(View itemView) {
        super(itemView);
        tv_group_name = itemView.findViewById(R.id.tv_group_name);
        rv_group_child = itemView.findViewById(R.id.rv_group_child);
    }
}
