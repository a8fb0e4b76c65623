package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AboutOurActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MoreFunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentNewTest {

    private static View row(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (label.equals(((TextView) v.findViewById(R.id.tv_my_fun)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void profileTabShowsBalancesAndOpensItsRows() throws Exception {
        StandIn.start();
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", StandIn.login(StandIn.signUp("123456"), "123456"));
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        StandIn.await(() -> activity.findViewById(R.id.count_available) != null
                && "0.00".equals(((TextView) activity.findViewById(R.id.count_available)).getText().toString()));
        ViewGroup list = activity.findViewById(R.id.ll_my_list);
        row(list, "设置").performClick();
        assertEquals(MoreFunctionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(list, "关于我们").performClick();
        assertEquals(AboutOurActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
