/*
 * Reads a stored Boolean from DeclarationRepository once at creation and posts it to noticeEvent.
 * It also lets the UI post a new value and persist it.
 */
package com.coloros.melrelio.login.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.base.SingleLiveEvent
import com.coloros.melrelio.login.data.DeclarationRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DeclarationViewModel @Inject constructor(
    application: Application,
    private val declarationRepo: DeclarationRepository
) : AndroidViewModel(application) {
    /**
     * User declaration
     */
    val noticeEvent = SingleLiveEvent<Boolean>()

    init {
        getSources()
    }

    private fun getSources() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first emission is used, so later changes in the repository's flow are not
            // forwarded.
            declarationRepo.getSources().first().let {
                noticeEvent.postValue(it)
            }
        }
    }

    fun setShowUserNotice(enable: Boolean) {
        viewModelScope.launch {
            // Posting before the save lets the observer react without waiting for the repository
            // write.
            noticeEvent.postValue(enable)
            declarationRepo.setShowUserNotice(enable)
        }
    }
}
