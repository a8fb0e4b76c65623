/*
 * Groups a list of bank items under one group name per instance.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.util.List;

public class BankBean {
    public String group;
    public List<BankItemBean> items;
}
