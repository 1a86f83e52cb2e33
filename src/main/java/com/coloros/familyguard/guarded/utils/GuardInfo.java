/*
 * Holds the profile of one observer (user id, avatar, display name, phone, admin flag and guard
 * start time) and carries it between components through a Parcel. The Parcel constructor reads
 * fields in the same order that writeToParcel writes them, so the two must change together.
 * getGuardDays turns the start time into a day count and caches it in mGuardDays. That cache is
 * neither parceled nor copied by copyOther, so each unparceled or copied instance computes it
 * afresh.
 */
package com.coloros.familyguard.guarded.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A bean to show some simple personal information of a guard.
 */
public class GuardInfo implements Parcelable {
    /**
     * 86,400,000 ms fits in an int, and dividing a long by it in getGuardDays keeps the arithmetic
     * in long.
     */
    private static final int A_DAY_IN_MILLS = 24 * 60 * 60 * 1000;
    public String observerUserId;
    public String observerAvatar;
    public boolean isAdmin;
    public String observerName;

    public String observerPhone;
    public String guardStartDateTime; // 格式为 "yyyy-MM-dd HH:mm:ss"
    //解析guardStartDateTime而后缓存在mGuardDays
    private int mGuardDays = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    public GuardInfo() {

    }

    /**
     * Read order must mirror writeToParcel: user id, admin byte, avatar, name, phone, start time;
     * any mismatch shifts every later field.
     */
    protected GuardInfo(Parcel in) {
        observerUserId = in.readString();
        // The boolean travels as one byte, and any nonzero value reads back as true.
        isAdmin = in.readByte() != 0;
        observerAvatar = in.readString();
        observerName = in.readString();
        observerPhone = in.readString();
        guardStartDateTime = in.readString();
    }

    public GuardInfo(String guardId, String avatar, String name, boolean isAdmin, String phone) {
        this.observerUserId = guardId;
        this.observerAvatar = avatar;
        this.observerName = name;
        this.isAdmin = isAdmin;
        this.observerPhone = phone;
    }

    /**
     * With only a phone number known, the phone doubles as the display name, and avatar and start
     * time stay null.
     */
    public GuardInfo(String guardId, boolean isAdmin, String phone) {
        this.observerUserId = guardId;
        this.isAdmin = isAdmin;
        this.observerName = phone;
        this.observerPhone = phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(observerUserId);
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeString(observerAvatar);
        dest.writeString(observerName);
        dest.writeString(observerPhone);
        dest.writeString(guardStartDateTime);

    }

    public static final Creator<GuardInfo> CREATOR = new Creator<GuardInfo>() {
        @Override
        public GuardInfo createFromParcel(Parcel in) {
            return new GuardInfo(in);
        }

        @Override
        public GuardInfo[] newArray(int size) {
            return new GuardInfo[size];
        }
    };

    public String getObserverUserId() {
        return observerUserId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getObserverAvatar() {
        return observerAvatar;
    }

    public String getObserverName() {
        return observerName;
    }

    public String getObserverPhone() {
        return observerPhone;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GuardInfo :");
        builder.append("observerUserId:" + observerUserId);
        builder.append(", isAdmin:" + isAdmin);
        // Only whether an avatar is present is logged, not the avatar value itself.
        builder.append(", observerAvatar: is null?" + (observerAvatar == null));
        builder.append(", observerName:" + observerName);
        builder.append(", observerPhone:" + observerPhone);
        builder.append(", guardStartDateTime:" + guardStartDateTime);
        return builder.toString();
    }

    public GuardInfo copyOther() {
        GuardInfo copy = new GuardInfo();
        copy.isAdmin = isAdmin;
        copy.observerUserId = observerUserId;
        copy.observerAvatar = observerAvatar;
        copy.observerName = observerName;
        copy.observerPhone = observerPhone;
        copy.guardStartDateTime = guardStartDateTime;
        return copy;
    }

    /**
     * 计算守护天数，若解析失败，退化为不做处理，最低为1
     */
    public int getGuardDays() {
        // -1 marks not yet computed; once a value is cached it stays for this instance even if
        // guardStartDateTime later changes.
        if (mGuardDays != -1) {
            return mGuardDays;
        }
        if (TextUtils.isEmpty(guardStartDateTime)) {
            return 1;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsed in the device's default time zone; a string not matching the pattern throws
            // and falls into the catch below.
            long createDate = formatter.parse(guardStartDateTime).getTime();
            long today = new Date().getTime();
            if(createDate==0){
                mGuardDays = 1;
            }else {
                // 系统时间可能早于守护开始时间，取绝对值
                long mills = Math.abs(today - createDate);
                // Whole elapsed days plus one, so the start day counts as day 1: a start 2.5 days
                // ago gives 216,000,000 / 86,400,000 = 2, plus 1 = 3.
                mGuardDays =  (int)(mills / A_DAY_IN_MILLS + 1);
            }
        } catch (Exception e) {
            // A failure returns 1 without caching, so the next call tries the parse again.
            return 1;
        }
        return mGuardDays;
    }
}
