/*
 * Describes one observer: user id, name, phone, avatar and an admin flag, filled by Gson from its
 * JSON keys and passed between components as a Parcelable. writeToParcel writes the four strings
 * and then the flag as a byte, and the Parcel constructor reads them back in that same sequence.
 * Any new field has to be added at the matching position in both.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Observers implements Parcelable {
    @SerializedName("observerUserId")
    private String observerUserId;
    @SerializedName("observerName")
    private String observerName;
    @SerializedName("observerPhone")
    private String observerPhone;
    @SerializedName("observerAvatar")
    private String observerAvatar;
    /**
     * Uses the same JSON key "isAdmin" as the Guardians entry, but this class has no self flag or
     * device name.
     */
    @SerializedName("isAdmin")
    private boolean isAdmin;


    /**
     * Order must mirror writeToParcel: four strings, then one byte.
     */
    protected Observers(Parcel in) {
        observerUserId = in.readString();
        observerName = in.readString();
        observerPhone = in.readString();
        observerAvatar = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isAdmin = in.readByte() != 0;
    }

    public String getObserverUserId() {
        return observerUserId;
    }

    public void setObserverUserId(String observerUserId) {
        this.observerUserId = observerUserId;
    }

    public String getObserverName() {
        return observerName;
    }

    public void setObserverName(String observerName) {
        this.observerName = observerName;
    }

    public String getObserverPhone() {
        return observerPhone;
    }

    public void setObserverPhone(String observerPhone) {
        this.observerPhone = observerPhone;
    }

    public String getObserverAvatar() {
        return observerAvatar;
    }

    public void setObserverAvatar(String observerAvatar) {
        this.observerAvatar = observerAvatar;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean adminStatus) {
        isAdmin = adminStatus;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(observerUserId);
        dest.writeString(observerName);
        dest.writeString(observerPhone);
        dest.writeString(observerAvatar);
        // Stores the flag as one byte, 1 for admin and 0 otherwise, because the constructor reads
        // a byte at this position.
        dest.writeByte((byte) (isAdmin ? 1 : 0));
    }

    /**
     * Used by Android to rebuild instances from a parcel and to allocate arrays of nulls for typed
     * reads.
     */
    public static final Creator<Observers> CREATOR = new Creator<Observers>() {
        @Override
        public Observers createFromParcel(Parcel in) {
            return new Observers(in);
        }

        @Override
        public Observers[] newArray(int size) {
            return new Observers[size];
        }
    };

    @Override
    public String toString() {
        // Prints all five fields in declaration order.
        return "Observers: {"
                + "observerUserId=" + observerUserId
                + ", " + "observerName=" + observerName
                + ", " + "observerPhone=" + observerPhone
                + ", " + "observerAvatar=" + observerAvatar
                + ", " + "isAdmin=" + isAdmin
                + "}";
    }
}
