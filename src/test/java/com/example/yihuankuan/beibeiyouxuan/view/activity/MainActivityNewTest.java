package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BuyCartFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.ClassifyFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.HomeFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.MemberFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.MyFragmentNew;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.ShareBigMoneyFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.StoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        token = StandIn.member();
    }

    private Fragment shown(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.main && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void servedMenuBuildsTabsAndBackTwiceIsAsked() throws Exception {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 3);
        assertEquals("会员", ((TextView) tabs.getChildAt(1).findViewById(R.id.main_bottom_tv)).getText().toString());
        assertTrue(shown(activity) instanceof HomeFragment);
        tabs.getChildAt(1).performClick();
        StandIn.await(() -> shown(activity) instanceof MemberFragment);
        tabs.getChildAt(2).performClick();
        StandIn.await(() -> shown(activity) instanceof MyFragmentNew);
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopMenuBuildsTheShareCartStoreAndClassifyTabsWithTheirLabels() throws Exception {
        StandIn.call("POST", "/app/menu", "bottomMenu=shop", token);
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 6);
        Class<?>[] pages = {ShareBigMoneyFragment.class, BuyCartFragment.class, StoreFragment.class, ClassifyFragment.class};
        String[] labels = {"分享", "购物车", "商城", "分类"};
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(i + 1).performClick();
            StandIn.await(() -> shown(activity) != null && shown(activity).getView() != null);
            Fragment page = shown(activity);
            assertEquals(pages[i], page.getClass());
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i + 1).findViewById(R.id.main_bottom_tv)).getText().toString());
            assertEquals(labels[i], ((TextView) page.getView().findViewById(R.id.tv_page_title)).getText().toString());
        }
    }

    @Test
    public void noBottomMenuFallsBackToTheFixedMainScreen() throws Exception {
        StandIn.call("POST", "/app/menu", "bottomMenu=off", token);
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 3);
        assertTrue(shown(main) instanceof HomeFragment);
        tabs.getChildAt(2).performClick();
        StandIn.await(() -> shown(main) instanceof MyFragmentNew);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void expiredLoginOpensLoginWithTokenCleared() throws Exception {
        StandIn.call("GET", "/passport/logout", null, token);
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        StandIn.await(activity::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPUtils.getString(activity, "token", "x"));
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
    }
}
