package com.example.yihuankuan.beibeiyouxuan.view.activity;

import com.example.yihuankuan.beibeiyouxuan.StandIn;

/** Set-up for the verification and card tests: puts a member into the state a job needs, through the stand-in. */
final class CardsSetUp {

    /** A fresh member verified under the given name; returns the token. */
    static String verifiedMember(String name) throws Exception {
        String token = StandIn.login(StandIn.signUp("123456"), "123456");
        StandIn.authenticate(token, name, StandIn.idno());
        return token;
    }

    /** Binds a default debit card for a verified member. */
    static void bindDeposit(String token, String cardNo) throws Exception {
        StandIn.call("POST", "/card/bind-deposit-card", "card_no=" + cardNo + "&mobile=13800000000", token);
    }

    /** Adds a credit card; returns the answer text. */
    static String addCredit(String token, String cardNo, String billDay, String dueDay) throws Exception {
        return StandIn.call("POST", "/card/add-credit-card", "card_no=" + cardNo + "&name=&mobile=13800000000&expire=0328"
                + "&cvv2=123&bill_date=" + billDay + "&due_date=" + dueDay, token);
    }

    private CardsSetUp() {
    }
}
