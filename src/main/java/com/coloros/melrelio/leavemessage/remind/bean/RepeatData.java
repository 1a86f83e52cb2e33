/*
 * Carries the repeat and reminder settings of a reminder as a Parcelable. A preset repeat code set
 * through setRepeatType is expanded into a cycle unit and an interval, and within this class that
 * setter is the only way those two fields change. Start and end times use -1 as unset, and their
 * getters then return the current time instead. writeToParcel and the Parcel constructor move all
 * eleven fields in one fixed order, so both must change together.
 */
package com.coloros.melrelio.leavemessage.remind.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class RepeatData implements Parcelable {

    private int repeatType = 0; //0-不重复 1-每天 2-每周 3-双周 4-每月 5-每年
    private boolean enabled = false;
    private int cycleType = -1; //-1:不重复 0:天 1:周 2:月 3:年
    private int interval = 1;   //间隔周期数
    private int count = 0;      //重复次数
    private int loopMode = 0;   //结束方式
    /**
     * -1 marks an unset start, and getStartTime then reports the current time rather than -1;
     * endTime follows the same rule.
     */
    private long startTime = -1;     //开始时间戳
    private long endTime = -1;       //结束时间戳
    private long createTime;         //创建时间戳
    private int reminderType = 3;//默认提醒方式
    private int snoozeTimes = 3;//默认重复提醒次数3

    public RepeatData() {
        // A new instance is stamped with the time it was created; the Parcel constructor
        // overwrites this with the value that was sent.
        this.createTime = currentTimeMillis();
    }

    public long currentTimeMillis() {
        // Calendar.getInstance() is set to now, and getTimeInMillis returns epoch milliseconds,
        // which do not depend on the default time zone.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * 按预设规则设置周期类型和间隔
     * @param repeatType 预设重复类型
     */
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
        // Example: repeatType 3 gives cycleType 1 with interval 2, meaning every two weeks;
        // repeatType 1 gives cycleType 0 with interval 1.
        switch (repeatType) {
            case 0:
                //不重复
                cycleType = -1;
                interval = 1;
                break;
            case 1:
                //每天
                cycleType = 0;
                interval = 1;
                break;
            case 2:
                //每周
                cycleType = 1;
                interval = 1;
                break;
            case 3:
                //双周
                cycleType = 1;
                interval = 2;
                break;
            case 4:
                //每月
                cycleType = 2;
                interval = 1;
                break;
            case 5:
                //每年
                cycleType = 3;
                interval = 1;
                break;
            // An unlisted code is still stored in repeatType, but cycleType and interval keep
            // whatever values they held before.
            default:
                break;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in RepeatData(Parcel) exactly; the boolean travels
        // as the int 1 or 0 at the end.
        dest.writeInt(this.repeatType);
        dest.writeInt(this.cycleType);
        dest.writeInt(this.interval);
        dest.writeInt(this.count);
        dest.writeInt(this.loopMode);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.reminderType);
        dest.writeInt(this.snoozeTimes);
        dest.writeLong(this.createTime);
        dest.writeInt(enabled ? 1 : 0);
    }

    protected RepeatData(Parcel in) {
        this.repeatType = in.readInt();
        this.cycleType = in.readInt();
        this.interval = in.readInt();
        this.count = in.readInt();
        this.loopMode = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.reminderType = in.readInt();
        this.snoozeTimes = in.readInt();
        this.createTime = in.readLong();
        int enabledFlag = in.readInt();
        // Any nonzero int reads back as enabled, not only 1.
        if (enabledFlag == 0)
            enabled = false;
        else
            enabled = true;
    }

    public static final Creator<RepeatData> CREATOR = new Creator<RepeatData>() {
        @Override
        public RepeatData createFromParcel(Parcel source) {
            return new RepeatData(source);
        }

        @Override
        public RepeatData[] newArray(int size) {
            return new RepeatData[size];
        }
    };

    public int getRepeatType() {
        return repeatType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getStartTime() {
        // Each call with an unset start builds a fresh timestamp, so two calls can return
        // different values.
        if (startTime == -1) {
            return currentTimeMillis();
        }
        return startTime;
    }

    public int getLoopMode() {
        return loopMode;
    }

    public long getEndTime() {
        // Same rule as getStartTime: -1 is replaced by the moment of the call.
        if (endTime == -1) {
            return currentTimeMillis();
        }
        return endTime;
    }

    public int getSnoozeTimes() {
        return snoozeTimes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSnoozeTimes(int snoozeTimes) {
        this.snoozeTimes = snoozeTimes;
    }
}
