/*
 * Holds the preview screen's state as LiveData, plus a delayed loading flag: startLoadingTimer
 * schedules a timer that sets loading to true on the main dispatcher after LOADING_TIMIE_OUT, and
 * stopLoadingTimer cancels that timer before it fires.
 */
package com.coloros.sharescreen.sharing.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.sharescreen.common.base.BaseViewModel
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.TimerUtil
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 界面ViewModel
 *
 */
class PreviewViewModel : BaseViewModel() {

    /**
     * Null until startLoadingTimer first runs, so stopLoadingTimer does nothing before then.
     */
    private var loadingTimer: Timer? = null

    /**
     * 麦克风的状态
     */
    val microphoneState = MutableLiveData(MicrophoneState.CLOSE)

    val sharing = MutableLiveData(false)

    val controlRequest = MutableLiveData<Boolean>()

    val loading = MutableLiveData(false)

    /**
     * 启动loading超时的定时器
     * 超过当前时间后显示loading动画
     */
    fun startLoadingTimer() {
        LogUtils.logWarning(TAG, "startLoadingTimer")
        loadingTimer = TimerUtil.scheduleTimer(LOADING_TIMIE_OUT) {
            LogUtils.logWarning(TAG, "startLoadingTimer end funcTimeOut")
            // LiveData.value must be set on the main thread, hence the launch on the Main
            // dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                loading.value = true
            }
        }
    }

    /**
     * 停止显示loading超时的定时器
     */
    fun stopLoadingTimer() {
        LogUtils.logWarning(TAG, "stopLoadingTimer")
        // Cancelling only stops a pending run; if the timer has already fired, loading stays true.
        loadingTimer?.cancel()
    }

    companion object {
        private const val TAG = "PreviewViewModel"

        /**
         * 超过当前时间后显示loading动画
         */
        private const val LOADING_TIMIE_OUT = 5000L
    }
}
