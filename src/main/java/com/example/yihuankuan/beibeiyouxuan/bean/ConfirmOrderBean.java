package com.example.yihuankuan.beibeiyouxuan.bean;

import android.widget.EditText;

/**
 * 下单选项（/channel/order-options 的 trade/order 项）：label、type、name，选择项的 items 以 JSON 文本存于 data；
 * optionFlag 标明来自 "trade" 还是 "order"。填写页绑定的输入框与选中的 value、isMore（0 输入，1 选择）也记在这里。
 * 列表作为 Serializable 放进 intent 的 "data"（调用方如此放、如此取）；输入框只在填写页内有效，不序列化。
 */
public class ConfirmOrderBean implements java.io.Serializable {
    private String label;
    private String type;
    private String name;
    private String optionFlag;
    private String data;
    private String value;
    private int isMore;
    private transient EditText editText;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptionFlag() {
        return optionFlag;
    }

    public void setOptionFlag(String optionFlag) {
        this.optionFlag = optionFlag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setMore(int isMore) {
        this.isMore = isMore;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
