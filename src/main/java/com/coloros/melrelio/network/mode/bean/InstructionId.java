/*
 * Carries a single long instruction id read from the JSON key "instructionId" and passes it
 * between components as a Parcelable.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class InstructionId implements Parcelable {

    @SerializedName("instructionId")
    private long instructionId;

    /**
     * Reads the one long that writeToParcel writes; both sides must keep the same type, since
     * reading an int would consume only part of it.
     */
    protected InstructionId(Parcel in) {
        instructionId = in.readLong();
    }

    public void setInstructionId(long instructionId) {
        this.instructionId = instructionId;
    }

    public long getInstructionId() {
        return instructionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(instructionId);
    }

    @Override
    public String toString() {
        return "InstructionId: {"
                + "instructionId=" + instructionId
                + "}";
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray gives an array of nulls for
     * typed parcel reads.
     */
    public static final Creator<InstructionId> CREATOR = new Creator<InstructionId>() {
        @Override
        public InstructionId createFromParcel(Parcel in) {
            return new InstructionId(in);
        }

        @Override
        public InstructionId[] newArray(int size) {
            return new InstructionId[size];
        }
    };
}
