/*
 * Models an account-management list response: a return code, a message and a data block with
 * period totals in ValueBean and a list of DetailBean days, each carrying its own spend and
 * repayment lines. Fields are public and also wrapped by accessors, and Gson fills the fields by
 * name. Totals are float while day and line amounts are double, so comparing a total with a sum of
 * days mixes precisions.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @category        账户管理列表
 */

public class JsonRootBean {

    /**
     * data : {"value":{"fee":0.6,"spend_money":30,"num":2,"bankcard":"","repayment_money":250},"detail":[{"date":"20187月12日","spend":20,"repayment":50,"fee":0.4,"spend_detail":[{"mccname":"国际酒店公司","detail_status":0,"spend_money":20,"spend_time":"2018-7-12"}],"repayment_detail":[{"repayment_money":50,"detail_status":0,"repayment_time":"2018-7-12"}]}]}
     * msg :
     * return : 0
     */

    @SerializedName("return")
    public int returnX;
    public String msg;
    /**
     * data stays null when the response has no data key, so check it before calling getValue or
     * getDetail.
     */
    public DataBeanList data;

    /**
     * Reads the JSON return key, renamed to returnX through SerializedName because return is a
     * Java keyword; the sample carries 0.
     */
    public int getReturnX() {
        return returnX;
    }

    public void setReturnX(int returnX) {
        this.returnX = returnX;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBeanList getData() {
        return data;
    }

    public void setData(DataBeanList data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can build it without an enclosing JsonRootBean; it splits the payload
     * into one summary object and a per-day list.
     */
    public static class DataBeanList {

        public ValueBean value;
        /**
         * detail is null when the key is missing and an empty list for an empty JSON array; the
         * sample has one day.
         */
        public List<DetailBean> detail;

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Period totals, e.g. fee 0.6, spend_money 30 and repayment_money 250 in the sample;
         * order_number and total_date do not appear there, so they stay null unless a payload
         * carries them.
         */
        public static class ValueBean {
            /**
             * fee : 0.6
             * spend_money : 30
             * num : 2
             * bankcard :
             * repayment_money : 250
             */

            public float fee;
            /**
             * Sample totals: spend_money 30 and repayment_money 250.
             */
            public float spend_money;
            /**
             * num is read as a whole number, 2 in the sample; nothing here relates it to the
             * length of detail.
             */
            public int num;
            public String bankcard;
            public float repayment_money;

            private String order_number;

            public String getOrder_number() {
                return order_number;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public String getTotal_date() {
                return total_date;
            }

            public void setTotal_date(String total_date) {
                this.total_date = total_date;
            }

            private String total_date;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public float getFee() {
                return fee;
            }

            public void setFee(float fee) {
                this.fee = fee;
            }

            /**
             * Returns the float total; float holds whole numbers exactly only up to 16,777,216,
             * and decimals such as 0.6 are stored approximately.
             */
            public float getSpend_money() {
                return spend_money;
            }

            public void setSpend_money(float spend_money) {
                this.spend_money = spend_money;
            }

            public float getRepayment_money() {
                return repayment_money;
            }

            public void setRepayment_money(float repayment_money) {
                this.repayment_money = repayment_money;
            }

            public String getBankcard() {
                return bankcard;
            }

            public void setBankcard(String bankcard) {
                this.bankcard = bankcard;
            }
        }

        /**
         * One day of activity: day totals plus the lines behind them. In the sample the day's
         * spend 20 equals its single spend line of 20 and its repayment 50 its single repayment
         * line, though nothing here checks that they agree.
         */
        public static class DetailBean {
            /**
             * date : 20187月12日
             * spend : 20.0
             * repayment : 50.0
             * fee : 0.4
             * spend_detail : [{"mccname":"国际酒店公司","detail_status":0,"spend_money":20,"spend_time":"2018-7-12"}]
             * repayment_detail : [{"repayment_money":50,"detail_status":0,"repayment_time":"2018-7-12"}]
             */

            public String date;
            public double spend;
            public double repayment;
            public double fee;
            /**
             * Both line lists are null when their keys are absent, so loop over them only after a
             * null check.
             */
            public List<SpendDetailBean> spend_detail;
            public List<RepaymentDetailBean> repayment_detail;

            /**
             * Returns the date text as sent; the sample 20187月12日 runs year and month together, so
             * it does not fit a yyyy-MM-dd pattern and suits display rather than parsing.
             */
            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public double getSpend() {
                return spend;
            }

            public void setSpend(double spend) {
                this.spend = spend;
            }

            public double getRepayment() {
                return repayment;
            }

            public void setRepayment(double repayment) {
                this.repayment = repayment;
            }

            public double getFee() {
                return fee;
            }

            public void setFee(double fee) {
                this.fee = fee;
            }

            public List<SpendDetailBean> getSpend_detail() {
                return spend_detail;
            }

            public void setSpend_detail(List<SpendDetailBean> spend_detail) {
                this.spend_detail = spend_detail;
            }

            public List<RepaymentDetailBean> getRepayment_detail() {
                return repayment_detail;
            }

            public void setRepayment_detail(List<RepaymentDetailBean> repayment_detail) {
                this.repayment_detail = repayment_detail;
            }

            /**
             * One purchase line with a merchant category name, a status, an amount and a date;
             * detail_status is 0 in the sample, and this code gives no status any meaning.
             */
            public static class SpendDetailBean {
                /**
                 * mccname : 国际酒店公司
                 * detail_status : 0
                 * spend_money : 20.0
                 * spend_time : 2018-7-12
                 */

                public String mccname;
                public int detail_status;
                public double spend_money;
                /**
                 * spend_time omits zero padding, 2018-7-12 in the sample, so a parser needs the
                 * pattern yyyy-M-d rather than yyyy-MM-dd.
                 */
                public String spend_time;

                public String getMccname() {
                    return mccname;
                }

                public void setMccname(String mccname) {
                    this.mccname = mccname;
                }

                public String getSpend_time() {
                    return spend_time;
                }

                public void setSpend_time(String spend_time) {
                    this.spend_time = spend_time;
                }

                public double getSpend_money() {
                    return spend_money;
                }

                public void setSpend_money(double spend_money) {
                    this.spend_money = spend_money;
                }


                public int getDetail_status() {
                    return detail_status;
                }

                public void setDetail_status(int detail_status) {
                    this.detail_status = detail_status;
                }
            }

            /**
             * One repayment line, shaped like SpendDetailBean but without a category name; the
             * sample repays 50 on 2018-7-12.
             */
            public static class RepaymentDetailBean {
                /**
                 * repayment_money : 50
                 * detail_status : 0
                 * repayment_time : 2018-7-12
                 */

                public double repayment_money;
                public int detail_status;
                public String repayment_time;


                public String getRepayment_time() {
                    return repayment_time;
                }

                public void setRepayment_time(String repayment_time) {
                    this.repayment_time = repayment_time;
                }

                public double getRepayment_money() {
                    return repayment_money;
                }

                public void setRepayment_money(double repayment_money) {
                    this.repayment_money = repayment_money;
                }

                public int getDetail_status() {
                    return detail_status;
                }

                public void setDetail_status(int detail_status) {
                    this.detail_status = detail_status;
                }
            }
        }
    }
}
