/*
 * Extends the base identity with the server-issued id and token, the profile fields, and three
 * nested settings groups. Login state depends only on the token. The ad, app and user settings
 * getters create and store a default object on first access. Changes made through a returned
 * object therefore remain in this profile.
 */
package com.sm.bean.user;

import android.text.TextUtils;

import com.sm.bean.BPRef;
import com.sm.bean.Device;
import com.sm.bean.remoteSetting.AdSettings;
import com.sm.bean.remoteSetting.CustomMenu;

import java.util.ArrayList;

/**
 * 登录后服务器返回的用户资料，连同广告、应用和用户设置，以 JSON 保存在本地
 */
public class UserProfile extends UserBaseInfo {
    String id;
    String token;
    String userName;
    String birth;//生日 "yyyy-MM-dd HH:mm:ss"
    AdSettings ad;//广告设置
    AppSettings app;//应用设置
    UserSettings settings;//用户设置

    public UserProfile() {
    }

    /**
     * 有 token 即为已登录（手机号、用户名登录的用户没有 wxid）
     */
    public boolean isLoggedIn() {
        // TextUtils.isEmpty treats both null and "" as logged out.
        return !TextUtils.isEmpty(token);
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * 以下三个 getter 从不返回 null，缺少时创建空对象并保留
     */
    public AdSettings getAd() {
        if (ad == null) {
            ad = new AdSettings();
        }
        return ad;
    }

    public AppSettings getApp() {
        if (app == null) {
            app = new AppSettings();
        }
        return app;
    }

    public UserSettings getSettings() {
        if (settings == null) {
            settings = new UserSettings();
        }
        return settings;
    }

    /**
     * 应用设置：是否开放 AI 助手、设置页的自定义菜单
     */
    public static class AppSettings {
        /**
         * Unlike the other lazy getters, getCustomMenu returns null when no menu was set.
         */
        boolean aiEnable;
        CustomMenu customMenu;

        public boolean isAiEnable() {
            return aiEnable;
        }

        public CustomMenu getCustomMenu() {
            return customMenu;
        }
    }

    /**
     * 用户设置：血压参考范围、设备、标签库、AI 读取权限
     */
    public static class UserSettings {
        /**
         * allowAiReadBp and allowAiReadNote stay false until set.
         */
        BPRef bpref;
        Device device;
        ArrayList<String> tags;
        boolean allowAiReadBp;
        boolean allowAiReadNote;

        /**
         * bpref、device、tags 的 getter 从不返回 null，缺少时创建空对象并保留
         */
        public BPRef getBpref() {
            if (bpref == null) {
                bpref = new BPRef();
            }
            return bpref;
        }

        /**
         * Setting null here makes the next getBpref call create a new empty object instead of
         * returning null. setDevice and setTags behave the same way.
         */
        public void setBpref(BPRef bpref) {
            this.bpref = bpref;
        }

        public Device getDevice() {
            if (device == null) {
                device = new Device();
            }
            return device;
        }

        public void setDevice(Device device) {
            this.device = device;
        }

        /**
         * The returned list is the stored one, so adding a tag to it changes the settings
         * directly.
         */
        public ArrayList<String> getTags() {
            if (tags == null) {
                tags = new ArrayList<>();
            }
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public boolean isAllowAiReadBp() {
            return allowAiReadBp;
        }

        public void setAllowAiReadBp(boolean allowAiReadBp) {
            this.allowAiReadBp = allowAiReadBp;
        }

        public boolean isAllowAiReadNote() {
            return allowAiReadNote;
        }

        public void setAllowAiReadNote(boolean allowAiReadNote) {
            this.allowAiReadNote = allowAiReadNote;
        }
    }
}
