/*
 * Bmob-backed record that maps only its owning user field.
 */
package com.sm.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob 表中的一条健康记录（旧版数据），按 user 查询
 */
public class Health extends BmobObject {
    User user;
}
