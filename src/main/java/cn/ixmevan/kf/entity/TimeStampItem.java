package cn.ixmevan.kf.entity;

/**
 * 时间分隔条目(居中显示); 继承BaseItemEntity, 列表末尾条目会被当作BaseItemEntity比对包ID
 */
public class TimeStampItem extends BaseItemEntity {

    private String time;

    public TimeStampItem(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int getItemType() {
        return ItemType.TIMESTAMP;
    }
}
