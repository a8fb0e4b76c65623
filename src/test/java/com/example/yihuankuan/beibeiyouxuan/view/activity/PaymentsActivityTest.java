package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.PaymentDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest {

    private static PaymentsActivity open(BillMember member, String amount) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentsActivity.class)
                .putExtra("type", "payment").putExtra("title", "还款")
                .putExtra("bill_amount", amount).putExtra("card_id", String.valueOf(member.cardId));
        PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        LinearLayout cards = activity.findViewById(R.id.ll_acceptpayments_info);
        StandIn.await(() -> cards.getChildCount() > 0);
        return activity;
    }

    /** 确认还款 -> suggestion -> PaymentDialog; the reserve is entered and confirmed. */
    private static PaymentDialog confirm(PaymentsActivity activity, String reserve) throws Exception {
        activity.findViewById(R.id.tv_confirm_money).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_money)).setText(reserve);
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);   // the dialog drops double taps
        dialog.findViewById(R.id.rl_confirm).performClick();
        return dialog;
    }

    @Test
    public void repaymentPlansAndOpensDetails() throws Exception {
        BillMember member = BillMember.withCard();
        PaymentsActivity activity = open(member, "1000");
        assertTrue(((TextView) activity.findViewById(R.id.ll_acceptpayments_info).findViewById(R.id.tv_bank_name))
                .getText().toString().startsWith("招商银行信用卡("));
        PaymentDialog dialog = confirm(activity, "2000");
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000", next.getStringExtra("bill_money"));
        assertEquals("2000", next.getStringExtra("reserve"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reserveBelowSuggestionIsRefused() throws Exception {
        BillMember member = BillMember.withCard();
        PaymentsActivity activity = open(member, "1000");
        confirm(activity, "1");
        assertEquals("计划周转金不能小于建议金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void collectChannelOpensOtherCollection() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentsActivity.class)
                .putExtra("type", "collect").putExtra("title", "收款").putExtra("collectMoney", "100");
        PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
        assertEquals("确认收款￥100", ((TextView) activity.findViewById(R.id.tv_confirm_money)).getText().toString());
        activity.findViewById(R.id.rl_checked_wechat).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherCollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wechat", next.getStringExtra("type"));
        assertEquals("100", next.getStringExtra("collectMoney"));
    }
}
