package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: repayment orders, a plan's detail with pause / resume, and settling a paused plan. */
@RunWith(RobolectricTestRunner.class)
public class RetOrderActivityTest {

    @Test
    public void runningPlanListedThenPausedResumedAndSettled() throws Exception {
        PlanMember member = PlanMember.create("123456", true);     // the balance is settled to the debit card
        String orderId = member.runningPlan();

        RetOrderActivity orders = Robolectric.buildActivity(RetOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.get_order_recycler);
        PlanMember.await(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.ret_order_itme_linear).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(RetOrderDeatilActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("order_id"));
        assertEquals("RUNNING", detail.getStringExtra("schedule_status"));
        assertEquals("progress", detail.getStringExtra("type"));

        RetOrderDeatilActivity activity = Robolectric.buildActivity(RetOrderDeatilActivity.class, detail).setup().get();
        assertEquals(orderId, ((TextView) activity.findViewById(R.id.ret_order_number)).getText().toString());
        RecyclerView trades = activity.findViewById(R.id.ret_order_deatil_recycler);
        PlanMember.await(() -> trades.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, activity.findViewById(R.id.pause_plan).getVisibility());

        activity.findViewById(R.id.tv_zanting).performClick();
        PlanMember.await(() -> "暂停成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_plan).getVisibility());
        activity.findViewById(R.id.pause).performClick();
        PlanMember.await(() -> "恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_zanting).getVisibility());

        activity.findViewById(R.id.tv_zanting).performClick();
        PlanMember.await(() -> "暂停成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.tixian).performClick();
        PlanMember.await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertTrue(StandIn.call("GET", "/order/repayments?status=dead&page=0", null, member.token).contains(orderId));
    }
}
