/*
 * Six integer codes, 1 to 6; static but not final, so reassignable.
 */
package cn.ixmevan.kf.entity;

public class ItemType {
    public static int TEXT_LEFT = 1;
    public static int TEXT_RIGHT = 2;
    public static int IMG_LEFT = 3;
    public static int IMG_RIGHT = 4;
    public static int TIMESTAMP = 5;
    public static int SYSTEMINFO = 6;
}
