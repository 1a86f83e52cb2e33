/*
 * One app's usage within a single hour, serialized by Gson under names equal to the Java field
 * names. The constructor sets only packageName. toString labels packageName as appPackage and
 * appType as isGame.
 */
package com.coloros.timemanagement.guareded;

import com.google.gson.annotations.SerializedName;

public class UploadAppHourUseInfo {
    @SerializedName("packageName")
    public String packageName;
    @SerializedName("appType")
    public int appType;
    @SerializedName("day")
    public String day;
    @SerializedName("hour")
    public int hour;
    @SerializedName("usedMillis")
    public long usedMillis;

    public UploadAppHourUseInfo(String pkg) {
        packageName = pkg;
    }

    @Override
    public String toString() {
        return "UploadAppHourUseInfo: {appPackage=" + packageName + ", isGame=" + appType + ", day=" + day + ", hour=" + hour
                + ", usedMillis=" + usedMillis + "}";
    }
}
