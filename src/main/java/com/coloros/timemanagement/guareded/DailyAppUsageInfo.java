/*
 * A Gson-filled holder whose getters turn any field left out of the JSON into "" or an empty list,
 * so callers never receive null.
 */
package com.coloros.timemanagement.guareded;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the seven-day usage answer: the day, its hourly use and the use per app.
 */
public class DailyAppUsageInfo {
    @SerializedName("date")
    private String date;
    @SerializedName("hourlyUsageVOList")
    private List<HourUsageInfo> hourUsageList;
    @SerializedName("appDetailList")
    private List<AppDetailInfo> appDetailList;

    public String getDate() {
        return date == null ? "" : date;
    }

    public List<HourUsageInfo> getHourUsageList() {
        // A missing list yields a new list on each call, so anything added to it is not kept in
        // this object.
        return hourUsageList == null ? new ArrayList<>() : hourUsageList;
    }

    public List<AppDetailInfo> getAppDetailList() {
        return appDetailList == null ? new ArrayList<>() : appDetailList;
    }

    @Override
    public String toString() {
        // Logs only the two list sizes. It reads them through the getters, so a missing list
        // counts as 0.
        return "DailyAppUsageInfo{date=" + date + ", hours=" + getHourUsageList().size()
                + ", apps=" + getAppDetailList().size() + "}";
    }
}
