/*
 * Describes one candidate user: name, mobile, avatar, id, device name and two mobile number
 * fields. Gson maps it from JSON through its @SerializedName keys, and Android components pass it
 * around as a Parcelable. The Parcel constructor and writeToParcel must handle the same seven
 * strings in the same order, and CREATOR rebuilds instances from that stream. The number accessors
 * use only the V2 field.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Candidates implements Parcelable {
    @SerializedName("userName")
    private String userName;

    @SerializedName("userMobile")
    private String userMobile;

    @SerializedName("userAvatar")
    private String userAvatar;

    @SerializedName("userId")
    private String userId;

    @SerializedName("deviceName")
    private String deviceName;

    /**
     * @deprecated use userMobileNumberV2 as his/her mobile number.
     */
    @Deprecated
    @SerializedName("userMobileNumber")
    private String userMobileNumber;

    /**
     * mobile number, string type
     */
    @SerializedName("userMobileNumberV2")
    private String userMobileNumberV2;

    /**
     * Reads in the exact order writeToParcel writes. Adding, removing or reordering a field in
     * only one of the two shifts every later value.
     */
    protected Candidates(Parcel in) {
        userName = in.readString();
        userMobile = in.readString();
        userAvatar = in.readString();
        userId = in.readString();
        deviceName = in.readString();
        userMobileNumber = in.readString();
        userMobileNumberV2 = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Candidates> CREATOR = new Creator<Candidates>() {
        @Override
        public Candidates createFromParcel(Parcel in) {
            return new Candidates(in);
        }

        @Override
        public Candidates[] newArray(int size) {
            return new Candidates[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the V2 field. The deprecated userMobileNumber is not read here, so a number that
     * arrived only under the old JSON key yields null.
     */
    public String getUserMobileNumber() {
        return userMobileNumberV2;
    }

    /**
     * Writes only the V2 field; the deprecated field keeps whatever Gson or the Parcel put there.
     */
    public void setUserMobileNumber(String userMobileNumberV2) {
        this.userMobileNumberV2 = userMobileNumberV2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userMobile);
        dest.writeString(userAvatar);
        dest.writeString(userId);
        dest.writeString(deviceName);
        // The deprecated field still travels through the Parcel, so both numbers survive a round
        // trip.
        dest.writeString(userMobileNumber);
        dest.writeString(userMobileNumberV2);
    }

    /**
     * for debug info
     *
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Candidates: {");
        buffer.append(", userName=").append(userName);
        buffer.append(", userMobile=").append(userMobile);
        buffer.append(", userAvatar=").append(userAvatar);
        buffer.append(", userId=").append(userId);
        buffer.append(", deviceName=").append(deviceName);
        buffer.append(", userMobileNumber=").append(userMobileNumber);
        buffer.append(", userMobileNumberV2=").append(userMobileNumberV2);
        buffer.append("}");
        return buffer.toString();
    }
}
