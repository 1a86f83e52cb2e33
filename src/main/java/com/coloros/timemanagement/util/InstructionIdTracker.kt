package com.coloros.timemanagement.util

import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.readStringSetSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import app.preferences.PreferenceKeys

object InstructionIdTracker {
    private const val TAG = "InstructionIdTracker"

    /**
     * Runs [block] and records the id when it has not been stored yet; an already stored id is removed instead.
     */
    suspend fun handleInstructionId(instructionId: String, block: () -> Unit) {
        val oriSet = dataStore.readStringSetSync(PreferenceKeys.appLimitDelayKey)
        AppLog.d(TAG, "set: $oriSet")
        val newSet = LinkedHashSet(oriSet)
        // A repeated id is dropped from the store and block is not run. Each id triggers block
        // once, and a second arrival re-arms it.
        val removedId = newSet.find { it == instructionId }
        // Trimming runs before the add, so the saved set can hold 11 ids. If the repeated id is
        // trimmed here, the later remove finds nothing.
        trimToLimit(newSet)
        if (removedId == null) {
            // block runs before the id is saved, so if it throws, nothing is recorded.
            block()
            AppLog.d(TAG, "add: $instructionId")
            newSet.add(instructionId)
            dataStore.saveData(PreferenceKeys.appLimitDelayKey, newSet)
        } else {
            AppLog.d(TAG, "remove: $instructionId")
            newSet.remove(removedId)
            dataStore.saveData(PreferenceKeys.appLimitDelayKey, newSet)
        }
    }

    // Drops the oldest entries so that at most 10 ids remain.
    fun trimToLimit(set: LinkedHashSet<String>) {
        if (set.size > 10) {
            // Keeps the last 10 ids in iteration order. With 13 ids, excess becomes 12, 11 and 10
            // on the first three, which are removed.
            var excess = set.size
            val iterator = set.iterator()
            while (iterator.hasNext()) {
                excess -= 1
                iterator.next()
                if (excess >= 10) {
                    //perform removing here
                    iterator.remove()
                }
            }
        }
    }
}
