package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Looper;

import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/** Set-up for the community, earnings, withdrawal and VIP tests: members referred by one another, through the stand-in. */
final class AgentTeam {

    static final String PASSWORD = "123456";

    static final String TOP = "19900000001";

    /** A fresh member who typed the referral code of `referrer` (TOP: the stand-in's top agent) at sign-up. */
    static String signUp(String referrer) throws Exception {
        return StandIn.signUp(PASSWORD, info(referrer).getString("referral_code"));
    }

    static String token(String phone) throws Exception {
        return StandIn.login(phone, TOP.equals(phone) ? StandIn.logged("AGENT", TOP) : PASSWORD);
    }

    static JSONObject info(String phone) throws Exception {
        return new JSONObject(StandIn.call("GET", "/member/info", null, token(phone))).getJSONObject("data");
    }

    /** The stand-in's top agent makes `phone` (signed up with its code) an agent of the level. */
    static void makeAgent(String phone, String levelId) throws Exception {
        StandIn.call("POST", "/agent/set-agent-level", "member_id=" + info(phone).getInt("member_id")
                + "&level_id=" + levelId, token(TOP));
    }

    /** `phone` upgrades to VIP with a fresh activation code (its uplines earn their shares). */
    static void activateVip(String phone) throws Exception {
        StandIn.call("POST", "/member-level/activated", "code=" + StandIn.logged("CODE", "VIP"), token(phone));
    }

    static void setPaymentPassword(String phone, String password) throws Exception {
        StandIn.call("POST", "/member/set-payment-password", "loginPassword=" + PASSWORD + "&paymentPassword="
                + password, token(phone));
    }

    static String available(String phone) throws Exception {
        return new JSONObject(StandIn.call("GET", "/account/info", null, token(phone))).getJSONObject("data")
                .getString("available");
    }

    /** Waits until no request of the app is running or queued and every answer has been handled. */
    static void settle() throws Exception {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    private AgentTeam() {
    }
}
