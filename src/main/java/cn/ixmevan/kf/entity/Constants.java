package cn.ixmevan.kf.entity;

/**
 * 表情点击类型
 */
public class Constants {

    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
