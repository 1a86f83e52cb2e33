/*
 * Builds the questionnaire URL by adding os, ouid and client query parameters. The ouid is looked
 * up on the IO dispatcher first.
 */
package com.oplus.questionnaire

import com.oplus.questionnaire.utils.OpenIdUtils
import device.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.appendSpecialUrlParams(
    curUrl: String,
    activity: CdpH5Activity,
    versionName: String
): String {

    val ouidDeferred = async(Dispatchers.IO) {
        OpenIdUtils.getOuidFromStdId(activity.applicationContext)
    }
    // await suspends the caller until the IO lookup returns, so the ouid is ready before the URL
    // is built.
    val ouid = ouidDeferred.await()

    val urlBuilder = java.lang.StringBuilder(curUrl)
    // The parameters start with '?', so curUrl is expected to have no query string. client takes
    // the form packageName@versionName.
    urlBuilder.append("?os=${DeviceInfo.getBuildInfo()}")
        .append("&ouid=${ouid}")
        .append("&client=${activity.packageName}@${versionName}")

    return urlBuilder.toString()
}
