package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two superseded bill lists read the cards of /bill/summary. */
@RunWith(RobolectricTestRunner.class)
public class BillManagerActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void billListShowsCardAndRepayOpensHuanKuan() throws Exception {
        BillMember member = BillMember.withCard();
        member.enterBill("1000");
        BillManagerActivity activity = Robolectric.buildActivity(BillManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.get_bill_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        StandIn.await(() -> adapter.getItemCount() > 1);   // card row(s) and the footer
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("招商银行", text(row, R.id.tv_bank_name));
        assertEquals("1000.00", text(row, R.id.tv_bill_money));
        assertEquals("代还", text(row, R.id.tv_bill_state));
        assertEquals("立即还款", text(row, R.id.tv_bill_operate));
        row.findViewById(R.id.ll_bill_operate).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuanKuanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scrollingToTheFooterAsksForTheNextPage() throws Exception {
        BillMember.withCard();
        BillManagerActivity activity = Robolectric.buildActivity(BillManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.get_bill_recycler);
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);   // the card and the footer
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        View notMore = activity.findViewById(R.id.not_more);
        listeners.get(0).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);   // scrolling stopped at the footer
        StandIn.await(() -> notMore.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void billList2LoadsCards() throws Exception {
        BillMember.withCard();
        BillManagerActivity2 activity = Robolectric.buildActivity(BillManagerActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_bill_list);
        StandIn.await(() -> list.getAdapter().getCount() > 1);   // the card row and the add-card footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("招商银行", text(row, R.id.tv_bank_name));
        assertEquals("待更新", text(row, R.id.tv_bill_money));
    }
}
