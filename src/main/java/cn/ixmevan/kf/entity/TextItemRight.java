package cn.ixmevan.kf.entity;

/**
 * 右侧(访客自己)文本消息, 带发送状态
 */
public class TextItemRight extends BaseItemEntity {

    private String content;

    public TextItemRight(String content, String avatar, String name, boolean isSent, String packetID, boolean isError) {
        super(packetID, isSent, isError);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return ItemType.TEXT_RIGHT;
    }
}
