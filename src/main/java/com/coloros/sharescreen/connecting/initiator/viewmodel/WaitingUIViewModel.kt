/*
 * Drives the waiting screen shown while an invitation is pending. The screen writes the QR bitmap
 * and the local and remote device ids into LiveData, and the screen observes the invitation
 * status, which starts at CONNECTING. syncDeviceIds then copies the ids into the global
 * CurrentState. Other methods send the SMS invitation, build the extra info for the waiting view,
 * reset the share state and stop the ringtone.
 */
package com.coloros.sharescreen.connecting.initiator.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.sharestate.CurrentState
import callbacks.ResultCallback
import com.coloros.sharescreen.common.base.BaseViewModel
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.RequestWrapper
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.oplus.sharescreen.sdk.bean.WaitingInfo

class WaitingUIViewModel : BaseViewModel() {
    private val tag = "WaitingUIViewModel"

    /**
     * 二维码LiveData
     */
    private var qrBitmapLiveData: MutableLiveData<Bitmap> = MutableLiveData()

    /**
     * 本机设备Id LiveData
     */
    private var localDeviceIdLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 远端设备Id LiveData
     */
    private var remoteDeviceIdLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 邀请响应状态 LiveData
     */
    private var invitationStatusLiveData: MutableLiveData<InvitationResponseStatus> =
        MutableLiveData(InvitationResponseStatus.CONNECTING)

    /**
     * 创建WaitingExtraInfo对象
     *
     * @param waitingInfo waitingInfo
     * @return WaitingExtraInfo
     */
    fun createWaitingExtraInfo(waitingInfo: WaitingInfo): WaitingExtraInfo {
        // Only showName comes from waitingInfo and the room id from the current assistance apply
        // record; the other fields are fixed literals, with empty strings in the first and third
        // positions.
        return WaitingExtraInfo(
            "",
            waitingInfo.showName,
            "",
            RequestRecordInfo.assistanceApply.roomId,
            1,
            300,
            0
        )
    }

    /**
     * 发送邀请短信
     * @param targetPhoneNo 接收方号码
     * @param requestResultCallback 申请回调
     */
    fun sendSmsInvitation(targetPhoneNo: String, requestResultCallback: ResultCallback?) {
        // Mirrors sendApply on the start screen: the master value depends on the share type held
        // in CurrentState when the SMS is sent.
        RequestWrapper.sendSms(
            RequestWrapper.getMasterValueByShareType(CurrentState.getShareType()),
            targetPhoneNo,
            requestResultCallback
        )
    }

    /**
     * 同步设备信息
     */
    fun syncDeviceIds() {
        // Copies whatever ids were last posted into CurrentState; an id never set becomes an empty
        // string, so call this after both LiveData values are filled.
        CurrentState.localDeviceId = localDeviceIdLiveData.value ?: ""
        CurrentState.remoteDeviceId = remoteDeviceIdLiveData.value ?: ""
    }

    /**
     * 获取二维码LiveData
     */
    fun getQrBitmapLiveData(): MutableLiveData<Bitmap> {
        return qrBitmapLiveData
    }

    /**
     * 获取本机deviceId LiveData
     */
    fun getLocalDeviceIdLiveData(): MutableLiveData<String> {
        return localDeviceIdLiveData
    }

    /**
     * 获取远端deviceId LiveData
     */
    fun getRemoteDeviceIdLiveData(): MutableLiveData<String> {
        return remoteDeviceIdLiveData
    }

    /**
     * 获取邀请响应状态 LiveData
     */
    fun getInvitationStatusLiveData(): MutableLiveData<InvitationResponseStatus> {
        return invitationStatusLiveData
    }

    /**
     * 重置共享状态
     */
    fun resetShareState() {
        // Sets the global share state to NONE, which every reader of CurrentState sees, not only
        // this screen.
        CurrentState.setShareState(ShareState.NONE)
    }

    fun stopRingtone() {
        // Goes through the shared InterfaceManager controller; this ViewModel keeps no ringtone
        // state of its own.
        InterfaceManager.ringtoneController.stopRingtone()
    }
}
