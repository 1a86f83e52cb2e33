/*
 * Exposes the user-notice flag to the UI: loadSources syncs restored state through RestoreHelper,
 * then reads the flag from DeclarationRepo on the IO dispatcher, while setShowUserNotice writes
 * it; both publish through showUserNoticeEvent.
 */
package com.coloros.melrelio.privacy.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.backuprestore.RestoreHelper
import com.coloros.melrelio.common.base.SingleLiveEvent
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.privacy.data.DeclarationRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DeclarationViewModel(
    application: Application,
    private val repository: DeclarationRepo
) : AndroidViewModel(application) {
    val showUserNoticeEvent = SingleLiveEvent<Boolean>()

    /**
     * get sources and update data.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun loadSources() {
        AppLog.d("DeclarationA", "getSources:")
        viewModelScope.launch(Dispatchers.IO) {
            // sync restored state first, then publish the current value.
            RestoreHelper.syncBackupShowUserNotice()
            // first() takes only the current value and stops collecting, so later flow changes are
            // not posted here.
            showUserNoticeEvent.postValue(repository.getShowUserNotice().first())
        }
    }

    /**
     * set user notice status.
     */
    fun setShowUserNotice(enable: Boolean) {
        viewModelScope.launch {
            repository.setShowUserNotice(enable)
            // Publishes the argument after the write finishes, without rereading the repository.
            showUserNoticeEvent.postValue(enable)
        }
    }
}
