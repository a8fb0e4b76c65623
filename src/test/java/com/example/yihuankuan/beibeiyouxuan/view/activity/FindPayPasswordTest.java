package com.example.yihuankuan.beibeiyouxuan.view.activity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FindPayPasswordTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void resetsPaymentPasswordBySmsCode() throws Exception {
        String phone = StandIn.signUp("123456");
        String token = StandIn.loggedIn(phone);
        StandIn.call("POST", "/member/set-payment-password", "loginPassword=123456&paymentPassword=111111", token);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "member_phone", phone);
        FindPayPassword a = Robolectric.buildActivity(FindPayPassword.class).setup().get();
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) a.findViewById(R.id.et_cvv)).getText().toString());

        a.findViewById(R.id.bt_code).performClick();
        StandIn.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandIn.logged("SMS", phone);
        ((EditText) a.findViewById(R.id.et_pay_password)).setText("222222");
        ((EditText) a.findViewById(R.id.et_pay_password_two)).setText("222222");
        ((EditText) a.findViewById(R.id.et_code)).setText(code.equals("000000") ? "000001" : "000000");
        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("支付密码已重置", ShadowToast.getTextOfLatestToast());
    }
}
