package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * Six fixed status constants with no fields or behavior of their own.
 */
public enum  Status {
    PENDING, OVERDUE, PAYOFF, PROCESS,ZERO,NONE
}
