/*
 * Declares the disabled-time settings view model class to use and binds a target id.
 */
package com.coloros.timemanagement.disabledtime

import com.coloros.timemanagement.disabledtime.viewmodels.AbsDisabledTimeSettingViewModel

interface DisabledTimeViewModelProvider {
    fun getViewModelClass(): Class<out AbsDisabledTimeSettingViewModel>
    fun bindTarget(targetId: String)
}
