package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordHomeTest {

    private String phone;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        phone = StandIn.signUp("123456");
        StandIn.loggedIn(phone);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        PasswordHome home = Robolectric.buildActivity(PasswordHome.class).setup().get();
        home.findViewById(R.id.denglu).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ResetLoginPasswrodActivity activity = Robolectric.buildActivity(ResetLoginPasswrodActivity.class, next).setup().get();
        java.lang.reflect.Field key = ResetLoginPasswrodActivity.class.getDeclaredField("key");
        key.setAccessible(true);
        StandIn.await(() -> {
            try {
                return !((String) key.get(activity)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_pic_code, StandIn.logged("CAPTCHA", (String) key.get(activity)));
        activity.findViewById(R.id.bt_code).performClick();
        StandIn.await(() -> "发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(activity, R.id.et_code, StandIn.logged("SMS", phone));
        type(activity, R.id.et_login_password, "654321");
        type(activity, R.id.et_login_password_two, "654321");
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "密码修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.getString(activity, "token", "x"));
        assertTrue(StandIn.call("POST", "/passport/login", "u=" + phone + "&p=654321&t=password", null).contains("token"));
    }

    @Test
    public void setsThePaymentPasswordOnlyWithTheLoginPassword() throws Exception {
        PasswordHome home = Robolectric.buildActivity(PasswordHome.class).setup().get();
        home.findViewById(R.id.payPassword).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ResetPayPasswrodActivity activity = Robolectric.buildActivity(ResetPayPasswrodActivity.class, next).setup().get();
        type(activity, R.id.et_login_password, "000000");
        type(activity, R.id.et_pay_password, "112233");
        type(activity, R.id.et_pay_password_two, "112233");
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "登录密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        type(activity, R.id.et_login_password, "123456");
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
