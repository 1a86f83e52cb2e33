/*
 * Holds a to-do's text, optional alarm time and repeat settings, and sends them across Parcels.
 * writeToParcel and the Parcel constructor carry the text and the alarm time, in that order; the
 * alarm time travels as epoch milliseconds, with -1 standing for no alarm.
 */
package com.coloros.melrelio.leavemessage.remind.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Date;

public class ToDo implements Parcelable {
    private String content;
    private Date alarmTime;
    private RepeatData repeatData;

    public ToDo() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        // A null alarm is encoded as -1L, which the Parcel constructor turns back into null.
        dest.writeLong(alarmTime != null ? alarmTime.getTime() : -1L);
    }

    protected ToDo(Parcel in) {
        content = in.readString();
        long temp = in.readLong();
        alarmTime = temp == -1 ? null : new Date(temp);
    }

    public static final Creator<ToDo> CREATOR = new Creator<ToDo>() {
        @Override
        public ToDo createFromParcel(Parcel source) {
            return new ToDo(source);
        }

        @Override
        public ToDo[] newArray(int size) {
            return new ToDo[size];
        }
    };

    public boolean hasAlarmTime() {
        // A Date at or before the epoch, such as time 0, counts as no alarm, as does null.
        return alarmTime != null && alarmTime.getTime() > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "LeaveMessage{" +
                ", mContent='" + content + '\'' +
                ", mAlarmTime=" + alarmTime +
                ", mRepeatData=" + repeatData +
                '}';
    }

    public Date getAlarmTime() {
        return alarmTime;
    }

    public String getContent() {
        return content;
    }

    public RepeatData getRepeatData() {
        return repeatData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
