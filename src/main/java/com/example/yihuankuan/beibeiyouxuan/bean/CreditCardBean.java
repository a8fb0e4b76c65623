package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * /card/list 的一张卡：卡 id、类型（CREDIT / DEPOSIT）、银行名与 logo、尾号、账单日、还款日、颜色；
 * excess 为距还款日的天数，由调用方算好后直接写入。
 */
public class CreditCardBean {
    public int excess;
    private String card_id;
    private String card_type;
    private String logo_url;
    private String name;
    private String mask;
    private String bill_date;
    private String due_date;
    private String color;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_Type(String card_type) {
        this.card_type = card_type;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getBill_date() {
        return bill_date;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
