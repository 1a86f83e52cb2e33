/*
 * Declares the activity-result launchers the home screen registers ahead of time, for permission
 * requests, media picking and opening album lists.
 */
package com.coloros.melrelio.album.home

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

/**
 * Home页面需要提前注册的ActivityResultLauncher。
 */
interface HomeLaunchers {

    /** 申请权限 */
    val permissionLauncher: ActivityResultLauncher<Array<String>>

    val mediaPickerLauncher: ActivityResultLauncher<Intent>

    /** 打开相册列表或相册 */
    val albumLauncher: ActivityResultLauncher<Intent>
}
