// Stand-in for okhttputils' PostFormBuilder (not served here): a POST whose params form an url-encoded body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        HttpUrl parsed = HttpUrl.parse(url == null ? "" : url);
        if (parsed == null) {
            return new RequestCall(null, id, new IllegalArgumentException("bad url: " + url));
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // a null value is sent as an empty field
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder rb = new Request.Builder().url(parsed).post(body.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.addHeader(e.getKey(), e.getValue());
        }
        return new RequestCall(rb.build(), id, null);
    }
}
