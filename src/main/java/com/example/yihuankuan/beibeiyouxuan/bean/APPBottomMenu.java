package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Bottom menu entry of the app, filled from JSON whose keys match the field names; icon and params
 * are nested objects.
 */
public class APPBottomMenu {

    /**
     * id : 507
     * label : 首页
     * location : 国际站-手机APP主页底部
     * route : homepage
     * editable : false
     * function :
     * alt :
     * position : 1
     * icon : {"default":"<image url>","active":"<image url>"}
     * params : {"orderType":"0","payment":"","columns":"0","url":"","other":"","showTitle":"1"}
     */

    public int id;
    public String label;
    public String location;
    public String route;
    public boolean editable;
    public String function;
    public String alt;
    public int position;
    public IconBean icon;
    public ParamsBean params;

    public static class IconBean {
        /**
         * The JSON key "default" is a Java keyword, so this mapping is needed to read it into
         * defaultUrl.
         */
        @SerializedName("default")
        public String defaultUrl;
        public String active;
    }

    /**
     * Every value here arrives as a string, even the numeric-looking ones such as orderType and
     * showTitle.
     */
    public static class ParamsBean {
        /**
         * orderType : 0
         * payment :
         * columns : 0
         * url :
         * other :
         * showTitle : 1
         */

        public String orderType;
        public String payment;
        public String columns;
        public String url;
        public String other;
        public String showTitle;
    }
}
