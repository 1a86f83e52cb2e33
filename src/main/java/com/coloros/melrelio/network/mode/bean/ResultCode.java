/*
 * Carries a single int result code from the JSON key "resultCode" and passes it between components
 * as a Parcelable.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ResultCode implements Parcelable {

    @SerializedName("resultCode")
    private int resultCode;

    /**
     * Reads the one int that writeToParcel writes; with a single field there is no order to keep,
     * only the type.
     */
    protected ResultCode(Parcel in) {
        resultCode = in.readInt();
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
    }

    @Override
    public String toString() {
        return "ResultCode: {"
                + "resultCode=" + resultCode
                + "}";
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls.
     */
    public static final Creator<ResultCode> CREATOR = new Creator<ResultCode>() {
        @Override
        public ResultCode createFromParcel(Parcel in) {
            return new ResultCode(in);
        }

        @Override
        public ResultCode[] newArray(int size) {
            return new ResultCode[size];
        }
    };

}
