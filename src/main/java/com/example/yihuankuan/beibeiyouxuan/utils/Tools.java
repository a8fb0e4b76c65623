package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.view.activity.LoginActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The backend address, the keys under which values are kept in SharedPreferences, and small
 * helpers.
 */
public class Tools {

    /** The backend's base address, no trailing slash; set from the settings at start. */
    public static String url;

    public static String PARTNER = "android";
    public static String apiKey = "bill-import";
    public static String APPNAME = "yihuankuan";
    public static String VERSION = "3.00";
    public static String DEVICEINFO = Build.MODEL;

    // SharedPreferences keys
    public static String token = "token";
    public static String RZ = "rz";
    public static String UID = "uid";
    public static String realName = "realName";
    public static String realname = "realname";
    public static String IDCARD = "idcard";
    public static String ID_CARD = "id_card";
    /** The member's phone, as the home screen stores it. */
    public static String phone = "member_phone";
    public static String user_id = "user_id";
    public static String sex = "sex";
    public static String status = "status";
    public static String name = "name";
    public static String email = "email";
    public static String onlinebank = "onlinebank";
    public static String CAPTCHA = "captcha";
    public static String TJMS = "referral_register";
    public static String DKSQ = "loan_url";
    public static String WSSK = "card_url";
    public static String ZCXY = "register_protocol";
    public static String SERVICECALL = "service_call";
    public static String merchant_agreement = "merchant_agreement";
    public static String auth_agreement = "auth_agreement";
    public static String vip_agreement = "vip_agreement";
    public static String IMG_64 = "img_64";
    public static String IMG_64_TWO = "img_64_two";
    public static String IMG_64_three = "img_64_three";
    public static String IMG_64_blank = "img_64_blank";
    public static String MESSAGE_COUNT = "message_count";
    public static String QUEST_NO = "quest_no";
    public static String QUEST_NO_KAGUANJIA = "quest_no_kaguanjia";
    public static String BIND_CARD_ID = "bind_card_id";
    public static String BIND_CARD_ID_KAGUANJIA = "bind_card_id_kaguanjia";
    public static String WATER_NUMBER = "water_number";
    public static String WATER_NUMBER_KUAIFUTONG = "water_number_kuaifutong";

    // EventBus tags
    public static String PAY_SUCCESS = "pay_success";

    private static long lastClickTime;

    public static Bitmap base64ToBitmap(String base64) {
        if (base64.contains(",")) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The login has expired (return 401): drop the token and log in again. */
    public static void checkFourZeroOne(Context context) {
        toast(context, "登录失效");
        SPUtils.putString(context, token, "");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Formats epoch seconds with the given pattern. */
    public static String getDate(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** True unless the last accepted click was less than a second ago. */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when text is a range "yyyy.MM.dd-yyyy.MM.dd" whose two halves each parse strictly and
     * whole, so out-of-range fields such as month 13 and trailing text are rejected.
     */
    public static boolean isDateRange(String text) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
        dayFormat.setLenient(false);
        String[] parts = text.split("-", -1);
        if (parts.length != 2) return false;
        for (String part : parts) {
            ParsePosition pos = new ParsePosition(0);
            if (dayFormat.parse(part, pos) == null || pos.getIndex() != part.length()) return false;
        }
        return true;
    }
}
