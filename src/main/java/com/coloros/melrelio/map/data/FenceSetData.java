/*
 * Holds the settings of one fence: center coordinates and place text, radius, start and end time
 * strings, per-day flags, ids and a cloud id, along with the map Circle and Marker drawn for it.
 * It is Parcelable, and the Parcel constructor must read fields in the same order that
 * writeToParcel writes them. Circle and Marker are not parcelled, so they come back null. clone
 * copies through the no-argument constructor and normalizes both times with the same parsing the
 * formatted getters use.
 */
package com.coloros.melrelio.map.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

import java.util.Arrays;

import app.fence.FenceUtils;
import app.util.SensitiveDataKt;

public class FenceSetData implements Parcelable, Cloneable {
    public static final Creator<FenceSetData> CREATOR = new Creator<FenceSetData>() {
        @Override
        public FenceSetData createFromParcel(Parcel in) {
            return new FenceSetData(in);
        }

        @Override
        public FenceSetData[] newArray(int size) {
            return new FenceSetData[size];
        }
    };
    /**
     * -200.0 is set by the no-argument constructor and lies outside every valid latitude and
     * longitude, so an unset center cannot be mistaken for a real one.
     */
    private double centerLatitude;
    private double centerLongitude;
    private String centerLocation;
    private Circle circle;
    private Marker mMarker;
    private String description;
    /**
     * The default array has eight entries: index 0 is false and indexes 1 to 7 are true. The
     * getter and setter pass the array reference itself, and clone shares it with the original.
     */
    private boolean[] isDateChecked;
    private String startTime;
    private String endTime;
    private int id;
    private String title;
    private int radius;
    private int netId;
    public String cloudId;

    /**
     * Must mirror writeToParcel exactly: title, coordinates, place text, start, end, description,
     * radius, day flags, id, netId, cloudId. Reordering either side shifts every later read.
     */
    protected FenceSetData(Parcel in) {
        title = in.readString();
        centerLatitude = in.readDouble();
        centerLongitude = in.readDouble();
        centerLocation = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        description = in.readString();
        radius = in.readInt();
        isDateChecked = in.createBooleanArray();
        id = in.readInt();
        netId = in.readInt();
        cloudId = in.readString();
    }

    public FenceSetData() {
        centerLatitude = -200.0;
        centerLongitude = -200.0;
        // These defaults parse cleanly in getFormattedStartTime and getFormattedEndTime, so clone
        // works on a freshly built object.
        startTime = "00:00";
        endTime = "00:00";
        description = "";
        radius = 500;
        isDateChecked = new boolean[]{false, true, true, true, true, true, true, true};
        id = -1;
        netId = -1;
    }

    /**
     * Splits the fixed "00:00" literal and joins both parts after FenceUtils.formatTwoDigits;
     * defaultTimeLabel computes its string the same way.
     */
    public static String defaultTime() {
        String[] startTime = "00:00".split(":");
        return FenceUtils.formatTwoDigits(Integer.parseInt(startTime[0])) + ":"
                + FenceUtils.formatTwoDigits(Integer.parseInt(startTime[1]));
    }

    public static String defaultTimeLabel() {
        String[] startTime = "00:00".split(":");
        return FenceUtils.formatTwoDigits(Integer.parseInt(startTime[0])) + ":"
                + FenceUtils.formatTwoDigits(Integer.parseInt(startTime[1]));
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public String getCenterLocation() {
        return centerLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public Circle getCircle() {
        return circle;
    }

    public boolean[] getDateChecked() {
        return isDateChecked;
    }

    public int getId() {
        return id;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public int getNetId() {
        return netId;
    }

    public int getRadius() {
        return radius;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setCenterLatitude(double latitude) {
        centerLatitude = latitude;
    }

    public void setCenterLocation(String location) {
        centerLocation = location;
    }

    public void setCenterLongitude(double longitude) {
        centerLongitude = longitude;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public void setDateChecked(boolean[] days) {
        isDateChecked = days;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Splits on ":" and parses parts 0 and 1 as integers before formatting each, so "7:5" yields 7
     * and 5, and any text after a second colon is dropped. A null value throws
     * NullPointerException, a value without a colon throws ArrayIndexOutOfBoundsException and a
     * non-numeric part throws NumberFormatException.
     */
    public String getFormattedStartTime() {
        String[] startTimeSplit = startTime.split(":");
        return FenceUtils.formatTwoDigits(Integer.parseInt(startTimeSplit[0])) + ":"
                + FenceUtils.formatTwoDigits(Integer.parseInt(startTimeSplit[1]));
    }

    /**
     * Same parsing and failure cases as getFormattedStartTime, applied to endTime.
     */
    public String getFormattedEndTime() {
        String[] endTimeSplit = endTime.split(":");
        return FenceUtils.formatTwoDigits(Integer.parseInt(endTimeSplit[0])) + ":"
                + FenceUtils.formatTwoDigits(Integer.parseInt(endTimeSplit[1]));
    }

    /**
     * Every default from the no-argument constructor is overwritten below. Circle and Marker are
     * shared references, not copies. Because the times go through the formatted getters, clone
     * throws whenever either time string fails to parse.
     */
    @Override
    public FenceSetData clone() {
        FenceSetData fenceSetData = new FenceSetData();
        fenceSetData.setNetId(getNetId());
        fenceSetData.setId(getId());
        fenceSetData.setDateChecked(getDateChecked());
        fenceSetData.setCenterLongitude(getCenterLongitude());
        fenceSetData.setCenterLatitude(getCenterLatitude());
        fenceSetData.setCenterLocation(getCenterLocation());
        fenceSetData.setRadius(getRadius());
        fenceSetData.setTitle(getTitle());
        fenceSetData.setStartTime(getFormattedStartTime());
        fenceSetData.setEndTime(getFormattedEndTime());
        fenceSetData.setCircle(getCircle());
        fenceSetData.setMarker(getMarker());
        fenceSetData.setDescription(getDescription());
        fenceSetData.cloudId = cloudId;
        return fenceSetData;
    }

    /**
     * Coordinates, place text and netId pass through SensitiveDataKt before printing; description
     * and cloudId are left out.
     */
    @Override
    public String toString() {
        return "FenceSetData{" +
                "title='" + title + '\'' +
                ", centerLatitude=" + SensitiveDataKt.encryptString(String.valueOf(centerLatitude)) +
                ", centerLongitude=" + SensitiveDataKt.encryptString(String.valueOf(centerLongitude)) +
                ", centerLocation='" + SensitiveDataKt.encryptString(centerLocation) + '\'' +
                ", circle=" + circle +
                ", mMarker=" + mMarker +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", radius=" + radius +
                ", dateChecked=" + Arrays.toString(isDateChecked) +
                ", id=" + id +
                ", netId=" + SensitiveDataKt.encryptInteger(netId) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeDouble(centerLatitude);
        dest.writeDouble(centerLongitude);
        dest.writeString(centerLocation);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(description);
        dest.writeInt(radius);
        // createBooleanArray reads back the length written here, and a null array comes back as
        // null.
        dest.writeBooleanArray(isDateChecked);
        dest.writeInt(id);
        dest.writeInt(netId);
        dest.writeString(cloudId);
    }
}
