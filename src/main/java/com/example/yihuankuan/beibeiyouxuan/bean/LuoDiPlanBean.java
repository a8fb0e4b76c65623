/*
 * Gson maps a JSON reply onto this class tree: a numeric return code, a message, and a data object
 * holding one ValueBean summary plus a DetailBean list. Each DetailBean carries per-date spend and
 * repayment totals along with SpendDetailBean and RepaymentDetailBean lists. Callers walk
 * getData(), then getValue() or getDetail(), then the nested lists. Any level is null when its key
 * is missing from the JSON, so each step needs a null check. Getters return the same references
 * the setters stored, so a list got from a getter is the list held here.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LuoDiPlanBean {

    /**
     * The JSON key is "return", a Java keyword, so SerializedName binds it to returnX; without the
     * annotation Gson would look for "returnX" and leave this at 0.
     */
    @SerializedName("return")
    private int returnX;
    private String msg;
    /**
     * Null when the reply has no data key or sends JSON null, and getData() passes that null on.
     */
    private DataBean data;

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
     * Groups the summary and the per-date rows; value and detail are filled independently, so one
     * can be present while the other is null.
     */
    public static class DataBean {

        private ValueBean value;
        /**
         * Kept in JSON array order; Gson builds an ArrayList for this List type, and an empty
         * array gives an empty list rather than null.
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
         * Summary figures: num is an int and the other numeric fields are float, which holds about
         * seven significant digits, so 12345.67 is stored only approximately.
         */
        public static class ValueBean {

            private int num;
            private float fee;
            private float spend_money;
            private float repayment_money;
            private String bankcard;
            private String order_number;
            private String total_date;
            /**
             * Declared with a wildcard, so Gson fills it with generic values: JSON objects become
             * maps and numbers become Double, and callers must cast each element.
             */
            private List<?> maccids;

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

            public List<?> getMaccids() {
                return maccids;
            }

            public void setMaccids(List<?> maccids) {
                this.maccids = maccids;
            }
        }

        /**
         * One row of the detail list; spend is a double and repayment an int, while the entries in
         * the nested lists keep their amounts as strings.
         */
        public static class DetailBean {

            private String date;
            private double spend;
            /**
             * An int, so the JSON value must be a whole number; a value such as 12.5 makes Gson
             * throw and the whole reply fails to parse.
             */
            private int repayment;
            private String parent_order_id;
            /**
             * Both lists mirror JSON arrays; a row can hold spend entries without repayment
             * entries or the reverse, and a list is null when its key is absent.
             */
            private List<SpendDetailBean> spend_detail;
            private List<RepaymentDetailBean> repayment_detail;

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

            public int getRepayment() {
                return repayment;
            }

            public void setRepayment(int repayment) {
                this.repayment = repayment;
            }

            public String getParent_order_id() {
                return parent_order_id;
            }

            public void setParent_order_id(String parent_order_id) {
                this.parent_order_id = parent_order_id;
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
             * spend_money is a String here, so totalling entries means parsing each one, for
             * example with Double.parseDouble, which throws on null or non-numeric text.
             */
            public static class SpendDetailBean {

                private String spend_time;
                private String spend_money;
                private String current_order_id;
                /**
                 * Status codes kept as raw ints with no mapping in this class; a missing key
                 * leaves 0.
                 */
                private int detail_status;
                private int task_status;
                /**
                 * Typed Object, so Gson stores whatever JSON type arrives: a string stays a
                 * String, a number becomes Double, and null stays null.
                 */
                private Object mccid;
                private Object mccname;
                /**
                 * Wildcard list like maccids in ValueBean; elements arrive as generic Gson values.
                 */
                private List<?> params;

                public String getSpend_time() {
                    return spend_time;
                }

                public void setSpend_time(String spend_time) {
                    this.spend_time = spend_time;
                }

                public String getSpend_money() {
                    return spend_money;
                }

                public void setSpend_money(String spend_money) {
                    this.spend_money = spend_money;
                }

                public String getCurrent_order_id() {
                    return current_order_id;
                }

                public void setCurrent_order_id(String current_order_id) {
                    this.current_order_id = current_order_id;
                }

                public int getDetail_status() {
                    return detail_status;
                }

                public void setDetail_status(int detail_status) {
                    this.detail_status = detail_status;
                }

                public int getTask_status() {
                    return task_status;
                }

                public void setTask_status(int task_status) {
                    this.task_status = task_status;
                }

                public Object getMccid() {
                    return mccid;
                }

                public void setMccid(Object mccid) {
                    this.mccid = mccid;
                }

                public Object getMccname() {
                    return mccname;
                }

                public void setMccname(Object mccname) {
                    this.mccname = mccname;
                }

                public List<?> getParams() {
                    return params;
                }

                public void setParams(List<?> params) {
                    this.params = params;
                }
            }

            /**
             * Has the same order id and status fields as SpendDetailBean but no mccid, mccname or
             * params; repayment_money is again text.
             */
            public static class RepaymentDetailBean {

                private String repayment_money;
                private String current_order_id;
                private int detail_status;
                private int task_status;
                /**
                 * Gson matches by field name, so declaring repayment_time after the others does
                 * not affect parsing.
                 */
                private String repayment_time;

                public String getRepayment_time() {
                    return repayment_time;
                }

                public void setRepayment_time(String repayment_time) {
                    this.repayment_time = repayment_time;
                }

                public String getRepayment_money() {
                    return repayment_money;
                }

                public void setRepayment_money(String repayment_money) {
                    this.repayment_money = repayment_money;
                }

                public String getCurrent_order_id() {
                    return current_order_id;
                }

                public void setCurrent_order_id(String current_order_id) {
                    this.current_order_id = current_order_id;
                }

                public int getDetail_status() {
                    return detail_status;
                }

                public void setDetail_status(int detail_status) {
                    this.detail_status = detail_status;
                }

                public int getTask_status() {
                    return task_status;
                }

                public void setTask_status(int task_status) {
                    this.task_status = task_status;
                }
            }
        }
    }
}
