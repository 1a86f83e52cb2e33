/*
 * Gson data holder keyed by appPackage; absent JSON keys leave appPackage null and the int fields
 * 0.
 */
package app.timelimit2;

import com.google.gson.annotations.SerializedName;

public class DelayDisabledTime {
    @SerializedName("appPackage")
    private String appPackage;

    @SerializedName("type")
    private int type;

    @SerializedName("data")
    private int data;

    @SerializedName("usedMinute")
    private int usedMinute;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * type, data and usedMinute have no accessors, so apart from Gson's reflective filling this
     * string is the only place the class exposes them.
     */
    @Override
    public String toString() {
        return "DelayDisabledTime{" +
                "appPackage='" + appPackage + '\'' +
                ", type=" + type +
                ", data=" + data +
                ", usedMinute=" + usedMinute +
                '}';
    }
}
