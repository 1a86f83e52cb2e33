/*
 * Holds four strings from a JSON response, three of them named as URLs, mapped by Gson and passed
 * between components as a Parcelable. The Parcel constructor and writeToParcel handle them in the
 * same order (appUsageUrl, securityHomeUrl, securityAllUrl, detail), so a new field has to go in
 * at the same position in both.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class NetLoginResult implements Parcelable {
    @SerializedName("appUsageUrl")
    private String appUsageUrl;
    @SerializedName("securityHomeUrl")
    private String securityHomeUrl;
    @SerializedName("securityAllUrl")
    private String securityAllUrl;
    /**
     * Filled from the JSON key "detail" and exposed through getAppUsageDetailUrl and
     * setAppUsageDetailUrl rather than a getDetail pair.
     */
    @SerializedName("detail")
    private String detail;


    /**
     * Reads in writeToParcel's order. Swapping two lines here would silently exchange two values,
     * since all four are strings and no type check catches it.
     */
    protected NetLoginResult(Parcel in) {
        appUsageUrl = in.readString();
        securityHomeUrl = in.readString();
        securityAllUrl = in.readString();
        detail = in.readString();
    }

    public String getAppUsageUrl() {
        return appUsageUrl;
    }

    public void setAppUsageUrl(String appUsageUrl) {
        this.appUsageUrl = appUsageUrl;
    }

    public String getSecurityHomeUrl() {
        return securityHomeUrl;
    }

    public void setSecurityHomeUrl(String securityHomeUrl) {
        this.securityHomeUrl = securityHomeUrl;
    }

    public String getSecurityAllUrl() {
        return securityAllUrl;
    }

    public void setSecurityAllUrl(String securityAllUrl) {
        this.securityAllUrl = securityAllUrl;
    }

    public String getAppUsageDetailUrl() {
        return detail;
    }

    public void setAppUsageDetailUrl(String url) {
        detail = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * flags is not consulted; the four strings are written as they are, nulls included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appUsageUrl);
        dest.writeString(securityHomeUrl);
        dest.writeString(securityAllUrl);
        dest.writeString(detail);
    }

    public static final Creator<NetLoginResult> CREATOR = new Creator<NetLoginResult>() {
        @Override
        public NetLoginResult createFromParcel(Parcel in) {
            return new NetLoginResult(in);
        }

        @Override
        public NetLoginResult[] newArray(int size) {
            return new NetLoginResult[size];
        }
    };

    @Override
    public String toString() {
        // Prints all four values, with the detail field under its JSON name.
        return "NetLoginResult: {"
                + "appUsageUrl=" + appUsageUrl
                + ", " + "securityHomeUrl=" + securityHomeUrl
                + ", " + "securityAllUrl=" + securityAllUrl
                + ", " + "detail=" + detail
                + "}";
    }

}
