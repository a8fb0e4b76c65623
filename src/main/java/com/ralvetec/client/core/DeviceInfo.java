package com.ralvetec.client.core;

/**
 * 设备信息（上报数据的一部分）
 */
public class DeviceInfo {
    public String latitude;
    public String longitude;
    public String deviceString;
    public String curCity;
    public String curProvince;
    public String osVersion;
    public String appName;
    public String phoneName;
    public String osType;
    public String ip;
    public String sdkVersion;
    public String networkStatus;
    public String appBuild;
    public String userAgent;
    public String uuid;
    public String model;
    public String bundleIdentifier;
    public String appVersion;
    public String phoneNo;
}
