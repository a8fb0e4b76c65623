package cn.ixmevan.kf.entity;

/**
 * 系统提示条目(居中显示); 继承BaseItemEntity, 列表末尾条目会被当作BaseItemEntity比对包ID
 */
public class SystemInfoItem extends BaseItemEntity {

    private String msg;

    public SystemInfoItem(String msg, String time) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int getItemType() {
        return ItemType.SYSTEMINFO;
    }
}
