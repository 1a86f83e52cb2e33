package evvavan;

import com.coloros.melrelio.R;

/**
 * The strings the notes and reminders code (and a few member cards) names through this holder.
 */
public final class StringIds {
    private StringIds() {
    }

    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int confirmText = R.string.confirmText;
    public static final int contentNullTips = R.string.contentNullTips;
    public static final int endTime = R.string.endTime;
    public static final int getDataFailed = R.string.getDataFailed;
    public static final int networkError = R.string.networkError;
    public static final int noEndTime = R.string.noEndTime;
    public static final int operationFailed = R.string.operationFailed;
    public static final int overLengthTip = R.string.overLengthTip;
    public static final int remindTimeLabel = R.string.remindTimeLabel;
    public static final int repeatDaily = R.string.repeatDaily;
    public static final int repeatFrequencyFive = R.string.repeatFrequencyFive;
    public static final int repeatFrequencyFour = R.string.repeatFrequencyFour;
    public static final int repeatFrequencyOne = R.string.repeatFrequencyOne;
    public static final int repeatFrequencyThree = R.string.repeatFrequencyThree;
    public static final int repeatFrequencyTwo = R.string.repeatFrequencyTwo;
    public static final int repeatFrequencyZero = R.string.repeatFrequencyZero;
    public static final int repeatMonthly = R.string.repeatMonthly;
    public static final int repeatNone = R.string.repeatNone;
    public static final int repeatWeekly = R.string.repeatWeekly;
    public static final int repeatWorkday = R.string.repeatWorkday;
    public static final int repeatYearly = R.string.repeatYearly;
    public static final int repeat_description_date = R.string.repeat_description_date;
    public static final int repeat_description_default = R.string.repeat_description_default;
    public static final int repeat_every_day = R.string.repeat_every_day;
    public static final int repeat_every_month = R.string.repeat_every_month;
    public static final int repeat_every_week = R.string.repeat_every_week;
    public static final int repeat_every_year = R.string.repeat_every_year;
    public static final int repeat_monday_to_friday = R.string.repeat_monday_to_friday;
    public static final int repeat_unusually = R.string.repeat_unusually;
    public static final int sendSuccess = R.string.sendSuccess;
    public static final int network_invalid = R.string.common_network_invalid;
}
