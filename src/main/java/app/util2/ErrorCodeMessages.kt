/*
 * Maps numeric result codes to user-facing strings from string resources and logs each lookup at
 * debug level. Codes -1001 through -1019 each have their own message. -1 shows the network error
 * tip, 0 and 6008004 have dedicated texts, and every other code gets the generic unknown message.
 */
package app.util2

import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import app.resources2.InviteStringRes
import res.AppStrings

/**
 * 关于错误码的提示
 */
object ErrorCodeMessages {

    fun getErrorMessage(context: Context, code: Int): String {
        AppLog.d("ResultConst", "getErrorCodeString() code = $code")
        return when (code) {
            -1 -> {
                context.getString(AppStrings.common_tip_net_error)
            }
            // This code returns an empty string rather than a resource, so callers get "" and must
            // handle having nothing to show.
            6000003 -> {
                ""
            }
            0 -> {
                context.getString(AppStrings.error_code_msg_0)
            }
            // This branch reads from InviteStringRes, while every other branch uses AppStrings.
            6008004 -> {
                context.getString(InviteStringRes.them_cancel_share_data)
            }
            -1019 -> {
                context.getString(AppStrings.error_code_msg_1019)
            }
            -1018 -> {
                context.getString(AppStrings.error_code_msg_1018)
            }
            -1017 -> {
                context.getString(AppStrings.error_code_msg_1017)
            }
            -1016 -> {
                context.getString(AppStrings.error_code_msg_1016)
            }
            -1015 -> {
                context.getString(AppStrings.error_code_msg_1015)
            }
            -1014 -> {
                context.getString(AppStrings.error_code_msg_1014)
            }
            -1013 -> {
                context.getString(AppStrings.error_code_msg_1013)
            }
            -1012 -> {
                context.getString(AppStrings.error_code_msg_1012)
            }
            -1011 -> {
                context.getString(AppStrings.error_code_msg_1011)
            }
            -1010 -> {
                context.getString(AppStrings.error_code_msg_1010)
            }
            -1009 -> {
                context.getString(AppStrings.error_code_msg_1009)
            }
            -1008 -> {
                context.getString(AppStrings.error_code_msg_1008)
            }
            -1007 -> {
                context.getString(AppStrings.error_code_msg_1007)
            }
            -1006 -> {
                context.getString(AppStrings.error_code_msg_1006)
            }
            -1005 -> {
                context.getString(AppStrings.error_code_msg_1005)
            }
            -1004 -> {
                context.getString(AppStrings.error_code_msg_1004)
            }
            -1003 -> {
                context.getString(AppStrings.error_code_msg_1003)
            }
            -1002 -> {
                context.getString(AppStrings.error_code_msg_1002)
            }
            -1001 -> {
                context.getString(AppStrings.error_code_msg_1001)
            }
            else -> {
                context.getString(AppStrings.error_code_msg_unknown)
            }
        }
    }

}
