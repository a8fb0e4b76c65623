/*
 * Wraps one bill record under a data key; nearly every amount and date arrives as text, so callers
 * parse bill_amount, credit_limit or due_date themselves, and only isUp and free_period carry
 * typed values.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.util.List;

/**
 * @category        账单操作
 */
public class BillDetailBean {


    /**
     * data : {"id":"10162","identity_id":"1522065605","range":"2","card_id":"1528276298","bill_date":"2018-06-20","due_date":"2018-06-30","bill_start_date":"2018-05-20","bill_id":"","bank":"ICBC","credit_limit":"203000","repayment":"100","bill_amount":"22","status":"READY","instalment":"0","created":"1530095451","modified":"1530099114","month":"","isUp":true,"repaymentCount":"0","topay":"0","sheet":[{"repayment":"0","bank":"IDBC","month":""}]}
     */

    public DataBean data;

    public class DataBean {
        /**
         * id : 10162
         * identity_id : 1522065605
         * range : 2
         * card_id : 1528276298
         * bill_date : 2018-06-20
         * due_date : 2018-06-30
         * bill_start_date : 2018-05-20
         * bill_id :
         * bank : ICBC
         * credit_limit : 203000
         * repayment : 100
         * bill_amount : 22
         * status : READY
         * instalment : 0
         * created : 1530095451
         * modified : 1530099114
         * month :
         * isUp : true
         * repaymentCount : 0
         * topay : 0
         * sheet : [{"repayment":"0","bank":"IDBC","month":""}]
         */

        public String id;
        public String identity_id;
        public String range;
        public String card_id;
        /**
         * Dates are yyyy-MM-dd text; the sample cycle starts 2018-05-20, the bill date is
         * 2018-06-20 and payment is due 2018-06-30, ten days later.
         */
        public String bill_date;
        public String due_date;
        public String bill_start_date;
        public String bill_id;
        public String bank;
        public String credit_limit;
        public String repayment;
        /**
         * Amounts are numeric text, 22 and 203000 in the sample; compare them only after parsing,
         * since as strings 22 sorts above 203000.
         */
        public String bill_amount;
        /**
         * status holds text such as READY that matches a BillStatus constant; BillStatus.valueOf
         * converts it but throws on other text or null.
         */
        public String status;
        public String instalment;
        public String created;
        public String modified;
        public String month;
        public boolean isUp;
        public String repaymentCount;
        public String topay;
        /**
         * free_period is absent from the sample and stays 0 when the key is missing.
         */
        public int free_period;
        public List<SheetBean> sheet;
    }


}
