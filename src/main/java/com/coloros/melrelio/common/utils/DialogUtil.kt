/*
 * Starts phone activity for a number. callPhone places the call at once with ACTION_CALL, while
 * dialNumber opens the dialer prefilled with ACTION_DIAL. Both set FLAG_ACTIVITY_NEW_TASK so a
 * non-activity context can launch them. When no activity handles the intent, both log the error
 * instead of throwing.
 */
package com.coloros.melrelio.common.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.coloros.melrelio.common.log.AppLog

object DialogUtil {

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun callPhone(context: Context?, phoneNumum: String?) {
        try {
            val intent = Intent(Intent.ACTION_CALL)
            // A null number is inserted as the text "null", so the URI becomes tel:null.
            val data = Uri.parse("tel:$phoneNumum")
            intent.data = data
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With a null context nothing is started and nothing is logged.
            context?.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            AppLog.e("DialogUtil", "goToCall exception: $exception")
        }
    }

    @JvmStatic
    fun dialNumber(context: Context?, phone: String?) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            AppLog.e("DialogUtil", "goToDial exception: $exception")
        }
    }
}
