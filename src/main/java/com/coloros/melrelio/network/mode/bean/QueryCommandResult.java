/*
 * Holds a status code, a data string and two flags from a JSON response, mapped by Gson and passed
 * between components as a Parcelable. The Parcel constructor reads back exactly the int, string
 * and two bytes that writeToParcel writes, in that order.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QueryCommandResult implements Parcelable {
    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private String data;
    /**
     * Gson fills this from the JSON key spelled "waitting", so the annotation must keep that
     * spelling for the value to arrive; the field and accessors use waiting.
     */
    @SerializedName("waitting")
    private boolean waiting;
    @SerializedName("alive")
    private boolean alive;

    /**
     * Reads int, string, byte, byte. Any mismatch with writeToParcel would misread the flags,
     * since each one is a single byte.
     */
    protected QueryCommandResult(Parcel in) {
        status = in.readInt();
        data = in.readString();
        waiting = in.readByte() != 0;
        alive = in.readByte() != 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(data);
        // Each flag goes out as one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean by comparing with 0.
        dest.writeByte((byte) (waiting ? 1 : 0));
        dest.writeByte((byte) (alive ? 1 : 0));
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls.
     */
    public static final Creator<QueryCommandResult> CREATOR = new Creator<QueryCommandResult>() {
        @Override
        public QueryCommandResult createFromParcel(Parcel in) {
            return new QueryCommandResult(in);
        }

        @Override
        public QueryCommandResult[] newArray(int size) {
            return new QueryCommandResult[size];
        }
    };

    @Override
    public String toString() {
        return "QueryCommandResult: {"
                + "status=" + status
                + ", " + "data=" + data
                + ", " + "waiting=" + waiting
                + ", " + "alive=" + alive
                + "}";
    }
}
