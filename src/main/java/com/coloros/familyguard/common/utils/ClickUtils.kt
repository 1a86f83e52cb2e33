package com.coloros.familyguard.common.utils

import android.app.KeyguardManager
import android.content.Context
import com.coloros.melrelio.common.utils.DigestUtils

object ClickUtils {
    /**
     * A stable id made from the content (its MD5 in hex), as the front-end id of what is sent.
     */
    @JvmStatic
    fun encode(content: String): String = DigestUtils.getStringMd5(content)

    /**
     * Whether the lock screen is showing, so screen-on broadcasts that come while locked can be
     * told apart from an unlock.
     */
    @JvmStatic
    fun isKeyguardLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked ?: false
}
