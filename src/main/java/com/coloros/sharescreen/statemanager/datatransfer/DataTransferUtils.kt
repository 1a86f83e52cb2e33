/*
 * Builds one typed packet per kind of outgoing message and hands it to a single private
 * SendDataImpl. SendDataImpl serializes the packet and sends it over
 * InterfaceManager.webrtcInterface; for packets that need a reply, it also schedules resends.
 * These methods return nothing, so callers can't tell whether a send went out.
 */
package com.coloros.sharescreen.statemanager.datatransfer

import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.datatransfer.dataType.AllowControlData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.OperateTraceData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ResolutionData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ScreenLockData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SupportFunctionData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SwitchRoleData

object DataTransferUtils {

    private const val TAG = "DataTransferUtils"

    private val sendDataImpl = SendDataImpl()

    /**
     * 发送锁屏状态
     */
    fun sendScreenLockedData(isLocked: Boolean) {
        LogUtils.logDebug(TAG, "sendScreenLockedData: $isLocked")
        val lockData = ScreenLockData(isLocked)
        sendDataImpl.sendData(lockData)
    }

    /**
     * 发送手机屏幕的分辨率
     */
    fun sendScreenResolution(resolution: String) {
        LogUtils.logDebug(TAG, "sendScreenSizeResolution resolution$resolution")
        val size = ResolutionData(resolution)
        sendDataImpl.sendData(size)
    }

    /**
     * 通知对端是否允许控制
     */
    fun sendAllowControl(isAllow: Boolean) {
        val controlData = AllowControlData(isAllow)
        sendDataImpl.sendData(controlData)
        // Runs after sendData returns, whether or not the packet was serialized or delivered, so
        // the local sharing state follows the flag passed in.
        StateManager.instance.setSharing(isAllow)
    }

    /**
     * 发送请求权限数据，用于控制权限
     */
    fun sendRequestControl(status: Int) {
        LogUtils.logDebug(TAG, "setRequestData $status")
        val requestData = RequestControlData(status)
        sendDataImpl.sendData(requestData)
    }

    /**
     * 向对端发送本端支持的功能数据
     */
    fun sendSupportFunction() {
        // The function list comes from VersionSupporter.getThisSideSupportFunctions at the time of
        // the call.
        val data = SupportFunctionData(VersionSupporter.getThisSideSupportFunctions())
        sendDataImpl.sendData(data)
    }

    /**
     * 第一次通知端侧身份
     */
    fun sendSwitchRoleFirst() {
        // sendSwitchRoleFirst sends the value 2 and sendSwitchRoleSecond sends 1.
        val data = SwitchRoleData(2)
        sendDataImpl.sendData(data)
    }

    /**
     * 第二次通知端侧身份
     */
    fun sendSwitchRoleSecond() {
        val data = SwitchRoleData(1)
        sendDataImpl.sendData(data)
    }

    /**
     * 发送端侧操作轨迹状态
     */
    fun sendOperateTrace(isCollapsed: Boolean) {
        val data = OperateTraceData(isCollapsed)
        sendDataImpl.sendData(data)
    }
}
