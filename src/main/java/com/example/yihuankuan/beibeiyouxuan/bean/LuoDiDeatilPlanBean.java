/*
 * Models a repayment-plan detail response: a return code, a message and a data block with plan
 * totals in ValueBean and a list of DetailBean days, each split into spend lines and repayment
 * lines. Every field is private behind accessors, and Gson fills the fields by name. In the sample
 * the days' spend 500 and 2500 add up to the total spend_money 3000, their fees 3 and 20 to the
 * total fee 23, and their repayments 0 and 12500 to repayment_money 12500.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @category 还款计划详情
 */

public class LuoDiDeatilPlanBean {

    /**
     * data : {"detail":[{"date":"20186月18日","spend":500,"repayment":0,"fee":3,"spend_detail":[{"mccid":5074,"mccid_name":"装潢建材供应商","servic_charge":3,"spend_money":500,"spend_time":"2018-6-18"}],"repayment_detail":[]},{"date":"20186月19日","spend":2500,"repayment":12500,"fee":20,"spend_detail":[{"mccid":"5072,5074,5074","mccid_name":"五金/卫浴/水管,装潢建材供应商,装潢建材供应商","servic_charge":15,"spend_money":1500,"spend_time":"2018-6-19"},{"mccid":5082,"mccid_name":"服装生产企业","servic_charge":5,"spend_money":500,"spend_time":"2018-6-19"},{"mccid":5065,"mccid_name":"棉花公司","servic_charge":0,"spend_money":500,"spend_time":"2018-6-19"}],"repayment_detail":[{"repayment_money":12500,"servic_charge":0,"repayment_time":"2018-6-19"}]}],"value":{"num":2,"fee":23,"spend_money":3000,"repayment_money":12500,"bankcard":"","bill_amount":12652,"pay_amount":140}}
     * msg :
     * return : 0
     */

    @SerializedName("return")
    private int returnX;
    private String msg;
    /**
     * data stays null when the payload omits it; callers must check it before reaching value or
     * detail.
     */
    private DataBean data;

    /**
     * Returns the JSON return key, mapped through SerializedName because return is a Java keyword;
     * 0 in the sample.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson builds it without an outer instance; value is the summary and detail
     * the day-by-day breakdown.
     */
    public static class DataBean {
        /**
         * detail : [{"date":"20186月18日","spend":500,"repayment":0,"fee":3,"spend_detail":[{"mccid":5074,"mccid_name":"装潢建材供应商","servic_charge":3,"spend_money":500,"spend_time":"2018-6-18"}],"repayment_detail":[]},{"date":"20186月19日","spend":2500,"repayment":12500,"fee":20,"spend_detail":[{"mccid":"5072,5074,5074","mccid_name":"五金/卫浴/水管,装潢建材供应商,装潢建材供应商","servic_charge":15,"spend_money":1500,"spend_time":"2018-6-19"},{"mccid":5082,"mccid_name":"服装生产企业","servic_charge":5,"spend_money":500,"spend_time":"2018-6-19"},{"mccid":5065,"mccid_name":"棉花公司","servic_charge":0,"spend_money":500,"spend_time":"2018-6-19"}],"repayment_detail":[{"repayment_money":12500,"servic_charge":0,"repayment_time":"2018-6-19"}]}]
         * value : {"num":2,"fee":23,"spend_money":3000,"repayment_money":12500,"bankcard":"","bill_amount":12652,"pay_amount":140}
         */

        private ValueBean value;
        /**
         * Days come in payload order, 2018-6-18 then 2018-6-19 in the sample; nothing here sorts
         * them.
         */
        private List<DetailBean> detail;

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
         * Plan totals; the sample gives num 2, fee 23, spend_money 3000, repayment_money 12500,
         * bill_amount 12652 and pay_amount 140. order_number and total_date are absent from it and
         * stay null until set.
         */
        public static class ValueBean {
            /**
             * num : 2
             * fee : 23
             * spend_money : 3000
             * repayment_money : 12500
             * bankcard :
             * bill_amount : 12652
             * pay_amount : 140
             */

            private float spend_money;
            /**
             * num is an int, 2 in the sample, the same as the number of days there, though no code
             * here ties the two together.
             */
            private int num;
            private float fee;
            private float repayment_money;
            private String bankcard;
            private String order_number;

            public String getTotal_date() {
                return total_date;
            }

            public void setTotal_date(String total_date) {
                this.total_date = total_date;
            }

            private String total_date;

            public String getOrder_number() {
                return order_number;
            }
            private float bill_amount;
            private float pay_amount;

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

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
             * Float totals are exact for whole units only up to 16,777,216, so very large plans
             * lose precision.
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

            public float getBill_amount() {
                return bill_amount;
            }

            /**
             * Takes an int although the field and its getter are float, so a fractional bill
             * amount cannot be set through this method; 12652 is stored as 12652.0.
             */
            public void setBill_amount(int bill_amount) {
                this.bill_amount = bill_amount;
            }

            public float getPay_amount() {
                return pay_amount;
            }

            public void setPay_amount(int pay_amount) {
                this.pay_amount = pay_amount;
            }

            public String getBankcard() {
                return bankcard;
            }

            public void setBankcard(String bankcard) {
                this.bankcard = bankcard;
            }

        }

        public static class DetailBean {
            /**
             * date : 20186月18日
             * spend : 500
             * repayment : 0
             * fee : 3
             * spend_detail : [{"mccid":5074,"mccid_name":"装潢建材供应商","servic_charge":3,"spend_money":500,"spend_time":"2018-6-18"}]
             * repayment_detail : []
             */

            private String date;
            private float spend;
            private float repayment;
            private float fee;
            /**
             * Either list can be empty, as repayment_detail is on 2018-6-18 in the sample, or null
             * when its key is missing.
             */
            private List<SpendDetailBean> spend_detail;
            private List<RepaymentDetailBean> repayment_detail;

            /**
             * Returns the raw date text; the sample 20186月18日 mixes digits and characters, so use
             * it for display and take parseable dates from the line times.
             */
            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getSpend() {
                return spend;
            }

            public void setSpend(float spend) {
                this.spend = spend;
            }

            public float getRepayment() {
                return repayment;
            }

            public void setRepayment(float repayment) {
                this.repayment = repayment;
            }

            public float getFee() {
                return fee;
            }

            public void setFee(float fee) {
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
             * One spend line; a single line can merge several categories, as the 1500 line on
             * 2018-6-19 does with three category codes.
             */
            public static class SpendDetailBean {
                /**
                 * mccid : 5074
                 * mccid_name : 装潢建材供应商
                 * servic_charge : 3
                 * spend_money : 500
                 * spend_time : 2018-6-18
                 */

                private String mccid;
                /**
                 * mccid_name lists names comma-joined in the same order as the codes in mccid,
                 * three names for three codes in the sample.
                 */
                private String mccid_name;
                /**
                 * servic_charge is a double here but an int in RepaymentDetailBean, so the two
                 * charges do not share one accessor type.
                 */
                private double servic_charge;
                private float spend_money;
                private String spend_time;

                public String getSpend_time() {
                    return spend_time;
                }

                public void setSpend_time(String spend_time) {
                    this.spend_time = spend_time;
                }

                public float getSpend_money() {
                    return spend_money;
                }

                public void setSpend_money(float spend_money) {
                    this.spend_money = spend_money;
                }

                /**
                 * mccid is text because the payload sends it either as a number such as 5074 or as
                 * a comma-joined list such as 5072,5074,5074, and Gson reads both into a String.
                 * Split on commas to get the codes, and expect repeats, as 5074 appears twice.
                 */
                public String getMccid() {
                    return mccid;
                }

                public void setMccid(String mccid) {
                    this.mccid = mccid;
                }

                public String getMccid_name() {
                    return mccid_name;
                }

                public void setMccid_name(String mccid_name) {
                    this.mccid_name = mccid_name;
                }

                public double getServic_charge() {
                    return servic_charge;
                }

                public void setServic_charge(double servic_charge) {
                    this.servic_charge = servic_charge;
                }


            }

            /**
             * One repayment line: 12500 repaid on 2018-6-19 with a charge of 0 in the sample.
             */
            public static class RepaymentDetailBean {
                /**
                 * repayment_money : 12500
                 * servic_charge : 0
                 * repayment_time : 2018-6-19
                 */

                private float repayment_money;
                /**
                 * servic_charge is an int, so a fractional charge in the payload such as 1.5,
                 * which the double charge on spend lines would accept, fails to parse into this
                 * field.
                 */
                private int servic_charge;
                private String repayment_time;

                public String getRepayment_time() {
                    return repayment_time;
                }

                public void setRepayment_time(String repayment_time) {
                    this.repayment_time = repayment_time;
                }

                public float getRepayment_money() {
                    return repayment_money;
                }

                public void setRepayment_money(float repayment_money) {
                    this.repayment_money = repayment_money;
                }

                public int getServic_charge() {
                    return servic_charge;
                }

                public void setServic_charge(int servic_charge) {
                    this.servic_charge = servic_charge;
                }

            }
        }
    }
}
