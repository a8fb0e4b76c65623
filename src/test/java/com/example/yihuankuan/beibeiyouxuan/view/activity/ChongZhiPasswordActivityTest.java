package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChongZhiPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private ChongZhiPasswordActivity open(String token, int mode) {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        return Robolectric.buildActivity(ChongZhiPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChongZhiPasswordActivity.class).putExtra("payMima", mode))
                .setup().get();
    }

    private static void type(ChongZhiPasswordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void setsThenChangesPaymentPassword() throws Exception {
        String token = StandIn.login(StandIn.signUp("123456"), "123456");
        ChongZhiPasswordActivity set = open(token, 3);
        type(set, R.id.et_mima3, "111111");
        type(set, R.id.et_mima4, "111111");
        set.findViewById(R.id.bt_register).performClick();
        StandIn.await(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        ChongZhiPasswordActivity change = open(token, 2);
        type(change, R.id.et_yaoqing2, "999999");
        type(change, R.id.et_mima3, "222222");
        type(change, R.id.et_mima4, "222222");
        change.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_yaoqing2, "111111");
        change.findViewById(R.id.bt_register).performClick();
        StandIn.await(change::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesLoginPasswordAndExpiredLoginGoesToLogin() throws Exception {
        String phone = StandIn.signUp("123456");
        ChongZhiPasswordActivity a = open(StandIn.login(phone, "123456"), 1);
        type(a, R.id.et_yaoqing, "123456");
        type(a, R.id.et_mima, "654321");
        type(a, R.id.et_mima2, "");
        a.findViewById(R.id.bt_register).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes the next click once the looper has run
        type(a, R.id.et_mima2, "654321");
        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
        StandIn.login(phone, "654321");

        ChongZhiPasswordActivity expired = open("expired", 3);
        type(expired, R.id.et_mima3, "111111");
        type(expired, R.id.et_mima4, "111111");
        expired.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.getString(expired, "token", "x").isEmpty());
    }
}
