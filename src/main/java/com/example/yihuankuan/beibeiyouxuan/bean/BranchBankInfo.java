package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;

/**
 * @category        支行信息
 */

public class BranchBankInfo implements Serializable {

    /**
     * id : 16
     * branch_name : IBC
     * bank_id : 2
     * province_name : 长沙市
     * city_id : 4
     * province_id : 2
     * city_name : 辽源市
     * line_number : 567
     */

    public String id;
    /**
     * All fields are strings, including the numeric ids, so compare them as text, not as numbers.
     */
    public String branch_name;
    public String bank_id;
    public String province_name;
    public String city_id;
    public String province_id;
    public String city_name;
    public String line_number;
}
