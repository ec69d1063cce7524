/*
 * Carries a state code together with either a state description or a unionid and nickname. Each
 * constructor sets only its own fields and leaves the rest at default values.
 */
package com.sm.bean.user;

public class WxUserInfo {
    int stateCode;
    String unionid;
    String nickname;
    String stateDiscri;

    /**
     * The state code starts at 0 and all three strings are null.
     */
    public WxUserInfo(){

    }
    public WxUserInfo(int stateCode){
        this.stateCode = stateCode;
    }
    /**
     * unionid and nickname stay null with this constructor.
     */
    public WxUserInfo(int stateCode, String stateDiscri) {
        this.stateCode = stateCode;
        this.stateDiscri = stateDiscri;
    }

    /**
     * stateDiscri stays null with this constructor.
     */
    public WxUserInfo(int stateCode, String unionid, String nickname) {
        this.stateCode = stateCode;
        this.unionid = unionid;
        this.nickname = nickname;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStateDiscri() {
        return stateDiscri;
    }

    public void setStateDiscri(String stateDiscri) {
        this.stateDiscri = stateDiscri;
    }
}
