package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * 账户管理详情里的一笔还款明细（repayment_time、repayment_money、detail_status），与 JsonRootBean 中的同一形状。
 */
public class Repayment_detail extends JsonRootBean.DataBeanList.DetailBean.RepaymentDetailBean {
}
