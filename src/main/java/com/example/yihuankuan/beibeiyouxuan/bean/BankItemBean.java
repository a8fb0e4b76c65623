/*
 * Plain record of one bank entry, with every field, timestamps included, held as a string.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

public class BankItemBean {
    public String title;
    public String content;
    public String info;
    public String bank;
    public String created;
    public String modified;
    public String id;
    public String group;
}
