/*
 * Second industry level; each node matches its parent when parentLevelId equals the parent's
 * levelId, 1 here, and it collects third-level children.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category    行业第二级
 */

public class BusinessTradeTwoLevel implements Serializable {

    /**
     * levelId : 15
     * parentLevelId : 1
     * type : 0
     */

    public List<BusinessTradeThreeLevel> businessTradeThreeLevels = new ArrayList<>();
    public String levelId;
    public String parentLevelId;
    public String type;
}
