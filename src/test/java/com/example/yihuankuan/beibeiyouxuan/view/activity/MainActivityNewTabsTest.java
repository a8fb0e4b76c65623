package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.BuyCartFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.ClassifyFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.ShareBigMoneyFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTabsTest {

    private static Fragment shown(MainActivityNew activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.main && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void shopMenuBuildsTheShareCartStoreAndClassifyTabsWithTheirLabels() throws Exception {
        StandIn.start();
        String token = StandIn.login(StandIn.signUp("123456"), "123456");
        StandIn.call("POST", "/app/menu", "bottomMenu=shop", token);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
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
}
