package com.example.yihuankuan.beibeiyouxuan.view.activity;

import com.example.yihuankuan.beibeiyouxuan.StandIn;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Set-up for the verification and card tests: puts a member into the state a job needs, through the stand-in. */
final class CardsSetUp {

    /** Forgets the preferences and toast that SPUtils and ToastUtils keep in statics from an earlier test's app. */
    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{com.example.yihuankuan.beibeiyouxuan.utils.SPUtils.class,
                com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c.getSimpleName().equals("SPUtils") ? "sp" : "toast");
            f.setAccessible(true);
            f.set(null, null);
        }
        // ButterKnife's click guard is re-armed by a runnable that an earlier test's looper may have dropped
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** An 18-digit ID number with a valid birth date, distinct per call. */
    static String idno() {
        java.util.Random r = new java.util.Random();
        return String.format("110101%d%02d%02d%03dX", 1950 + r.nextInt(50), 1 + r.nextInt(12), 1 + r.nextInt(28), r.nextInt(1000));
    }

    /** Submits a real-name verification (multipart, like the app) and returns the answer text. */
    static String authenticate(String token, String name, String idno) throws Exception {
        String b = "----standin" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String part : new String[]{"idimgface", "idimgverso", "idimgwithme"}) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + part
                    + ".jpg\"\r\nContent-Type: image/jpg\r\n\r\nJPEG\r\n").getBytes(StandardCharsets.UTF_8));
        }
        String[][] fields = {{"name", name}, {"idno", idno}, {"partner_order_id", "1"}};
        for (String[] f : fields) {
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/member/authentication").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Api-Key", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toByteArray());
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A fresh member verified under the given name; returns the token. */
    static String verifiedMember(String name) throws Exception {
        String token = StandIn.login(StandIn.signUp("123456"), "123456");
        authenticate(token, name, idno());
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
