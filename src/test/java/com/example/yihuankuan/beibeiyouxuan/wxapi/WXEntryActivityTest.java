package com.example.yihuankuan.beibeiyouxuan.wxapi;

import android.content.Intent;
import android.widget.EditText;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AccountBindActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.MainActivityNew;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static Intent signIn(String code) throws Exception {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        activity.onResp(resp);
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void unboundWechatIsBoundToAPhoneThenSignsIn() throws Exception {
        StandIn.start();
        String phone = StandIn.signUp("123456");
        String code = "code" + phone;
        Intent next = signIn(code);
        assertEquals(AccountBindActivity.class.getName(), next.getComponent().getClassName());

        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, next).setup().get();
        java.lang.reflect.Field key = AccountBindActivity.class.getDeclaredField("key");
        key.setAccessible(true);
        StandIn.await(() -> {
            try {
                return !((String) key.get(bind)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.et_pic_code)).setText(StandIn.logged("CAPTCHA", (String) key.get(bind)));
        bind.findViewById(R.id.bt_code).performClick();
        java.lang.reflect.Field shortKey = AccountBindActivity.class.getDeclaredField("short_key");
        shortKey.setAccessible(true);
        StandIn.await(() -> {
            try {
                return !((String) shortKey.get(bind)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) bind.findViewById(R.id.et_code)).setText(StandIn.logged("SMS", phone));
        bind.findViewById(R.id.bt_bind).performClick();
        StandIn.await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainActivityNew.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtils.getString(bind, "token", "").isEmpty());

        // The bound WeChat account now signs in straight to the main screen.
        assertEquals(MainActivityNew.class.getName(), signIn(code).getComponent().getClassName());
    }
}
