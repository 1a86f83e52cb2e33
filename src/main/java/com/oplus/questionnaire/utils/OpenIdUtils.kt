/*
 * Fetches the OUID in one init, read and clear cycle on IdentifierHelper. getTrimmedOuid strips
 * surrounding whitespace and turns a null result into an empty string.
 */
package com.oplus.questionnaire.utils

import android.content.Context
import log.AppLogger

object OpenIdUtils {

    fun getTrimmedOuid(context: Context): String {
        return getOuidFromStdId(context)?.trim() ?: ""
    }

    fun getOuidFromStdId(appContext: Context): String? {
        IdentifierHelper.initSdk(appContext)
        val result = IdentifierHelper.getOuid(appContext)
        IdentifierHelper.clearSdk(appContext)
        AppLogger.debug("OpenIdUtil", "getOUIDFromStdId:$result")
        return result
    }
}
