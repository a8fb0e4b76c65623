package com.ralvetec.client.manager;

/**
 * SDK运行模式：前台模式全程显示SDK页面；后台模式登录后隐藏页面，在后台采集
 */
public enum MoxieSDKRunMode {
    MoxieSDKRunModeForeground,
    MoxieSDKRunModeBackground
}
