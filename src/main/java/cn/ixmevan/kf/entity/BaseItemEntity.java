package cn.ixmevan.kf.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 聊天列表条目的基类: 记录包ID及发送状态(发送中/已发送/失败)
 */
public abstract class BaseItemEntity implements MultiItemEntity {

    private String packetID = "";
    private boolean isSent;
    private boolean isError;

    public BaseItemEntity() {
    }

    public BaseItemEntity(String packetID, boolean isSent, boolean isError) {
        this.packetID = packetID == null ? "" : packetID;
        this.isSent = isSent;
        this.isError = isError;
    }

    public String getPacketID() {
        return packetID;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }
}
