/*
 * Menu list plus an enable switch. getList creates and keeps an empty list when none was set, so
 * items can be added to it directly.
 */
package com.sm.bean.remoteSetting;

import com.sm.bean.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页的自定义菜单
 */
public class CustomMenu {
    boolean enable;
    List<Menu> list;

    public boolean isEnable() {
        return enable;
    }

    /**
     * 从不返回 null
     */
    public List<Menu> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
