package com.coloros.sharescreen.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.text.SpannableString
import app.sharescreen.ContactInfo

/**
 * Looks people up in the phone's contacts: by number (name and photo), from a picked contact's
 * phone row, and reads a contact's photo. A number no contact holds gives a blank name and no photo.
 */
object ContactsUtil {
    private const val TAG = "ContactsUtil"

    fun getContactByNumber(context: Context, phoneNumber: String?): ContactInfo {
        var name = ""
        var photo: Uri? = null
        if (!phoneNumber.isNullOrBlank()) {
            try {
                val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
                context.contentResolver.query(
                    uri,
                    arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI),
                    null, null, null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0) ?: ""
                        photo = cursor.getString(1)?.let { Uri.parse(it) }
                    }
                }
            } catch (e: Exception) {
                LogUtils.logWarn(TAG, "getContactByNumber exception: $e")
            }
        }
        return ContactInfo(name, SpannableString(phoneNumber ?: ""), photo)
    }

    fun getContactInfo(context: Context, phoneNumber: String?): ContactInfo = getContactByNumber(context, phoneNumber)

    /**
     * The contact's name when there is one, else the number.
     */
    fun getDisplayName(context: Context, name: String?, phoneNumber: String?): String {
        return if (!name.isNullOrBlank()) name else phoneNumber ?: ""
    }

    fun getContactPhoto(context: Context, photoUri: Uri?): Bitmap? {
        photoUri ?: return null
        return try {
            context.contentResolver.openInputStream(photoUri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "getContactPhoto exception: $e")
            null
        }
    }

    fun getContactPhotoByPhoneNumber(context: Context, phoneNumber: String?): Bitmap? =
        getContactPhoto(context, getContactByNumber(context, phoneNumber).photoUri)

    /**
     * The contact behind a phone row picked from the contacts app; null when the row can't be read.
     */
    fun queryContactByUri(context: Context, uri: Uri): ContactInfo? {
        try {
            context.contentResolver.query(
                uri,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI
                ),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return ContactInfo(
                        cursor.getString(0) ?: "",
                        SpannableString(cursor.getString(1) ?: ""),
                        cursor.getString(2)?.let { Uri.parse(it) }
                    )
                }
            }
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "queryContactByUri exception: $e")
        }
        return null
    }
}
