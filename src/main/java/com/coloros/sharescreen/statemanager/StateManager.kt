/*
 * Central singleton that fronts the call-state and share-session machinery. Most public methods
 * forward one-to-one to a private ORTCState. registerObserver and unregisterObserver pick between
 * two phone-state listeners, based on VersionSupporter.isPreciseCallStateListenSupported(). It
 * also owns a LockStateObserver, started by startDataTransfer and stopped by stopDataTransfer, and
 * a lazily built RotationManager whose rotation reports flow back into ORTCState. Two plain flags
 * are only stored for callers to read.
 */
package com.coloros.sharescreen.statemanager

import androidx.annotation.VisibleForTesting
import app.channel.ShareCallListener
import app.channel.ShareSessionListener
import app.lockstate.LockStateObserver
import app.sharestate.CurrentState
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.coloros.sharescreen.statemanager.ortcstate.ORTCState
import phonestate.CallStateListener
import phonestate.InfoStateListener
import rotation.RotationManager
import repository.CallStateRepository

/**
 * Obtain this through instance; the constructor is opened only for tests, and a second object
 * would hold its own ORTCState and listeners.
 */
class StateManager @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) constructor() :
    RotationManager.OnRotationListener {
    /**
     * OLK通话状态
     */
    private val ortcState = ORTCState()

    private val dataManager = LockStateObserver()

    /**
     * Created on first use by startRotationWatch or addRotationListener, so no RotationManager
     * exists until rotation watching is requested.
     */
    private val rotationManager by lazy { RotationManager() }

    private val switchListener = CallStateListener()

    private val stateCallback = InfoStateListener()

    /**
     * Set by setResetFlag and cleared by resetOrtcState; inside this class only getResetFlag reads
     * it.
     */
    private var resetFlag = false

    /**
     * Only stored and returned here; this class never acts on it itself.
     */
    private var noticeFlag = false

    @JvmName("rotationManagerInUse") private fun getRotationManager() = rotationManager

    fun registerObserver() {
        if (VersionSupporter.isPreciseCallStateListenSupported()) {
            // Clears the stored state before registering, so isSharing starts from a cleared state
            // for this registration.
            stateCallback.clearState()
            CallStateRepository.instance.registerInfoStateListener(stateCallback)
        } else {
            CallStateRepository.instance.registerCallStateListener(switchListener)
        }
    }

    /**
     * 初始化OLK状态
     */
    fun initOrtcState() {
        LogUtils.logDebug(TAG, "initORTCState")
        ortcState.registerListeners()
    }

    /**
     * True only on the precise-listener path; without that support it is always false regardless
     * of call state.
     */
    fun isSharing(): Boolean {
        return VersionSupporter.isPreciseCallStateListenSupported() && stateCallback.isSpeaking()
    }

    fun unregisterObserver() {
        if (VersionSupporter.isPreciseCallStateListenSupported()) {
            stateCallback.clearState()
            CallStateRepository.instance.unregisterInfoStateListener(stateCallback)
        } else {
            CallStateRepository.instance.unregisterCallStateListener(switchListener)
        }
    }

    /**
     * 重置OLK状态
     */
    fun resetOrtcState() {
        LogUtils.logImportant(TAG, "resetORTCState CurrentState.shareType:${CurrentState.getShareType()}")
        // Resets the global share state to NONE first, then the ORTCState flags, then the local
        // reset flag.
        CurrentState.setShareState(ShareState.NONE)
        ortcState.resetFlags()
        resetFlag = false
    }

    /**
     * 设置OLK状态
     */
    fun setOrtcEnabled(ortcEnabled: Boolean) {
        ortcState.switchRender(ortcEnabled)
    }

    /**
     * 启动OLK服务
     */
    fun startOrtc() {
        ortcState.switchConfirm()
    }

    fun startRotationWatch() {
        // Registers this object, so rotation updates arrive in onRotationChanged;
        // addRotationListener performs the same registration.
        getRotationManager().registerWatcher(this)
    }

    /**
     * 屏幕旋转状态回调
     *
     * @param rotation 屏幕旋转角度
     */
    override fun onRotationChanged(rotation: Int) {
        // Forwards the raw rotation angle unchanged to ortcState.applySupportFlags.
        ortcState.applySupportFlags(rotation)
    }

    /**
     * 停止OLK服务
     */
    fun stopOrtc() {
        // Delegates only to ortcState.otherSideBusying; no other teardown happens here.
        ortcState.otherSideBusying()
    }

    /**
     * 结束OLK会话
     */
    fun endOrtcSession() {
        // Delegates only to ortcState.switchRoleSuccess.
        ortcState.switchRoleSuccess()
    }

    /**
     * OLK通话超时
     */
    fun notifyTimeOut(reason: TimeOutReason) {
        ortcState.waitingTimeOut(reason)
    }

    /**
     * 添加会话监听接口
     */
    fun addOrtcListener(listener: ShareSessionListener) {
        ortcState.addSessionListener(listener)
    }

    fun addOrtcCallback(callback: ShareCallListener) {
        ortcState.addCallListener(callback)
    }

    fun setWhoAnswered(whoAnswered: WhoAnswered) {
        ortcState.answer(whoAnswered)
    }

    /**
     * 释放逻辑
     */
    fun releaseOrtc() {
        // Delegates only to ortcState.receiverExecuteFail; observers and listeners stay
        // registered.
        ortcState.receiverExecuteFail()
    }

    /**
     * 添加原始屏幕旋转角度监听接口
     *
     */
    fun addRotationListener() {
        getRotationManager().registerWatcher(this)
    }

    fun isObserverActive(): Boolean {
        // Mirror image of isSharing: it can be true only without precise call-state support, where
        // it asks CallStateRepository whether a call is active.
        return !VersionSupporter.isPreciseCallStateListenSupported() && CallStateRepository.instance.isCallActive()
    }

    /**
     * 移除会话监听接口
     *
     */
    fun removeOrtcListener(listener: ShareSessionListener) {
        ortcState.removeSessionListener(listener)
    }

    fun removeOrtcCallback(callback: ShareCallListener) {
        ortcState.removeCallListener(callback)
    }

    fun setSharing(isSharing: Boolean) {
        // Also invoked from DataTransferUtils.sendAllowControl after the allow-control packet is
        // sent, passing the same flag to ortcState.controlPermissionUpdate.
        ortcState.controlPermissionUpdate(isSharing)
    }

    fun startDataTransfer() {
        // Registers the LockStateObserver; stopDataTransfer is its counterpart.
        dataManager.register()
    }

    /**
     * 设置状态重置标志
     *
     * @param resetFlag 状态重置标志
     */
    fun setResetFlag(resetFlag: Boolean) {
        this.resetFlag = resetFlag
    }

    /**
     * 获取状态重置标志
     *
     * @return 状态重置标志
     */
    fun getResetFlag(): Boolean {
        return resetFlag
    }

    fun stopDataTransfer() {
        dataManager.unregister()
    }

    /**
     * 设置通知标志
     *
     * @param noticeFlag 通知标志
     */
    fun setNoticeFlag(noticeFlag: Boolean) {
        this.noticeFlag = noticeFlag
    }

    /**
     * 获取通知标志
     *
     * @return 通知标志
     */
    fun getNoticeFlag(): Boolean {
        return noticeFlag
    }

    /**
     * 是否在olk通话中
     *
     * @return boolean
     */
    fun isOrtcActive(): Boolean {
        // Answers from ortcState.isLocked.
        return ortcState.isLocked()
    }

    fun notifyNotice(reason: NoticeReason) {
        ortcState.notice(reason)
    }

    companion object {
        private const val TAG = "StateManager"

        /**
         * The synchronized lazy makes the first instance access create exactly one StateManager
         * even when several threads race.
         */
        private val instanceLazy: Lazy<StateManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StateManager() }

        val instance: StateManager
            get() = instanceLazy.value
    }
}
