package com.example.yihuankuan.beibeiyouxuan.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时回调位置，并在滚到顶部/底部时各通知一次。
 */
public class SmartScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private OnScrollListener onScrollListener;
    private ISmartScrollChangedListener smartScrollChangedListener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.smartScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
        if (smartScrollChangedListener != null) {
            if (t == 0) {
                smartScrollChangedListener.onScrolledToTop();
            } else {
                View child = getChildAt(0);
                // 内容底部已进入可见区域：滚到底了
                if (child != null && t + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom()) {
                    smartScrollChangedListener.onScrolledToBottom();
                }
            }
        }
    }
}
