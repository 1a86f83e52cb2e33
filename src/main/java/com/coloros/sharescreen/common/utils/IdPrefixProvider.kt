/*
 * Returns a user id, reusing the value held in the SharePreference-backed userId unless it is
 * empty or "null". A new id is hashed from the device's secure Android id, or from a
 * time-and-random fallback when that id is blank.
 */
package com.coloros.sharescreen.common.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.coloros.sharescreen.common.base.BaseApplication
import java.security.SecureRandom

object IdPrefixProvider {

    @SuppressLint("HardwareIds")
    private fun generateHashId(): String {
        var id = Settings.Secure.getString(BaseApplication.getAppContext().contentResolver, Settings.Secure.ANDROID_ID)
        if (id.isNullOrBlank()) {
            LogUtils.w("UserIdUtil", "generateHashId() blank, use reserved one.")
            id = "usr_id" + System.currentTimeMillis() + SecureRandom().nextInt(10000)
        }
        val hashId = id.hashCode().toString()
        // Drops the first character of the hash string, which is the minus sign for negative
        // hashes, and keeps at most eight more, so "-1234567890" becomes "12345678".
        return hashId.substring(1, if (hashId.length > 9) 9 else hashId.length)
    }

    var userId by SharePreference("user_id_preference", "")

    fun getOrCreateUserId(): String {
        if(userId == "" || userId == "null"){
            userId = generateHashId()
        }
        return userId
    }

    var defaultUserId = "6098398790"
        private set
}
