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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void passwordLoginOpensMainScreen() throws Exception {
        String phone = StandIn.signUp("123456");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.bt_login).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtils.getString(activity, "token", "").isEmpty());
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysWithMessage() throws Exception {
        String phone = StandIn.signUp("123456");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText etPhone = activity.findViewById(R.id.et_phone);
        EditText etPassword = activity.findViewById(R.id.et_password);
        etPhone.setText("");
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        etPhone.setText(phone);
        etPassword.setText("");
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        etPassword.setText("654321");
        activity.findViewById(R.id.bt_login).performClick();
        StandIn.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegisterSmsLoginAndPasswordReset() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_shortcut_login).performClick();
        assertEquals(ShortCutLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_forget_password).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(1, reset.getIntExtra("resetPassword", 0));
    }
}
