package cn.ixmevan.kf.response;

/**
 * 当前没有客服在线(cmd NO), 不带其它字段
 */
public class ResponseNO {
}
