package com.example.yihuankuan.beibeiyouxuan.view.activity;

import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.json.JSONObject;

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
        String token = StandIn.loggedIn(phone);
        if (verified) {
            StandIn.authenticate(token, "张三", StandIn.idno());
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
        return pay(order, false);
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

    /** A collection of `money` from the credit card through shoukuanbao, created and not yet paid: returns the order. */
    JSONObject collection(String money) throws Exception {
        uploadPhoto();
        readyFor("shoukuanbao");
        JSONObject assess = new JSONObject(StandIn.call("POST", "/collect/assess", "card_id=" + cardId + "&money=" + money, token))
                .getJSONObject("data");
        return new JSONObject(StandIn.call("POST", "/collect/create", "card_id=" + cardId + "&money=" + money + "&route="
                + assess.getString("route") + "&fee=" + assess.getString("fee") + "&channel=shoukuanbao&area=310100", token))
                .getJSONObject("data");
    }

    /** A collection of 1000 from the credit card, created and paid by SMS code: returns its order id. */
    String paidCollection() throws Exception {
        return pay(collection("1000"), true);
    }

    /** Pays the order's first trade, confirmed by the SMS code the channel sends or by payment password 123456; returns the order id. */
    private String pay(JSONObject order, boolean bySms) throws Exception {
        String trade = order.getJSONArray("trades").getJSONObject(0).getString("trade_id");
        String payment = new JSONObject(StandIn.call("POST", "/trade/pay", "trade_id=" + trade, token))
                .getJSONObject("data").getString("payment_id");
        StandIn.call("POST", "/trade/pay", "trade_id=" + trade + "&payment_id=" + payment
                + (bySms ? "&smscode=" + StandIn.logged("SMS", phone) : "&password=123456"), token);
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

    /** The member's document photo for the collection channel (set-up through the stand-in). */
    void uploadPhoto() throws Exception {
        StandIn.multipart("/channel/upload", token, new String[0][], "file");
    }
}
