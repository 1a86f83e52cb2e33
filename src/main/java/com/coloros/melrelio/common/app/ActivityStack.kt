/*
 * Keeps a list of live activities, added on create and removed on destroy, plus a LiveData count
 * of started activities that decides foreground state.
 */
package com.coloros.melrelio.common.app

import android.app.Activity
import androidx.lifecycle.MutableLiveData

object ActivityStack {

    private val activities: MutableList<Activity> = mutableListOf()

    /**
     * 已启动（可见）的 Activity 数量
     */
    val startedCount = MutableLiveData(0)

    fun onActivityCreated(activity: Activity) {
        activities.add(activity)
    }

    fun finishAll() {
        // The loop reads a snapshot, so later removals from the live list do not change it, and
        // reverse order finishes the newest activity first.
        val temp = arrayListOf<Activity>()
        temp.addAll(activities)
        for (i: Int in activities.indices.reversed()) {
            temp[i].finish()
        }
    }

    fun isForeground(): Boolean {
        // A null count is treated as zero.
        return (startedCount.value ?: 0) > 0
    }

    fun onActivityResumed(activity: Activity) {
    }

    fun onActivityPause(activity: Activity) {
    }

    fun onActivityStarted(activity: Activity) {
        startedCount.value = startedCount.value?.plus(1)
    }

    fun onActivityStopped(activity: Activity) {
        startedCount.value = startedCount.value?.minus(1)
    }

    fun onActivityDestroy(activity: Activity) {
        activities.remove(activity)
    }
}
