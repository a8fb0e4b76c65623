/*
 * Result codes for local handling: ERR_OK comes first, followed by three error kinds.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * @category        错误提示
 */
public enum  LocalRetCode {
    ERR_OK
    ,ERR_HTTP
    ,ERR_JSON
    ,ERR_OTHER
}
