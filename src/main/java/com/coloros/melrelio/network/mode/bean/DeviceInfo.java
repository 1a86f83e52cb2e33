/*
 * Carries a device status snapshot: electricity, position and upload time as strings, plus an int
 * step count. Gson reads it from JSON, and Android components pass it around as a Parcelable. The
 * Parcel constructor and writeToParcel handle the fields as string, int, string, string, in that
 * order.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo implements Parcelable {
    @SerializedName("electricity")
    private String electricity;

    /**
     * An int, so a missing JSON key leaves 0 rather than null.
     */
    @SerializedName("stepCount")
    private int stepCount;

    @SerializedName("position")
    private String position;

    @SerializedName("uploadTime")
    private String uploadTime;

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public String getPosition() {
        return position;
    }

    /**
     * The only setter for position; it goes by this name.
     */
    public void setPositionpo(String position) {
        this.position = position;
    }

    /**
     * Must read in writeToParcel's order; moving stepCount would misread it and every string after
     * it.
     */
    protected DeviceInfo(Parcel in) {
        electricity = in.readString();
        stepCount = in.readInt();
        position = in.readString();
        uploadTime = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(electricity);
        dest.writeInt(stepCount);
        dest.writeString(position);
        dest.writeString(uploadTime);
    }

    /**
     * for debug info
     *
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DeviceInfo: {");
        buffer.append(", electricity=").append(electricity);
        buffer.append(", stepCount=").append(stepCount);
        buffer.append(", position=").append(position);
        buffer.append(", uploadTime=").append(uploadTime);
        buffer.append("}");
        return buffer.toString();
    }
}
