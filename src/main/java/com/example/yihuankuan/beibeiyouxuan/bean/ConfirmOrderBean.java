package com.example.yihuankuan.beibeiyouxuan.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;

/**
 * 下单选项（/channel/order-options 的 trade/order 项）：label、type、name，选择项的 items 以 JSON 文本存于 data；
 * optionFlag 标明来自 "trade" 还是 "order"。填写页绑定的输入框与选中的 value、isMore（0 输入，1 选择）也记在这里。
 * 输入框只在填写页内有效，不随 Parcel 传递；列表作为 Serializable 放进 intent 的 "data"（调用方如此放、如此取），输入框不序列化。
 */
public class ConfirmOrderBean implements Parcelable, java.io.Serializable {
    private String label;
    private String type;
    private String name;
    private String optionFlag;
    private String data;
    private String value;
    private int isMore;
    private transient EditText editText;

    public ConfirmOrderBean() {
    }

    protected ConfirmOrderBean(Parcel in) {
        label = in.readString();
        type = in.readString();
        name = in.readString();
        optionFlag = in.readString();
        data = in.readString();
        value = in.readString();
        isMore = in.readInt();
    }

    public static final Creator<ConfirmOrderBean> CREATOR = new Creator<ConfirmOrderBean>() {
        @Override
        public ConfirmOrderBean createFromParcel(Parcel in) {
            return new ConfirmOrderBean(in);
        }

        @Override
        public ConfirmOrderBean[] newArray(int size) {
            return new ConfirmOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(optionFlag);
        dest.writeString(data);
        dest.writeString(value);
        dest.writeInt(isMore);
    }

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
