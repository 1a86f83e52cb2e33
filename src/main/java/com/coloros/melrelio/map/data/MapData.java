/*
 * Holds a location record: coordinates, place names, two identifiers, an upload time and several
 * status flags, plus an optional AMapLocation and app-status bean. Only latitude, longitude,
 * oppoId, teeId, city, name, address, district and uploadTime are carried by the parcel and by
 * copyTo. Status, the boolean flags, location and abnormalAppStatus take part in neither.
 */
package com.coloros.melrelio.map.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean;

import app.util.SensitiveDataKt;

public class MapData implements Parcelable {
    public static final Creator<MapData> CREATOR = new Creator<MapData>() {
        @Override
        public MapData createFromParcel(Parcel in) {
            return new MapData(in);
        }

        @Override
        public MapData[] newArray(int size) {
            return new MapData[size];
        }
    };
    private AbnormalAppStatusBean abnormalAppStatus;
    private String address;
    private String city;
    private boolean deleted;
    private String district;
    private double latitude;
    private AMapLocation location;
    private double longitude;
    private String name;
    private Long teeId;
    private String oppoId;
    private boolean synced;
    private int status;
    private long uploadTime;
    private boolean uploaded;

    /**
     * -200.0 lies outside any valid latitude or longitude, so coordinates that were never set stay
     * recognizable. The other assignments repeat Java's field defaults, and status is left at 0.
     */
    public MapData() {
        latitude = -200.0;
        longitude = -200.0;
        uploadTime = 0;
        uploaded = false;
        synced = false;
        deleted = false;
        abnormalAppStatus = null;
        location = null;
    }

    /**
     * Overwrites exactly the nine shared fields in other and leaves the rest of its state as it
     * was. teeId is a Long, so both objects then hold the same boxed reference. A null argument
     * throws NullPointerException.
     */
    public void copyTo(MapData other) {
        other.city = this.city;
        other.latitude = this.latitude;
        other.longitude = this.longitude;
        other.oppoId = this.oppoId;
        other.teeId = this.teeId;
        other.name = this.name;
        other.district = this.district;
        other.address = this.address;
        other.uploadTime = this.uploadTime;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setUploadTime(long time) {
        uploadTime = time;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * oppoId, teeId, city and name pass through SensitiveDataKt before printing; coordinates,
     * address and district are omitted.
     */
    @Override
    public String toString() {
        return "MapData{" +
                ", oppoId='" + SensitiveDataKt.encryptString(oppoId) + '\'' +
                ", teeId='" + SensitiveDataKt.encryptLong(teeId) + '\'' +
                ", city='" + SensitiveDataKt.encryptString(city) + '\'' +
                ", name='" + SensitiveDataKt.encryptString(name) + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                '}';
    }

    public AbnormalAppStatusBean getAbnormalAppStatus() {
        return abnormalAppStatus;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOppoId() {
        return oppoId;
    }

    public Long getTeeId() {
        return teeId;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public int getStatus() {
        return status;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAbnormalAppStatus(AbnormalAppStatusBean appStatus) {
        this.abnormalAppStatus = appStatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOppoId(String oppoId) {
        this.oppoId = oppoId;
    }

    public void setTeeId(Long teeId) {
        this.teeId = teeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor field for field.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(oppoId);
        // teeId is a nullable Long, so it is written as a presence byte: 0 for null, or 1 followed
        // by the long value. The reader checks that byte first to know whether a long follows.
        if (teeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(teeId);
        }
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(district);
        dest.writeLong(uploadTime);
    }

    /**
     * Reads in writeToParcel's order. This constructor does not run the no-argument one, so the
     * coordinates come only from the parcel. The unparcelled fields keep Java defaults: the flags
     * are false, status is 0 and references are null.
     */
    protected MapData(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        oppoId = in.readString();
        if (in.readByte() == 0) {
            teeId = null;
        } else {
            teeId = in.readLong();
        }
        city = in.readString();
        name = in.readString();
        address = in.readString();
        district = in.readString();
        uploadTime = in.readLong();
    }
}
