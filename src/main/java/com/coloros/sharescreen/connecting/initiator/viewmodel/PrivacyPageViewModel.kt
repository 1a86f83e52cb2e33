/*
 * Holds the state for the privacy page. It starts the SDK apply request from the injected waiting
 * info and runs a 6-second loading timeout that reports through timeoutLiveData. startLoadingTimer
 * and stopLoadingTimer bracket a load, and onCleared cancels any pending timer.
 */
package com.coloros.sharescreen.connecting.initiator.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import callbacks.ResultCallback
import com.coloros.sharescreen.common.base.BaseViewModel
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.TimerUtil
import com.coloros.sharescreen.request.RequestWrapper
import com.oplus.sharescreen.sdk.bean.InCallingInfo
import com.oplus.sharescreen.sdk.bean.WaitingInfo
import java.util.Timer

class PrivacyPageViewModel : BaseViewModel() {
    private val logTag = "PrivacyPageViewModel"
    private val LOADING_TIMEOUT = 6000L

    val waitingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val timeoutLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val dismissLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    var state = 0
    var extras = Bundle()
    // 以下内容由上游注入
    var waitingInfo = WaitingInfo()
    var inCallingInfo = InCallingInfo()

    /**
     * Reads waitingInfo at call time, so the upstream values must be injected before this runs;
     * the result arrives through callback.
     */
    fun startApply(callback: ResultCallback) {
        RequestWrapper.startSdkApply(
            waitingInfo.accountT, waitingInfo.type, waitingInfo.uniqueId,
            waitingInfo.observerUserId, waitingInfo.clientUserId, waitingInfo.callPkg, callback
        )
    }

    private var loadingTimer: Timer? = null

    fun startLoadingTimer() {
        LogUtils.logEvent(logTag, "startLoadingTimer")
        // Cancelling first keeps at most one timeout pending, so restarting resets the full 6000
        // ms.
        loadingTimer?.cancel()
        loadingTimer = TimerUtil.scheduleTimer(LOADING_TIMEOUT) {
            LogUtils.logEvent(logTag, "startLoadingTimer end funcTimeOut")
            // postValue is used because the timer task may run off the main thread.
            timeoutLiveData.postValue(true)
        }
    }

    fun stopLoadingTimer() {
        LogUtils.logEvent(logTag, "stopLoadingTimer")
        loadingTimer?.cancel()
    }

    override fun onCleared() {
        loadingTimer?.cancel()
        super.onCleared()
    }
}
