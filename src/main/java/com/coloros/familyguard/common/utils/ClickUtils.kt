package com.coloros.familyguard.common.utils

import com.coloros.melrelio.common.utils.DigestUtils

object ClickUtils {
    /**
     * A stable id made from the content (its MD5 in hex), as the front-end id of what is sent.
     */
    @JvmStatic
    fun encode(content: String): String = DigestUtils.getStringMd5(content)
}
