/*
 * Carries one secret-key string and moves it between components as a Parcelable. Gson reads it
 * from the same "observerSecretKeyV2" key that GuardiansWrapper uses.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ObserverSecretKey implements Parcelable {

    @SerializedName("observerSecretKeyV2")
    private String mObserverSecretKey;

    /**
     * Reads the single string written by writeToParcel; a null key written there comes back as
     * null.
     */
    protected ObserverSecretKey(Parcel in) {
        mObserverSecretKey = in.readString();
    }

    public void setKey(String key) {
        mObserverSecretKey = key;
    }

    public String getKey() {
        return mObserverSecretKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mObserverSecretKey);
    }

    @Override
    public String toString() {
        return "ObserverSecretKey: {"
                + "mObserverSecretKey=" + mObserverSecretKey
                + "}";
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls.
     */
    public static final Creator<ObserverSecretKey> CREATOR = new Creator<ObserverSecretKey>() {
        @Override
        public ObserverSecretKey createFromParcel(Parcel in) {
            return new ObserverSecretKey(in);
        }

        @Override
        public ObserverSecretKey[] newArray(int size) {
            return new ObserverSecretKey[size];
        }
    };
}
