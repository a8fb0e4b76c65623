package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * Wraps one public taskInfo string, null until assigned.
 */
public class TaskInfo {

    public String taskInfo;
}
