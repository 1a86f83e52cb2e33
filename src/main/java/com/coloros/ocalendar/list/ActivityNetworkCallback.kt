/*
 * Forwards network availability to the schedule list activity without keeping that activity alive.
 */
package com.coloros.ocalendar.list

import android.net.ConnectivityManager
import android.net.Network
import java.lang.ref.WeakReference

/**
 * 网络监听 CallBack[ConnectivityManager.NetworkCallback]
 *
 */

class ActivityNetworkCallback constructor(activity: ScheduleListActivity) :
    ConnectivityManager.NetworkCallback() {

    /**
     * Only a weak reference is held, so once the activity is collected onAvailable does nothing.
     */
    private val activityRef = WeakReference(activity)

    override fun onAvailable(network: Network) {
        activityRef.get()?.onNetworkAvailable()
    }


}
