/*
 * When flag 0x20 or 0x4 flips, clears the health hint, reloads health data, then rebuilds the
 * cards on the main dispatcher.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.melrelio.common.app.GlobalDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun healthShareChangeObserver(notifyValue: GlobalDataRepository.IntChange, model: HomeViewModel) {
    // Set bits mark the flags that changed, e.g. old 0x24 and new 0x04 give 0x20.
    val xorResult = notifyValue.oldValue xor notifyValue.newValue
    // Only react when flag 0x20 or 0x4 changed
    if (xorResult and 0x20 != 0x20 && xorResult and 0x4 != 0x4) return
    model.setHealthHintShown(false)
    model.getHealthDataOf()
    withContext(Dispatchers.Main) {
        model.rebuildCardsOf()
    }
}
