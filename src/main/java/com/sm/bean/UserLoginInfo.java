/*
 * Carries the same three fields as InitInfo: user profile, update info and server setting. They
 * are set through the three-argument constructor or the setters, without checks.
 */
package com.sm.bean;

public class UserLoginInfo {
    UserProfileOld user;
    UpdateInfo update;
    ServerSettingOld setting;

    /**
     * All three fields stay null until set.
     */
    public UserLoginInfo(){

    }
    public UserLoginInfo(UserProfileOld user, UpdateInfo update, ServerSettingOld setting) {
        this.user = user;
        this.update = update;
        this.setting = setting;
    }

    public UserProfileOld getUser() {
        return user;
    }

    public void setUser(UserProfileOld user) {
        this.user = user;
    }

    public UpdateInfo getUpdate() {
        return update;
    }

    public void setUpdate(UpdateInfo update) {
        this.update = update;
    }

    public ServerSettingOld getSetting() {
        return setting;
    }

    public void setSetting(ServerSettingOld setting) {
        this.setting = setting;
    }
}
