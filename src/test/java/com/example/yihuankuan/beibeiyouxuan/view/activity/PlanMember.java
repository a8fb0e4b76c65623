package com.example.yihuankuan.beibeiyouxuan.view.activity;

import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** Set-up for the plan and collection tests: a logged-in member with a credit card (and, when asked, verified with a debit card). */
final class PlanMember {

    final String phone;
    final String token;
    final String cardId;

    private PlanMember(String phone, String token, String cardId) {
        this.phone = phone;
        this.token = token;
        this.cardId = cardId;
    }

    /** A member whose credit card falls due in ten days; payPassword null leaves the payment password unset. */
    static PlanMember create(String payPassword, boolean verified) throws Exception {
        StandIn.start();
        String phone = StandIn.signUp("123456");
        String token = StandIn.login(phone, "123456");
        if (verified) {
            verify(phone, token);
            StandIn.call("POST", "/card/bind-deposit-card", "card_no=622202000001" + phone.substring(7)
                    + "&mobile=" + phone, token);
        }
        if (payPassword != null) {
            StandIn.call("POST", "/member/set-payment-password", "loginPassword=123456&paymentPassword=" + payPassword, token);
        }
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        String card = StandIn.call("POST", "/card/add-credit-card", "card_no=6225760000" + phone.substring(5)
                + "&mobile=" + phone + "&expire=1230&cvv2=123&bill_date=1&due_date=" + due.get(Calendar.DATE)
                + "&name=张三", token);
        return new PlanMember(phone, token, new JSONObject(card).getJSONObject("data").getString("card_id"));
    }

    /** Registers the member with the channel and binds the card to it (set-up through the stand-in). */
    void readyFor(String channel) throws Exception {
        StandIn.call("POST", "/channel/register", "channel=" + channel + "&name=张三&idno=110101199003071234&mcc=5411", token);
        StandIn.call("POST", "/channel/bind", "channel=" + channel + "&card_id=" + cardId, token);
        StandIn.call("POST", "/channel/bind", "channel=" + channel + "&card_id=" + cardId
                + "&smscode=" + StandIn.logged("SMS", phone), token);
    }

    /** A plan of 3000 over the coming days, created and paid (with payment password 123456): returns its order id. */
    String runningPlan() throws Exception {
        readyFor("daihuan");
        JSONObject schedule = new JSONObject(StandIn.call("POST", "/repayment/schedule", "card_id=" + cardId
                + "&planned=&bill_money=3000&reserve=2000", token)).getJSONObject("data");
        JSONObject order = new JSONObject(StandIn.call("POST", "/repayment/create", "card_id=" + cardId
                + "&bill_money=3000&reserve=2000&route=" + schedule.getString("route") + "&hash=" + schedule.getString("hash")
                + "&plan=" + java.net.URLEncoder.encode(schedule.getJSONArray("plan").toString(), "UTF-8"), token))
                .getJSONObject("data");
        String trade = order.getJSONArray("trades").getJSONObject(0).getString("trade_id");
        String payment = new JSONObject(StandIn.call("POST", "/trade/pay", "trade_id=" + trade, token))
                .getJSONObject("data").getString("payment_id");
        StandIn.call("POST", "/trade/pay", "trade_id=" + trade + "&payment_id=" + payment + "&password=123456", token);
        return order.getString("order_id");
    }

    /** The view of the given id in a window now on screen (popups included), or null. */
    static android.view.View shown(int id) {
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(PlanMember.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        java.util.List<android.view.View> views = org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            android.view.View found = views.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** A collection of 1000 from the credit card, created and paid by SMS code: returns its order id. */
    String paidCollection() throws Exception {
        uploadPhoto();
        readyFor("shoukuanbao");
        JSONObject assess = new JSONObject(StandIn.call("POST", "/collect/assess", "card_id=" + cardId + "&money=1000", token))
                .getJSONObject("data");
        JSONObject order = new JSONObject(StandIn.call("POST", "/collect/create", "card_id=" + cardId + "&money=1000&route="
                + assess.getString("route") + "&fee=" + assess.getString("fee") + "&channel=shoukuanbao&area=310100", token))
                .getJSONObject("data");
        String trade = order.getJSONArray("trades").getJSONObject(0).getString("trade_id");
        String payment = new JSONObject(StandIn.call("POST", "/trade/pay", "trade_id=" + trade, token))
                .getJSONObject("data").getString("payment_id");
        StandIn.call("POST", "/trade/pay", "trade_id=" + trade + "&payment_id=" + payment + "&smscode="
                + StandIn.logged("SMS", phone), token);
        return order.getString("order_id");
    }

    /** StandIn.await with more time: a first screen under load can take longer than one wait. */
    static void await(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; ; i++) {
            try {
                StandIn.await(condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    private static void verify(String phone, String token) throws Exception {
        String idno = "11" + phone.substring(7) + "19900101" + phone.substring(4, 7) + "X";
        multipart("/member/authentication", token, new String[][]{{"name", "张三"}, {"idno", idno}, {"partner_order_id", ""}},
                "idimgface", "idimgverso", "idimgwithme");
    }

    /** The member's document photo for the collection channel (set-up through the stand-in). */
    void uploadPhoto() throws Exception {
        multipart("/channel/upload", token, new String[0][], "file");
    }

    private static void multipart(String path, String token, String[][] fields, String... files) throws Exception {
        String boundary = "----plan" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] f : fields) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        for (String part : files) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + part
                    + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Api-Key", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toByteArray());
        c.getResponseCode();
    }
}
