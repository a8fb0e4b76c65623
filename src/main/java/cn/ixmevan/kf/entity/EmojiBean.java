package cn.ixmevan.kf.entity;

/**
 * Emoji表情: emoji 为表情字符
 */
public class EmojiBean {

    public String emoji;

    public EmojiBean(String emoji) {
        this.emoji = emoji;
    }
}
