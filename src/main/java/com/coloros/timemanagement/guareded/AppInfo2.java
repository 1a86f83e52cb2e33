package com.coloros.timemanagement.guareded;

import com.google.gson.annotations.SerializedName;

/**
 * One installed app of the guarded phone as uploaded to the server, with the limit the wellbeing app
 * holds for it (mode, allowed time, rounds, days), whether it is protected and whether the limit
 * follows the schedule (pcRule). status is 1 for present, 2 for removed.
 */
public class AppInfo2 {
    @SerializedName("packageName")
    private final String packageName;
    @SerializedName("appName")
    private String appLabel;
    @SerializedName("status")
    private int status;
    @SerializedName("limitMode")
    private int limitMode;
    @SerializedName("activeTime")
    private int activeTime;
    @SerializedName("roundNumber")
    private int roundNumber;
    @SerializedName("dayOfWeek")
    private int dayMask;
    @SerializedName("isProtected")
    private boolean isProtected;
    @SerializedName("pcRule")
    private boolean pcRule;

    public AppInfo2(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLimitMode() {
        return limitMode;
    }

    public void setLimitMode(int limitMode) {
        this.limitMode = limitMode;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    public int getDayMask() {
        return dayMask;
    }

    public void setDayMask(int dayMask) {
        this.dayMask = dayMask;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public void setPcRule(boolean pcRule) {
        this.pcRule = pcRule;
    }

    @Override
    public String toString() {
        return "AppInfo2{packageName=" + packageName + ", status=" + status + ", limitMode=" + limitMode
                + ", activeTime=" + activeTime + ", roundNumber=" + roundNumber + ", dayMask=" + dayMask
                + ", protected=" + isProtected + ", pcRule=" + pcRule + "}";
    }
}
