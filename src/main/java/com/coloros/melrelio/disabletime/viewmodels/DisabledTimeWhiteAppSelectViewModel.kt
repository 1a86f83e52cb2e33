package com.coloros.melrelio.disabletime.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.timemanagement.disabledtime.data.IDisabledTimeRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DisabledTimeWhiteAppSelectViewModel(
        application: Application,
        private val repo: IDisabledTimeRepository
) : AndroidViewModel(application) {

    /**
     * Publishes the result only if the repository's flow is a MutableStateFlow; otherwise the list
     * is dropped. A copy is published: the caller keeps changing its own list, which the flow would
     * take as its unchanged value.
     */
    fun saveSelectedAppList(resultList: ArrayList<String>) {
        viewModelScope.launch {
            (repo.observeChildIds() as? MutableStateFlow<ArrayList<String>?>)?.emit(ArrayList(resultList))
        }
    }
}
