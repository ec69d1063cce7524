package com.sm.bean;

/**
 * 旧版接口返回的更新信息（仅作为 InitInfo/UserLoginInfo 的字段保留）
 */
public class UpdateInfo {
}
