package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: collect through the cashier keypad (CollectionActivity, AcceptpaymentsActivity, FillOptionsActivityNew). */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void keypadAmountCollectedFromCard() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        member.uploadPhoto();
        member.readyFor("shoukuanbao");
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);

        CollectionActivity keypad = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_number_eight, R.id.tv_number_zero, R.id.tv_number_zero}) {
            keypad.findViewById(id).performClick();
        }
        keypad.findViewById(R.id.ll_collection).performClick();
        Intent cashier = shadowOf(keypad).getNextStartedActivity();
        assertEquals(AcceptpaymentsActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("800", cashier.getStringExtra("collectMoney"));

        AcceptpaymentsActivity activity = Robolectric.buildActivity(AcceptpaymentsActivity.class, cashier).setup().get();
        LinearLayout cards = activity.findViewById(R.id.ll_acceptpayments_info);
        PlanMember.await(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).findViewById(R.id.iv_check).performClick();
        TextView rate = cards.getChildAt(0).findViewById(R.id.tv_bank_rate);
        PlanMember.await(() -> rate.getText().length() > 0);
        activity.findViewById(R.id.tv_confirm_money).performClick();
        PlanMember.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent fill = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillOptionsActivityNew.class.getName(), fill.getComponent().getClassName());

        FillOptionsActivityNew options = Robolectric.buildActivity(FillOptionsActivityNew.class, fill).setup().get();
        View row = ((LinearLayout) options.findViewById(R.id.get_fill_lin)).getChildAt(0);
        row.findViewById(R.id.selector_leibie).performClick();
        StandIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("上海市上海市", ((EditText) row.findViewById(R.id.itme_input)).getText().toString());
        options.findViewById(R.id.bt_confirm).performClick();
        PlanMember.await(() -> shadowOf(options).peekNextStartedActivity() != null);
        Intent sms = shadowOf(options).getNextStartedActivity();
        assertEquals(PaySmsActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("sk", sms.getStringExtra("type"));
    }
}
