/*
 * Interprets a JSON reply string from the server and routes it to a two-method callback. Every
 * variant treats an empty body or the literal text "null" as a failure with "暂无数据" before parsing,
 * reads "code" and "msg" with defaults, and passes the whole object to onIsOK on its success code.
 * Resolve, Resolve2 and the Activity-free Resolve treat 40401 as an expired login: they blank the
 * stored token and start LoginActivity on a fresh task, and no callback method runs for that code.
 * The variants differ in their success code ("0", "10000" or integer 200), in whether the passed
 * activity is finished, and in whether failures are toasted.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.example.yihuankuan.beibeiyouxuan.view.activity.LoginActivity;
import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;

import net.sf.json.JSONObject;

/**
 * @function 解析返回的数据
 */

public class ResponseUtil {

    /**
     * Outcome callback; onFailure receives the server msg or a fixed fallback text.
     */
    public interface ResponseCaback {
        void onIsOK(JSONObject json);

        void onFailure(String msgStr);
    }

    private static String Tag = "ResponseUtil";

    public static void Resolve(Activity context, String response, ResponseUtil.ResponseCaback callback) {
        if (TextUtils.isEmpty(response) || "null".equals(response)) {
            callback.onFailure("暂无数据");
            return;
        }
        JSONObject json = JSONObject.fromObject(response);
        // A missing code becomes "502", which matches no handled value, so the reply falls through
        // to onFailure.
        String codeStr = json.optString("code", "502");
        String msgStr = json.optString("msg", "网络异常");
        if (codeStr.equals("0")) {
            callback.onIsOK(json);
        } else if (codeStr.equals("40401")) {
            ToastUtils.showToast(context, "登录失效");
            // Blanking the value under Tools.token logs the user out locally before the login
            // screen opens.
            SPUtils.putString(context, Tools.token, "");
            Intent intent = new Intent();
            Log.i(Tag, "intent:" + intent);
            Log.i(Tag, "context:" + context);
            intent.setClass(context, LoginActivity.class);
            // setFlags replaces any existing flags and addFlags ORs in more, so the intent ends up
            // with CLEAR_TOP, NEW_TASK and CLEAR_TASK. NEW_TASK is needed because the start goes
            // through the application context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getInstance().startActivity(intent);
            // The calling activity is finished as well; neither callback method is invoked on this
            // path.
            context.finish();
        } else {
            callback.onFailure(msgStr);
        }
    }

    public static void Resolve2(Activity context, String response, ResponseUtil.ResponseCaback callback) {
        if (TextUtils.isEmpty(response) || "null".equals(response)) {
            callback.onFailure("暂无数据");
            return;
        }
        JSONObject json = JSONObject.fromObject(response);
        String codeStr = json.optString("code", "502");
        String msgStr = json.optString("msg", "系统错误");
        // Same flow as Resolve, except that success is "10000" and the fallback message differs.
        if (codeStr.equals("10000")) {
            callback.onIsOK(json);
        } else if (codeStr.equals("40401")) {
            ToastUtils.showToast(context, "登录失效");
            SPUtils.putString(context, Tools.token, "");
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getInstance().startActivity(intent);
            context.finish();
        } else {
            callback.onFailure(msgStr);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void Resolve(String response, ResponseCaback callback) {

        if (TextUtils.isEmpty(response)
                || "null".equals(response)) {
            callback.onFailure("暂无数据");
            return;
        }
        JSONObject data = JSONObject.fromObject(response);
        String codeStr = data.optString("code", "502");
        final String msgStr = data.optString("msg", "网络异常");
        if (codeStr.equals("0")) {
            callback.onIsOK(data);
        } else if (codeStr.equals("40401")) {

            // With no activity available, the application instance is the context for the toast,
            // the token reset and the login launch. Nothing is finished.
            ToastUtils.showToast(MyApplication.getInstance(), "登录失效");
            SPUtils.putString(MyApplication.getInstance(), Tools.token, "");
            Intent intent = new Intent();
            intent.setClass(MyApplication.getInstance(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getInstance().startActivity(intent);
        } else {
            // If the factory returns neither toast type, no message is shown, but onFailure still
            // runs.
            IToast toast = ToastFactory.getInstance(MyApplication.getInstance());
            // 对带有makeText()的Toast进行了封装，使用了简单工厂。
            if (toast instanceof SystemToast) {
                // 这里需要强转成 SystemToast才可以调用自定义的Toast
                ((SystemToast) toast).makeTextShow(msgStr, 0L);
            } else if (toast instanceof CustomToast) {
                // 这里需要强转成 CustomToast才可以调用自定义的Toast
                ((CustomToast) toast).makeTextShow(msgStr, 0L);
            }
            callback.onFailure(msgStr);
        }
    }

    public static void Resolve3(Activity context, String response, ResponseUtil.ResponseCaback callback) {
        if (TextUtils.isEmpty(response) || "null".equals(response)) {
            callback.onFailure("暂无数据");
            return;
        }
        JSONObject json = JSONObject.fromObject(response);
        // Here the code is read as an int and a missing one yields 0, so only an explicit 200
        // succeeds. 40401 gets no special handling and goes to onFailure like any other code.
        int code = json.optInt("code", 0);
        String msgStr = json.optString("msg", "系统错误");
        if (code == 200) {
            callback.onIsOK(json);
        } else {
            callback.onFailure(msgStr);
        }
    }

}
