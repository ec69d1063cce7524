/*
 * Bmob table row that adds only a version code to BmobObject's own fields.
 */
package com.sm.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob 表中的版本信息（旧版检查更新），按 versioncode 降序取最新
 */
public class Version extends BmobObject {
    int versioncode;
}
