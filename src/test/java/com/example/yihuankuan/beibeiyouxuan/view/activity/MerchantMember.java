package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.yihuankuan.beibeiyouxuan.StandIn;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Collections;

/** Set-up for the merchant tests: a logged-in member whose merchant application is in a given review state. */
final class MerchantMember {

    final String phone;
    final String token;

    private MerchantMember(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    /** Applies (set-up through the stand-in), the staff's review gives `status` (4 leaves it under review), and the app's
     *  preferences hold what HomeFragment stores from /member/info. */
    static MerchantMember create(int status) throws Exception {
        StandIn.start();
        String phone = StandIn.signUp("123456");
        MerchantMember m = new MerchantMember(phone, StandIn.loggedIn(phone));
        m.apply();
        if (status != 4) {
            StandIn.call("POST", "/merchant/review", "mobile=" + phone + "&status=" + status, null);
        }
        Context app = RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject(StandIn.call("GET", "/member/info", null, m.token)).getJSONObject("data");
        JSONObject merchant = data.getJSONObject("merchant");
        SPUtils.putInt(app, "member_id", data.getInt("member_id"));
        SPUtils.putString(app, "merchant_id", merchant.getString("merchant_id"));
        SPUtils.putString(app, "store_id", merchant.getString("store_id"));
        SPUtils.putString(app, "pay_key", merchant.getString("pay_key"));
        SPUtils.putString(app, "pay_secret", merchant.getString("pay_secret"));
        SPUtils.putInt(app, "merchant_status", merchant.getInt("status"));
        SPUtils.putBoolean(app, "merchant", true);
        return m;
    }

    private void apply() throws Exception {
        String[][] fields = {{"merchant_name", "测试商户"}, {"merchant_contact", "张三"}, {"merchant_mobile", phone},
                {"license", "91440101MA5ABCDE1X"}, {"merchant_industry", "100101:川菜"}, {"merchant_region", "440106"},
                {"merchant_short_name", "测试店"}, {"idno", "440101199001011234"}, {"legal_person_name", "张三"},
                {"account_type", "1"}, {"settle_period", "1"}};
        StandIn.multipart("/merchant/create", token, fields, "business", "cardback", "cardface", "door", "desk", "indoorone",
                "indoortwo", "otherone", "othertwo");
    }

    /** The text of the QR code an ImageView shows, or null while it shows none. */
    static String qrText(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
                    b.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            throw new AssertionError("no readable QR code", e);
        }
    }

    /** The payer's side: opens the url the QR code holds and returns the page. */
    static String open(String url) throws Exception {
        return StandIn.text(new URL(url).openStream());
    }
}
