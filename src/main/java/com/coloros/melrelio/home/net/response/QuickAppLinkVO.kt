/*
 * Describes a quick-app target: a required url and an optional backup H5 URL, compared, hashed and
 * printed by hand.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class QuickAppLinkVO(
    var url: String,
    var backupH5Url: String?,
) {
    /**
     * Equal only when both url and backupH5Url match; a null backup equals only another null.
     */
    override fun equals(other: Any?) =
        if (this === other) {
            true
        } else {
            if (other !is QuickAppLinkVO) {
                false
            } else {
                when {
                    this.url != other.url -> false
                    this.backupH5Url != other.backupH5Url -> false
                    else -> true
                }
            }
        }

    /**
     * A null backupH5Url adds 0, so the hash is then 31 times url.hashCode().
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (backupH5Url?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "QuickAppLinkVO[url = $url, backupH5Url = $backupH5Url]"
}
