/*
 * Specialises the abstract setting view model with DisableTimeUtils formatting and a
 * DisableSetting default, and can clear the selected-app list by pushing null into the
 * repository's child-id flow. Instances are built through provideFactory, which ties an assisted
 * SettingViewModelFactory to one clientUserId.
 */
package com.coloros.melrelio.disabletime.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.coloros.timemanagement.disabledtime.data.IDisabledTimeRepository
import com.coloros.timemanagement.disabledtime.viewmodels.AbsDisabledTimeSettingViewModel
import com.coloros.timemanagement.model.DisableSetting
import com.coloros.timemanagement.model.IDisabledTimeSettings
import com.coloros.timemanagement.util.DisableTimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 详细设置界面的ViewModel
 */
class DisabledTimeSettingViewModel(
    application: Application, repository: IDisabledTimeRepository, clientUserId: String
    ) : AbsDisabledTimeSettingViewModel(application, repository, clientUserId) {

    override fun formatDays(context: Context, getmDaysOfWeek: Int): String =
        DisableTimeUtils.formatWeekdays(context, getmDaysOfWeek)
    override fun formatTime(hour: Int, minute: Int, is24HourFormat: Boolean): String {
        return DisableTimeUtils.formatTime(hour, minute, is24HourFormat)
    }

    override fun createDefaultSettings(): IDisabledTimeSettings =
        DisableSetting()

    /**
     * 重置编辑信息，清空已选应用列表
     */
    fun resetEditInfo() {
        // The null is emitted only when the repository's flow is a MutableStateFlow; otherwise
        // nothing is cleared. Observers such as SelectedAppCollector then receive null.
        viewModelScope.launch {
            (repository.observeChildIds() as? MutableStateFlow<ArrayList<String>?>)?.emit(null)
        }
    }

    companion object {
        fun provideFactory(
                assistedFactory: SettingViewModelFactory, clientUserId: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * Whatever modelClass is requested, the instance comes from assistedFactory for
                 * the captured clientUserId; the unchecked cast assumes the caller asked for
                 * DisabledTimeSettingViewModel.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(clientUserId) as T
                }
            }
        }
    }
}
