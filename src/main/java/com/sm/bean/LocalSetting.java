/*
 * Holds per-device settings: which extra metrics (glucose, triglycerides, weight) are shown, the
 * table column layout, the display and input modes, device info, export settings and two toggles.
 * The column layout and device info are kept as JSON strings and parsed again on every call of
 * getColSettingsObjects and getDeviceObject.
 */
package com.sm.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sm.utils.GsonUtils;
import com.sm.utils.JSONFactory;

import java.util.ArrayList;
import java.util.List;

public class LocalSetting {
    boolean glu;//血糖
    boolean tg;// 甘油三酯
    boolean weight;// 体重

    /**
     * A JSON array of ColSetting objects; read it through getColSettingsObjects and write it back
     * as a string with setColSettings.
     */
    String colSettings;//表格

    boolean traditionalDisplayMode;
    String randomizedDeviceID;
    String device;

    /**
     * An int state code; the values it can take are not defined in this class.
     */
    int shareURLState;//上传分享链接状态

    int defaultInputMode;//默认输入模式，分为0常规模式，1拍照模式
    public static final int INPUT_MODE_NORMAL = 0;
    public static final int INPUT_MODE_CAMERA_CAPTURE = 1;

    ExportSettings exportSettings;//导出设置
    /**
     * Both toggles start true on a new instance, while the other booleans start false.
     */
    boolean fastRollingTip=true;//快速滚动提示
    boolean aiAssistantEnable=true;//是否启用AI助手

    public String getColSettings() {
        return colSettings;
    }

    public void setColSettings(String colSettings) {
        this.colSettings = colSettings;
    }


    /**
     * Returns a new list on each call, so changes to it are not stored until re-serialized into
     * setColSettings. A null or empty string yields four enabled defaults at positions 0 to 3:
     * date, high, low and heart rate.
     */
    public List<ColSetting> getColSettingsObjects() {
        String colSettings = this.getColSettings();
        if (TextUtils.isEmpty(colSettings)) {
            List<ColSetting> list=new ArrayList<>();
            list.add(new ColSetting(0,true,"date","日期", ColSetting.DataType.date));
            list.add(new ColSetting(1,true, "high", "高压",ColSetting.DataType.numberic));
            list.add(new ColSetting(2,true, "low", "低压",ColSetting.DataType.numberic));
            list.add(new ColSetting(3,true, "hearts", "心率",ColSetting.DataType.numberic));
            return list;
        }
        // The anonymous TypeToken subclass keeps the generic List<ColSetting> type, so Gson builds
        // ColSetting elements rather than untyped maps.
        return GsonUtils.getGson().fromJson(colSettings, new TypeToken<List<ColSetting>>() {
        }.getType());

    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Parses the device string into a JSON object, turns it back into text and maps that to a
     * Device. Each call returns a new object, so edits must be saved back through setDevice.
     */
    public Device getDeviceObject() {
        return GsonUtils.fromJson(JSONFactory.safeParseJSONObject(getDevice()).toString(), Device.class);
    }

    public boolean isGlu() {
        return glu;
    }

    public void setGlu(boolean glu) {
        this.glu = glu;
    }

    public boolean isTg() {
        return tg;
    }

    public void setTg(boolean tg) {
        this.tg = tg;
    }

    public boolean isWeight() {
        return weight;
    }

    public void setWeight(boolean weight) {
        this.weight = weight;
    }

    public boolean isTraditionalDisplayMode() {
        return traditionalDisplayMode;
    }

    public void setTraditionalDisplayMode(boolean traditionalDisplayMode) {
        this.traditionalDisplayMode = traditionalDisplayMode;
    }

    public String getRandomizedDeviceID() {
        return randomizedDeviceID;
    }

    public void setRandomizedDeviceID(String randomizedDeviceID) {
        this.randomizedDeviceID = randomizedDeviceID;
    }

    public int getShareURLState() {
        return shareURLState;
    }

    public void setShareURLState(int shareURLState) {
        this.shareURLState = shareURLState;
    }

    public int getDefaultInputMode() {
        return defaultInputMode;
    }

    public void setDefaultInputMode(int defaultInputMode) {
        this.defaultInputMode = defaultInputMode;
    }

    /**
     * Creates and keeps an empty ExportSettings on first access, so the result is never null.
     */
    public ExportSettings getExportSettings() {
        if (exportSettings == null) {
            exportSettings = new ExportSettings();
        }
        return exportSettings;
    }

    public void setExportSettings(ExportSettings exportSettings) {
        this.exportSettings = exportSettings;
    }

    public boolean isFastRollingTip() {
        return fastRollingTip;
    }

    public void setFastRollingTip(boolean fastRollingTip) {
        this.fastRollingTip = fastRollingTip;
    }

    public boolean isAiAssistantEnable() {
        return aiAssistantEnable;
    }

    public void setAiAssistantEnable(boolean aiAssistantEnable) {
        this.aiAssistantEnable = aiAssistantEnable;
    }
}
