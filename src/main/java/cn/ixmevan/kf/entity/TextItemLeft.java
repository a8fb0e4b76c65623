package cn.ixmevan.kf.entity;

/**
 * 左侧(客服/系统)文本消息
 */
public class TextItemLeft extends BaseItemEntity {

    private String content;

    public TextItemLeft(String content, String avatar, String from) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return ItemType.TEXT_LEFT;
    }
}
