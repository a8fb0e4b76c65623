package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.view.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The SMS-code dialogs of a card payment: ShoukuanKFTZhifuDialog, YinShengPayZhifuDialog, HuanKuanYinShengPayZhifuDialog. */
@RunWith(RobolectricTestRunner.class)
public class PaySmsDialogsTest {

    private String phone, token, cardNo;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        phone = StandIn.signUp("123456");
        token = StandIn.login(phone, "123456");
        StandIn.authenticate(token, "张三", StandIn.idno());
        StandIn.call("POST", "/card/bind-deposit-card", "card_no=62220200000" + phone.substring(6) + "&mobile=" + phone, token);
        cardNo = "6225760000" + phone.substring(5);
        StandIn.call("POST", "/card/add-credit-card", "card_no=" + cardNo + "&mobile=" + phone
                + "&expire=1230&cvv2=123&bill_date=1&due_date=20&name=张三", token);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.putString(activity, Tools.token, token);
    }

    @Test
    public void kuaifutongSendsCodeAndKeepsItsSerial() throws Exception {
        ShoukuanKFTZhifuDialog dialog = new ShoukuanKFTZhifuDialog(activity, cardNo, phone, "600");
        dialog.show();
        dialog.findViewById(R.id.bt_code).performClick();
        StandIn.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.getString(activity, Tools.WATER_NUMBER_KUAIFUTONG, "").isEmpty());
        assertFalse(dialog.findViewById(R.id.bt_code).isEnabled());

        SPUtils.putString(activity, Tools.token, "expired");
        ShoukuanKFTZhifuDialog expired = new ShoukuanKFTZhifuDialog(activity, cardNo, phone, "600");
        expired.show();
        expired.findViewById(R.id.bt_code).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts a card payment through the stand-in (what stores the ids these dialogs read) and returns {order_id, card_id}. */
    private String[] pendingPayment() throws Exception {
        JSONObject pay = new JSONObject(StandIn.call("POST", "/kuaifutong/apppay", "bank_card_number=" + cardNo
                + "&amount=600&token=" + token, token)).getJSONObject("data");
        JSONObject card = new JSONObject(StandIn.call("GET", "/card/list", null, token)).getJSONArray("data").getJSONObject(1);
        return new String[]{pay.getString("order_id"), card.getString("card_id")};
    }

    private void resend(Dialog dialog, String expectedToast) throws Exception {
        dialog.show();
        assertFalse(dialog.findViewById(R.id.bt_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        String first = StandIn.logged("SMS", phone);
        dialog.findViewById(R.id.bt_code).performClick();
        StandIn.await(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(first, StandIn.logged("SMS", phone));
    }

    @Test
    public void yinshengResendsCodeOfPendingPayment() throws Exception {
        String[] ids = pendingPayment();
        SPUtils.putString(activity, Tools.QUEST_NO, ids[0]);
        SPUtils.putString(activity, Tools.BIND_CARD_ID, ids[1]);
        resend(new YinShengPayZhifuDialog(activity, activity, cardNo, phone), "验证码已发送");
        assertFalse(SPUtils.getString(activity, Tools.WATER_NUMBER, "").isEmpty());
    }

    @Test
    public void huankuanYinshengResendsCodeOfPendingPayment() throws Exception {
        String[] ids = pendingPayment();
        SPUtils.putString(activity, Tools.QUEST_NO_KAGUANJIA, ids[0]);
        SPUtils.putString(activity, Tools.BIND_CARD_ID_KAGUANJIA, ids[1]);
        resend(new HuanKuanYinShengPayZhifuDialog(activity, activity, cardNo, phone), "验证码已发送");
        assertFalse(SPUtils.getString(activity, Tools.WATER_NUMBER, "").isEmpty());
    }
}
