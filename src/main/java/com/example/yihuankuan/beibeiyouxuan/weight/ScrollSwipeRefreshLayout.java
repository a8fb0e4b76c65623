/*
 * Lets a SwipeRefreshLayout decide whether a pull may start a refresh from the scroll offset of a
 * chosen ViewGroup rather than its direct child.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup mChildViewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getViewGroup() {
        return mChildViewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        mChildViewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mChildViewGroup != null) {
            // True blocks the refresh. At scrollY 0 the group is at its top, so a pull starts a
            // refresh. With no group set, the default check applies.
            return mChildViewGroup.getScrollY() > 0;
        }
        return super.canChildScrollUp();
    }
}
