package cn.ixmevan.kf.entity;

/**
 * 左侧(客服)图片消息
 */
public class ImgItemLeft extends BaseItemEntity {

    private TypeImage typeImage;

    public ImgItemLeft(TypeImage typeImage, String content, String avatar, String from) {
        this.typeImage = typeImage;
    }

    public TypeImage getTypeImage() {
        return typeImage;
    }

    @Override
    public int getItemType() {
        return ItemType.IMG_LEFT;
    }
}
