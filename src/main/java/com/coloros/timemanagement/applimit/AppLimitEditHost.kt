/*
 * Declares a host contract for app limit editing: logging with tag and message, plus per-activity
 * settings view model lookup.
 */
package com.coloros.timemanagement.applimit

import androidx.fragment.app.FragmentActivity
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import model.AppCheckable

interface AppLimitEditHost<T : AppCheckable, L : AppCheckable> {
    fun log(tag: String?, msg: String?)

    fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<T, L>

}
