/*
 * Carries navigation bar styling as four plain strings, filled from the nested naviStyle object
 * when fastjson parses the app config. Nothing here parses or checks the values. A key absent from
 * the JSON leaves its field null, so readers must handle null.
 */
package com.neusoft.si.j2clib.base.entity;

/**
 * 导航栏样式
 */
public class NaviStyle {
    private String naviColor;
    private String naviTitleColor;
    private String naviBackTheme;
    private String rightBtnColor;

    public String getNaviColor() {
        return naviColor;
    }

    public void setNaviColor(String naviColor) {
        this.naviColor = naviColor;
    }

    public String getNaviTitleColor() {
        return naviTitleColor;
    }

    public void setNaviTitleColor(String naviTitleColor) {
        this.naviTitleColor = naviTitleColor;
    }

    public String getNaviBackTheme() {
        return naviBackTheme;
    }

    public void setNaviBackTheme(String naviBackTheme) {
        this.naviBackTheme = naviBackTheme;
    }

    public String getRightBtnColor() {
        return rightBtnColor;
    }

    public void setRightBtnColor(String rightBtnColor) {
        this.rightBtnColor = rightBtnColor;
    }
}
