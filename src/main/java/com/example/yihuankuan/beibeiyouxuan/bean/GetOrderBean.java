package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * @category        获取订单
 */

public class GetOrderBean {

    /**
     * month : STATEMENT_ID820|
     * expire : 50
     * status : PENDING
     * bill_date : 2018-07-20
     * due_date : 2018-07-30
     * repayment : 0
     * out : false
     * bill_start_date : 2018-06-21
     * email : {"email_id":"10045","user_id":"1530589042","email":"user@mail.example","banks":"SPDB","status":"AVAILABLE","authorized":"1","updated":"1534885429","report":"{\"bank\":\"SPDB\",\"utc\":[{\"count\":0,\"createdAt\":\"1534885428869\",\"passFlag\":false,\"reason\":\"找不到浦发银行的账单\"}]}\n","allbill":"null"}
     * bill : {"id":"10131","status":"PENDING","due_date":"2018-07-30","bill_amount":"10000","repayment":"0","bill_id":"STATEMENT_ID820","credit_limit":"0","instalment":"0","bill_date":"2018-07-20","identity_id":"","modified":"1531968135","bank":"SPDB","card_id":"239064","bill_start_date":"2018-06-21","month":"","created":"1531967243"}
     * card_id : 239064
     * color : #888888
     * bank : SPDB
     * bankLogo : <image url>
     * bankName : 浦发银行
     * card_no :
     * mask : 1234
     * mobile :
     * bill_status : READY
     */

    public String month;
    /**
     * Going by the sample, month holds a bill id followed by a trailing separator, not a calendar
     * month.
     */
    public String expire;
    public String status;
    public String bill_date;
    public String due_date;
    public String repayment;
    public boolean out;
    public String bill_start_date;
    public EmailBean email;
    public BillBean bill;
    /**
     * card_id is an int here, but a string inside BillBean.
     */
    public int card_id;
    public String color;
    public String bank;
    public String bankLogo;
    public String bankName;
    public String card_no;
    public String mask;
    public String mobile;
    public String bill_status;

    /**
     * This is a non-static inner class, like BillBean. report holds JSON inside a string and needs
     * a second parse.
     */
    public class EmailBean {
            /**
             * email_id : 10045
             * user_id : 1530589042
             * email : user@mail.example
             * banks : SPDB
             * status : AVAILABLE
             * authorized : 1
             * updated : 1534885429
             * report : {"bank":"SPDB","utc":[{"count":0,"createdAt":"1534885428869","passFlag":false,"reason":"找不到浦发银行的账单"}]}
             * allbill : null
             */

            public String email_id;
            public String user_id;
            public String email;
            public String banks;
            public String status;
            public String authorized;
            public String updated;
            public String report;
            public String allbill;
    }

    /**
     * Every field is a string, including the amounts and timestamps.
     */
    public class BillBean {
        /**
         * id : 10131
         * status : PENDING
         * due_date : 2018-07-30
         * bill_amount : 10000
         * repayment : 0
         * bill_id : STATEMENT_ID820
         * credit_limit : 0
         * instalment : 0
         * bill_date : 2018-07-20
         * identity_id :
         * modified : 1531968135
         * bank : SPDB
         * card_id : 239064
         * bill_start_date : 2018-06-21
         * month :
         * created : 1531967243
         */

        public String id;
        public String status;
        public String due_date;
        public String bill_amount;
        public String repayment;
        public String bill_id;
        public String credit_limit;
        public String instalment;
        public String bill_date;
        public String identity_id;
        public String modified;
        public String bank;
        public String card_id;
        public String bill_start_date;
        public String month;
        public String created;
    }
}
