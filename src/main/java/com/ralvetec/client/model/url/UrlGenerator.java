/*
 * Builds a URL string for the client: the builder starts from a base URL, checks it and the
 * MxParam, and at once appends the query parameters from JsParams.getUrlParams(). appendOptions
 * then adds flags taken from MxParam, MxLoginCustom and the DeviceInfo singleton, each prefixed
 * with "&" because the constructor already opened the query with "?". build copies the text into a
 * UrlGenerator whose getUrl returns it.
 */
package com.ralvetec.client.model.url;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvetec.client.async.DeviceInfo;
import com.ralvetec.client.js.JsParams;
import com.ralvetec.client.model.MxLoginCustom;
import com.ralvetec.client.model.MxParam;
import com.ralvetec.client.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL地址生成器
 */

public class UrlGenerator {

    /**
     * Holds the finished URL; it is set only by the private constructor, which build calls.
     */
    private String url;

    private UrlGenerator(String url) {
        this.url = url;
    }

    public static UrlGeneratorBuilder builder(String url, MxParam mxParam) {
        return new UrlGeneratorBuilder(url, mxParam);
    }

    public final String getUrl() {
        return url;
    }

    public static final class UrlGeneratorBuilder {

        private StringBuilder urlBuilder;
        private MxParam mxParam;

        /**
         * checkArguments runs before any appending, so an empty url or a null mxParam fails with
         * IllegalArgumentException before JsParams is read.
         */
        public UrlGeneratorBuilder(String url, MxParam mxParam) {
            this.urlBuilder = new StringBuilder(url);
            this.mxParam = mxParam;

            checkArguments();
            appendUrlParams(JsParams.getUrlParams());
        }


        /**
         * The first key gets "?" and each later key gets "&", so {"a":1,"b":"x"} on base gives
         * base?a=1&b=x, in the JSONObject's key order. Values are appended as their string form
         * with no URL encoding. A JSONException is logged and ends the loop, keeping the keys
         * already appended.
         */
        private void appendUrlParams(JSONObject jsonObject) {
            try {
                Iterator<String> iterator = jsonObject.keys();
                // 第一个参数以?开头，其余以&连接
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    urlBuilder.append("?").append(key).append("=").append(jsonObject.get(key));
                }
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    urlBuilder.append("&").append(key).append("=").append(jsonObject.get(key));
                }
            } catch (JSONException e) {
                Logger.error("UrlGenerator#appendUrlParams", e);
            }
        }

        private void checkArguments() {
            if (TextUtils.isEmpty(urlBuilder.toString()) || mxParam == null) {
                throw new IllegalArgumentException("url and mxParam must not be null");
            }
        }


        /**
         * 追加配置参数
         */
        public final UrlGeneratorBuilder appendOptions() {

            checkArguments();
            // This flag is read from the DeviceInfo singleton's MxParam, not from the mxParam
            // passed to this builder.
            if (DeviceInfo.getInstance().getMxParam().isCallbackTaskInfo()) {
                urlBuilder.append("&callbackTaskInfo=1");
            }
            checkArguments();
            // getQuitLoginDone must not be null here, because equalsIgnoreCase is called on it;
            // "1" in any case adds canLeave=1.
            if (mxParam.getQuitLoginDone().equalsIgnoreCase("1")) {
                urlBuilder.append("&canLeave=1");
            }
            checkArguments();

            // Login customisation is optional, and each of its fields is appended only when
            // present or non-empty.
            MxLoginCustom loginCustom = mxParam.getLoginCustom();
            if (loginCustom != null) {
                if (!TextUtils.isEmpty(loginCustom.getLoginType())) {
                    urlBuilder.append("&loginType=").append(loginCustom.getLoginType());
                }
                if (!TextUtils.isEmpty(loginCustom.getLoginCode())) {
                    urlBuilder.append("&loginCode=").append(loginCustom.getLoginCode());
                }
                if (loginCustom.getLoginParams() != null) {
                    // loginParams is serialized as JSON text and URL-encoded into the query string.
                    urlBuilder.append("&loginParams=").append(Uri.encode(new JSONObject(loginCustom.getLoginParams()).toString()));
                }
                // isLoginOthersHide yields text, which is appended verbatim without encoding.
                if (!TextUtils.isEmpty(loginCustom.isLoginOthersHide())) {
                    urlBuilder.append("&loginOthersHide=").append(loginCustom.isLoginOthersHide());
                }
            }

            return this;
        }

        /**
         * Takes a snapshot of the current text; appending to the same builder later does not
         * change a UrlGenerator already built.
         */
        public final UrlGenerator build() {
            return new UrlGenerator(urlBuilder.toString());
        }

    }


}
