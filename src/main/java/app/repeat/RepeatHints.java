/*
 * Turns a RepeatData's repeat type and count into localized text from the app's string resources.
 * getRepeatHint and getRepeatName map the same six type codes to the same strings, but they differ
 * on unknown codes and on null input. getRepeatDescription chooses between a dated description and
 * a default one.
 */
package app.repeat;

import evvavan.StringIds;

import android.content.Context;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.leavemessage.remind.bean.RepeatData;

import java.text.DateFormat;

public class RepeatHints {

    public static String getRepeatHint(Context context, RepeatData repeat) {
        // A null repeat is logged under the RepeatManage tag and gives an empty hint rather than
        // an exception.
        if (null == repeat) {
            AppLog.e("RepeatManage", "getRepeatHintStr error. RepeatData is null!");
            return "";
        }
        // The hint always starts with a comma and a space, e.g. type 3 gives ", " followed by the
        // repeat_every_month string.
        StringBuilder mSettingsText  = new StringBuilder();
        switch (repeat.getRepeatType()) {
            case 0:
                mSettingsText .append(", " + context.getResources().getString(StringIds.repeat_every_day));
                break;
            case 2:
                mSettingsText .append(", " + context.getResources().getString(StringIds.repeat_monday_to_friday));
                break;
            case 1:
                mSettingsText .append(", " + context.getResources().getString(StringIds.repeat_every_week));
                break;
            case 3:
                mSettingsText .append(", " + context.getResources().getString(StringIds.repeat_every_month));
                break;
            case 4:
                mSettingsText.append(", " + context.getResources().getString(StringIds.repeat_every_year));
                break;
            case 5:
                mSettingsText.append(", " + context.getResources().getString(StringIds.repeat_unusually));
                break;
            // Unknown type codes fall back to the every-day string, unlike getRepeatName, which
            // returns empty text for them.
            default:
                mSettingsText.append(", " + context.getResources().getString(StringIds.repeat_every_day));
                break;
        }
        return mSettingsText.toString();
    }

    public static String getRepeatName(Context context, RepeatData repeat) {
        // repeat must be non-null here, since there is no null check. Unknown type codes leave the
        // name empty.
        String name = "";

        switch (repeat.getRepeatType()) {
            case 0:
                name = context.getResources().getString(StringIds.repeat_every_day);
                break;
            case 2:
                name = context.getResources().getString(StringIds.repeat_monday_to_friday);
                break;
            case 1:
                name = context.getResources().getString(StringIds.repeat_every_week);
                break;
            case 3:
                name = context.getResources().getString(StringIds.repeat_every_month);
                break;
            case 4:
                name = context.getResources().getString(StringIds.repeat_every_year);
                break;
            case 5:
                name = context.getResources().getString(StringIds.repeat_unusually);
                break;
            default:
                break;
        }

        return name;
    }

    public static String getRepeatDescription(Context context, RepeatData repeat) {
        String description = "";
        if (null == repeat) {
            description = context.getResources().getString(StringIds.repeat_description_default);
        } else {
            // Only a count of exactly 1 shows a date. The start time is formatted as a MEDIUM date
            // in the resources' configured locale and inserted into the repeat_description_date
            // format string. Any other count, like a null repeat, gets the default text.
            if (repeat.getCount() == 1) {
                DateFormat dateFormat = java.text.DateFormat
                        .getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                description = String.format(context.getResources().getString(StringIds.repeat_description_date),
                        dateFormat.format(repeat.getStartTime()));
            } else {
                description = context.getResources().getString(StringIds.repeat_description_default);
            }
        }
        return description;
    }
}
