package com.ralvetec.client.encrypt;

/**
 * 请求体加密。没有配置加密公钥，返回空串：AccessibleHelper 收到空串时按明文JSON发送
 */
public class Encrypt {

    private static Encrypt instance;

    public static synchronized Encrypt getInstance() {
        if (instance == null) {
            instance = new Encrypt();
        }
        return instance;
    }

    public String encyptBody(String body) {
        return "";
    }
}
