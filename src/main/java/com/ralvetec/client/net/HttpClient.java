package com.ralvetec.client.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SDK的HTTP客户端，返回响应体文本；非2xx响应抛出IOException
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public String post(String url, byte[] body, Map headers) throws IOException {
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, body)), headers);
    }

    /**
     * 表单提交
     */
    public String post(String url, Map params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                form.add(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()), null);
    }

    public String get(String url, Map headers) throws IOException {
        return execute(new Request.Builder().url(url).get(), headers);
    }

    private String execute(Request.Builder builder, Map headers) throws IOException {
        if (headers != null) {
            for (Object key : headers.keySet()) {
                Object value = headers.get(key);
                builder.header(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
