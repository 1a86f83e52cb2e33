/*
 * Holds one client record, keyed by a nullable Long id, and carries it between components as an
 * Android Parcelable. The Parcel constructor reads the nine fields in the order writeToParcel
 * writes them. The id is sent as a presence byte, followed by the long only when the id is
 * present. The int contentCategory comes before the boolean isAdmin, both in the Parcel and in the
 * all-arguments constructor that DBClientInfoDao.readEntity calls positionally.
 */
package com.coloros.melrelio.network.mode.db;

import android.os.Parcel;
import android.os.Parcelable;

public class DBClientInfo implements Parcelable {

    /**
     * Null until stored; DBClientInfoDao.hasKey reports no key while it is null, and
     * updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String account;
    private String clientName;
    private String clientPhone;
    private String clientAvatar;
    private String clientUdId;
    private String mapShot;
    private int contentCategory;
    private boolean isAdmin;


    /**
     * A leading 0 byte means a null id with no long after it, so the next read is account; a 1
     * byte is followed by the eight-byte id. Every later read must stay in step with
     * writeToParcel, or each following field shifts.
     */
    protected DBClientInfo(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        account = in.readString();
        clientName = in.readString();
        clientPhone = in.readString();
        clientAvatar = in.readString();
        clientUdId = in.readString();
        mapShot = in.readString();
        contentCategory = in.readInt();
        // Any nonzero byte gives true, matching the 1 or 0 written for isAdmin.
        isAdmin = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<DBClientInfo> CREATOR = new Creator<DBClientInfo>() {
        @Override
        public DBClientInfo createFromParcel(Parcel in) {
            return new DBClientInfo(in);
        }

        @Override
        public DBClientInfo[] newArray(int size) {
            return new DBClientInfo[size];
        }
    };

    @Override
    public int describeContents() {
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
        dest.writeString(clientName);
        dest.writeString(clientPhone);
        dest.writeString(clientAvatar);
        dest.writeString(clientUdId);
        dest.writeString(mapShot);
        dest.writeInt(contentCategory);
        dest.writeByte((byte) (isAdmin ? 1 : 0));
    }

    /**
     * The parameter order equals columns 0 to 8 in DBClientInfoDao, so a new parameter also needs
     * a matching change in its readEntity.
     */
    public DBClientInfo(Long id, String account, String clientName,
            String clientPhone, String clientAvatar, String clientUdId,
            String mapShot, int contentCategory, boolean isAdmin) {
        this.id = id;
        this.account = account;
        this.clientName = clientName;
        this.clientPhone = clientPhone;
        this.clientAvatar = clientAvatar;
        this.clientUdId = clientUdId;
        this.mapShot = mapShot;
        this.contentCategory = contentCategory;
        this.isAdmin = isAdmin;
    }

    public DBClientInfo() {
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

    public String getClientName() {
        return this.clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return this.clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientAvatar() {
        return this.clientAvatar;
    }

    public void setClientAvatar(String clientAvatar) {
        this.clientAvatar = clientAvatar;
    }

    public String getClientUdId() {
        return this.clientUdId;
    }

    public void setClientUdId(String clientUdId) {
        this.clientUdId = clientUdId;
    }

    public String getMapShot() {
        return this.mapShot;
    }

    public void setMapShot(String mapShot) {
        this.mapShot = mapShot;
    }

    public int getContentCategory() {
        return this.contentCategory;
    }

    public void setContentCategory(int contentCategory) {
        this.contentCategory = contentCategory;
    }

    /**
     * Named getIsAdmin, the form that both bindValues overloads call to bind 1 or 0 at position 9.
     */
    public boolean getIsAdmin() {
        return this.isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    @Override
    public String toString() {
        return "DBClientInfo: {" +
                "id=" + id +
                ", account=" + account +
                ", isAdmin=" + isAdmin +
                ", contentCategory=" + contentCategory +
                ", clientUdId=" + clientUdId +
                ", clientName=" + clientName +
                ", clientPhone=" + clientPhone +
                ", clientAvatar=" + clientAvatar +
                ", mapShot=" + mapShot +
                "}";
    }
}
