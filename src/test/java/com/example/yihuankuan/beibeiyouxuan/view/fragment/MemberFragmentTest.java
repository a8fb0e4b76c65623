package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.WebViewActivity;

import cn.ixmevan.kf.activity.chatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

    /** The main screen of a fresh member, switched to the member tab. */
    private static MainActivityNew memberTab() throws Exception {
        StandIn.member();
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        StandIn.await(() -> activity.findViewById(R.id.member_phone) != null);
        return activity;
    }

    @Test
    public void memberTabListsProductsAndOpensTheirPages() throws Exception {
        MainActivityNew activity = memberTab();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.member_phone).getParent().getParent();
        // the header and the sections returned by /link/member (信用卡, 贷款) are laid out in the tab
        StandIn.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        View section = list.getChildAt(1);
        assertEquals("信用卡", ((TextView) section.findViewById(R.id.sort)).getText().toString());
        RecyclerView goods = section.findViewById(R.id.sort_recyclerView);
        View product = goods.getChildAt(1);
        assertEquals("进度查询", ((TextView) product.findViewById(R.id.goods_describe)).getText().toString());
        product.findViewById(R.id.goods_linear).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/files/card_progress.html", page.getStringExtra("url"));
    }

    @Test
    public void headerOpensTheCardProgressPageAndTheChat() throws Exception {
        MainActivityNew activity = memberTab();
        activity.findViewById(R.id.handlecard_queries).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("办卡进度查询", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/files/card_progress.html", page.getStringExtra("url"));
        StandIn.runChatService();
        activity.findViewById(R.id.my_service).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(chatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
