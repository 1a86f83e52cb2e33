/*
 * Dismisses the dialog and then clears the fragment's stored reference to it.
 */
package com.coloros.melrelio.member

import android.content.DialogInterface

fun dismissThirdNonSupportDialog(dialog: DialogInterface, fragment: MemberDetailFragment) {
    dialog.dismiss()
    MemberDetailFragment.setThirdNonSupportDialog(fragment, null)
}
