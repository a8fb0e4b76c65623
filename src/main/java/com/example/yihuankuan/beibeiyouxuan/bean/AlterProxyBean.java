package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * 代理等级选项：等级 id 与名称（/agent 等级列表的一项，或"关闭/开启代理权限"这类固定项）。
 */
public class AlterProxyBean {
    private String level_id;
    private String name;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
