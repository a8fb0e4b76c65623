/*
 * Third industry level; the sample parentLevelId 15 is the levelId of the second-level sample, so
 * ids chain upward through the levels.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category    行业第三级
 */

public class BusinessTradeThreeLevel implements Serializable {

    /**
     * levelId : 169
     * parentLevelId : 15
     * type : 0
     */

    public List<BusinessTradeFourLevel> businessTradeFourLevels = new ArrayList<>();
    public String levelId;
    public String parentLevelId;
    public String type;
}
