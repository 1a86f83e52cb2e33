/*
 * Packs the current screen situation into a bit mask and decodes it. getScreenState sets 0x01 when
 * not in portrait, 0x02 in multi-window mode (only an Activity can report this), 0x04 when the
 * oplus_system_folding_mode setting exists and 0x08 when it equals 1. The is* helpers test single
 * bits, and getScreenType maps whole masks to three types; the private fields only hold pieces of
 * the last mask and are reset on each call.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import com.coloros.melrelio.common.log.AppLog

object FoldableStateUtils {
    private var screenState = 0
    private var portraitFlag = 0
    private var multiWindowFlag = 0
    private var foldableFlag = 0
    private var foldedOpenFlag = 0

    fun getScreenState(context: Context): Int {
        screenState = 0
        portraitFlag = 0
        multiWindowFlag = 0
        foldableFlag = 0
        foldedOpenFlag = 0
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The portrait bit is set when the orientation is not portrait
        portraitFlag = if (isPortrait) 0x00 else 0x01
        val isInMultiWindow = if (context is Activity) context.isInMultiWindowMode else false
        multiWindowFlag = if (isInMultiWindow) 0x02 else 0x00
        val foldable = Settings.Global.getInt(context.contentResolver, "oplus_system_folding_mode", -1)
        foldableFlag = if (foldable != -1) 0x04 else 0x00
        // Because the value 1 is not -1, 0x08 always comes together with 0x04.
        foldedOpenFlag = if (foldable == 1) 0x08 else 0x00
        screenState = foldedOpenFlag or foldableFlag or portraitFlag or multiWindowFlag
        AppLog.d(TAG, "isPortrait:" + isPortrait(screenState) + " isInMultiWindow:" + isInMultiWindow(screenState)
            + " isFoldable:" + isFoldable(screenState) + " isFoldableOpen:" + isFoldableOpen(screenState) + " foldableStatus:" + foldable)
        return screenState
    }

    fun getScreenType(screenState: Int): Int {
        // Exact match on the whole mask: 0 (portrait, single window, no setting) gives 2; 1, 5 and
        // 15 give 0, e.g. 5 is landscape with the setting present but not 1; any other mask, such
        // as 12 for an open foldable in portrait, gives 1.
        return when(screenState) {
            0 -> {
                2
            }
            1, 5, 15 -> {
                0
            }
            else -> {
                1
            }
        }
    }

    fun isFoldable(screenState: Int): Boolean {
        return (screenState and 0x04) == 0x04
    }

    fun isFoldableOpen(screenState: Int): Boolean {
        return (screenState and 0x08) == 0x08
    }

    fun isInMultiWindow(screenState: Int): Boolean {
        return (screenState and 0x02) == 0x02
    }

    fun isPortrait(screenState: Int): Boolean {
        return (screenState and 0x01) != 0x01
    }

    private const val TAG = "TestScreen"
}
