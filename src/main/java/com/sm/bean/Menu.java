/*
 * Read-only menu entry filled from server JSON, with display texts, an icon name, an enable flag
 * and the BaseAction to run on tap.
 */
package com.sm.bean;

/**
 * 服务器下发的自定义菜单项
 */
public class Menu {
    boolean enable;
    String title;
    String subTitle;
    String icon;//图标名，如 default、fuli、dafen
    BaseAction action;//点击后执行的动作

    public boolean isEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public BaseAction getAction() {
        return action;
    }
}
