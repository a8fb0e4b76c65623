/*
 * Pairs a pay time and total with a PayRecord list that starts empty.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.util.ArrayList;
import java.util.List;

//支付记录用的
public class PayRecordBean {
    public String pay_time;
    public String pay_total_monry;
    List<PayRecord> payRecords=new ArrayList<>();
}
