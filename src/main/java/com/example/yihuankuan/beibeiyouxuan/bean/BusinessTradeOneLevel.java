/*
 * Root level of the industry tree; parentLevelId is 0 in the sample, and children go into an
 * initially empty second-level list.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category    行业第一级
 */

public class BusinessTradeOneLevel implements Serializable {

    /**
     * levelId : 1
     * parentLevelId : 0
     * type : 0
     */

    public List<BusinessTradeTwoLevel> businessTradeTwoLevels = new ArrayList<>();
    public String levelId;
    public String parentLevelId;
    public String type;
}
