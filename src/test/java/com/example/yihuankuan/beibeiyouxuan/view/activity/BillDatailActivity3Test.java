package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillDatailActivity3Test {

    /** Opens the card's bill detail with the extras the bill list row passes. */
    private static BillDatailActivity3 open(BillMember member) {
        return open(member.cardId, "7890");
    }

    private static BillDatailActivity3 open(int cardId, String mask) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDatailActivity3.class)
                .putExtra("card_id", cardId).putExtra("mask", mask).putExtra("bankName", "招商银行")
                .putExtra("bill_date", "5").putExtra("due_date", "25").putExtra("bank", "CMB")
                .putExtra("credit_limit", "10000.00");
        return Robolectric.buildActivity(BillDatailActivity3.class, intent).setup().get();
    }

    private static String shown(BillDatailActivity3 activity) {
        return ((TextView) activity.findViewById(R.id.tv_shoud_repayment)).getText().toString();
    }

    @Test
    public void marksBillRepaidByAmountThenPaidOff() throws Exception {
        BillMember member = BillMember.withCard();
        member.enterBill("1200");
        BillDatailActivity3 activity = open(member);
        StandIn.await(() -> "1200".equals(shown(activity)));

        activity.findViewById(R.id.ll_label).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.getWindow().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) input.getWindow().findViewById(R.id.et_input_monety)).setText("200");
        input.getWindow().findViewById(R.id.tv_confirm).performClick();
        StandIn.await(() -> "1000".equals(shown(activity)));

        activity.findViewById(R.id.ll_label2).performClick();
        StandIn.await(() -> "已还清".equals(shown(activity)));
        activity.findViewById(R.id.ll_label).performClick();
        assertEquals("账单已是还清状态", ShadowToast.getTextOfLatestToast());
        assertTrue(member.call("GET", "/bill/detail?card_id=" + member.cardId, null).contains("\"status\": \"1\""));
    }

    @Test
    public void repayNowOpensQuickRepaymentOfWhatIsOwed() throws Exception {
        BillMember member = BillMember.withCard();
        member.enterBill("800.50");
        BillDatailActivity3 activity = open(member);
        StandIn.await(() -> "800.5".equals(shown(activity)));
        activity.findViewById(R.id.ll_label3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuanKuanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("800.50", next.getStringExtra("bill_amount"));
        assertEquals(member.cardId + "", next.getStringExtra("card_id"));
    }

    @Test
    public void recordTabListsTheRunningPlan() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        member.runningPlan();
        String mask = new org.json.JSONObject(StandIn.call("GET", "/order/repayments?status=progress&page=0", null, member.token))
                .getJSONArray("data").getJSONObject(0).getJSONObject("deduct_card").getString("mask");
        BillDatailActivity3 activity = open(Integer.parseInt(member.cardId), mask);
        activity.findViewById(R.id.order_bar_2).performClick();
        StandIn.await(() -> activity.findViewById(R.id.record_recycler) != null
                && ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.record_recycler)).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_record_empty).getVisibility());
    }

    @Test
    public void recordAndBankServiceTabs() throws Exception {
        BillMember member = BillMember.withCard();
        BillDatailActivity3 activity = open(member);
        activity.findViewById(R.id.order_bar_2).performClick();
        StandIn.await(() -> activity.findViewById(R.id.tv_record_empty) != null
                && activity.findViewById(R.id.tv_record_empty).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.order_bar_3).performClick();
        StandIn.await(() -> activity.findViewById(R.id.ll_associated_bank) != null);
        View services = (View) activity.findViewById(R.id.ll_associated_bank).getParent();
        // quick pay needs a verified member
        services.findViewById(R.id.ll_quickpayment).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(ShiMingRenZhengActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_banking_outlets).performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_associated_bank).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssociatedBankActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("CMB", contact.getStringExtra("bank"));
        AssociatedBankActivity bank = Robolectric.buildActivity(AssociatedBankActivity.class, contact).setup().get();
        StandIn.await(() -> StandIn.views(bank.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().contains("95555")));
    }
}
