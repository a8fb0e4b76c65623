package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillManagerActivity3Test {

    private BillManagerActivity3 open() throws Exception {
        BillManagerActivity3 activity = Robolectric.buildActivity(BillManagerActivity3.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_bill_list);
        // the list holds the card row(s) and the add-card footer
        StandIn.await(() -> list.getAdapter().getCount() > 1);
        return activity;
    }

    private static View row(BillManagerActivity3 activity) {
        ListView list = activity.findViewById(R.id.lv_bill_list);
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Fills the import SDK's login page and presses 登录. */
    static void logInToImport(String account, String password) {
        Dialog page = ShadowDialog.getLatestDialog();
        List<EditText> fields = StandIn.views(page.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(account);
        fields.get(1).setText(password);
        StandIn.views(page.getWindow().getDecorView(), Button.class).get(0).performClick();
    }

    @Test
    public void rowButtonFollowsBillState() throws Exception {
        BillMember member = BillMember.withCard();
        BillManagerActivity3 activity = open();
        View row = row(activity);
        assertEquals("待更新", text(row, R.id.tv_bill_money));
        assertEquals("更新账单", text(row, R.id.tv_bill_operate));
        // 更新账单 -> choice dialog -> 手动输入
        row.findViewById(R.id.ll_bill_operate).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.getWindow().findViewById(R.id.handle_input).performClick();
        Intent hand = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillHandInputActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals(member.cardId + "", hand.getStringExtra("card_id"));

        // a bill to pay: 立即还款 -> quick repayment of the shown amount
        member.enterBill("1200");
        activity = open();
        row = row(activity);
        assertEquals("1200.00", text(row, R.id.tv_bill_money));
        row.findViewById(R.id.ll_bill_operate).performClick();
        Intent repay = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuanKuanActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals("1200.00", repay.getStringExtra("bill_amount"));
        assertEquals("payment", repay.getStringExtra("type"));

        // the bill tapped as a whole opens the card's bill detail
        row.findViewById(R.id.ll_bank_info).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDatailActivity3.class.getName(), detail.getComponent().getClassName());
        assertEquals(member.cardId, detail.getIntExtra("card_id", 0));
    }

    /** An import that the task API has started and not finished yet, as the import SDK creates it. */
    private static void startImport(BillMember member, String path, String type, String subtype, String account) throws Exception {
        String memberId = new org.json.JSONObject(member.call("GET", "/member/info", null)).getJSONObject("data").getString("member_id");
        java.net.HttpURLConnection task = (java.net.HttpURLConnection) new java.net.URL(
                com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("task.url") + "/" + path + "/v1/tasks").openConnection();
        task.setRequestMethod("POST");
        task.setDoOutput(true);
        task.setRequestProperty("Authorization", "apikey test");
        task.getOutputStream().write(("{\"user_id\":\"" + memberId + "\",\"type\":\"" + type + "\",\"subtype\":\"" + subtype + "\",\"param\":"
                + "{\"arguments\":{\"username\":\"" + account + "\",\"password\":\"secret\"}}}").getBytes("UTF-8"));
        assertEquals(200, task.getResponseCode());
    }

    @Test
    public void aRunningImportShowsTheRowAsUpdating() throws Exception {
        BillMember member = BillMember.withCard();
        startImport(member, "email", "email", "qq.com", "card@qq.com");
        BillManagerActivity3 activity = open();
        View row = row(activity);
        assertEquals("正在更新", text(row, R.id.tv_bill_money));
        row.findViewById(R.id.ll_bill_operate).performClick();
        assertEquals("正在拉去账单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addBillOpensBillInputAndFooterAddsCard() throws Exception {
        BillMember.withCard();
        BillManagerActivity3 activity = open();
        activity.findViewById(R.id.add_card).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.add_credit_card).performClick();
        assertEquals(BillInputActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ListView list = activity.findViewById(R.id.lv_bill_list);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.ll_add_creditcard).performClick();
        assertEquals(AddIdCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addCreditCardOpensWhileABankImportRuns() throws Exception {
        BillMember member = BillMember.withCard();
        // the running import's account is a bank login; the list keeps the row's mailbox for BillInputActivity
        startImport(member, "gateway", "bank", "CCB", "wxm_ccb");
        BillManagerActivity3 activity = open();
        assertEquals("正在更新", text(row(activity), R.id.tv_bill_money));
        activity.findViewById(R.id.add_card).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.add_credit_card).performClick();
        Robolectric.buildActivity(BillInputActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void emailImportFromRowListsImportedBill() throws Exception {
        BillMember member = BillMember.withCard();
        BillManagerActivity3 activity = open();
        // the row's adapter takes the import's user id from its own /member/info answer
        Object adapter = ((android.widget.HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.lv_bill_list))
                .getAdapter()).getWrappedAdapter();
        java.lang.reflect.Field memberId = adapter.getClass().getDeclaredField("member_id");
        memberId.setAccessible(true);
        StandIn.await(() -> {
            try {
                return memberId.getInt(adapter) != 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        row(activity).findViewById(R.id.ll_bill_operate).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.email_input).performClick();
        logInToImport("card" + member.cardId + "@qq.com", "secret");
        StandIn.await(() -> "邮箱导入成功".equals(ShadowToast.getTextOfLatestToast()));

        activity = open();
        View row = row(activity);
        // imported bill with nothing owed: 我的收款 -> collection
        assertEquals("0.00", text(row, R.id.tv_bill_money));
        assertEquals("我的收款", text(row, R.id.tv_bill_operate));
        row.findViewById(R.id.ll_bill_operate).performClick();
        Intent collect = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(member.cardId + "", collect.getStringExtra("card_id"));
        assertTrue(member.call("GET", "/bill/detail?card_id=" + member.cardId, null).contains("\"bill_amount\""));
    }
}
