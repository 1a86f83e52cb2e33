/*
 * Serializable holder for one app-setting change record, built with getters and setters. The outer
 * bean carries the new values together with the client's name and id, and an OldSettingBean
 * snapshot of the previous values. SettingItem is a separate value type of three ints. String
 * fields start as "" and ints as 0, so an unset bean reads as empty rather than null.
 * getOldSetting never returns null.
 */
package com.coloros.familyguard.settings.data;

import java.io.Serializable;

public class AppSettingDelayBean implements Serializable {

    /**
     * String fields start as "", so a getter returns null only if a setter stored null.
     */
    private String appIcon = "";
    private String appName = "";
    private String appPackage = "";
    private String clientName = "";
    private String clientVaId = "";
    /**
     * May stay null when never set; getOldSetting hides that from callers.
     */
    private OldSettingBean oldSetting;
    private String settingData = "";
    private int settingType;
    /**
     * Both int fields default to 0 until a setter runs.
     */
    private int triggerPromptType;

    public String getAppIcon() {
        return this.appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getClientName() {
        return this.clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientVaId() {
        return this.clientVaId;
    }

    public void setClientVaId(String clientVaId) {
        this.clientVaId = clientVaId;
    }

    public OldSettingBean getOldSetting() {
        // The substitute bean is created on each call and is not stored, so edits made to it are
        // lost unless it is passed back through setOldSetting.
        if (this.oldSetting == null) {
            return new OldSettingBean();
        }
        return this.oldSetting;
    }

    public void setOldSetting(OldSettingBean oldSettingBean) {
        this.oldSetting = oldSettingBean;
    }

    public String getSettingData() {
        return this.settingData;
    }

    public void setSettingData(String settingData) {
        this.settingData = settingData;
    }

    public int getSettingType() {
        return this.settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public int getTriggerPromptType() {
        return this.triggerPromptType;
    }

    public void setTriggerPromptType(int triggerPromptType) {
        this.triggerPromptType = triggerPromptType;
    }

    /**
     * Three plain int slots. The SETTING_ constants hold the same text as the field names.
     */
    public static class SettingItem implements Serializable {
        public static final String SETTING_DAY = "settingDay";
        public static final String SETTING_VALUE = "settingValue";
        public static final String SETTING_VALUE2 = "settingValue2";
        private int settingDay;
        private int settingValue;
        private int settingValue2;

        public SettingItem(int settingDay, int settingValue, int settingValue2) {
            this.settingDay = settingDay;
            this.settingValue = settingValue;
            this.settingValue2 = settingValue2;
        }

        public int getSettingDay() {
            return this.settingDay;
        }

        public void setSettingDay(int settingDay) {
            this.settingDay = settingDay;
        }

        public int getSettingValue() {
            return this.settingValue;
        }

        public void setSettingValue(int settingValue) {
            this.settingValue = settingValue;
        }

        public void setSettingValue2(int settingValue2) {
            this.settingValue2 = settingValue2;
        }

        public int getSettingValue2() {
            return this.settingValue2;
        }

        @Override
        public String toString() {
            // Example: new SettingItem(1, 30, 0) prints SettingData{settingDay=1, settingValue=30,
            // settingValue2=0}.
            return "SettingData{settingDay=" + this.settingDay + ", settingValue=" + this.settingValue + ", settingValue2=" + this.settingValue2 + '}';
        }
    }

    /**
     * Holds the same app fields as the outer bean: name, package, setting data, setting type and
     * prompt type. It has no icon or client fields.
     */
    public static class OldSettingBean implements Serializable {
        private String appName = "";
        private String appPackage = "";
        private String settingData = "";
        private int settingType;
        private int triggerPromptType;

        public String getAppName() {
            return this.appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppPackage() {
            return this.appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getSettingData() {
            return this.settingData;
        }

        public void setSettingData(String settingData) {
            this.settingData = settingData;
        }

        public int getSettingType() {
            return this.settingType;
        }

        public void setSettingType(int settingType) {
            this.settingType = settingType;
        }

        public int getTriggerPromptType() {
            return this.triggerPromptType;
        }

        public void setTriggerPromptType(int triggerPromptType) {
            this.triggerPromptType = triggerPromptType;
        }
    }
}
