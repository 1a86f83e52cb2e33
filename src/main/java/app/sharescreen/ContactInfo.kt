/*
 * Holds one contact's name, an optional formatted phone number and an optional photo URI. Equality
 * is by value over all three fields.
 */
package app.sharescreen

import android.net.Uri
import android.text.SpannableString

class ContactInfo(
    val contactName: String,
    val phoneNumber: SpannableString?,
    val photoUri: Uri?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactInfo) return false

        if (contactName != other.contactName) return false
        if (phoneNumber != other.phoneNumber) return false
        if (photoUri != other.photoUri) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields compared in equals using multiplier 31, with each null
        // field counting as 0.
        return (contactName.hashCode() * 31 + (phoneNumber?.hashCode() ?: 0)) * 31 + (photoUri?.hashCode()
            ?: 0)
    }

    override fun toString(): String {
        return "Contact(" +
                "contactName=$contactName, " +
                "phoneNumber=$phoneNumber, " +
                "photoUri=$photoUri)"
    }

}
