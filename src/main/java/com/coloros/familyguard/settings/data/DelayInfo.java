/*
 * Holds one request's fields as set one by one by a reader. The string fields start as "" and the
 * ints as 0, so a field that is never set reads as empty or zero, not null. Package, device id and
 * version have setters but no getters here.
 */
package com.coloros.familyguard.settings.data;

/**
 * Data of instruction type 11 (a client asks for more time on an app), as AppSettingDelayActivity reads it.
 */
public class DelayInfo {
    private String clientVaId = "";
    private String appName = "";
    private String appPackage = "";
    private String appIcon = "";
    private int type;
    private int data;
    private int usedMinute;
    private int applicationTimes;
    private int delayTotalMinute;
    private String teeDeviceId = "";
    private int version;
    private int applicationGameTimes;
    private int applicationGameRound;

    public String getClientVaId() {
        return clientVaId;
    }

    public void setClientVaId(String clientVaId) {
        this.clientVaId = clientVaId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getUsedMinute() {
        return usedMinute;
    }

    public void setUsedMinute(int usedMinute) {
        this.usedMinute = usedMinute;
    }

    public int getApplicationTimes() {
        return applicationTimes;
    }

    public void setApplicationTimes(int applicationTimes) {
        this.applicationTimes = applicationTimes;
    }

    public int getDelayTotalMinute() {
        return delayTotalMinute;
    }

    public void setDelayTotalMinute(int delayTotalMinute) {
        this.delayTotalMinute = delayTotalMinute;
    }

    public void setTeeDeviceId(String teeDeviceId) {
        this.teeDeviceId = teeDeviceId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getApplicationGameTimes() {
        return applicationGameTimes;
    }

    public void setApplicationGameTimes(int applicationGameTimes) {
        this.applicationGameTimes = applicationGameTimes;
    }

    public int getApplicationGameRound() {
        return applicationGameRound;
    }

    public void setApplicationGameRound(int applicationGameRound) {
        this.applicationGameRound = applicationGameRound;
    }

    @Override
    public String toString() {
        // Prints only clientVaId, appName, type, data, usedMinute, applicationTimes,
        // delayTotalMinute and version. The icon, package, device id and the two game counts are
        // left out.
        return "DelayInfo: {clientVaId=" + clientVaId + ", appName=" + appName + ", type=" + type + ", data=" + data
                + ", usedMinute=" + usedMinute + ", applicationTimes=" + applicationTimes + ", delayTotalMinute="
                + delayTotalMinute + ", version=" + version + "}";
    }
}
