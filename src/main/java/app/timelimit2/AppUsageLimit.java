/*
 * Gson data holder whose public fields each map to the JSON key in its @SerializedName; absent
 * keys leave the strings null and the ints 0.
 */
package app.timelimit2;

import com.google.gson.annotations.SerializedName;

public class AppUsageLimit {

    @SerializedName("appPackage")
    public String appPackage;
    @SerializedName("appName")
    public String appName;

    @SerializedName("type")
    public int type;
    @SerializedName("data")
    public int data;
    @SerializedName("usedMinute")
    public int usedMinute;

    @SerializedName("rounds")
    public int rounds;


}
