package cn.ixmevan.kf.entity;

/**
 * 左侧(客服/系统)文本消息
 */
public class TextItemLeft extends BaseItemEntity {

    private String content;
    private String avatar;
    private String from;

    public TextItemLeft(String content, String avatar, String from) {
        this.content = content;
        this.avatar = avatar;
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return ItemType.TEXT_LEFT;
    }
}
