/*
 * Holds client details that Gson reads from a JSON response: a content-category number, a flag for
 * whether admin can be claimed, the client's name, two device identifiers and a map provider. It
 * moves them between components as a Parcelable. Several field names differ from their JSON keys,
 * so the SerializedName value, not the field name, decides what Gson fills.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class QRcodeResult implements Parcelable{

    /**
     * Gson fills this int from "availableContentCategory". The field and its accessors are spelled
     * avaliable, and only the annotation ties them to the JSON key.
     */
    @SerializedName("availableContentCategory")
    private int avaliableCategory;
    /**
     * Read from the JSON key "canClaimAdmin" and exposed as isEnableAdmin.
     */
    @SerializedName("canClaimAdmin")
    private boolean enableAdmin;
    @SerializedName("clientName")
    private String clientName;
    /**
     * Read from the JSON key "clientVaId", although the field and its accessors say UdId.
     */
    @SerializedName("clientVaId")
    private String clientUdId;
    @SerializedName("teeDeviceId")
    private String teeDeviceId;
    @SerializedName("clientMapProvider")
    private String clientMapProvider;

    /**
     * Reads an int, then a byte for the flag, then four strings, matching writeToParcel. The first
     * two reads have different widths, so shifting them would corrupt every later field.
     */
    protected QRcodeResult(Parcel in) {
        avaliableCategory = in.readInt();
        // Non-zero means true; writeToParcel writes 1 or 0.
        enableAdmin = in.readByte() != 0;
        clientName = in.readString();
        clientUdId = in.readString();
        teeDeviceId = in.readString();
        clientMapProvider = in.readString();
    }


    /**
     * teeDeviceId is written before clientMapProvider, the same slot the constructor reads it
     * from, even though its accessors come last in the class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(avaliableCategory);
        dest.writeByte((byte) (enableAdmin ? 1 : 0));
        dest.writeString(clientName);
        dest.writeString(clientUdId);
        dest.writeString(teeDeviceId);
        dest.writeString(clientMapProvider);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of nulls.
     */
    public static final Creator<QRcodeResult> CREATOR = new Creator<QRcodeResult>() {
        @Override
        public QRcodeResult createFromParcel(Parcel in) {
            return new QRcodeResult(in);
        }

        @Override
        public QRcodeResult[] newArray(int size) {
            return new QRcodeResult[size];
        }
    };

    public int getAvaliableCategory() {
        return avaliableCategory;
    }

    public void setAvaliableCategory(int avaliableCategory) {
        this.avaliableCategory = avaliableCategory;
    }

    public boolean isEnableAdmin() {
        return enableAdmin;
    }

    public void setEnableAdmin(boolean enableAdmin) {
        this.enableAdmin = enableAdmin;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientUdId() {
        return clientUdId;
    }

    public void setClientUdId(String clientUdId) {
        this.clientUdId = clientUdId;
    }

    public String getClientMapProvider() {
        return clientMapProvider;
    }

    public void setClientMapProvider(String clientMapProvider) {
        this.clientMapProvider = clientMapProvider;
    }

    public String getTeeDeviceId() {
        return teeDeviceId;
    }

    public void setTeeDeviceId(String teeDeviceId) {
        this.teeDeviceId = teeDeviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "QRcodeResult: {"
                + "avaliableCategory=" + avaliableCategory
                + ", " + "enableAdmin=" + enableAdmin
                + ", " + "clientName=" + clientName
                + ", " + "clientUdId=" + clientUdId
                + ", " + "teeDeviceId=" + teeDeviceId
                + ", " + "clientMapProvider=" + clientMapProvider
                + "}";
    }

}
