/*
 * View holder for a search result row, holding its container layout and title text view, both
 * looked up from the item view once when the holder is built.
 */
package com.example.yihuankuan.beibeiyouxuan.holoder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class SearchItem extends RecyclerView.ViewHolder {
    public LinearLayout ll_search_container;
    public TextView tv_search_title;

    public SearchItem(View itemView) {
        super(itemView);
        tv_search_title = itemView.findViewById(R.id.tv_search_title);
        ll_search_container = itemView.findViewById(R.id.ll_search_container);
    }
}
