package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * Holds public icon and label strings, both null until set.
 */
public class SearchData {
    public String icon;
    public String label;

}
