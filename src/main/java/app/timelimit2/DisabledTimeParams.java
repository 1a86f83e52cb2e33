/*
 * Gson model for a payload made of one DisabledTimeSettings2 block plus a list of DisabledApp
 * entries, each field mapped from the JSON key in its @SerializedName. Both nested classes are
 * static, so Gson can create them without an enclosing DisabledTimeParams instance. The outer
 * toString reaches the nested toString methods through string concatenation and so dumps the whole
 * payload in one string.
 */
package app.timelimit2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisabledTimeParams
{
    /**
     * Fields are package-private, so other classes in app.timelimit2 can read them directly as
     * well as through the getters.
     */
    @SerializedName("disableTimeSetting")
    DisabledTimeSettings2 disableTimeSetting;

    /**
     * Stays null, not empty, when the key is absent from the JSON, so callers of
     * getAppLimitSettingList must handle null.
     */
    @SerializedName("appLimitSettingList")
    List<DisabledApp> appLimitSettingList;

    public List<DisabledApp> getAppLimitSettingList()
    {
        return appLimitSettingList;
    }

    public DisabledTimeSettings2 getDisableTimeSetting()
    {
        return disableTimeSetting;
    }

    public void setAppLimitSettingList(List<DisabledApp> appLimitSettingList)
    {
        this.appLimitSettingList = appLimitSettingList;
    }

    public void setDisableTimeSetting(DisabledTimeSettings2 disableTimeSetting)
    {
        this.disableTimeSetting = disableTimeSetting;
    }

    @Override
    public String toString()
    {
        // Concatenating a null field prints "null" rather than throwing, so this works on partly
        // filled objects.
        return "DisabledTimeParams{" +
                "disableTimeSetting=" + disableTimeSetting +
                ", appLimitSettingList=" + appLimitSettingList +
                '}';
    }

    static public class DisabledTimeSettings2 {
        @SerializedName("method")
        int method;

        @SerializedName("daysOfWeek")
        int daysOfWeek;

        @SerializedName("timeStartOfDay")
        int timeStartOfDay;

        @SerializedName("timeEndOfDay")
        int timeEndOfDay;

        public int getDaysOfWeek()
        {
            return daysOfWeek;
        }

        public int getMethod()
        {
            return method;
        }

        public int getTimeEndOfDay()
        {
            return timeEndOfDay;
        }

        public int getTimeStartOfDay()
        {
            return timeStartOfDay;
        }

        /**
         * The setters do no range checks; any int, negatives included, is stored as given.
         */
        public void setDaysOfWeek(int daysOfWeek)
        {
            this.daysOfWeek = daysOfWeek;
        }

        public void setMethod(int method)
        {
            this.method = method;
        }

        public void setTimeEndOfDay(int timeEndOfDay)
        {
            this.timeEndOfDay = timeEndOfDay;
        }

        public void setTimeStartOfDay(int timeStartOfDay)
        {
            this.timeStartOfDay = timeStartOfDay;
        }

        @Override
        public String toString() {
            return "DisabledTimeSettings{" +
                    "method=" + method +
                    ", daysOfWeek=" + daysOfWeek +
                    ", timeStartOfDay=" + timeStartOfDay +
                    ", timeEndOfDay=" + timeEndOfDay +
                    '}';
        }
    }

    static public class DisabledApp {

        @SerializedName("appPackage")
        String appPackage;

        @SerializedName("appName")
        String appName;

        @SerializedName("disableTimeType")
        int disableTimeType;

        public String getAppPackage()
        {
            return appPackage;
        }

        public int getDisableTimeType()
        {
            return disableTimeType;
        }

        /**
         * appName can be set but has no getter here, so within this class it surfaces only through
         * toString.
         */
        public void setAppName(String appName)
        {
            this.appName = appName;
        }

        public void setAppPackage(String appPackage)
        {
            this.appPackage = appPackage;
        }

        public void setDisableTimeType(int disableTimeType)
        {
            this.disableTimeType = disableTimeType;
        }

        @Override
        public String toString()
        {
            return "DisabledApp{" +
                    "appPackage='" + appPackage + '\'' +
                    ", appName='" + appName + '\'' +
                    ", disableTimeType=" + disableTimeType +
                    '}';
        }
    }
}
