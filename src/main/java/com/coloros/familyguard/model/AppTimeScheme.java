/*
 * Holds a scheme of two int settings and a day value. Gson serializes it under the key names kept
 * in the public constants, and equality and hashing cover all three fields.
 */
package com.coloros.familyguard.model;

import com.google.gson.annotations.SerializedName;

public class AppTimeScheme implements Cloneable {
    public static final String SETTING_VALUE = "settingValue";
    public static final String SETTING_VALUE2 = "settingValue2";
    public static final String SETTING_DAY = "settingDay";
    /**
     * Gson reads and writes this field under the constant's key rather than the field name, so
     * renaming the field keeps the JSON format.
     */
    @SerializedName(SETTING_VALUE)
    int settingValue;
    @SerializedName(SETTING_VALUE2)
    int settingValue2;
    @SerializedName(SETTING_DAY)
    int settingDay;

    public AppTimeScheme() {
        super();
    }

    /**
     * Leaves settingValue2 at 0, so this scheme equals a three-argument one only when that one's
     * second value is 0.
     */
    public AppTimeScheme(int settingValue, int settingDay) {
        this.settingValue = settingValue;
        this.settingDay = settingDay;
    }

    public AppTimeScheme(int settingValue, int settingValue2, int settingDay) {
        this.settingValue = settingValue;
        this.settingValue2 = settingValue2;
        this.settingDay = settingDay;
    }

    public int getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(int settingValue) {
        this.settingValue = settingValue;
    }

    public int getSettingValue2() {
        return settingValue2;
    }

    public void setSettingValue2(int settingValue2) {
        this.settingValue2 = settingValue2;
    }

    public int getSettingDay() {
        return settingDay;
    }

    public void setSettingDay(int settingDay) {
        this.settingDay = settingDay;
    }

    @Override
    public String toString() {
        return "AppTimeScheme{"
                + "settingValue="
                + settingValue
                + ", settingValue2="
                + settingValue2
                + ", settingDay="
                + settingDay
                + '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof AppTimeScheme) {
            AppTimeScheme scheme = (AppTimeScheme) obj;
            result = (getSettingValue() == scheme.getSettingValue() &&
                    getSettingValue2() == scheme.getSettingValue2() &&
                    getSettingDay() == scheme.getSettingDay());
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = settingValue;
        result = 31 * result + settingValue2;
        result = 31 * result + settingDay;
        return result;
    }
}
