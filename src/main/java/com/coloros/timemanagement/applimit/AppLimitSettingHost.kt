/*
 * Host contract: supplies an activity's app-limit settings view model, possibly null, and accepts
 * a setting type with a selected package-name string.
 */
package com.coloros.timemanagement.applimit

import androidx.fragment.app.FragmentActivity
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import model.AppCheckable

interface AppLimitSettingHost<T: AppCheckable, L: AppCheckable> {

    fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<T, L>?

    fun updateSetting(type: String, selectedPkgNameList: String)

}
