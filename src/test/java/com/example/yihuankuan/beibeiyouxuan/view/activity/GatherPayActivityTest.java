package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatherPayActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        CardsSetUp.reset();
    }

    /** A collection order of 500 yuan on the member's credit card, through the shoukuanbao channel; returns its trade id. */
    private static String collectOrder(PlanMember m) throws Exception {
        String b = "----gather" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/channel/upload").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Api-Key", m.token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"id.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        c.getOutputStream().write(body.toByteArray());
        c.getResponseCode();
        StandIn.call("POST", "/channel/register", "channel=shoukuanbao&name=张三&idno=110101199001011234&mcc=5411", m.token);
        String card = "channel=shoukuanbao&card_id=" + m.cardId;
        StandIn.call("POST", "/channel/bind", card, m.token);
        StandIn.call("POST", "/channel/bind", card + "&smscode=" + StandIn.logged("SMS", m.phone), m.token);
        String fee = new JSONObject(StandIn.call("POST", "/collect/assess", "card_id=" + m.cardId + "&money=500", m.token))
                .getJSONObject("data").getString("fee");
        String order = StandIn.call("POST", "/collect/create", card + "&route=shoukuanbao-kj&money=500&fee=" + fee
                + "&area=310000", m.token);
        return new JSONObject(order).getJSONObject("data").getJSONArray("trades").getJSONObject(0).getString("trade_id");
    }

    @Test
    public void payingByCardSendsSmsCodeAndOpensSmsStep() throws Exception {
        PlanMember member = PlanMember.create("123456", true);
        StandIn.call("POST", "/card/bind-deposit-card", "card_no=62220200000" + member.phone.substring(6)
                + "&mobile=" + member.phone, member.token);
        String tradeId = collectOrder(member);
        String bindCode = StandIn.logged("SMS", member.phone);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "token", member.token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatherPayActivity.class)
                .putExtra("trade_id", tradeId).putExtra("channel", "shoukuanbao").putExtra("card_name", "招商银行")
                .putExtra("card_mask", member.phone.substring(7)).putExtra("money", "500").putExtra("fee", "5.00");
        GatherPayActivity a = Robolectric.buildActivity(GatherPayActivity.class, intent).setup().get();
        assertEquals("500", ((TextView) a.findViewById(R.id.tv_xiaofei_money)).getText().toString());

        a.findViewById(R.id.bt_register).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySmsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tradeId, next.getStringExtra("trade_id"));
        assertEquals("sk", next.getStringExtra("type"));
        assertNotEquals(bindCode, StandIn.logged("SMS", member.phone));
    }
}
