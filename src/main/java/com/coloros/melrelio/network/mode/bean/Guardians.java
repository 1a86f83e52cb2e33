/*
 * Holds one guardian entry: a user's name, contact numbers, avatar, ids, device name and two role
 * flags. Gson fills it from JSON through the SerializedName keys, and it moves between Android
 * components as a Parcelable. writeToParcel writes the twelve fields and CREATOR rebuilds them
 * through the Parcel constructor, in one fixed order, so both lists must change together. The
 * observer number and the user mobile number each exist as a deprecated field and a V2 field, and
 * the accessors below favour the V2 copies.
 */
package com.coloros.melrelio.network.mode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Guardians implements Parcelable {

    @SerializedName("userName")
    private String mUserName;
    @SerializedName("userMobile")
    private String mUserMobile;
    @SerializedName("userAvatar")
    private String mUserAvatar;
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("deviceName")
    private String mDeviceName;
    @SerializedName("isAdmin")
    private boolean mIsAdmin;
    @SerializedName("isSelf")
    private boolean mIsSelf;
    @SerializedName("clientPhone")
    private String mClientPhone;
    /**
     * Deprecated JSON key; Gson still fills it and it still travels through the parcel, but only
     * setObserverPhoneNumber writes it and no getter here reads it.
     */
    @Deprecated
    @SerializedName("observerPhoneNumber")
    private String mObserverPhoneNumber;
    @SerializedName("observerPhoneNumberV2")
    private String mObserverPhoneNumberVersionTwo;
    /**
     * Deprecated copy of the user mobile number; only Gson and the Parcel constructor set it, and
     * no accessor here reads or writes it.
     */
    @Deprecated
    @SerializedName( "userMobileNumber" )
    private String mUserMobileNumber;
    @SerializedName( "userMobileNumberV2" )
    private String mUserMobileNumberV2;

    /**
     * Reads fields in exactly the order writeToParcel wrote them: five strings, the two flags,
     * then the remaining strings. Reading out of order would shift every later value into the
     * wrong field.
     */
    protected Guardians(Parcel in) {
        mUserName = in.readString();
        mUserMobile = in.readString();
        mUserAvatar = in.readString();
        mUserId = in.readString();
        mDeviceName = in.readString();
        // Flags travel as single bytes: 1 becomes true, 0 false, and any non-zero byte is taken as
        // true.
        mIsAdmin = in.readByte() != 0;
        mIsSelf = in.readByte() != 0;
        mClientPhone = in.readString();
        mObserverPhoneNumber = in.readString();
        mObserverPhoneNumberVersionTwo = in.readString();
        mUserMobileNumber = in.readString();
        mUserMobileNumberV2 = in.readString();
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String name) {
        mUserName = name;
    }

    public String getUserMobile() {
        return mUserMobile;
    }

    public void setUserMobile(String userMobile) {
        mUserMobile = userMobile;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public boolean isAdmin() {
        return mIsAdmin;
    }

    public void setAdmin(boolean admin) {
        mIsAdmin = admin;
    }

    public boolean isSelf() {
        return mIsSelf;
    }

    public void setSelf(boolean self) {
        mIsSelf = self;
    }

    public String getClientPhone() {
        return mClientPhone;
    }

    public void setClientPhone(String phone) {
        mClientPhone = phone;
    }

    /**
     * Sets the legacy and the V2 observer phone number fields.
     *
     * @param phoneNumber observer phone number
     */
    public void setObserverPhoneNumber(String phoneNumber) {
        // Both copies get the same number, so a parcel written afterwards carries it in the legacy
        // slot and the V2 slot alike.
        mObserverPhoneNumber = phoneNumber;
        mObserverPhoneNumberVersionTwo = phoneNumber;
    }

    /**
     * Returns the V2 observer phone number.
     *
     * @return observer phone number
     */
    public String getObserverPhoneNumber() {
        // Reads the V2 field only; a value that arrived only under the legacy JSON key comes back
        // as null here.
        return mObserverPhoneNumberVersionTwo;
    }

    /**
     * Sets the V2 user mobile number.
     *
     * @param phoneNumber user mobile number
     */
    public void setUserMobileNumber(String phoneNumber) {
        // Only the V2 field changes; the deprecated mUserMobileNumber keeps whatever Gson or the
        // parcel put there.
        mUserMobileNumberV2 = phoneNumber;
    }

    /**
     * Returns the V2 user mobile number.
     *
     * @return user mobile number
     */
    public String getUserMobileNumber() {
        return mUserMobileNumberV2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the contract the Parcel constructor depends on; flags is not consulted.
        dest.writeString(mUserName);
        dest.writeString(mUserMobile);
        dest.writeString(mUserAvatar);
        dest.writeString(mUserId);
        dest.writeString(mDeviceName);
        // Booleans go out as one byte each, true as 1 and false as 0, matching the byte reads in
        // the constructor.
        dest.writeByte((byte) (mIsAdmin ? 1 : 0));
        dest.writeByte((byte) (mIsSelf ? 1 : 0));
        dest.writeString(mClientPhone);
        dest.writeString(mObserverPhoneNumber);
        dest.writeString(mObserverPhoneNumberVersionTwo);
        dest.writeString(mUserMobileNumber);
        dest.writeString(mUserMobileNumberV2);
    }

    @Override
    public String toString() {
        return "Guardians: {"
                + ", " + "mUserName=" + mUserName
                + ", " + "mUserMobile=" + mUserMobile
                + ", " + "mUserAvatar=" + mUserAvatar
                + ", " + "mUserId=" + mUserId
                + ", " + "mDeviceName=" + mDeviceName
                + ", " + "mIsAdmin=" + mIsAdmin
                + ", " + "mIsSelf=" + mIsSelf
                + ", " + "mClientPhone=" + mClientPhone
                + ", " + "mObserverPhoneNumber=" + mObserverPhoneNumber
                + ", " + "observerPhoneNumberV2=" + mObserverPhoneNumberVersionTwo
                + ", " + "mUserMobileNumber=" + mUserMobileNumber
                + ", " + "mUserMobileNumberV2=" + mUserMobileNumberV2
                + "}";
    }

    /**
     * Android uses this to rebuild instances from a parcel and to size typed arrays; newArray
     * returns an array of nulls.
     */
    public static final Creator<Guardians> CREATOR = new Creator<Guardians>() {
        @Override
        public Guardians createFromParcel(Parcel in) {
            return new Guardians(in);
        }

        @Override
        public Guardians[] newArray(int size) {
            return new Guardians[size];
        }
    };
}
