/*
 * Fourth industry level: it links to its parent by parentLevelId and keeps fifth-level children in
 * a list that starts empty, ready for appending.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @category    行业第四级
 */

public class BusinessTradeFourLevel implements Serializable {

    /**
     * levelId : 310
     * parentLevelId : 169
     * type : 0
     */

    public List<BusinessTradeFiveLevel> businessTradeFiveLevel = new ArrayList<>();
    public String levelId;
    public String parentLevelId;
    public String type;
}
