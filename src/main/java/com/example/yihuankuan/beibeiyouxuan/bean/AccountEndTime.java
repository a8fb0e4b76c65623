/*
 * Holds one label and value pair as a picker option, and the picker shows the value string, not
 * the label.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * @category        个人账户期限
 */

public class AccountEndTime implements IPickerViewData, Serializable {
    public String label;
    public String value;

    @Override
    public String getPickerViewText() {
        return value;
    }
}
