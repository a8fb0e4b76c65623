package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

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

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private String phone;
    private ResetPasswordActivity activity;
    private String code;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        phone = StandIn.signUp("123456");
        // LoginActivity's "forget password" link starts it so
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("resetPassword", 1);
        activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        code = RegisterActivityTest.requestSms(activity, activity.findViewById(R.id.et_phone),
                activity.findViewById(R.id.et_pic_code), () -> activity.findViewById(R.id.bt_code).performClick(), phone);
    }

    @Test
    public void resetWithSmsCodeSetsNewPassword() throws Exception {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        activity.findViewById(R.id.bt_password).performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        StandIn.login(phone, "654321");
    }

    @Test
    public void emptyPasswordOrWrongCodeIsRefused() throws Exception {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.bt_password).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> true);   // ButterKnife takes the next click only after the looper ran
        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        activity.findViewById(R.id.bt_password).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        StandIn.login(phone, "123456");
    }
}
