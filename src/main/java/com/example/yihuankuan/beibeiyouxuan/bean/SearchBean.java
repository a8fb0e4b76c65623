package com.example.yihuankuan.beibeiyouxuan.bean;

import java.util.List;

//搜索的 表头和数据
public class SearchBean {
    /**
     * Pairs a title with a SearchData list that starts null.
     */
    public String title;
    public List<SearchData> searchDatas;
}
