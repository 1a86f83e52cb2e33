/*
 * Lets the user pick a phone entry from the contacts picker, restricted to phone-number items, and
 * returns the chosen entry's URI, or null when cancelled. pickedPhoneNumber then queries that URI
 * and reads its number column.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.contract.ActivityResultContract

class PickContactNumber : ActivityResultContract<Any, Uri?>() {
    /**
     * The input is ignored; every launch opens the same picker.
     */
    override fun createIntent(context: Context, input: Any): Intent {
        return Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Cancellation or a missing result intent gives null.
        return if (intent != null && resultCode == Activity.RESULT_OK) {
            intent.data
        } else {
            null
        }
    }
}

/** The number of the entry that PickContactNumber gave, or null when the entry holds none. */
fun Context.pickedPhoneNumber(uri: Uri): String? =
    contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        // An empty cursor or a missing number column gives null, as does a query that returns no
        // cursor.
        if (cursor.moveToFirst() && index >= 0) cursor.getString(index) else null
    }
