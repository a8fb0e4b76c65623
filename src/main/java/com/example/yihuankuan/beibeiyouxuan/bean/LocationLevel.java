package com.example.yihuankuan.beibeiyouxuan.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * @category 地址的三级联动
 */

public class LocationLevel implements IPickerViewData, Serializable {

    /**
     * id : 310000
     * code :
     * name : 上海市
     * value : 上海市
     * label : 上海市
     * is_leaf : 0
     * parent : 310000
     * parentCode :
     * zip :
     * latitude :
     * longitude :
     * hasChild : true
     */

    public String id;
    public String code;
    public String name;
    public String value;
    public String label;
    public String is_leaf;
    public String parent;
    public String parentCode;
    public String zip;
    public String latitude;
    public String longitude;
    public boolean hasChild;

    @Override
    public String getPickerViewText() {
        return value;
    }
}
