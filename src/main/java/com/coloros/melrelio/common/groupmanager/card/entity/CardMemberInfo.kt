/*
 * A Room row in the card_member_info table, keyed by cardCode, holding the user shown on one card
 * and two 1/0 flags for the share-screen and video clicks. sameCardInfo checks a stored row
 * against a FamilyMemberOV and the wanted flag values, so a caller can tell whether the row is out
 * of date. equals, hashCode and toString cover every column.
 */
package com.coloros.melrelio.common.groupmanager.card.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV

@Keep
@Entity(tableName = CardMemberInfo.TABLE_NAME)
data class CardMemberInfo(@PrimaryKey @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_CARD_CODE) val cardCode: String,
                          @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_USER_ID)
                          var userId: String? = null,
                          @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_USER_NAME)
                          var userName: String? = null,
                          @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_AVATAR_URL)
                          var avatarUrl: String? = null,
                          @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_FAMILY_ID)
                          var familyId: String? = "0",
                          @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_SHARE_SCREEN_CLICK)
                          var shareScreenClick: Int = 1,
                          @ColumnInfo(name = CardMemberInfo.TABLE_COLUMN_VIDEO_CLICK)
                          var videoClick: Int = 1) {

    /**
     * Returns true only when userId, userName, avatarUrl and familyId all match the member and
     * both click flags equal the given values, each 1 by default. cardCode is not compared. A
     * familyId of "0", the column default, never counts as a match, so two sides that both hold
     * "0" give false even when every other field agrees.
     */
    fun sameCardInfo(familyMember: FamilyMemberOV,
                     shareScreenClick: Int = 1,
                     videoClick: Int = 1): Boolean {
        return userId == familyMember.userId &&
                userName == familyMember.userName &&
                avatarUrl == familyMember.avatarUrl &&
                familyId == familyMember.familyId && familyId != "0" &&
                familyMember.familyId != "0" &&
                this.shareScreenClick == shareScreenClick && this.videoClick == videoClick
    }

    /**
     * Only the value 1 enables the click; 0 or any other number disables it, and videoClick below
     * follows the same rule.
     */
    fun enableShareScreenClick() : Boolean = shareScreenClick == 1

    fun enableVideoClick() : Boolean = videoClick == 1

    /**
     * Compares all seven columns, cardCode included, so two rows for the same card with a
     * different avatar are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CardMemberInfo) {
            return false
        }
        if (cardCode != other.cardCode) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (avatarUrl != other.avatarUrl) return false
        if (familyId != other.familyId) return false
        if (shareScreenClick != other.shareScreenClick) return false
        if (videoClick != other.videoClick) return false
        return true
    }

    override fun hashCode(): Int {
        var result = cardCode.hashCode()
        // Nullable fields go through Kotlin's Any?.hashCode(), which gives 0 for null, so a null
        // userId hashes without throwing.
        result = 31 * result + userId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + familyId.hashCode()
        result = 31 * result + shareScreenClick.hashCode()
        result = 31 * result + videoClick.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardMemberInfo(cardCode=$cardCode, userId=$userId, " +
                "userName=$userName, avatarUrl=$avatarUrl, " +
                "familyId=$familyId, shareScreenClick=$shareScreenClick, videoClick=$videoClick)"
    }

    companion object {
        const val TABLE_NAME = "card_member_info"
        const val TABLE_COLUMN_ID = "_id"
        const val TABLE_COLUMN_CARD_CODE = "cardCode"
        const val TABLE_COLUMN_USER_ID = "userId"
        const val TABLE_COLUMN_USER_NAME = "userName"
        const val TABLE_COLUMN_AVATAR_URL = "avatarUrl"
        const val TABLE_COLUMN_FAMILY_ID = "familyId"
        const val TABLE_COLUMN_SHARE_SCREEN_CLICK = "shareScreenClick"
        const val TABLE_COLUMN_VIDEO_CLICK = "videoClick"
    }
}
