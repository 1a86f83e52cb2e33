/*
 * Pushes the contact chosen in the view model into StartShareActivity. It records the selection
 * and, when the contact has a number, writes a space-formatted copy into the input field while
 * keeping the unspaced digits separately. A null contact clears the field.
 */
package com.coloros.sharescreen.connecting.initiator.view

import androidx.lifecycle.Observer
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PhoneNumberFormatter
import com.coloros.sharescreen.connecting.initiator.viewmodel.StartShareViewModel
import app.sharescreen.ContactInfo

internal class ContactChangeObserver<T>(
    private val model: StartShareViewModel,
    private val activity: StartShareActivity
) : Observer<ContactInfo?> {

    override fun onChanged(contact: ContactInfo?) {
        // Stored before the null check, so a null emission also clears the selection.
        activity.selectedContact = contact
        contact?.let { info ->
            val number = info.phoneNumber
            if (!number.isNullOrEmpty()) {
                val showPhoneNumber = info.phoneNumber.toString()
                // The unspaced value is derived from the formatted one, so phoneNumberInput and
                // lastFormattedInput come from the same formatting pass.
                val formatSpacesPhoneNumber =
                    PhoneNumberFormatter.formatWithSpaces(showPhoneNumber)
                activity.phoneNumberInput = PhoneNumberFormatter.stripSpaces(
                    formatSpacesPhoneNumber
                )
                activity.lastFormattedInput = formatSpacesPhoneNumber
                activity.editInput?.setText(activity.lastFormattedInput)
            }
        } ?: run {
            LogUtils.logNotice("StartShareActivity", "contact is null")
            activity.editInput?.setText("")
        }
    }
}
