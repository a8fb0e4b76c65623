package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPayWayAcitivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void paysByCardWithSmsCodeThenShowsSuccess() throws Exception {
        PlanMember member = PlanMember.create(null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPayWayAcitivity.class)
                .putExtra("amount", "0500").putExtra("bank_card_name", "招商银行").putExtra("mobile_phone", member.phone)
                .putExtra("bank_card_number", "6225760000" + member.phone.substring(5)).putExtra("shouxufei", 3.5);
        NewPayWayAcitivity a = Robolectric.buildActivity(NewPayWayAcitivity.class, intent).setup().get();
        assertEquals("500", ((TextView) a.findViewById(R.id.tv_xiaofei_money)).getText().toString());
        assertEquals("3.50", ((TextView) a.findViewById(R.id.tv_shouxifei_money)).getText().toString());

        a.findViewById(R.id.bt_code).performClick();
        StandIn.await(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandIn.logged("SMS", member.phone);
        EditText input = a.findViewById(R.id.yanzhengma);
        input.setText(code.equals("000000") ? "000001" : "000000");
        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        input.setText(code);
        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SuccessfullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("huankuan_pay", 0));
        JSONArray orders = new JSONObject(StandIn.call("GET", "/order/collects?status=progress&page=0", null, member.token))
                .getJSONArray("data");
        assertEquals("500.00", orders.getJSONObject(0).getString("amount"));

        // left by the back key before the countdown ends: no screen opens after it
        ActivityController<SuccessfullActivity> result = Robolectric.buildActivity(SuccessfullActivity.class, next).setup();
        result.get().onBackPressed();
        result.pause().stop().destroy();
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(result.get()).getNextStartedActivity());
    }
}
