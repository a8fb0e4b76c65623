package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * 支付短信接口的应答（Gson 解析）：data.smsSeq 为短信流水号，后续支付时带回。
 */
public class HuanKuanZhiFuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String smsSeq;

        public String getSmsSeq() {
            return smsSeq;
        }
    }
}
