package com.coloros.familyguard.model;

import java.util.ArrayList;

/**
 * A client (followed member) as the older screens show it: made by ClientModel from the server's client list, then
 * filled by the screens with what they load (steps, power, location, web pages).
 */
public class FollowerInfo {
    /** The client's id (clientVaId of the older API). */
    public String openId;
    public String teeDeviceId;
    public String name;
    public String avatarUrl;
    /** The client's phone (the server sends it sealed with the guardian's key; held here opened). */
    public String phoneNo;
    public boolean isAdmin;
    /** Bits of the content the guardian follows: 1 app usage, 2 security events. */
    public int subscribedCategory;
    /** The two bits of subscribedCategory as the content screen last saved them. */
    public boolean appUsageSubscribed;
    public boolean eventSubscribed;
    public int stepCount;
    public int powerPercent;
    public String location;
    public String appUsageUrl;
    public String secureEventUrl;
    /** A sample card shown while the guardian follows nobody. */
    public boolean isSample;
    /** The client's apps with their time limits, as the app time-use screen last loaded them. */
    public ArrayList<AppUsageInfo> appUsageInfoList;

    @Override
    public String toString() {
        return "FollowerInfo: {openId=" + openId + ", name=" + name + "}";
    }
}
