/*
 * Sets up the health module at app startup and handles two kinds of remote instructions. As an
 * androidx startup Initializer, create calls initialize. initialize inits the Heytap Health SDK,
 * fetches the HealthRepo through a Hilt entry point and registers this object with
 * InstructionManager as a global listener. process then routes each instruction by type to a
 * background upload or to a fall check that may open TumbleReminderActivity. The repo field is set
 * only by initialize, so uploads do nothing before it runs.
 */
package com.coloros.melrelio.health

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.startup.Initializer
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.health.data.HealthRepo
import com.coloros.melrelio.health.fall.TumbleReminderActivity
import com.coloros.familyguard.health.models.TumbleReminderNotificationBean
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.databaseengine.HeytapHealthApi
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HealthInitializer: InstructionHandler(), Initializer<Unit> {
    companion object {
        private const val TAG = "HealthInitializer"  // Log tag for debugging
    }
    /**
     * Passed to EntryPointAccessors.fromApplication so the application component can supply the
     * HealthRepo.
     */
    interface HealthRepoProvider {
        val repo: HealthRepo
    }

    private var repo: HealthRepo? = null  // Repository for health data management

    /**
     * An empty list means no other initializer has to run before this one.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return ArrayList()
    }

    /**
     * Initialize the component by registering global listeners and setting up the health SDK.
     */
    override fun create(context: Context) {
        initialize(context)  // Perform SDK initialization
    }

    override fun process(
        instruction: Instruction,
        prevResult: InstructionResult
    ): InstructionResult {
        AppLog.i(TAG, "onInstructionProcess id:${instruction.instructionId} type:${instruction.type}")
        // Any type other than the two below keeps this default of (false, -2).
        var instructionResult = InstructionResult(false, -2)
        when (instruction.type) {
            252001 -> {
                instructionResult = processUploadHealthData(instruction)
            }
            253101 -> {
                instructionResult = processFallInstruction(instruction)
            }
        }
        return instructionResult
    }

    /**
     * Initialize the health SDK.
     */
    fun initialize(context: Context) {
        AppLog.i(TAG,"create")

        // Initialize and configure the health SDK
        HeytapHealthApi.setLoggable(true)
        HeytapHealthApi.init(context)

        // Obtain repository instance from the injected application component
        val hiltEntryPoint = EntryPointAccessors.fromApplication(context, HealthRepoProvider::class.java)
        repo = hiltEntryPoint.repo
        InstructionManager.addGlobalListener(this)
    }


    /**
     * Process a health data upload task instruction asynchronously.
     */
    fun processUploadHealthData(instruction: Instruction): InstructionResult {
        // Launched in GlobalScope, so this returns (true, -1) at once without waiting for the
        // upload. A null repo makes the job do nothing.
        GlobalScope.launch {
            repo?.uploadHealthData(instruction)  // Execute the health data upload task
        }

        return InstructionResult(true, -1)
    }

    fun processFallInstruction(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            AppLog.i(TAG,"start processFallInstruction")
            val bean = parseTumbleData(it)
            AppLog.i(TAG, "time is out===${System.currentTimeMillis() - bean.fallTimestamp < 30 * 60 * 1000L}")
            // The window is 30 * 60 * 1000 = 1,800,000 ms. A fall 10 minutes ago (600,000 ms)
            // opens the reminder, but one 45 minutes ago does not. A timestamp ahead of the clock
            // gives a negative difference and also opens it.
            if (System.currentTimeMillis() - bean.fallTimestamp < 30 * 60 * 1000L) {
                // Start Activity
                val bundle = Bundle()
                bundle.putParcelable("extra_instruction", instruction)
                startTumbleReminderActivity(BaseApplication.getAppContext(), bundle)
            }
        }

        // Returns (false, -2) whether or not the reminder was shown. A null senderData skips the
        // check entirely.
        return InstructionResult(false, -2)
    }

    private fun parseTumbleData(send: String): TumbleReminderNotificationBean {
        val type = object : TypeToken<TumbleReminderNotificationBean>() {}.type
        return Gson().fromJson<TumbleReminderNotificationBean>(send, type)
    }

    private fun startTumbleReminderActivity(context: Context, bundle: Bundle) {
        AppLog.i(TAG, "startTumbleReminderActivity")
        val intent = Intent(context, TumbleReminderActivity::class.java)
        intent.putExtras(bundle)
        // Needed because the application context is not an Activity, and Android requires a new
        // task to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
