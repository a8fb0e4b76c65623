package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillHandInputActivityTest {

    @Test
    public void entersBillByHandAfterRequiredFields() throws Exception {
        BillMember member = BillMember.withCard();
        // as the bill list's 手动输入 starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillHandInputActivity.class)
                .putExtra("card_id", member.cardId + "").putExtra("bill_date", "5").putExtra("due_date", "25")
                .putExtra("bill_amount", "").putExtra("credit_limit", "");
        BillHandInputActivity activity = Robolectric.buildActivity(BillHandInputActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_inputbill_confirm).performClick();
        assertEquals("请输入应还金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_should_also_amount)).setText("3000");
        activity.findViewById(R.id.ll_inputbill_confirm).performClick();
        assertEquals("请输入信用额度", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_creditline)).setText("20000");
        activity.findViewById(R.id.ll_inputbill_confirm).performClick();
        StandIn.await(activity::isFinishing);
        String detail = member.call("GET", "/bill/detail?card_id=" + member.cardId, null);
        assertTrue(detail, detail.contains("\"bill_amount\": \"3000.00\"") && detail.contains("\"credit_limit\": \"20000.00\""));
    }

    @Test
    public void entryFromBillInputGoesToTheOnlyCreditCard() throws Exception {
        BillMember member = BillMember.withCard();
        // BillInputActivity's 手动输入 passes no card
        BillHandInputActivity activity = Robolectric.buildActivity(BillHandInputActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_should_also_amount)).setText("450");
        ((EditText) activity.findViewById(R.id.et_creditline)).setText("8000");
        activity.findViewById(R.id.ll_inputbill_confirm).performClick();
        StandIn.await(activity::isFinishing);
        assertTrue(member.call("GET", "/bill/detail?card_id=" + member.cardId, null).contains("\"bill_amount\": \"450.00\""));
    }
}
