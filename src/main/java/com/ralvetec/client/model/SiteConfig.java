package com.ralvetec.client.model;

/**
 * 站点配置：cookie同步用的域名
 */
public class SiteConfig {
    public String domain;
    public boolean needCookieSync;
}
