package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillManagerActivity3;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.SearchActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ServiceTelWebViewActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.ShiMingRenZhengActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivityNew activity;

    @Before
    public void setUp() throws Exception {
        StandIn.member();
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        StandIn.await(() -> activity.findViewById(R.id.gridview_label) != null
                && ((ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_guide_content)).getChildAt(0)).getAdapter() != null
                && SPUtils.getString(activity, "member_phone", "").length() > 0);
    }

    private static View cell(GridView grid, String label) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_label)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + label);
    }

    private static void click(GridView grid, String label) {
        View cell = cell(grid, label);
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void dashboardShowsMenusAndBannersAndOpensTheirScreens() throws Exception {
        GridView top = activity.findViewById(R.id.gridview_label);
        assertEquals(4, top.getAdapter().getCount());
        click(top, "账单管理");
        assertEquals(BillManagerActivity3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_guide_content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 300);
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceTelWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("申请信用卡", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/files/get_card.html?device=android", page.getStringExtra("url"));

        activity.findViewById(R.id.et_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repaymentAsksAnUnverifiedMemberToVerifyFirst() throws Exception {
        click((GridView) activity.findViewById(R.id.gridview_label), "线下还款");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
        assertEquals(ShiMingRenZhengActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
