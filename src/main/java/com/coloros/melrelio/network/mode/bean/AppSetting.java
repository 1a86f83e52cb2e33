/*
 * Carries one app's setting as received: name, icon, package, setting and prompt types, a disable
 * flag, a setting data string, a round flag and milliseconds used. Only getSettingData does more
 * than return its field. It normalises the string and stores the result back.
 */
package com.coloros.melrelio.network.mode.bean;

import java.io.Serializable;

public final class AppSetting implements Serializable {
    private String appName;
    private String appIcon;
    private String appPackage;
    private int settingType;
    /**
     * 当触发时的提示类型
     */
    private int triggerPromptType;
    /**
     * 应用禁用标志
     */
    private int disableTimeType;
    /**
     * 具体设置数据
     */
    private String settingData;

    /**
     * 是否支持轮播
     */
    private boolean supportRound;
    /**
     * 当日已使用时间
     */
    private int usedMillis;


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }


    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }


    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public int getTriggerPromptType() {
        return triggerPromptType;
    }

    public void setTriggerPromptType(int triggerPromptType) {
        this.triggerPromptType = triggerPromptType;
    }


    public int getDisableTimeType() {
        return disableTimeType;
    }

    public void setDisableTimeType(int disableTimeType) {
        this.disableTimeType = disableTimeType;
    }

    public String getSettingData() {
        // Turns each backslash-quote pair into a plain quote, e.g. {\"k\":1} becomes {"k":1}. The
        // result replaces the stored field, so later reads see the unescaped text.
        if (settingData != null) {
            settingData = settingData.replace("\\\"", "\"");
        }
        // A missing value or the literal text "null" is treated as no data and stored as "".
        if (settingData == null || "null".equals(settingData)) {
            settingData = "";
        }
        // Never null after the two steps above.
        return settingData;
    }

    public void setSettingData(String settingData) {
        this.settingData = settingData;
    }

    public boolean isSupportRound() {
        return supportRound;
    }

    public void setSupportRound(boolean supportRound) {
        this.supportRound = supportRound;
    }

    public int getUsedMillis() {
        return usedMillis;
    }

    /**
     * Held as int milliseconds, which covers up to about 24.8 days, well above one day.
     */
    public void setUsedMillis(int usedMillis) {
        this.usedMillis = usedMillis;
    }
}
