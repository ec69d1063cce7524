/*
 * Bundles a user profile, update info and server setting into one mutable bean with plain getters
 * and setters and no checks.
 */
package com.sm.bean;

public class InitInfo {
    UserProfileOld user;
    UpdateInfo update;
    ServerSettingOld setting;

    /**
     * Leaves all three fields null until the setters run.
     */
    public InitInfo(){

    }
    public InitInfo(UserProfileOld user, UpdateInfo update, ServerSettingOld setting) {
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
