package cn.ixmevan.kf.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 聊天记录(greenDAO实体): type 1 文本, 2 图片(msg为TypeImage的json), 4 系统提示
 */
@Entity
public class ChatMessageHistory {

    @Id(autoincrement = true)
    private Long _id;
    private String guest_id;
    private String company_id;
    private String type;
    private String msg;
    private long time;
    private boolean isSent;
    private boolean isError;

    public ChatMessageHistory(Long _id, String guest_id, String company_id, String type, String msg,
                              long time, boolean isSent, boolean isError) {
        this._id = _id;
        this.guest_id = guest_id;
        this.company_id = company_id;
        this.type = type;
        this.msg = msg;
        this.time = time;
        this.isSent = isSent;
        this.isError = isError;
    }

    public ChatMessageHistory() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGuest_id() {
        return this.guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getCompany_id() {
        return this.company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsSent() {
        return this.isSent;
    }

    public void setIsSent(boolean isSent) {
        this.isSent = isSent;
    }

    public boolean getIsError() {
        return this.isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }
}
