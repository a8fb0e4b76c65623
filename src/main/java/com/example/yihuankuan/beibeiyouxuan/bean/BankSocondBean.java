/*
 * Wraps a flat list of bank items parsed from a payload whose only key is items; unlike BankBean
 * it has no group name of its own, and each item repeats its group in its own group field.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.util.List;

/**
 * In the sample, title is not unique, since 招商银行 appears with both CMB and SPDB as info, so key
 * items by id rather than title; info holds short bank codes such as ICBC, the same style of code
 * that bill payloads place in their bank field.
 */
public class BankSocondBean {
    /**
     * items : [{"title":"中国工商银行","content":"<p>American Express</p>","info":"ICBC","created":"1523520459","modified":"1540350648","id":"3","group":"一般信用卡"},{"title":"中国农业银行","content":"<p>American Express</p>","info":"ABC","created":"1523520486","modified":"1540350742","id":"4","group":"一般信用卡"},{"title":"中国银行","content":"<p>American Express</p>","info":"BOC","created":"1523520508","modified":"1539069213","id":"5","group":"一般信用卡"},{"title":"中国建设银行","content":"<p>American Express</p>","info":"CCB","created":"1523520523","modified":"1540350788","id":"6","group":"一般信用卡"},{"title":"招商银行","content":"<p>American Express</p>","info":"CMB","created":"1523520538","modified":"1540350803","id":"7","group":"一般信用卡"},{"title":"中信银行","content":"<p>American Express</p>","info":"CNCB","created":"1523520553","modified":"1540350801","id":"8","group":"一般信用卡"},{"title":"中国光大银行","content":"<p>American Express</p>","info":"CEB","created":"1523520569","modified":"1540350825","id":"9","group":"一般信用卡"},{"title":"华夏银行","content":"<p>American Express</p>","info":"HXB","created":"1523520582","modified":"1540350828","id":"10","group":"一般信用卡"},{"title":"中国民生银行","content":"<p>American Express</p>","info":"CMSB","created":"1523520595","modified":"1540350849","id":"11","group":"一般信用卡"},{"title":"中国广发银行","content":"<p>American Express</p>","info":"GDB","created":"1523520609","modified":"1540350867","id":"12","group":"一般信用卡"},{"title":"中国平安银行","content":"<p>American Express</p>","info":"PAYH","created":"1523520625","modified":"1540350891","id":"13","group":"一般信用卡"},{"title":"招商银行","content":"<p>American Express</p>","info":"SPDB","created":"1523520640","modified":"1540350907","id":"14","group":"一般信用卡"},{"title":"中国邮政储蓄银行","content":"<p>American Express</p>","info":"POST","created":"1523520678","modified":"1522159389","id":"15","group":"一般信用卡"},{"title":"中国交通银行","content":"<p>American Express</p>","info":"BOCO","created":"1523520693","modified":"1540350937","id":"16","group":"一般信用卡"}]
     */

    public List<BankItemBean> items;
}
