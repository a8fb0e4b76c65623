/*
 * Serializable record of a bank's id, name and code, all held as strings.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;

/**
 * @category        银行个人信息
 */

public class BankInfo implements Serializable {
    public String id;
    public String name;
    public String code;
}
