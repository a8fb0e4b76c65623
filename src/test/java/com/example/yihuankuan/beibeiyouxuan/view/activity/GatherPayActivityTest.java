package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatherPayActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void payingByCardSendsSmsCodeAndOpensSmsStep() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        String tradeId = member.collection("500").getJSONArray("trades").getJSONObject(0).getString("trade_id");
        String bindCode = StandIn.logged("SMS", member.phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatherPayActivity.class)
                .putExtra("trade_id", tradeId).putExtra("channel", "shoukuanbao").putExtra("card_name", "招商银行")
                .putExtra("card_mask", member.phone.substring(7)).putExtra("money", "500").putExtra("fee", "5.00");
        GatherPayActivity a = Robolectric.buildActivity(GatherPayActivity.class, intent).setup().get();
        assertEquals("500", ((TextView) a.findViewById(R.id.tv_xiaofei_money)).getText().toString());

        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySmsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tradeId, next.getStringExtra("trade_id"));
        assertEquals("sk", next.getStringExtra("type"));
        assertNotEquals(bindCode, StandIn.logged("SMS", member.phone));
    }
}
