package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.example.yihuankuan.beibeiyouxuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: collection orders and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class GetOrderActivityTest {

    @Test
    public void paidCollectionListedWithDetail() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        String orderId = member.paidCollection();

        GetOrderActivity orders = Robolectric.buildActivity(GetOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.get_order_recycler);
        PlanMember.await(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("1000.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_deal)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(GetOrderdetailsActivity.class.getName(), detail.getComponent().getClassName());

        GetOrderdetailsActivity activity = Robolectric.buildActivity(GetOrderdetailsActivity.class, detail).setup().get();
        TextView number = activity.findViewById(R.id.get_order_number);
        PlanMember.await(() -> orderId.contentEquals(number.getText()));
        assertEquals("到账中", ((TextView) activity.findViewById(R.id.get_order_paytype)).getText().toString());
        assertEquals("未到账", ((TextView) activity.findViewById(R.id.get_order_time)).getText().toString());
    }
}
