/*
 * Describes one client device and its user: ids, name, phone, avatar, admin flag, subscribed
 * category, map provider, Android version and two observer number fields. Gson fills it from JSON,
 * and Android components pass it around as a Parcelable. Several Java names differ from their JSON
 * keys; e.g. clientUdId is read from "clientVaId" and subcribedContent from
 * "subscribedContentCategory". The Parcel constructor and writeToParcel must treat the same eleven
 * values in the same order. The observer number getter reads only the V2 field, and the setter
 * writes both fields.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * clients info
 */
public final class Clients implements Parcelable {

    /**
     * Gson reads this from the annotated key, not the field name. Renaming the field keeps JSON
     * working; changing the annotation changes which key is read.
     */
    @SerializedName("clientVaId")
    private String clientUdId;

    @SerializedName("teeDeviceId")
    private String teeDeviceId;

    @SerializedName("clientName")
    private String clientName;

    @SerializedName("clientPhone")
    private String clientPhone;

    @SerializedName("clientAvatar")
    private String clientAvatar;

    @SerializedName("isAdmin")
    private boolean isAdmin;

    @SerializedName("subscribedContentCategory")
    private int subcribedContent;

    /**
     * Has no getter or setter; only Gson or a Parcel sets it, and writeToParcel carries it along.
     */
    @SerializedName("mapProvider")
    private int mapProvider;

    @SerializedName("androidVersion")
    private String androidVersion;

    /**
     * @deprecated use observerPhoneNumberV2 as his/her mobile number.
     */
    @Deprecated
    @SerializedName("observerPhoneNumber")
    private String mObserverPhoneNumber;

    /**
     * observer phone number, string type
     */
    @SerializedName("observerPhoneNumberV2")
    private String observerPhoneNumberV2;

    /**
     * Must mirror writeToParcel: five strings, one byte, two ints, then three strings.
     */
    protected Clients(Parcel in) {
        clientUdId = in.readString();
        teeDeviceId = in.readString();
        clientName = in.readString();
        clientPhone = in.readString();
        clientAvatar = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        isAdmin = in.readByte() != 0;
        subcribedContent = in.readInt();
        mapProvider = in.readInt();
        androidVersion = in.readString();
        mObserverPhoneNumber = in.readString();
        observerPhoneNumberV2 = in.readString();
    }

    public static final Creator<Clients> CREATOR = new Creator<Clients>() {
        @Override
        public Clients createFromParcel(Parcel in) {
            return new Clients(in);
        }

        @Override
        public Clients[] newArray(int size) {
            return new Clients[size];
        }
    };

    public String getClientUdId() {
        return clientUdId;
    }

    public void setClientUdId(String clientUdId) {
        this.clientUdId = clientUdId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientAvatar() {
        return clientAvatar;
    }

    public void setClientAvatar(String clientAvatar) {
        this.clientAvatar = clientAvatar;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setSubcribedContent(final int content) {
        this.subcribedContent = content;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getTeeDeviceId() {
        return teeDeviceId;
    }

    public void setTeeDeviceId(String teeDeviceId) {
        this.teeDeviceId = teeDeviceId;
    }

    /**
     * Writes the deprecated field and observerPhoneNumberV2, which getObserverPhoneNumber() reads.
     * A number set here is returned by that getter.
     */
    public void setObserverPhoneNumber(String phoneNumber) {
        this.mObserverPhoneNumber = phoneNumber;
        this.observerPhoneNumberV2 = phoneNumber;
    }

    public String getObserverPhoneNumber() {
        // Only V2 is read, so a number present only under the old JSON key returns null.
        return observerPhoneNumberV2;
    }

    public int getSubcribedContent() {
        return subcribedContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientUdId);
        dest.writeString(teeDeviceId);
        dest.writeString(clientName);
        dest.writeString(clientPhone);
        dest.writeString(clientAvatar);
        // The flag goes into the Parcel as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeInt(subcribedContent);
        dest.writeInt(mapProvider);
        dest.writeString(androidVersion);
        dest.writeString(mObserverPhoneNumber);
        dest.writeString(observerPhoneNumberV2);
    }

    /**
     * for debug info
     *
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Clients: {");
        // Lists nine of the eleven fields; teeDeviceId and mapProvider are not printed.
        buffer.append("clientUdId=").append(clientUdId);
        buffer.append(", clientName=").append(clientName);
        buffer.append(", clientPhone=").append(clientPhone);
        buffer.append(", clientAvatar=").append(clientAvatar);
        buffer.append(", isAdmin=").append(isAdmin);
        buffer.append(", subcribedContent=").append(subcribedContent);
        buffer.append(", androidVersion=").append(androidVersion);
        buffer.append(", mObserverPhoneNumber=").append(mObserverPhoneNumber);
        buffer.append(", observerPhoneNumberV2=").append(observerPhoneNumberV2);
        return buffer.toString();
    }
}
