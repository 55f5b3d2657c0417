/*
 * Bean that J2CInitManager fills with fastjson from the deployed app config file: the port as a
 * string and a nested NaviStyle, matched by property name.
 */
package com.neusoft.si.j2clib.base.entity;

/**
 * 应用配置（appconfig.json）
 */
public class AppConfigEntity {
    private String port;
    private NaviStyle naviStyle;

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public NaviStyle getNaviStyle() {
        return naviStyle;
    }

    public void setNaviStyle(NaviStyle naviStyle) {
        this.naviStyle = naviStyle;
    }
}
