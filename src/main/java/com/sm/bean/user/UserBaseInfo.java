/*
 * Base identity that UserProfile extends. wxid is fixed once constructed, while the nickname can
 * be changed. The empty constructor leaves both null.
 */
package com.sm.bean.user;

/**
 * 用户的基本信息：微信 id（unionid）和昵称，登录时发送给服务器
 */
public class UserBaseInfo {
    String wxid;
    String nickname;

    public UserBaseInfo() {
    }

    public UserBaseInfo(String wxid, String nickname) {
        this.wxid = wxid;
        this.nickname = nickname;
    }

    public String getWxid() {
        return wxid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
