package com.example.yihuankuan.beibeiyouxuan.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单栏：每个加入的子 View 都算一个菜单项，点击时回调 onMenuClick(下标, 子 View)。
 * 布局文件里写的子 View 与 addView 加入的都会登记。
 */
public class MenuBar extends LinearLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int index, View v);
    }

    private final List<View> menus = new ArrayList<>();

    public OnMenuClickListener onMenuClickListener;

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // 先登记再设监听：子类用 getMenuCount() - 1 作为新菜单的下标
        menus.add(child);
        setChildClickListener(child);
    }

    public int getMenuCount() {
        return menus.size();
    }

    public View getChildMenuViewAt(int index) {
        return menus.get(index);
    }

    protected void setChildClickListener(final View child) {
        final int index = getMenuCount() - 1;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(index, child);
                }
            }
        });
    }
}
