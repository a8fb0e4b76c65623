package com.example.yihuankuan.beibeiyouxuan.view.activity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortCutLoginActivityTest {

    private String phone;
    private ShortCutLoginActivity activity;
    private String code;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", "");
        phone = StandIn.signUp("123456");
        activity = Robolectric.buildActivity(ShortCutLoginActivity.class).setup().get();
        code = RegisterActivityTest.requestSms(activity, activity.findViewById(R.id.et_phone),
                activity.findViewById(R.id.et_password), () -> activity.findViewById(R.id.bt_code).performClick(), phone);
    }

    @Test
    public void smsCodeLoginOpensMainScreen() throws Exception {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.agree_ment).performClick();
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtils.getString(activity, "token", "").isEmpty());
    }

    @Test
    public void emptyCodeOrWrongCodeIsRefused() throws Exception {
        activity.findViewById(R.id.agree_ment).performClick();
        activity.findViewById(R.id.bt_register).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
