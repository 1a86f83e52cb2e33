/*
 * Keeps an integer state that observers collect through getValueFlow: submitTypeOne and
 * submitTypeTwo push 1 or 2, and clearInviteNotifyFlag stores 0 under the invite dialog preference
 * key and then pushes 0. Each push runs in its own GlobalScope coroutine, while clear resets the
 * three supplier lambdas to their defaults.
 */
package com.coloros.familyguard.invite

import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.preferences.PreferenceKeys

object InviteNotifyRepo {

    /**
     * Starts at 0; as a StateFlow it hands new collectors only the latest value and skips an emit
     * equal to the current one.
     */
    private val valueFlow = MutableStateFlow(0)

    private var getFamilyMemberNumber: () -> Int = { Int.MAX_VALUE }
    private var getAlbumAndCalendarSize: suspend CoroutineScope.() -> Int = { 0 }
    private var getTipsShowingStatus: () -> Boolean = { true }
    fun clear() {
        getAlbumAndCalendarSize = { 0 }
        getFamilyMemberNumber = { Int.MAX_VALUE }
        getTipsShowingStatus = { true }
    }
    fun getValueFlow(): Flow<Int> {
        return valueFlow
    }

    @JvmStatic
    fun clearInviteNotifyFlag() {
        GlobalScope.launch {
            AppLog.d("InviteNotifyRepo", "clearInviteNotifyFlag")
            val key = PreferenceKeys.inviteDialogShowKey
            // Saving comes before emitZero in the same coroutine, so collectors get 0 only after
            // the stored flag is reset.
            getDataStore().saveData(key, 0)
            emitZero()
        }
    }

    fun submitTypeTwo() {
        submitValue(2)
    }

    fun submitTypeOne() {
        submitValue(1)
    }

    private fun submitValue(type: Int) {
        // Each call launches a separate coroutine, so two quick calls may reach the flow in either
        // order.
        GlobalScope.launch {
            valueFlow.emit(type)
        }
    }

    suspend fun emitZero() {
        valueFlow.emit(0)
    }

}
