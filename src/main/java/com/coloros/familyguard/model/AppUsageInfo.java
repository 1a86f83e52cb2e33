package com.coloros.familyguard.model;

import java.util.ArrayList;

/**
 * One app of a client with its time-limit setting, as the guardian's app time-use list shows it (read from the
 * server's app settings): settingType 1 is a daily limit (the largest limit of its schemes, on the days in
 * settingDays, a bit per weekday), settingType 2 keeps its schemes as they are.
 */
public class AppUsageInfo {
    private String appPackage;
    private String appName;
    private String appIcon;
    private int settingType;
    private boolean supportRound;
    private int triggerPromptType;
    private int maxSettingValue;
    private int settingDays;
    private ArrayList<AppTimeScheme> schemes = new ArrayList<>();

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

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

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public boolean isSupportRound() {
        return supportRound;
    }

    public void setSupportRound(boolean supportRound) {
        this.supportRound = supportRound;
    }

    public int getTriggerPromptType() {
        return triggerPromptType;
    }

    public void setTriggerPromptType(int triggerPromptType) {
        this.triggerPromptType = triggerPromptType;
    }

    public int getMaxSettingValue() {
        return maxSettingValue;
    }

    public void setMaxSettingValue(int maxSettingValue) {
        this.maxSettingValue = maxSettingValue;
    }

    public int getSettingDays() {
        return settingDays;
    }

    public void setSettingDays(int settingDays) {
        this.settingDays = settingDays;
    }

    public ArrayList<AppTimeScheme> getSchemes() {
        return schemes;
    }

    public void setSchemes(ArrayList<AppTimeScheme> schemes) {
        this.schemes = schemes;
    }

    @Override
    public String toString() {
        return "AppUsageInfo{appPackage=" + appPackage + ", appName=" + appName + ", settingType=" + settingType
                + ", maxSettingValue=" + maxSettingValue + ", settingDays=" + settingDays + ", schemes=" + schemes + "}";
    }
}
