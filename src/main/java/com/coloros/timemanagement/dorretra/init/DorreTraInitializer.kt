/*
 * Registers one InstructionHandler for seven instruction type codes at app startup through
 * androidx.startup and dispatches each code to its handler. handleInstruction takes 292004, 292006
 * and 292008: it unwraps an InstructionResult envelope, writes settings or a delay through
 * WellBeingProvider on consent, broadcasts the status and posts a notification. 292012 only
 * broadcasts and notifies, 292101 and 292102 go to ClientInstructionDorreTraPresenter, and 293209
 * goes to TimeManagementUtils. After dispatch the handler reports status 6 to InstructionManager
 * and returns a result carrying 6. setUp assigns the presenter before it builds the handler that
 * reads it.
 */
package com.coloros.timemanagement.dorretra.init

import android.app.Notification
import android.content.Context
import android.content.Intent

import androidx.startup.Initializer

import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readStringSync as readStringSyncOrDefault
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BitmapUtils
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.guareded.AppStatusChangeManager
import com.coloros.timemanagement.guareded.init.AppStatusChangeInitializer
import com.coloros.timemanagement.dorretra.bean.InstructionUpdateDorreTra
import com.coloros.timemanagement.dorretra.core.client.ClientInstructionDorreTraPresenter
import com.coloros.timemanagement.util.NotificationUtil
import com.coloros.timemanagement.util.TimeManagementUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.usercenter.accountsdk.utils.GsonUtil

import app.preferences.PreferenceKeys

import app.util.RsaEncryptor

import model.InstructionResult as InstructionData

import dorretra.DorreTraDelay

import resources.AppStrings

import timeresources.AppStringRes

import java.lang.reflect.Type

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DorreTraInitializer : Initializer<Unit> {
    lateinit var appStatusChangeManager: AppStatusChangeManager
    /**
     * Assigned in setUp before the handler is built; the handler reads it for types 292101 and
     * 292102, and reading it before setUp throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ClientInstructionDorreTraPresenter
    /**
     * One handler object is kept here so the same instance can be registered for all seven type
     * codes.
     */
    private var instructionProcessor: InstructionHandler? = null
    /**
     * Shared by convertAppLimitEditRawData to parse the generic envelope.
     */
    private val gson = Gson()

    override fun create(context: Context) {
        setUp(context)
    }

    /**
     * Returning an empty list declares that no other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>> {
        return mutableListOf()
    }

    fun setUp(context: Context) {
        AppLog.i2(TAG, "DorreTraInitializer create")
        appStatusChangeManager =
            AppStatusChangeInitializer.ManagerEntryPoint.getEntryPoint(context).appStatusChangeManager
        presenter = ClientInstructionDorreTraPresenter(context)
        instructionProcessor = object : InstructionHandler() {
            override
            fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                val instructionType = instruction.type
                // Sender data is passed through RsaEncryptor.encryptData before it goes into the
                // log line, not written as given.
                AppLog.d(
                    TAG,
                    "onInstructionProcess ,instruction: type= $instructionType senderData = ${
                        RsaEncryptor.encryptData(instruction.senderData)
                    }"
                )
                // A type with no branch here does nothing, but it still reaches the report and
                // return below.
                when (instructionType) {
                    292004, 292006, 292008 -> {
                        handleInstruction(instruction, context)
                    }

                    292012 -> {
                        // A parse failure or null sender data yields null, and then the run branch
                        // only logs a warning; the status is still reported afterwards.
                        convertAppLimitEditRawData(instruction.senderData)?.let {
                            // A missing status counts as 0, which selects the overrule text; only
                            // 1 gives the consent text.
                            val status = it.status ?: 0
                            val title = context.resources.getString(AppStrings.notification_guard_title)
                            val desc = if (status == 1) {
                                context.getString(
                                    AppStringRes.instruction_request_shorten_declare_consent,
                                    instruction.senderUsername,
                                    it.underageUsername
                                )
                            } else {
                                context.getString(
                                    AppStringRes.instruction_request_shorten_declare_overrule,
                                    instruction.senderUsername,
                                    it.underageUsername,
                                )
                            }
                            // The broadcast carries the envelope's instructionId, while the
                            // notification uses the outer instruction's id.
                            sendInstructionHandleStatus(context, it.instructionId, status)
                            showNotification(
                                context,
                                desc,
                                title,
                                instruction.senderAvatar,
                                instruction.instructionId
                            )
                        } ?: run {
                            AppLog.w(
                                TAG,
                                "type:${instruction.type} instructionId:${instruction.instructionId} senderData ${instruction.senderData}"
                            )
                        }
                    }

                    292101, 292102 -> {
                        presenter.handleInstruction(instruction)
                    }

                    293209 -> {
                        TimeManagementUtils.showInstructionMessage(instruction, context)
                    }
                }
                // Runs after any branch that returns normally, so an exception thrown inside a
                // branch skips both the report and the return.
                reportInstructionStatus(instruction.instructionId)
                return InstructionResult(false, 6)
            }
        }
        // Each registered code maps to the same handler, so the when block above only ever
        // receives these seven codes.
        instructionProcessor?.let {
            InstructionManager.addListener(292101, it)
            InstructionManager.addListener(292102, it)
            InstructionManager.addListener(292004, it)
            InstructionManager.addListener(292006, it)
            InstructionManager.addListener(292008, it)
            InstructionManager.addListener(293209, it)
            InstructionManager.addListener(292012, it)
        }
    }

    /**
     * Example: type 292004 with status 1 and settings JSON in content writes the settings with
     * code 3, uses the agreed title and formats the agreed message with the sender name; status 0
     * writes nothing and uses the disagreed strings.
     */
    private fun handleInstruction(instruction: Instruction, context: Context) {
        convertAppLimitEditRawData(instruction.senderData)?.let {
            val status = it.status ?: 0
            // A null content leaves the lambda early, so neither the broadcast nor the
            // notification is sent.
            val content = it.content ?: return@let
            AppLog.d(
                TAG,
                "instructionType:${instruction.instructionId}  ${instruction.type}  status:${status} content:${
                    content
                }"
            )
            val title: String
            // desc starts empty so every branch has a value to pass on, including the else branch,
            // which sets only a blank title.
            var desc = ""
            when (instruction.type) {
                292004, 292006 -> {
                    // Unlike the envelope parse, a failure here is not caught in this method and
                    // propagates out of process.
                    val result = GsonUtil.fromJson(
                        content, InstructionUpdateDorreTra::class.java
                    )
                    val descRes = if (status == 1) {
                        val settingString = GsonUtil.toJson(result.settings)
                        WellBeingProvider.callWellBeingProvider(
                            context,
                            "call_phone_limit_setting",
                            settingString,
                            settingString,
                            3
                        )
                        title = context.getString(AppStrings.phone_limit_single_agreed)
                        AppStrings.phone_limit_single_agreed_message
                    } else {
                        title = context.getString(AppStrings.phone_limit_single_disagreed)
                        if (result != null && result.isEmpty()) AppStrings.phone_limit_single_disagreed_message else AppStrings.phone_limit_single_disagreed_message
                    }
                    desc = context.getString(descRes, instruction.senderUsername)
                }

                // For a delay, content is a DorreTraDelay. It is applied with operation code 4,
                // and only on consent.
                292008 -> {
                    // title comes from the value of the if expression, while desc is filled only
                    // on consent, so a refusal shows an empty description.
                    title = if (status == 1) {
                        val result = GsonUtil.fromJson(
                            content, DorreTraDelay::class.java
                        )
                        val settingString = GsonUtil.toJson(result)
                        WellBeingProvider.callWellBeingProvider(
                            context,
                            "call_phone_limit_setting",
                            settingString,
                            settingString,
                            4
                        )
                        // Integer division turns milliseconds into whole minutes and drops any
                        // remainder: 150000 ms gives 2, and 59999 ms gives 0.
                        val day: Int = (result.delayMillis / (60 * 1000)).toInt()
                        context.getString(AppStringRes.control_panel_delay_minutes, day)
                        // -1 stands for a delay without a fixed length
                        val delayDesc: String = if (result.delayMillis == -1L) {
                            context.getString(AppStrings.control_panel_delay_single)
                        } else {
                            context.getString(
                                AppStringRes.control_panel_delay_minutes,
                                day
                            )
                        }
                        // The delay text is appended directly after the description string, with
                        // no separator added here.
                        desc = context.getString(AppStrings.instruction_delay_description) + delayDesc
                        context.getString(
                            AppStrings.control_panel_notification_consent_message,
                            instruction.senderUsername
                        )
                    } else {
                        context.getString(
                            AppStrings.control_panel_notification_overrule_message,
                            instruction.senderUsername
                        )
                    }
                }

                else -> {
                    title = ""
                }
            }
            // The status broadcast is sent for every type that reaches this point, including the
            // else branch, with whatever status the envelope held.
            sendInstructionHandleStatus(context, it.instructionId, status)
            showNotification(context, desc, title, instruction.senderAvatar, instruction.instructionId)
        }
    }

    /**
     * A named TypeToken subclass keeps the generic String type argument available to Gson at
     * runtime.
     */
    private class DorreTraDataTypeToken : TypeToken<InstructionData<String>>()

    /**
     * Gson returns null for null input, and any exception, such as one from malformed JSON, is
     * logged and turned into null, so callers treat bad data and missing data the same way.
     */
    private fun convertAppLimitEditRawData(rawData: String?): InstructionData<String>? {
        return try {
            val type: Type = DorreTraDataTypeToken().type
            gson.fromJson<InstructionData<String>>(rawData, type)
        } catch (e: Exception) {
            AppLog.e(TAG, "convertAppLimitEditRawData: " + e.message)
            null
        }
    }

    /**
     * The value 6 sent here matches the code in the InstructionResult that process returns.
     */
    private fun reportInstructionStatus(instructionId: String) {
        AppLog.d(TAG, "reportInstructionStatus: $instructionId, 6")
        InstructionManager.reportInstructionStatus(
            instructionId,
            6
        )
    }

    private fun sendInstructionHandleStatus(context: Context, instructionId: String?, status: Int) {
        AppLog.d(TAG, "sendInstructionHandleStatus: $instructionId, $status")
        // The intent names one target package through setPackage and carries type 20, the
        // envelope's instruction id and the status taken from the envelope.
        context.sendBroadcast(Intent()
            .apply {
                putExtra("type", 20)
                putExtra("id", instructionId)
                putExtra("status", status)
                setPackage("com.coloros.digitalwellbeing")
                action = "coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    private fun showNotification(
        context: Context,
        desc: String,
        title: String,
        icon: String?,
        instructionId: String
    ) {
        // Unlike the presenter's version, this one always uses the home-screen pending intent.
        GlobalScope.launch {
            val avatarBitmap = BitmapUtils.loadBitmap(context, icon)
            AppLog.d(TAG, "showNotification: $instructionId")
            val pendingIntent = NotificationUtil.createHomePendingIntent(context)
            val actions = arrayOf(
                Notification.Action.Builder(
                    null, context.getString(AppStrings.notification_action_cancel),
                    NotificationUtil.createCancelPendingIntent(context, instructionId.hashCode())
                ).build()
            )
            NotificationUtil.showNotification(
                context, title, desc, pendingIntent, avatarBitmap, instructionId, actions.asList()
            )
        }
    }

    /**
     * runBlocking makes the DataStore read synchronous on the calling thread; any stored value
     * other than "CHILD", including the "UNKNOWN" default, gives false.
     */
    private fun isChild(): Boolean = runBlocking {
        getDataStore().readStringSyncOrDefault(
            PreferenceKeys.classifyByAgeKey, "UNKNOWN"
        ) == "CHILD"
    }

    companion object {
        private const val TAG = "DorreTraInitializer"
    }
}
