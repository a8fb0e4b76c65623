/*
 * Leaf of a five-level industry tree; unlike the upper levels, its child list holds its own type,
 * and that list starts as an empty ArrayList.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category    行业第五级
 */

public class BusinessTradeFiveLevel implements Serializable {

    /**
     * levelId : 316
     * parentLevelId : 310
     * type : 0
     */

    public List<BusinessTradeFiveLevel> businessTradeFiveLevels = new ArrayList<>();
    public String levelId;
    public String parentLevelId;
    public String type;
}
