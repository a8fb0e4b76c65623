/*
 * Three bill states whose constant names match status text such as READY in bill payloads.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

public enum BillStatus {
    PENDING, READY, NONE
}
