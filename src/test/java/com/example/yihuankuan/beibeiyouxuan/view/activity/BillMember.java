package com.example.yihuankuan.beibeiyouxuan.view.activity;

import com.example.yihuankuan.beibeiyouxuan.StandIn;

/** Set-up for the bill tests: a logged-in member holding one CMB credit card (bill day 5, due day 25). */
final class BillMember {

    final String token;
    final int cardId;

    private BillMember(String token, int cardId) {
        this.token = token;
        this.cardId = cardId;
    }

    static BillMember withCard() throws Exception {
        StandIn.start();
        String phone = StandIn.signUp("123456");
        String token = StandIn.loggedIn(phone);
        String cardNo = "622575" + phone.substring(1);
        String card = StandIn.call("POST", "/card/add-credit-card", "card_no=" + cardNo + "&mobile=" + phone
                + "&expire=1230&cvv2=123&bill_date=5&due_date=25&name=", token);
        return new BillMember(token, new org.json.JSONObject(card).getJSONObject("data").getInt("card_id"));
    }

    /** Enters this month's bill by hand; returns the bill id. */
    int enterBill(String amount) throws Exception {
        String bill = StandIn.call("POST", "/bill/update", "card_id=" + cardId + "&bill_amount=" + amount
                + "&credit_limit=10000", token);
        return new org.json.JSONObject(bill).getJSONObject("data").getInt("id");
    }

    String call(String method, String path, String form) throws Exception {
        return StandIn.call(method, path, form, token);
    }
}
