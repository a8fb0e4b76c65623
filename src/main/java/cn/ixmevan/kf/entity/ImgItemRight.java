package cn.ixmevan.kf.entity;

/**
 * 右侧(访客自己)图片消息, 带发送状态
 */
public class ImgItemRight extends BaseItemEntity {

    private TypeImage typeImage;

    public ImgItemRight(TypeImage typeImage, String content, String avatar, boolean isSent, String packetID, boolean isError) {
        super(packetID, isSent, isError);
        this.typeImage = typeImage;
    }

    public TypeImage getTypeImage() {
        return typeImage;
    }

    @Override
    public int getItemType() {
        return ItemType.IMG_RIGHT;
    }
}
