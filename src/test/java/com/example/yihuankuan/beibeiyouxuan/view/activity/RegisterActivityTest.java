package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
    }

    static String field(Object activity, String name) throws Exception {
        Field f = activity.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(activity);
    }

    /** Types the phone and the captcha on screen, taps "get code" and returns the SMS code the stand-in sent. */
    static String requestSms(Object activity, EditText phone, EditText picCode, Runnable send, String number) throws Exception {
        phone.setText(number);
        StandIn.await(() -> {
            try {
                return StandIn.logged("CAPTCHA", field(activity, "key")) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        StandIn.await(() -> true);
        picCode.setText(StandIn.logged("CAPTCHA", field(activity, "key")));
        send.run();
        StandIn.await(() -> {
            try {
                return !field(activity, "short_key").isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return StandIn.logged("SMS", number);
    }

    private static String freshPhone() {
        return String.format("15%09d", System.nanoTime() % 1000000000L);
    }

    @Test
    public void signUpWithSmsCodeOpensMainScreenAndJoinsTheInviter() throws Exception {
        String inviter = StandIn.signUp(AgentTeam.PASSWORD);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText invite = activity.findViewById(R.id.et_yaoqing);
        String referral = AgentTeam.info(inviter).getString("referral_code");
        invite.setText(referral);
        EditText password = activity.findViewById(R.id.et_password);
        password.setText("abc");
        password.requestFocus();
        activity.findViewById(R.id.iv_quxiao_password).performClick();
        assertEquals("", password.getText().toString());
        // clearing the password leaves the invite code as typed
        assertEquals(referral, invite.getText().toString());
        String phone = freshPhone();
        String code = requestSms(activity, activity.findViewById(R.id.et_phone), activity.findViewById(R.id.et_pic_code),
                () -> activity.findViewById(R.id.bt_code).performClick(), phone);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        password.setText("abc123");
        activity.findViewById(R.id.agree_ment).performClick();
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtils.getString(activity, "token", "").isEmpty());
        StandIn.login(phone, "abc123");
        // the typed invite code made the new member one of the inviter's community
        assertTrue(StandIn.call("GET", "/agent/members", null, AgentTeam.token(inviter)).contains(phone));
    }

    @Test
    public void emptyFieldOrWrongSmsCodeIsRefused() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.agree_ment).performClick();
        activity.findViewById(R.id.bt_register).performClick();
        assertEquals("请填写正确的信息", ShadowToast.getTextOfLatestToast());

        String code = requestSms(activity, activity.findViewById(R.id.et_phone), activity.findViewById(R.id.et_pic_code),
                () -> activity.findViewById(R.id.bt_code).performClick(), freshPhone());
        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensAgreement() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.tv_xieyi).performClick();
        StandIn.await(() -> true);   // lets ButterKnife's click debounce re-enable clicks for later tests
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XieYiActivity.class.getName(), next.getComponent().getClassName());
        XieYiActivity agreement = Robolectric.buildActivity(XieYiActivity.class, next).setup().get();
        assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
    }
}
