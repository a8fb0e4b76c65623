package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Dialog;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillInputActivityTest {

    /** BillInputActivity as the add-bill popup starts it, once the member's data has arrived. */
    private static BillInputActivity open() throws Exception {
        BillInputActivity activity = Robolectric.buildActivity(BillInputActivity.class).setup().get();
        // /member/info then /moxie/user, each behind a loading dialog
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void onlineBankImportListsBill() throws Exception {
        BillMember member = BillMember.withCard();
        BillInputActivity activity = open();
        activity.findViewById(R.id.ll_onlinebank_input).performClick();
        BillManagerActivity3Test.logInToImport("zhangsan" + member.cardId, "secret");
        StandIn.await(() -> "网银导入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        String summary = member.call("GET", "/bill/summary", null);
        assertTrue(summary, summary.contains("\"bill\":") || summary.contains("\"bill\": {"));
    }

    @Test
    public void mailboxThatIsNoEmailAddressFailsImport() throws Exception {
        BillMember member = BillMember.withCard();
        BillInputActivity activity = open();
        activity.findViewById(R.id.ll_email_input).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // the task API refuses an email task whose login is no e-mail address: the task is never created (-3)
        BillManagerActivity3Test.logInToImport("zhangsan" + member.cardId, "secret");
        StandIn.await(() -> "导入失败(魔蝎数据服务异常)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(member.call("GET", "/bill/summary", null).contains("\"bill\""));
    }

    @Test
    public void importStartedTwiceOrClosedImportsNothing() throws Exception {
        BillMember member = BillMember.withCard();
        BillInputActivity activity = open();
        activity.findViewById(R.id.ll_email_input).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ll_email_input).performClick();
        assertEquals("SDK已启动，请勿重复调用", ShadowToast.getTextOfLatestToast());
        // the back arrow of the SDK page ends the import before it starts
        page.cancel();
        StandIn.await(() -> !page.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(member.call("GET", "/bill/summary", null).contains("\"bill\""));
        activity.findViewById(R.id.ll_email_input).performClick();
        assertNotSame(page, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handInputOpensManualEntry() throws Exception {
        BillMember.withCard();
        BillInputActivity activity = open();
        activity.findViewById(R.id.ll_hand_input).performClick();
        assertEquals(BillHandInputActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
