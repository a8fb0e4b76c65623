package com.example.yihuankuan.beibeiyouxuan.bean;

//用来给view添加一些标识
public class ViewTag {
    /**
     * Boxed Boolean and Integer fields that start null, not false or 0.
     */
    public Boolean flag;
    public Integer flag2;
}
