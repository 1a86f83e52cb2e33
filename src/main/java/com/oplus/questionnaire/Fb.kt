package com.oplus.questionnaire

import android.content.Context
import android.net.Uri

/** Questionnaire page URLs as the questionnaire site reads them. */
internal object Fb {
    /** The page URL with the app's version name added as the appVersion query parameter. */
    suspend fun appendAppVersion(url: String, context: Context, appVersion: String): String {
        if (appVersion.isEmpty()) {
            return url
        }
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("appVersion", appVersion)
            .build()
            .toString()
    }
}
