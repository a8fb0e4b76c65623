/*
 * Pages through a caller-supplied list of BaseFragment instances by index, and reports every item
 * as gone when asked, so notifyDataSetChanged rebuilds the pages from the list as it is then.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.example.yihuankuan.beibeiyouxuan.view.common.BaseFragment;

import java.util.ArrayList;

public class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<BaseFragment> fragments;

    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The list must not be null; the page count follows its current size.
        return fragments.size();
    }

    @Override
    public BaseFragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Passes straight through to the superclass overload that takes a View container.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * 防止数据源更新时，仍然显示之前的数据
     */
    @Override
    public int getItemPosition(Object object) {
        // 刷新才有用
        return POSITION_NONE;//刷新fragments
    }
}
