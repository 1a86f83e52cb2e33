/*
 * Holds one family member's profile and relationship flags for the home screen, compared by value.
 * Two instances built from the same data are equal, and equal members always hash alike because
 * hashCode uses only fields that equals also checks.
 */
package com.coloros.melrelio.home

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed during code shrinking.
 */
@Keep
open class MemberInfo(
    val familyId: String?,
    val memberId: String?,
    val name: String?,
    val thumbUrl: String?,
    var status: String?,
    var isFollowed: Boolean = false,
    var loginUserHasObserver: Boolean = false,
    var isEmergency: Boolean,
    var isManager: Boolean = false,
    var isSelf: Boolean = false,
    var classifyByAge: String? = "UNKNOWN",
    var followStatusChange: Int = 0,
    var subscribeContent: Int,
    var sharedFitness: Int,
    var brand: String? = null, // 用户手机品牌
) {

    override fun equals(other: Any?): Boolean {
        if (other is MemberInfo) {
            // The `is MemberInfo` check lets a subclass instance equal a plain MemberInfo when
            // these fields match. followStatusChange is left out, so a change to it alone does not
            // break equality.
            return familyId == other.familyId && memberId == other.memberId && name == other.name
                    && thumbUrl == other.thumbUrl && status == other.status && isFollowed == other.isFollowed
                    && loginUserHasObserver == other.loginUserHasObserver && isEmergency == other.isEmergency
                    && isManager == other.isManager && isSelf == other.isSelf && classifyByAge == other.classifyByAge
                    && subscribeContent == other.subscribeContent && sharedFitness == other.sharedFitness
                    && brand == other.brand
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses the multiply-by-31 pattern, with 0 standing in for null. subscribeContent,
        // sharedFitness, brand and followStatusChange are not mixed in, so members that differ
        // only in those fields get the same hash.
        var result = familyId?.hashCode() ?: 0
        result = 31 * result + (memberId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (thumbUrl?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + isFollowed.hashCode()
        result = 31 * result + loginUserHasObserver.hashCode()
        result = 31 * result + isEmergency.hashCode()
        result = 31 * result + isManager.hashCode()
        result = 31 * result + isSelf.hashCode()
        result = 31 * result + (classifyByAge?.hashCode() ?: 0)
        return result
    }
}
