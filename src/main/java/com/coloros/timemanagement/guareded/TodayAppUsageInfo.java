/*
 * Gson fills the serialized fields from the server's answer, while abnormalAppStatus is set only
 * through its setter. needWaiting and instructionSuccess also have setters, so code here can
 * overwrite what the server sent before the object is passed on. The list getter never returns
 * null.
 */
package com.coloros.timemanagement.guareded;

import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's use of the phone today, as the usage server answers the guardian (the field names of
 * member.bean.MemberAppUsageResponse). abnormalAppStatus is filled in on this side.
 */
public class TodayAppUsageInfo {
    @SerializedName("waiting")
    private boolean needWaiting;
    @SerializedName("delayMillis")
    private long delayMillis;
    @SerializedName("todayUsedMillis")
    private long todayUsedMillis;
    @SerializedName("hourlyUsageVOList")
    private List<HourUsageInfo> hourUsageInfoList;
    @SerializedName("clientUploadTime")
    private long clientUploadTime;
    @SerializedName("lackOfCapacity")
    private int lackOfCapacity;
    @SerializedName("pollingTimeout")
    private boolean pollingTimeout;
    /**
     * Starts as true. Gson builds this class through its implicit no-argument constructor, so an
     * answer that leaves out instructionSuccess reads as success.
     */
    @SerializedName("instructionSuccess")
    private boolean instructionSuccess = true;
    /**
     * transient, so Gson neither reads nor writes it. It stays null until setAbnormalAppStatus is
     * called.
     */
    private transient AbnormalAppStatusBean abnormalAppStatus;

    public boolean getNeedWaiting() {
        return needWaiting;
    }

    public void setNeedWaiting(boolean needWaiting) {
        this.needWaiting = needWaiting;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public long getTodayUsedMillis() {
        return todayUsedMillis;
    }

    public List<HourUsageInfo> getHourUsageInfoList() {
        // When the JSON has no hourly list, each call returns a fresh empty list, and adding to it
        // changes nothing stored here.
        return hourUsageInfoList == null ? new ArrayList<>() : hourUsageInfoList;
    }

    public long getClientUploadTime() {
        return clientUploadTime;
    }

    public int getLackOfCapacity() {
        return lackOfCapacity;
    }

    public boolean isPollingTimeout() {
        return pollingTimeout;
    }

    public boolean isInstructionSuccess() {
        return instructionSuccess;
    }

    public void setInstructionSuccess(boolean instructionSuccess) {
        this.instructionSuccess = instructionSuccess;
    }

    public AbnormalAppStatusBean getAbnormalAppStatus() {
        return abnormalAppStatus;
    }

    public void setAbnormalAppStatus(AbnormalAppStatusBean abnormalAppStatus) {
        this.abnormalAppStatus = abnormalAppStatus;
    }

    @Override
    public String toString() {
        // Leaves out the hourly list, pollingTimeout and abnormalAppStatus.
        return "TodayAppUsageInfo{needWaiting=" + needWaiting + ", delayMillis=" + delayMillis
                + ", todayUsedMillis=" + todayUsedMillis + ", clientUploadTime=" + clientUploadTime
                + ", lackOfCapacity=" + lackOfCapacity + ", instructionSuccess=" + instructionSuccess + "}";
    }
}
