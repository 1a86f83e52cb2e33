/*
 * Registers back-gesture handlers on a bottom sheet dialog or a panel fragment, and overrides an
 * activity's pending transition with shared animation resources. Both registration methods return
 * without doing anything when the target is null or the device is below API 33, because the
 * back-invoked APIs start there. Each one catches any exception from registration and logs its
 * stack trace instead of throwing it to the caller. The callback is looked up only when back is
 * invoked, so a null callback still leaves a handler in place that does nothing.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.os.Build
import android.window.OnBackInvokedDispatcher

import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelFragment

import resources.AnimRes

object OS16BackPressAdapter {

    @JvmStatic
    val isAtLeastApi36: Boolean
        get() = Build.VERSION.SDK_INT >= 36 // Build.VERSION_CODES.BAKLAVA, newer than the SDK built against

    @JvmStatic
    val isAtLeastApi33: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun registerDialogBackCallback(dialog: COUIBottomSheetDialog?, callback: (() -> Unit)?) {
        // OnBackInvokedDispatcher does not exist below API 33, so this check must run before the
        // dispatcher is touched.
        if (dialog == null || !isAtLeastApi33) return
        runCatching {
            dialog.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                // Runs on each back invocation, after registration has returned.
                invokeDialogCallback(callback)
            }
        }.onFailure {
            AppLog.e(
                TAG,
                "registerOnBackInvokedCallback error: \n${it.stackTraceToString()}"
            )
        }
    }

    @JvmStatic
    fun registerFragmentBackCallback(fragment: COUIPanelFragment?, callback: (() -> Unit)?) {
        // Uses the same guard as the dialog path: a null fragment or an older platform leaves back
        // handling unchanged.
        if (fragment == null || !isAtLeastApi33) return
        runCatching {
            fragment.setOnBackInvokedLocalListener {
                invokeFragmentCallback(callback)
            }
        }.onFailure {
            AppLog.e(
                TAG,
                "registerOnBackInvokedCallback error: \n${it.stackTraceToString()}"
            )
        }
    }

    @JvmStatic
    fun overrideActivityTransition(activity: Activity?) {
        // A null activity is ignored; otherwise the shared enter and exit animations replace the
        // default transition.
        activity?.overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim)
    }

    private fun invokeDialogCallback(callback: (() -> Unit)?) {
        val callback = callback ?: return
        callback.invoke()
    }

    private fun invokeFragmentCallback(callback: (() -> Unit)?) {
        val callback = callback ?: return
        callback.invoke()
    }

    private const val TAG = "OS16OnBackPressedAdaptUtil"
}
