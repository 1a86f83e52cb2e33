/*
 * Registers handlers for incoming remote instructions about disabled time periods at app startup,
 * and turns each one into a settings write, a status broadcast or a notification. create attaches
 * anonymous handlers to InstructionManager. Each handler parses instruction.senderData as JSON and
 * may write through WellBeingProvider using toSettingRequest or a delay request. It then compares
 * the old setting returned by the provider with the new one through checkDisableTimeStatus, and
 * maps that result through getMessageRes to a string resource. Notifications are posted from
 * GlobalScope coroutines, and every handler ends by reporting status 6 and returning
 * InstructionResult(false, 6), whether or not its work succeeded.
 */
package com.coloros.timemanagement.disabledtime.init

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.startup.Initializer
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BitmapUtils
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.util.InstructionIdTracker
import com.coloros.timemanagement.util.NotificationUtil
import com.coloros.timemanagement.util.TimeManagementUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import core.CoreStrings
import app.util.RsaEncryptor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import model.InstructionResult as InstructionReply
import res.AppStrings
import app.limit.request.AppInfo2
import family.restriction.InstructionRestrictionPeriodSetting
import app.timelimit2.DelayDisabledTime
import app.timelimit2.DisabledTimeParams

/**
 * Runs through androidx.startup and holds no state besides one Gson instance; all behaviour lives
 * in the listeners that create registers.
 */
class DisabledTimeInitializer : Initializer<Unit> {

    companion object {
        private const val TAG = "DisabledTimeInitializer"
    }

    /**
     * Used only by the two parse helpers, which need a TypeToken to keep the generic argument of
     * InstructionReply; the other JSON conversions go through GsonUtil.
     */
    private val mGson: Gson = Gson()

    /**
     * The context captured here is the one every handler later uses for provider calls, string
     * lookups, broadcasts and notifications.
     */
    override fun create(context: Context) {
        AppLog.i2(TAG, "create")
        InstructionManager.apply {
            // 修改禁用时段
            addListener(132016, object : InstructionHandler() {
                // Any exception from modifyDisableTime is logged and swallowed, so a malformed
                // payload still reaches cancelInstruction and the fixed result below.
                override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                    AppLog.i2(TAG, "modifyDisableTime ${RsaEncryptor.encryptData(instruction.senderData)}")
                    try {
                        modifyDisableTime(instruction, context)
                    } catch (e: Exception) {
                        AppLog.e(TAG, e.message.toString())
                    }
                    cancelInstruction(instruction.instructionId)
                    return InstructionResult(false, 6)
                }
            })
            // 修改禁用时段，通知点击跳转详情
            addListener(132116, object : InstructionHandler() {
                // Same as the 132016 handler except that it passes true, so tapping the
                // notification opens the detail page for this instruction instead of the home
                // page.
                override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                    AppLog.i2(TAG, "modifyDisableTime ${RsaEncryptor.encryptData(instruction.senderData)}")
                    try {
                        modifyDisableTime(instruction, context, true)
                    } catch (e: Exception) {
                        AppLog.e(TAG, e.message.toString())
                    }
                    cancelInstruction(instruction.instructionId)
                    return InstructionResult(false, 6)
                }
            })
            // 通知禁用时段修改结果（同意/拒绝）
            addListener(132034, object : InstructionHandler() {
                // A status of exactly 1 gives the agree text, and any other value, null included,
                // gives the reject text; a failed parse or a null reply posts nothing.
                override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                    AppLog.i2(TAG, "modifyDisableTime ${RsaEncryptor.encryptData(instruction.senderData)}")
                    kotlin.runCatching {
                        val disableTime = parseDisableTimeData(instruction.senderData)
                        if (disableTime != null) {
                            val notifyTip = context.getString(
                                if (disableTime.status == 1) AppStrings.disable_time_agree else AppStrings.disable_time_reject,
                                instruction.senderUsername, disableTime.underageUsername
                            )
                            showNotificationWithDetail(context, notifyTip, instruction)
                        }
                    }.onFailure {
                        AppLog.e(TAG, it.message.toString())
                    }
                    cancelInstruction(instruction.instructionId)
                    return InstructionResult(false, 6)
                }
            })
            // 反馈修改禁用时段结果
            addListener(132032, object : InstructionHandler() {
                override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                    AppLog.i2(TAG, "disabledTimeEditReply: ${RsaEncryptor.encryptData(instruction.senderData)}")
                    // If senderData is null or cannot be parsed, the let block is skipped and only
                    // the cancel below runs.
                    parseDisableTimeData(instruction.senderData)?.let { result ->
                        val status = result.status ?: 0
                        val settingRequest = toSettingRequest(result.content)
                        // A status of 0, which includes a missing status, clears the period
                        // settings from the request, so the provider call carries only the app
                        // list; any other status writes the period as sent.
                        if (status == 0) {
                            settingRequest.disableTimeSetting = null
                        }
                        val bundle = WellBeingProvider.callWellBeingProvider(
                            context, "call_disabled_time_setting",
                            GsonUtil.toJson(settingRequest), ""
                        )
                        // Nothing is broadcast or shown when the provider returns no bundle.
                        bundle?.let {
                            // The provider returns the setting in force before this write as JSON
                            // under oldSetting; when it is absent, oldSettingObj is null and
                            // checkDisableTimeStatus yields 4.
                            val oldSetting = it.getString("oldSetting")
                            val oldSettingObj = oldSetting?.let { json ->
                                GsonUtil.fromJson(json, DisabledTimeParams.DisabledTimeSettings2::class.java)
                            }
                            sendInstructionHandleStatus(context, result.instructionId, status)
                            result.content?.let {
                                // status doubles as the from argument of getMessageRes: 1 picks
                                // the agree texts, 0 the reject texts, and any other value the
                                // direct-set texts.
                                val notifyTipRes = getMessageRes(status, checkDisableTimeStatus(it, oldSettingObj))
                                showAvatarNotification(
                                    context, context.getString(notifyTipRes, instruction.senderUsername),
                                    instruction.senderAvatar, instruction.instructionId
                                )
                            }
                        }
                    }

                    cancelInstruction(instruction.instructionId)
                    return InstructionResult(false, 6)
                }
            })

            // 申请延时禁用时段的回复
            addListener(132031, object : InstructionHandler() {
                @Throws(InterruptedException::class)
                override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                    AppLog.i2(TAG, "applyDelayDisabledTimeReply: ${RsaEncryptor.encryptData(instruction.senderData)}")
                    // A null or unparseable reply skips everything up to the cancel below.
                    parseDelayDisableTimeData(instruction.senderData)?.let { data ->
                        val status = data.status ?: 0
                        var messageRes = AppStrings.apply_disabled_time_reject_msg
                        if (status == 1) {
                            messageRes = AppStrings.apply_disabled_time_allow_msg
                            // Returning from let when content or its package name is null also
                            // skips the broadcast and notification below, so an approved reply
                            // without an app shows nothing.
                            val app = data.content ?: return@let
                            val appPackage = app.packageName ?: return@let
                            // 同意时写入延时设置
                            val delayTime = DelayDisabledTime()
                            delayTime.appPackage = appPackage
                            // runBlocking holds the instruction-handling thread until
                            // handleInstructionId returns, so the delay write is finished before
                            // the status broadcast goes out.
                            runBlocking {
                                InstructionIdTracker.handleInstructionId(data.instructionId ?: "") {
                                    WellBeingProvider.callWellBeingProvider(
                                        context, "call_disabled_time_setting_delay",
                                        GsonUtil.toJson(delayTime), ""
                                    )
                                }
                            }
                        }
                        // 广播指令处理状态
                        sendInstructionHandleStatus(context, data.instructionId, status)
                        // On reject, or on approval with a package, the text is formatted with the
                        // sender name and the app name, which falls back to an empty string when
                        // content is null.
                        showAvatarNotification(
                            context, context.getString(messageRes, instruction.senderUsername, data.content?.appName ?: ""),
                            instruction.senderAvatar, instruction.instructionId
                        )
                    }
                    cancelInstruction(instruction.instructionId)
                    return InstructionResult(false, 6)
                }
            })

            // 设置成功的指令
            addListener(133227, object : InstructionHandler() {
                override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                    AppLog.d(TAG, "setting success: ${RsaEncryptor.encryptData(instruction.senderData)}")
                    try {
                        // All message logic lives in TimeManagementUtils; failures there are only
                        // logged.
                        TimeManagementUtils.showInstructionMessage(instruction, context)
                    } catch (e: Exception) {
                        AppLog.e(TAG, "setting success,handle error: ${e.message}")
                    }
                    cancelInstruction(instruction.instructionId)
                    return InstructionResult(false, 6)
                }
            })
        }
    }

    /**
     * An empty list lets androidx.startup run this initializer without first running any other
     * initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    // 返回值：0 已关闭，1 原先未开启，2 已修改，3 未变化，4 无旧设置
    private fun checkDisableTimeStatus(newSetting: InstructionRestrictionPeriodSetting, oldSetting: DisabledTimeParams.DisabledTimeSettings2?): Int {
        // A switch of 0 on the new setting decides the result before the old setting is looked at,
        // even when there is no old setting.
        return if (newSetting.restrictionPeriodSwitch == 0) {
            0
        } else {
            if (oldSetting != null) {
                if (oldSetting.daysOfWeek != 0) {
                    // The stored daysOfWeek is halved in place before the comparison. For example,
                    // 254 becomes 127 and is then compared with limitDayOfWeek. This changes the
                    // parsed object and also happens on the method == 0 path.
                    oldSetting.daysOfWeek /= 2
                }
                if (oldSetting.method == 0) {
                    1
                } else {
                    // The result is 3 only when the start, the end and the halved day value all
                    // match; any difference gives 2.
                    if ((newSetting.restrictionStartTime == oldSetting.timeStartOfDay) &&
                        (newSetting.restrictionEndTime == oldSetting.timeEndOfDay) &&
                        (newSetting.limitDayOfWeek == oldSetting.daysOfWeek)
                    ) {
                        3
                    } else {
                        2
                    }
                }
            } else {
                4
            }
        }
    }

    /**
     * Copies the four period fields into a new DisabledTimeParams and substitutes 0 for each
     * missing value, so a null setting yields method 0 with zero times and days.
     */
    private fun toSettingRequest(setting: InstructionRestrictionPeriodSetting?): DisabledTimeParams {
        return DisabledTimeParams().let { params ->
            DisabledTimeParams.DisabledTimeSettings2().let { timeSetting ->
                timeSetting.also {
                    it.method = setting?.restrictionPeriodSwitch ?: 0
                    it.daysOfWeek = setting?.limitDayOfWeek ?: 0
                    it.timeStartOfDay = setting?.restrictionStartTime ?: 0
                    it.timeEndOfDay = setting?.restrictionEndTime ?: 0
                }
            }.also {
                params.disableTimeSetting = it
            }
            (ConfigUtil2.getDisableTimeWhiteList(BaseApplication.context) ?: arrayListOf()).let { whitelist ->
                mutableListOf<DisabledTimeParams.DisabledApp>().apply {
                    // Apps from the instruction are kept unless the configured whitelist already
                    // holds their package, and then every configured package is appended. A
                    // package in both lists is therefore added once, for example instruction apps
                    // a and b with configured b and c give a, b, c.
                    setting?.whiteListApp?.let {
                        addAll(it.filter { item ->
                            !whitelist.contains(item.packageName)
                        }.map { item ->
                            DisabledTimeParams.DisabledApp().apply {
                                this.appPackage = item.packageName
                                setAppName(item.appName)
                                this.disableTimeType = 1
                            }
                        })
                    }
                    // Configured entries carry no app name, so their package name is used as the
                    // name; every entry on both sides gets disableTimeType 1.
                    addAll(whitelist.map {
                        DisabledTimeParams.DisabledApp().apply {
                            this.appPackage = it
                            setAppName(it)
                            this.disableTimeType = 1
                        }
                    })
                }.let {
                    params.appLimitSettingList = it
                }
            }
            params
        }
    }

    // from：1 同意，0 拒绝，其他为直接设置；msgType 为 checkDisableTimeStatus 的结果
    private fun getMessageRes(from: Int, msgType: Int): Int {
        // An msgType of 4 (no old setting), or any other unknown value, falls to the open text of
        // the chosen group.
        return when (from) {
            1 -> {
                when (msgType) {
                    0 -> AppStrings.disable_time_agree_close_msg
                    1 -> AppStrings.disable_time_agree_open_msg
                    2 -> AppStrings.disable_time_agree_change_msg
                    3 -> AppStrings.disable_time_agree_keep_msg
                    else -> AppStrings.disable_time_agree_open_msg
                }
            }
            0 -> {
                when (msgType) {
                    0 -> AppStrings.disable_time_reject_close_msg
                    1 -> AppStrings.disable_time_reject_open_msg
                    2 -> AppStrings.disable_time_reject_change_msg
                    3 -> AppStrings.disable_time_reject_keep_msg
                    else -> AppStrings.disable_time_reject_open_msg
                }
            }
            else -> {
                when (msgType) {
                    0 -> AppStrings.disable_time_set_close_msg
                    1 -> AppStrings.disable_time_set_open_msg
                    2 -> AppStrings.disable_time_set_change_msg
                    3 -> AppStrings.disable_time_set_keep_msg
                    else -> AppStrings.disable_time_set_open_msg
                }
            }
        }
    }

    /**
     * Runs synchronously inside the 132016 and 132116 handlers, and its exceptions propagate to
     * their try blocks; a null senderData or a null bundle posts nothing.
     */
    private fun modifyDisableTime(instruction: Instruction, context: Context, jumpNotificationDetail: Boolean = false) {
        instruction.senderData?.let { senderData ->
            val newSetting = GsonUtil.fromJson(senderData, InstructionRestrictionPeriodSetting::class.java)
            // Writes the new setting and app list through the provider; the returned bundle
            // carries the previous setting used to choose the text.
            val bundle = WellBeingProvider.callWellBeingProvider(
                context, "call_disabled_time_setting",
                GsonUtil.toJson(toSettingRequest(newSetting)), ""
            )
            bundle?.let {
                val oldSetting = it.getString("oldSetting")
                val oldSettingObj = oldSetting?.let { json ->
                    GsonUtil.fromJson(json, DisabledTimeParams.DisabledTimeSettings2::class.java)
                }
                // A from value of 2 selects the direct-set group of texts.
                val notifyTipRes = getMessageRes(2, checkDisableTimeStatus(newSetting, oldSettingObj))
                showNotificationWithDetail(
                    context, context.getString(notifyTipRes, instruction.senderUsername),
                    instruction, jumpNotificationDetail
                )
            }
        }
    }

    /**
     * Both parsers return null instead of throwing when Gson rejects the JSON, and callers skip
     * their work on null.
     */
    private fun parseDelayDisableTimeData(json: String?): InstructionReply<AppInfo2>? {
        return try {
            mGson.fromJson<InstructionReply<AppInfo2>>(json, object : TypeToken<InstructionReply<AppInfo2>>() {}.type)
        } catch (e: Exception) {
            AppLog.e(TAG, "parseDelayDisableTimeData: ${e.message}")
            null
        }
    }

    private fun parseDisableTimeData(json: String?): InstructionReply<InstructionRestrictionPeriodSetting>? {
        return try {
            mGson.fromJson<InstructionReply<InstructionRestrictionPeriodSetting>>(
                json,
                object : TypeToken<InstructionReply<InstructionRestrictionPeriodSetting>>() {}.type
            )
        } catch (e: Exception) {
            AppLog.e(TAG, "parseDisableTimeData: ${e.message}")
            null
        }
    }

    /**
     * Sends a broadcast limited by setPackage to one package. It carries type 20, the instruction
     * id (which may be null) and the reply status. The reply handlers call it before posting their
     * notification.
     */
    private fun sendInstructionHandleStatus(context: Context, instructionId: String?, status: Int) {
        AppLog.d(TAG, "sendInstructionHandleStatus: $instructionId, $status")
        val intent = Intent()
        intent.putExtra("type", 20)
        intent.putExtra("id", instructionId)
        intent.putExtra("status", status)
        intent.setPackage("com.coloros.digitalwellbeing")
        intent.action = "coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.sendBroadcast(intent)
    }

    /**
     * Reports status 6 for the instruction to InstructionManager; each handler calls this after
     * its work, including when that work failed.
     */
    private fun cancelInstruction(instructionId: String) {
        InstructionManager.reportInstructionStatus(instructionId, 6)
    }

    private fun showNotificationWithDetail(context: Context, message: String, instruction: Instruction, jumpNotificationDetail: Boolean = false) {
        // launch returns at once, so the handler reports and returns before the notification
        // appears; avatar loading and posting run on the coroutine's default dispatcher.
        GlobalScope.launch {
            // jumpNotificationDetail makes the detail page for this instruction the tap target;
            // otherwise the home page is used.
            val contentIntent = if (jumpNotificationDetail) {
                NotificationUtil.createDetailPendingIntent(context, instruction)
            } else {
                NotificationUtil.createHomePendingIntent(context)
            }
            // The notification is keyed by instructionId, and its single action uses a cancel
            // intent whose request code is instructionId.hashCode().
            NotificationUtil.showNotification(
                context,
                context.resources.getString(CoreStrings.notification_guard_title),
                message,
                contentIntent,
                BitmapUtils.loadBitmap(context, instruction.senderAvatar),
                instruction.instructionId,
                listOf(
                    Notification.Action.Builder(
                        null,
                        context.getString(CoreStrings.detail),
                        NotificationUtil.createCancelPendingIntent(context, instruction.instructionId.hashCode())
                    ).build()
                )
            )
        }
    }

    /**
     * Same layout as showNotificationWithDetail, but the tap target is always the home page, and
     * it takes the avatar URL and id directly because the reply handlers build their own text.
     */
    private fun showAvatarNotification(context: Context, message: String, avatarUrl: String?, instructionId: String) {
        GlobalScope.launch {
            NotificationUtil.showNotification(
                context,
                context.resources.getString(CoreStrings.notification_guard_title),
                message,
                NotificationUtil.createHomePendingIntent(context),
                BitmapUtils.loadBitmap(context, avatarUrl),
                instructionId,
                listOf(
                    Notification.Action.Builder(
                        null,
                        context.getString(CoreStrings.detail),
                        NotificationUtil.createCancelPendingIntent(context, instructionId.hashCode())
                    ).build()
                )
            )
        }
    }
}
