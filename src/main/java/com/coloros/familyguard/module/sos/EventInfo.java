/*
 * Carries one SOS event: its type, the user's id and name, the current and old phone, a para type,
 * a result, and the time the object was made. It travels between components as a Parcelable, and
 * the Parcel constructor reads the fields in the exact order writeToParcel writes them. equals
 * decides by type which fields make two events the same, and isRecent tells whether the event is
 * under ten minutes old.
 */
package com.coloros.familyguard.module.sos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventInfo implements Parcelable {
    private int type;
    private String userId;
    private String userName;
    private String phone;
    private String phoneOld;
    private int paraType;
    private int result;
    /**
     * Set once at creation and carried through parcels, so a copy rebuilt from a parcel keeps the
     * original age.
     */
    private long time;

    public int getType() {
        return type;
    }

    public String getPhoneOld() {
        return phoneOld;
    }

    public String getPhone() {
        return phone;
    }

    public int getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getParaType() {
        return paraType;
    }

    public EventInfo setType(int type) {
        this.type = type;
        return this;
    }

    public EventInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public EventInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public EventInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public EventInfo setPhoneOld(String phoneOld) {
        this.phoneOld = phoneOld;
        return this;
    }

    public EventInfo setParaType(int paraType) {
        this.paraType = paraType;
        return this;
    }

    public EventInfo setResult(int result) {
        this.result = result;
        return this;
    }

    /**
     * Package-private, so instances are made inside this package and filled through the chained
     * setters; the creation time is taken here.
     */
    EventInfo() {
        this.time = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read the same types in the same order as writeToParcel writes them; a new field has to
     * go at the same position in both.
     */
    protected EventInfo(Parcel in) {
        type = in.readInt();
        userId = in.readString();
        userName = in.readString();
        phone = in.readString();
        phoneOld = in.readString();
        paraType = in.readInt();
        result = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(phone);
        dest.writeString(phoneOld);
        dest.writeInt(paraType);
        dest.writeInt(result);
        dest.writeLong(time);
    }

    @SuppressWarnings("unused")
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    @Override
    public int hashCode() {
        // Uses only type and userId. Every type that equals accepts requires equal non-empty
        // userIds, so equal events always hash alike.
        return 31 * type + (userId == null ? 0 : userId.hashCode());
    }

    /**
     * Fields compared per type: 101 compares userId, userName and phone; 102 adds phoneOld; 104
     * and 105 compare userId and phone; 106 compares paraType, phone and userId; 103 compares
     * userId only. result and time never count, and any other type is equal only to the same
     * object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventInfo)) {
            return false;
        }
        EventInfo another = (EventInfo) obj;
        if (type != another.type) {
            return false;
        }

        if (101 == type) {
            if (!(isSameText(userId, another.userId) &&
                    isSameText(userName, another.userName) &&
                    isSameText(phone, another.phone))) {
                return false;
            }
        } else if (102 == type) {
            if (!(isSameText(userId, another.userId) &&
                    isSameText(userName, another.userName) &&
                    isSameText(phone, another.phone) &&
                    isSameText(phoneOld, another.phoneOld))) {
                return false;
            }
        } else if (104 == type ||
                105 == type) {
            if (!(isSameText(userId, another.userId) &&
                    isSameText(phone, another.phone))) {
                return false;
            }
        } else if (106 == type) {
            if (!(paraType == another.paraType &&
                    isSameText(phone, another.phone) &&
                    isSameText(userId, another.userId))) {
                return false;
            }
        } else if (103 == type) {
            if (!isSameText(userId, another.userId)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean isSameText(final String targetText, final String sourceText) {
        // Null or empty text never matches, not even another empty value, so two distinct events
        // missing a compared field are never equal.
        if (TextUtils.isEmpty(targetText) || TextUtils.isEmpty(sourceText)) {
            return false;
        } else {
            return TextUtils.equals(targetText, sourceText);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventInfo: ");
        builder.append("{");
        builder.append("type=").append(type);
        builder.append(", ");
        builder.append("userId=").append(userId);
        builder.append(", ");
        builder.append("userName=").append(userName);
        builder.append(", ");
        builder.append("phone=").append(phone);
        builder.append(", ");
        builder.append("phoneOld=").append(phoneOld);
        builder.append(", ");
        builder.append("paraType=").append(paraType);
        builder.append(", ");
        builder.append("result=").append(result);
        builder.append(", ");
        builder.append("time=").append(time);
        builder.append("}");
        return builder.toString();
    }

    /**
     * The window is 10 * 60 * 1000 = 600000 ms; an event made 9 minutes ago gives 540000, so it is
     * recent. If the clock has moved back since creation, the difference is negative and the event
     * still counts as recent.
     */
    public boolean isRecent() {
        long delayEnd = System.currentTimeMillis() - time;
        // Whether the event was created less than 10 minutes ago
        return delayEnd < 10 * 60 * 1000;
    }
}
