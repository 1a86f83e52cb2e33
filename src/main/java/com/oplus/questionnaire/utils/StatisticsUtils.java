/*
 * Sends an event and its parameters to EventReporter under the category questionnaire_stat, using
 * the app code from CdpApi, and then logs it at debug level. A null context skips both steps.
 */
package com.oplus.questionnaire.utils;

import android.content.Context;

import analytics.EventReporter;
import com.oplus.questionnaire.CdpApi;
import log.AppLogger;

import java.util.Map;

public final class StatisticsUtils {

    public static final void reportCommonEvent(Context context, String eventID, Map<String, String> paramsMap) {
        if (context != null) {
            EventReporter.reportEvent(context, CdpApi.INSTANCE.getAppCode(), "questionnaire_stat", eventID, paramsMap);
            int logLevel = AppLogger.logLevel;
            AppLogger.debug("StatisticsUtils", "onCommon eventId = " + eventID + ", paramsMap = " + paramsMap);
        }
    }
}
