/*
 * Holds one link target: a numeric link type plus optional web, deep-link, quick-app and survey
 * destinations, with equality, hashing and a log string written out by hand.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class LinkVO(
    var linkType: Int,
    var h5Url: String?,
    var deepLink: DeepLinkVO?,
    var quickAppLink: QuickAppLinkVO?,
    var surveyUrl: String?,
) {
    /**
     * Compares fields in declaration order and stops at the first mismatch; nested links compare
     * through their own equals, and two nulls count as equal.
     */
    override fun equals(other: Any?) =
        if (this === other) {
            true
        } else {
            if (other !is LinkVO) {
                false
            } else {
                when {
                    this.linkType != other.linkType -> false
                    this.h5Url != other.h5Url -> false
                    this.deepLink != other.deepLink -> false
                    this.quickAppLink != other.quickAppLink -> false
                    this.surveyUrl != other.surveyUrl -> false
                    else -> true
                }
            }
        }

    /**
     * Folds the same fields that equals checks into a running total with multiplier 31, each null
     * adding 0.
     */
    override fun hashCode(): Int {
        var result = linkType.hashCode()
        result = 31 * result + (h5Url?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (quickAppLink?.hashCode() ?: 0)
        result = 31 * result + (surveyUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Embeds newlines, so logged output spans several lines.
     */
    override fun toString() = "LinkVO[linkType = $linkType, h5Url = $h5Url,\n deeplink = $deepLink,\n quickappLink = $quickAppLink,\n surveyUrl = $surveyUrl]"
}
