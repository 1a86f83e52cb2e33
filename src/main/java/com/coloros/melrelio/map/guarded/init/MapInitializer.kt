/*
 * Runs at app startup through androidx.startup to connect the map feature to two app-wide
 * channels. The first is a local broadcast receiver that turns an unbind broadcast into a call on
 * GuardStatusService. The second is an instruction handler, added to InstructionManager, that
 * hands fence instructions to FenceSetRepository. Both are registered once, in create.
 */
package com.coloros.melrelio.map.guarded.init

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.Initializer
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.map.guarded.GuardStatusService
import com.coloros.melrelio.map.vm.FenceSetRepository

class MapInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        AppLog.d(TAG, "create()")

        registerUnbindReceiver(context)
        registerInstructionHandlers(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No other initializer has to run before this one.
        return mutableListOf()
    }

    private fun registerUnbindReceiver(context: Context) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val registerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A fresh intent with the same action, limited to this app's package, is handed on
                // instead of the received one.
                val unbindIntent = Intent(GUARD_STATUS_LOCATION_UNBIND)
                unbindIntent.setPackage(context?.packageName)
                GuardStatusService.processGuardStatusUnbind(unbindIntent, context!!)
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(GUARD_STATUS_LOCATION_UNBIND)
        localBroadcastManager.registerReceiver(registerReceiver, intentFilter)
    }

    private fun registerInstructionHandlers(context: Context) {
        InstructionManager.addGlobalListener(MapInstructionHandler(context))
    }

    private class MapInstructionHandler(private val context: Context) : InstructionHandler() {
        /**
         * Receives the result left by earlier processing. For any type not listed below it returns
         * that result unchanged; for the listed types FenceSetRepository produces the new result,
         * and it is also given prevResult.
         */
        override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
            AppLog.i(TAG, "onInstructionProcess ${instruction.instructionId} ${instruction.type}")
            var result: InstructionResult = prevResult
            // fence related instruction types
            when (instruction.type) {
                // The two types 142010 and 142011 share one change handler.
                142010,
                142011 -> {
                    result = FenceSetRepository.getInstance(context).handleFenceSetChange(instruction, prevResult)
                }
                192009 -> {
                    result = FenceSetRepository.getInstance(context).handleFenceSetQuery(instruction, prevResult)
                }
                193020 -> {
                    result = FenceSetRepository.getInstance(context).handleFenceSetStatus(instruction, prevResult)
                }
                else -> {
                }
            }
            return result
        }
    }

    companion object {
        private const val TAG = "MapInitializer"
        private const val GUARD_STATUS_LOCATION_UNBIND = "coloros.melrelio.action.GUARD_STATUS_LOCATION_UNBIND"
    }
}
