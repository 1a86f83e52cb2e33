/*
 * Holds app-wide LiveData in one lazily created instance: a change stream carrying previous and
 * new values, and a plain count.
 */
package com.coloros.melrelio.common.app

import androidx.lifecycle.MutableLiveData

class GlobalDataRepository {

    companion object {
        private val instanceLazy by lazy {
            GlobalDataRepository()
        }

        val instance: GlobalDataRepository
            get() = instanceLazy
    }

    data class IntCompareData(
        val oldValue: Int = -1,
        val newValue: Int = -1
    )

    /**
     * 全局变更流
     */
    val changes = MutableLiveData(IntCompareData())

    /**
     * 计数值
     */
    val count = MutableLiveData(0)

    fun postChange(value: Int) {
        changes.value?.let { old ->
            if (value != old.newValue) {
                // The current newValue becomes oldValue; e.g. with (-1, 3) stored, value 5 posts
                // (3, 5), while value 3 posts nothing.
                changes.postValue(IntCompareData(old.newValue, value))
            }
        }
    }
}
