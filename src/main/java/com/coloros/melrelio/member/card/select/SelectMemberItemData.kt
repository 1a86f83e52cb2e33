/*
 * Carries one selectable member row: the member record, an observable checked flag, whether the
 * member is already on the card, and an observable flag for the current user. It is Parcelable so
 * that a list of them can travel in a fragment's arguments, which requires writeToParcel and
 * CREATOR to keep the same field order.
 */
package com.coloros.melrelio.member.card.select

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV

// sub item data model
@Keep
data class SelectMemberItemData(
    var familyMemberOV: FamilyMemberOV? = null,
    var checked: ObservableBoolean = ObservableBoolean(false),
    var added: Boolean = false, // 是否已经添加到卡片
    var isSelf: ObservableBoolean = ObservableBoolean(false)
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectMemberItemData> =
            object : Parcelable.Creator<SelectMemberItemData> {
                // Reads in the order writeToParcel writes: member, checked, added as an int,
                // isSelf. The two observable flags are required, and a null read for either
                // throws.
                override fun createFromParcel(parcelIn: Parcel): SelectMemberItemData {
                    return SelectMemberItemData(
                        parcelIn.readParcelable(SelectMemberItemData::class.java.classLoader),
                        parcelIn.readParcelable(SelectMemberItemData::class.java.classLoader)!!,
                        parcelIn.readInt() != 0,
                        parcelIn.readParcelable(SelectMemberItemData::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<SelectMemberItemData?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(familyMemberOV, flags)
        dest.writeParcelable(checked, flags)
        // Stored as 1 or 0; reading treats any non-zero value as true.
        dest.writeInt(if (added) 1 else 0)
        dest.writeParcelable(isSelf, flags)
    }
}
