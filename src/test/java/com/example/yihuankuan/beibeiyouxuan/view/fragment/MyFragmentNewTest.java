package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AboutOurActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.GoodsAddressActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.LoginActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MoreFunctionActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MyOderFormActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MyOrderActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.StoreInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentNewTest {

    private String token;
    private ActivityController<MainActivityNew> controller;
    private MainActivityNew activity;

    @Before
    public void setUp() throws Exception {
        token = StandIn.member();
        SPUtils.putString(RuntimeEnvironment.getApplication(), Tools.SERVICECALL, "4000000000");   // kept by GuideActivity
        controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        StandIn.await(() -> activity.findViewById(R.id.ll_my_list) != null);
    }

    private static View row(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (label.equals(((TextView) v.findViewById(R.id.tv_my_fun)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private Intent open(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileTabShowsBalancesAndOpensItsRows() throws Exception {
        StandIn.await(() -> activity.findViewById(R.id.count_available) != null
                && "0.00".equals(((TextView) activity.findViewById(R.id.count_available)).getText().toString()));
        ViewGroup list = activity.findViewById(R.id.ll_my_list);
        row(list, "设置").performClick();
        assertEquals(MoreFunctionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(list, "关于我们").performClick();
        assertEquals(AboutOurActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersAddressAndStoreOpenAndTheServicePhoneIsDialled() throws Exception {
        Intent orders = open(R.id.my_order);
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
        StandIn.await(() -> list.findViewById(R.id.tv_no_order).getVisibility() == View.VISIBLE);

        Intent form = open(R.id.my_send_goods);
        assertEquals(2, form.getIntExtra("type", 0));
        Robolectric.buildActivity(MyOderFormActivity.class, form).setup();
        assertEquals(GoodsAddressActivity.class.getName(), open(R.id.get_goods_ip).getComponent().getClassName());
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, open(R.id.store_info)).setup().get();
        store.findViewById(R.id.ll_fanhui).performClick();
        assertTrue(store.isFinishing());

        View call = row(activity.findViewById(R.id.ll_my_list), "客服电话");
        assertEquals("4000000000", ((TextView) call.findViewById(R.id.phone_number)).getText().toString());
        call.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        activity.findViewById(R.id.out_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_double_right).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.getString(activity, Tools.token, "x"));
        assertTrue(StandIn.call("GET", "/member/info", null, token).contains("40401"));
    }

    @Test
    public void linkAnsweredAfterThePageIsLeftOpensNothing() throws Exception {
        activity.findViewById(R.id.service_tel).performClick();
        controller.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {   // the stand-in's answer arrives meanwhile
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
