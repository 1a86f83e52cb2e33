/*
 * Receives remote instructions through process, which switches on the numeric instruction type and
 * either handles the instruction inline or passes it to a private deal or handle method. The
 * battery, follow-content, upload and security-event paths move their work onto GlobalScope IO
 * coroutines and return an InstructionResult at once, without waiting for that work. The battery
 * and upload paths report the instruction status later through
 * InstructionManager.reportInstructionStatus. Results reach other code through two LiveData
 * fields, posted from any thread, and through registered Listener objects that are told about
 * permission requests.
 */
package com.coloros.familyguard.member.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.data.FollowPermission
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.member.bean.InstructionShareData
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.familyguard.member.repository.MemberDetailRepository
import com.coloros.melrelio.member.utils.InstructionJsonParser
import com.coloros.melrelio.dalnonex.SystemLimitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import parse.securityevent.InstructionEventParser

/**
 * Acts as an InstructionHandler: each instruction comes in through process together with the
 * previous result, and that previous result is not read here.
 */
class MemberDetailInstructionManager(val context: Context, val repository: MemberDetailRepository) : InstructionHandler() {

    /**
     * Posted with 0 each time an instruction of type 143119 arrives, so observers get a signal and
     * the value carries no data.
     */
    val leaveFenceTipData = MutableLiveData<Int>()

    /**
     * Pairs the sender's user id, which may be null, with share data parsed from an instruction of
     * type 163211.
     */
    val shareDataLiveData = MutableLiveData<Pair<String?, InstructionShareData>>()

    /**
     * addListener keeps duplicates out of this list. notifyRequestedPermission reads it through a
     * copy, so a listener can add or remove itself during a callback without breaking the loop.
     */
    private val listeners = mutableListOf<Listener>()

    companion object {
        private const val TAG = "MemberDetailInstructionManager"
    }

    override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        AppLog.i2(TAG, "onInstructionProcess " + instruction.instructionId + " " + instruction.type)
        // Returned unchanged for unknown types and for every branch that does not assign a result.
        var result: InstructionResult = InstructionResult(false, -2)
        when (instruction.type) {
            162003 -> {
                result = dealUpdateFollowContentInstruction(instruction)
            }
            202007 -> {
                result = dealBatteryInstruction(instruction)
            }
            143119 -> {
                AppLog.d(TAG, "leaveFenceTip")
                leaveFenceTipData.postValue(0)
            }
            163202 -> {
                val senderData = instruction.senderData
                // No listener is notified when the instruction has no sender data.
                senderData?.let {
                    notifyRequestedPermission(InstructionJsonParser.parseSubscribeFeed(senderData).subscribeContent)
                }
            }
            163211 -> {
                val senderData = instruction.senderData
                senderData?.let {
                    val senderUserId = instruction.senderUserId
                    // The sort upload time is refreshed only when the sender id is present, but
                    // the share data is still posted, paired with a null id.
                    if (senderUserId != null) {
                        MemberCardSortManager.updateUploadTime(senderUserId, System.currentTimeMillis())
                    }
                    val shareData = InstructionJsonParser.parseShareData(senderData)
                    shareDataLiveData.postValue(Pair(instruction.senderUserId, shareData))
                }
            }
            302001, 302003, 302009 -> {
                // All three types are handled the same way: a system limit check is sent with
                // argument 6, and the result carries true and code 6.
                SystemLimitManager.sendCheckSystemLimit(6)
                result = InstructionResult(true, 6)
            }
            152012 -> {
                AppLog.d(TAG, "need handle security event now!")
                handleSecurityEvent(instruction)
            }
            311001 -> {
                result = dealUploadUsable(instruction)
            }
        }
        return result
    }

    /**
     * Adding the same listener twice has no effect.
     */
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: Listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    private fun dealBatteryInstruction(instruction: Instruction): InstructionResult {
        AppLog.d(TAG, "dealBatteryInstruction " + instruction.instructionId)
        // The capacity is read and uploaded off the calling thread, and process returns
        // InstructionResult(true, -1) before that finishes. The status is reported only after the
        // upload call returns.
        GlobalScope.launch(Dispatchers.IO) {
            val capacity = readBatteryCapacity(context)
            updateRepository(capacity)
            //上报指令完成
            InstructionManager.reportInstructionStatus(instruction.instructionId, 6)
        }
        return InstructionResult(true, -1)
    }

    private suspend fun updateRepository(value: Int) {
        repository.uploadBatteryInfo(value)
    }

    /**
     * BATTERY_PROPERTY_CAPACITY gives the remaining charge as a percentage; for example, 57 means
     * 57 percent.
     */
    private fun readBatteryCapacity(context: Context): Int {
        val batteryProp = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryProp.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }


    private fun dealUpdateFollowContentInstruction(instruction: Instruction):InstructionResult {
        AppLog.d(TAG,"dealUpdateFollowContentInstruction "+instruction.instructionId +" " +instruction.type)
        val senderData = instruction.senderData
        // Without sender data nothing is stored, yet the method still returns true with code 6.
        senderData?.let {
            GlobalScope.launch(Dispatchers.IO) {
                val data = InstructionJsonParser.parseUpdateFollowContent(senderData)
                AppLog.d(TAG, "dealUpdateFollowContentInstruction "+data.subscribeContent)
                // If the last login time is missing, 0 is used as the version stamped on the new
                // permission.
                val localVersion =
                    SingletonRepository.getInstance().lastLoginTime.value?:0L
                val followPermission = FollowPermission(
                    localVersion,
                    OpenIdManager.getVaid(true),
                    data.userId,
                    data.subscribeContent
                )
                // Only the first stored permission for this user is compared with the incoming
                // one.
                val storedPermissions = FollowPermissionManager.getPermissionsCopy(data.userId)
                if(storedPermissions.size > 0) {
                    // Tests bit 0 of followContent. If it was set before and is cleared now, for
                    // example stored 3 (3 and 1 = 1) and incoming 2 (2 and 1 = 0), a local
                    // broadcast is sent before the new permission is stored.
                    if(((storedPermissions[0].followContent and 1) == 1)
                        && ((followPermission.followContent and 1) != 1)) {
                        AppLog.d(TAG, " GUARD_STATUS_LOCATION_UNBIND ")
                        val intent = Intent()
                        intent.action = "coloros.melrelio.action.GUARD_STATUS_LOCATION_UNBIND"
                        intent.setPackage("com.coloros.familyguard")
                        // sendBroadcastSync runs any matching local receivers before it returns,
                        // so they finish before insertPermission below runs.
                        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
                    }
                }
                if(followPermission.followContent == 0){
                    FollowPermissionManager.insertPermission(followPermission)
                } else {
                    FollowPermissionManager.insertPermission(followPermission)
                }
            }
        }
        return InstructionResult(true, 6)
    }

    private fun dealUploadUsable(instruction: Instruction): InstructionResult {
        GlobalScope.launch(Dispatchers.IO) {
            var result: BaseResponse<*>?
            result = repository.uploadLocalVersion()
            // A null response and an unsuccessful one both report status 7; only a successful
            // response reports 6.
            if (result == null || !result.isSuccess()) {
                InstructionManager.reportInstructionStatus(instruction.instructionId, 7)
            } else {
                InstructionManager.reportInstructionStatus(instruction.instructionId, 6)
            }
        }

        return InstructionResult(true, -2)
    }

    private fun handleSecurityEvent(instruction: Instruction): InstructionResult {
        AppLog.d(TAG, "handleSecurityEvent "+instruction)
        val senderData = instruction.senderData
        senderData?.let {
            GlobalScope.launch(Dispatchers.IO) {
                // Parsing and broadcasting both run on IO, and the broadcast carries the parsed
                // local id together with the instruction id.
                val securityEvent = InstructionEventParser.parse(senderData)
                sendHandleSecurityEventBroadcast(securityEvent.localId, instruction.instructionId)
            }
        }
        return InstructionResult(true, -2)
    }

    private fun notifyRequestedPermission(permission: Int) {
        val tmpList = mutableListOf<Listener>()
        tmpList.addAll(listeners)
        tmpList.forEach {
            // Each listener is called inside its own try block, so one listener that throws does
            // not stop the rest from being notified.
            try {
                it.onPermissionRequested(permission)
            } catch (e: Exception) {
                AppLog.e(TAG, "notifyRequestedPermission error $e")
            }
        }
    }

    interface Listener {
        fun onPermissionRequested(permission:Int)
    }

    private fun registerInstructionListener() {
        InstructionManager.addGlobalListener(this)
    }

    fun destroy() {
        registerInstructionListener()
    }

    /**
     * Suppresses the lint check on the raw integer flag added below.
     */
    @SuppressLint("WrongConstant")
    private fun sendHandleSecurityEventBroadcast(localId: String, instructionId: String) {
        try {
            val intent = Intent()
            intent.setPackage("com.coloros.securityguard")
            intent.action = "com.oplus.melrelio.action.ACTION_HANDLE_SECURITY_EVENT_INSTRUCTION"
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the target package even while
            // that package is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            intent.addFlags(0x01000000)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("instructionId", instructionId)
            intent.putExtra("localId", localId)
            // Only receivers that hold the named permission get this broadcast. Any exception from
            // building or sending the intent is logged and swallowed.
            context.sendBroadcast(intent, "oppo.permission.OPPO_COMPONENT_SAFE")
        } catch (e: Exception) {
            AppLog.e("sendHandleSecurityEventBroadcast exception happen", e.message)
        }
    }
}
