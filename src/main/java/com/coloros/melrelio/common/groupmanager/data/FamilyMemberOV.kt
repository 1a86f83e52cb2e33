/*
 * A family member record that travels three ways: Gson parses it from JSON using the
 * @SerializedName keys, Room stores it in family_member_info keyed by userId, and Android
 * components pass it as a Parcelable. writeToParcel and FamilyMemberCreator.createFromParcel must
 * handle the fifteen constructor fields in the same order and with the same types, or values land
 * in the wrong fields. A separate checked flag tracks UI selection and is left out of comparison,
 * hashing and parcelling.
 */
package com.coloros.melrelio.common.groupmanager.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Keep
@Entity(tableName = FamilyMemberOV.FAMILY_MEMBER_INFO_TAB)
data class FamilyMemberOV(@SerializedName("userId")
                          @PrimaryKey
                          var userId: String,
                          @SerializedName("userCountry")
                          var userCountry: String? = null,
                          @SerializedName("role")
                          var role: Int = 0,
                          @SerializedName(FamilyMemberOV.COLUMN_CLASSIFY_BY_AGE)
                          var classifyByAge: String? = "UNKNOWN",
                          @SerializedName("isManager")
                          var isManager: Boolean = false,
                          @SerializedName("avatarUrl")
                          var avatarUrl: String? = null,
                          @SerializedName("accountName")
                          var accountName: String? = null,
                          @SerializedName("userName")
                          var userName: String? = null,
                          @SerializedName("status")
                          var status: String? = null,
                          @SerializedName("familyId")
                          var familyId: String? = null,
                          @SerializedName("isSelf")
                          var isSelf: Boolean = false,
                          @SerializedName(FamilyMemberOV.COLUMN_GUARDIAN_USERID)
                          var guardianUserId: String? = null,
                          @SerializedName(FamilyMemberOV.COLUMN_SUBSCRIBE_CONTENT)
                          var subscribeContent: Int = 0,
                          @SerializedName(FamilyMemberOV.COLUMN_SHARED_FITNESS)
                          var sharedFitness: Int = 0,
                          @SerializedName("brand")
                          var brand: String? = ""): Parcelable {

    // The match ignores case, so "OK" also counts; a null status gives false.
    fun isInFamily() : Boolean {
        return "ok".equals(status, true)
    }

    // This flag sits outside the constructor, so data-class copy() and every instance rebuilt from
    // a Parcel start unchecked. @Transient also keeps Gson from serializing it by default.
    @Transient
    private var _checked = false

    fun isChecked(): Boolean {
        return _checked
    }

    fun setChecked(checked: Boolean) {
        _checked = checked
    }

    // Covers all fifteen constructor fields but not the checked flag, so a checked and an
    // unchecked instance of the same member compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FamilyMemberOV) {
            return false
        }
        if (userId != other.userId) return false
        if (userCountry != other.userCountry) return false
        if (role != other.role) return false
        if (classifyByAge != other.classifyByAge) return false
        if (isManager != other.isManager) return false
        if (avatarUrl != other.avatarUrl) return false
        if (accountName != other.accountName) return false
        if (userName != other.userName) return false
        if (status != other.status) return false
        if (familyId != other.familyId) return false
        if (isSelf != other.isSelf) return false
        if (guardianUserId != other.guardianUserId) return false
        if (subscribeContent != other.subscribeContent) return false
        if (sharedFitness != other.sharedFitness) return false
        if (brand != other.brand) return false

        return true
    }

    // Hashes the same fields equals compares, with null fields adding 0, so equal objects always
    // hash the same.
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (userCountry?.hashCode() ?: 0)
        result = 31 * result + role.hashCode()
        result = 31 * result + (classifyByAge?.hashCode() ?: 0)
        result = 31 * result + isManager.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (accountName?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (familyId?.hashCode() ?: 0)
        result = 31 * result + isSelf.hashCode()
        result = 31 * result + (guardianUserId?.hashCode() ?: 0)
        result = 31 * result + subscribeContent.hashCode()
        result = 31 * result + sharedFitness.hashCode()
        result = 31 * result + (brand?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FamilyMemberOV(userId=$userId, userCountry=$userCountry, role=$role, " +
                "classifyByAge=$classifyByAge, isManager=$isManager, avatarUrl=$avatarUrl, " +
                "accountName=$accountName, userName=$userName, status=$status, familyId=$familyId, " +
                "isSelf=$isSelf, guardianUserId=$guardianUserId, subscribeContent=$subscribeContent, " +
                "sharedFitness=$sharedFitness, brand=$brand)"
    }

    // Returns 0 because no field is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Booleans are written as the ints 1 or 0. Adding or moving a field here needs the same change
    // in createFromParcel.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(userCountry)
        out.writeInt(role)
        out.writeString(classifyByAge)
        out.writeInt(if (isManager) 1 else 0)
        out.writeString(avatarUrl)
        out.writeString(accountName)
        out.writeString(userName)
        out.writeString(status)
        out.writeString(familyId)
        out.writeInt(if (isSelf) 1 else 0)
        out.writeString(guardianUserId)
        out.writeInt(subscribeContent)
        out.writeInt(sharedFitness)
        out.writeString(brand)
    }

    companion object {
        const val FAMILY_MEMBER_INFO_TAB = "family_member_info"
        const val COLUMN_CLASSIFY_BY_AGE = "classifyByAge"
        const val COLUMN_GUARDIAN_USERID = "guardianUserId"
        const val COLUMN_SUBSCRIBE_CONTENT = "subscribeContent"
        const val COLUMN_SHARED_FITNESS = "sharedFitness"

        @JvmField
        val CREATOR: Parcelable.Creator<FamilyMemberOV> = FamilyMemberCreator()
    }

    class FamilyMemberCreator: Parcelable.Creator<FamilyMemberOV> {
        /**
         * The framework fills this array of nulls when it reads a parcelled array of members.
         */
        override fun newArray(size: Int): Array<FamilyMemberOV?> {
            return arrayOfNulls(size)
        }

        /**
         * The reads are positional constructor arguments, evaluated left to right, so they follow
         * the order used by writeToParcel. For example, isManager written as 1 reads back as 1 !=
         * 0, which is true. userId is read with !!, so a parcel whose first string is null throws
         * a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): FamilyMemberOV {
            return FamilyMemberOV(
                    parcel.readString()!!, parcel.readString(), parcel.readInt(),
                    parcel.readString(), parcel.readInt() != 0, parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0, parcel.readString(),
                    parcel.readInt(), parcel.readInt(), parcel.readString()
            )
        }
    }
}
