/*
 * Holds one form entry as a public key and value string pair.
 */
package com.example.yihuankuan.beibeiyouxuan.view.bean;

public class FormDataPart {
    public String key;
    public String value;
}
