/*
 * Holds the app's permission lists and a set of persisted settings on the companion, so they are
 * shared app-wide. Each setting is a SharePreference delegate backed by the default preferences
 * file. Every read goes to SharedPreferences, and every assignment is written back asynchronously.
 */
package com.coloros.sharescreen.common.utils

import android.Manifest
import android.os.Build

// 投屏相关设置
class ShareSettings {
    companion object {
        // 申请的必要权限
        private val requiredPermissions: Array<String> = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        fun getRequiredPermissions(): Array<String> {
            return requiredPermissions
        }

        /**
         * Uses the same version split as the list above, without READ_CONTACTS.
         */
        private val requiredPermissionsNoContacts: Array<String> = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        fun getRequiredPermissionsNoContacts(): Array<String> {
            return requiredPermissionsNoContacts
        }

        var spIsHideNotification by SharePreference<Boolean>("sp_is_hide_notification", false)

        /**
         * Stored as an Int rather than a Boolean, and read as -1 until first written.
         */
        var isMicroPhoneEnable by SharePreference<Int>("sp_microphone_enable", -1)

        var isShareScreenInitiatorMicroPhoneEnable by SharePreference<Boolean>("share_screen_initiator_microphone_enable", true)

        var isShareScreenReceiverMicroPhoneEnable by SharePreference<Boolean>("share_screen_receiver_microphone_enable", false)

        var spReceiveWho by SharePreference<Int>("sp_setting_receive_who", 0)

        var spLastGoSettingForOpenContact by SharePreference<Boolean>("sp_last_go_setting_for_open_contact", false)
    }
}
