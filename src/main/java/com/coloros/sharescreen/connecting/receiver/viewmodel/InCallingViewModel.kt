package com.coloros.sharescreen.connecting.receiver.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.coloros.sharescreen.common.base.BaseViewModel
import com.coloros.sharescreen.request.model.bean.PushApplyInfo
import com.oplus.sharescreen.sdk.bean.InCallingInfo

/**
 * The incoming-request screen's state: the inviter's number (roomIdLiveData), name
 * (instructionIdLiveData) and photo, and the ids of the request being answered.
 */
class InCallingViewModel : BaseViewModel() {

    val roomIdLiveData = MutableLiveData<String>()

    val instructionIdLiveData = MutableLiveData<String>()

    val bitmapLiveData = MutableLiveData<Bitmap?>()

    private var instructionId: String = ""

    var statusInstructionId: String = ""

    val roomIdText: String
        get() = roomIdLiveData.value ?: ""

    val instructionIdText: String
        get() = instructionIdLiveData.value ?: ""

    fun getInstructionId(): String = instructionId

    fun setInstructionId(id: String?) {
        instructionId = id ?: ""
    }

    /**
     * An SDK caller's request, in the form of a pushed one; its call type is the push's master flag.
     */
    fun toPushApplyInfo(info: InCallingInfo): PushApplyInfo = PushApplyInfo(
        instructionId = info.instructionIdInfo,
        statusInstructionId = info.statusInstructionIdInfo,
        roomId = info.roomIdInfo,
        resolution = info.resolutionInfo,
        isMaster = info.type,
        pushMillis = System.currentTimeMillis()
    )
}
