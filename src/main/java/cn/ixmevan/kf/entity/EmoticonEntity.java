package cn.ixmevan.kf.entity;

/**
 * 自定义表情: iconUri 为图片名, content 为发送的表情代码(如 {53b#5#})
 */
public class EmoticonEntity {

    private String iconUri;
    private String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
