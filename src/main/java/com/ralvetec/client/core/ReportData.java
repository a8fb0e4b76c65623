package com.ralvetec.client.core;

import java.util.Map;

/**
 * 上报数据：设备信息、异常信息、时间和类型
 */
public class ReportData {
    public DeviceInfo deviceInfo;
    public Map<String, String> exceptionInfo;
    public String time;
    public String type;
}
