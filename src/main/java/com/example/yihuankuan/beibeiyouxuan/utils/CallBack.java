/*
 * Declares two result callbacks, one receiving a phone string and one an SMS string.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

public interface CallBack {
    void getResult(String phone);//俩个方法对应俩个回调函数
    void getResultTwo(String sms);
}
