/*
 * Holds one app's settings record, keyed by a nullable Long id, and carries it between components
 * as an Android Parcelable. writeToParcel and the Parcel constructor must handle the ten fields in
 * exactly the same order. The id is sent as a presence byte, followed by the long only when the id
 * is present. The all-arguments constructor takes its fields in the column order that
 * DBAppSettingsDao.readEntity reads them, and that DAO fills id through setId after an insert.
 */
package com.coloros.melrelio.network.mode.db;

import android.os.Parcel;
import android.os.Parcelable;

public class DBAppSettings implements Parcelable {

    /**
     * Null until the row is stored; DBAppSettingsDao.hasKey treats a null id as having no key, and
     * updateKeyAfterInsert replaces it with the new row id.
     */
    private Long id;
    private String account;
    private String appPackage;
    private String appName;
    private String appIcon;
    private String clientUdId;
    private String settingData;
    /**
     * A primitive, so it is never null; it travels as one byte in a Parcel and as 1 or 0 in the
     * SUPPORT_ROUND column.
     */
    private boolean supportRound;
    private int settingType;
    private int promptType;


    /**
     * Mirrors writeToParcel step by step. A leading 0 byte means id was null and no long follows,
     * so with a null id the very next read is account. Moving any read out of step with its write
     * shifts every later field.
     */
    protected DBAppSettings(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        account = in.readString();
        appPackage = in.readString();
        appName = in.readString();
        appIcon = in.readString();
        clientUdId = in.readString();
        settingData = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        supportRound = in.readByte() != 0;
        settingType = in.readInt();
        promptType = in.readInt();
    }

    /**
     * Rebuilds instances for Parcelable. createFromParcel delegates to the Parcel constructor
     * above, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DBAppSettings> CREATOR = new Creator<DBAppSettings>() {
        @Override
        public DBAppSettings createFromParcel(Parcel in) {
            return new DBAppSettings(in);
        }

        @Override
        public DBAppSettings[] newArray(int size) {
            return new DBAppSettings[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(account);
        dest.writeString(appPackage);
        dest.writeString(appName);
        dest.writeString(appIcon);
        dest.writeString(clientUdId);
        dest.writeString(settingData);
        dest.writeByte((byte) (supportRound ? 1 : 0));
        dest.writeInt(settingType);
        dest.writeInt(promptType);
    }

    /**
     * The argument order matches column indexes 0 to 9 in DBAppSettingsDao, which passes cursor
     * values positionally, so inserting a parameter here means changing readEntity too.
     */
    public DBAppSettings(Long id, String account, String appPackage, String appName, String appIcon, String clientUdId, String settingData, boolean supportRound, int settingType, int promptType) {
        this.id = id;
        this.account = account;
        this.appPackage = appPackage;
        this.appName = appName;
        this.appIcon = appIcon;
        this.clientUdId = clientUdId;
        this.settingData = settingData;
        this.supportRound = supportRound;
        this.settingType = settingType;
        this.promptType = promptType;
    }

    public DBAppSettings() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return this.appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getClientUdId() {
        return this.clientUdId;
    }

    public void setClientUdId(String clientUdId) {
        this.clientUdId = clientUdId;
    }

    public String getSettingData() {
        return this.settingData;
    }

    public void setSettingData(String settingData) {
        this.settingData = settingData;
    }

    /**
     * Named with get rather than is; both bindValues overloads in the DAO call it to bind 1 or 0
     * at position 8.
     */
    public boolean getSupportRound() {
        return this.supportRound;
    }

    public void setSupportRound(boolean supportRound) {
        this.supportRound = supportRound;
    }

    public int getSettingType() {
        return this.settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public int getPromptType() {
        return this.promptType;
    }

    public void setPromptType(int promptType) {
        this.promptType = promptType;
    }

    @Override
    public String toString() {
        // Prints settingType and promptType before settingData, unlike the field order, and shows
        // null strings as "null".
        return "DBAppSettings: {" +
                "id=" + id +
                ", account=" + account +
                ", appPackage=" + appPackage +
                ", appName=" + appName +
                ", appIcon=" + appIcon +
                ", clientUdId=" + clientUdId +
                ", settingType=" + settingType +
                ", promptType=" + promptType +
                ", settingData=" + settingData +
                ", supportRound=" + supportRound +
                "}";
    }
}
