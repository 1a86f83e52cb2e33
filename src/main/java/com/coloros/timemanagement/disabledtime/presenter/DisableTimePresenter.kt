/*
 * Carries out instructions to set or lift a restricted time period, and reports each outcome as a
 * WellBeingInstructionStatus broadcast. Each instruction arrives as a JSON string that gson
 * parses; the code builds a request stamped with the repository's last login time and calls
 * RestrictionPeriodApi on a GlobalScope IO coroutine. request2 then routes the response to a
 * success, business-failure, null-response, HTTP-failure or exception callback. Type 14 marks
 * every broadcast from the lift path and 13 every broadcast from the set path. Two suspend methods
 * move the setting between the server, the local WellBeingProvider and the upload path, each
 * merging in the locally configured white list.
 */
package com.coloros.timemanagement.disabledtime.presenter

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.content.Context
import record.PreferenceUtil
import app.timelimit2.DelayDisabledTime
import app.timelimit2.DisabledTimeParams
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.module.instruction.send.BroadcastSendUtil
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.guareded.AppUsageUploader
import com.coloros.timemanagement.util.LoopInstructionUtil
import com.coloros.timemanagement.util.WellBeingProviderUris
import com.google.gson.Gson
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import family.restriction.DisChargeRestrictionPeriodRequest
import family.restriction.RestrictionPeriodSetting
import family.restriction.RestrictionPeriodSettingRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import api.RestrictionPeriodApi
import wellbeing.WellBeingInstructionStatus

/**
 * Holds no state besides the API service and the gson field, which must be assigned before an
 * instruction is handled. Each instruction runs as a detached coroutine, so callers get no result
 * and learn the outcome only through the broadcasts.
 */
class DisableTimePresenter(private val apiService: RestrictionPeriodApi) {

    /**
     * Here `data` is the server's response payload and `instructionId` is the original instruction
     * JSON, as passed from disChargeDisabledTime.
     */
    private fun handleDisChargeSuccess(context: Context, data: String?, instructionId: String?) {
        try {
            AppLog.d(TAG, "onDisChargeDisabledTimeSuccess data: $data")
            BroadcastSendUtil.sendInstructionStatus(
                context, WellBeingInstructionStatus(
                    2, true, true, 14, false, false, 0,
                    instructionId, null, data
                )
            )
            // Records the sent instruction under its own key, so the lift and set paths keep
            // separate records.
            PreferenceUtil.saveSendRecord(
                context, "send_delay_disabled_time", data,
                instructionId
            )
            // Starts polling for the result only after the success broadcast and the record are
            // written; if any of the three steps throws, a -1 failure is broadcast even though the
            // server call succeeded.
            LoopInstructionUtil.loopDelayDisabledTimeResult(context, data, instructionId)
        } catch (ex: Exception) {
            AppLog.d(TAG, "disChargeDisabledTime onSuccess ex: ${ex.message}")
            sendFailureBroadcast(
                context,
                -1,
                instructionId,
                14, null
            )
        }
    }

    /**
     * Used for null responses, HTTP failures and exceptions on both paths, not only for lifting.
     * Its error code is always 0, it carries no message, and its flag pattern differs from
     * sendFailureBroadcast.
     */
    private fun sendDisChargeBroadcast(context: Context, data: String?, type: Int) {
        val status = WellBeingInstructionStatus(
            3, false, false, type, true, false, 0,
            data, null, null
        )
        BroadcastSendUtil.sendInstructionStatus(context, status)
    }

    /**
     * Unlike sendDisChargeBroadcast, this sends the given error code and passes `msg` through to
     * the broadcast.
     */
    private fun sendFailureBroadcast(context: Context, errorCode: Int, data: String?, type: Int, msg: String?) {
        val status = WellBeingInstructionStatus(
            3, false, false, type, false, true, errorCode,
            data, null, null
        )
        BroadcastSendUtil.sendInstructionStatus(context, status, msg)
    }

    /**
     * Mirrors handleDisChargeSuccess with type 13 and its own record key; `instructionId` is again
     * the original instruction JSON.
     */
    private fun handleSetDisabledTimeSuccess(context: Context, data: String?, instructionId: String) {
        try {
            AppLog.d(TAG, "onSetDisabledTimeSuccess data: $data")
            BroadcastSendUtil.sendInstructionStatus(
                context, WellBeingInstructionStatus(
                    2, true, true, 13, false, false, 0,
                    instructionId, null, data
                )
            )
            PreferenceUtil.saveSendRecord(
                context, "send_disabled_time", data,
                instructionId
            )
            LoopInstructionUtil.loopSetDisabledTimeResult(context, data, instructionId)
        } catch (ex: Exception) {
            AppLog.d(TAG, "setDisabledTime onSuccess ex: ${ex.message}")
            sendFailureBroadcast(
                context,
                -1,
                instructionId,
                13,
                null
            )
        }
    }

    fun disChargeDisabledTime(context: Context, data: String?) {
        // gson is read outside any try, so an unassigned field or malformed JSON throws to the
        // caller and no broadcast is sent. Gson returns null for null input, which the check below
        // turns into a silent return.
        val disabledTime = gson.fromJson(data, DelayDisabledTime::class.java)
        if (disabledTime == null) {
            return
        }
        AppLog.d(TAG, "disChargeDisabledTime $disabledTime")
        GlobalScope.launch(Dispatchers.IO) {
            // getServerTime() throws if no login time is held; that becomes a -1 failure broadcast.
            val request = try {
                DisChargeRestrictionPeriodRequest(getServerTime(), null,
                    disabledTime.appPackage)
            } catch (ex: Exception) {
                sendFailureBroadcast(context, -1, data, 14, null)
                AppLog.e(TAG, "disChargeDisabledTime serverTime", ex)
                return@launch
            }
            // The server time is taken first, so a missing login time fails with -1 even for a
            // white-listed package.
            val whiteList = ConfigUtil2.getDisableTimeWhiteList(context)
            if (whiteList.contains(request.packageName)) {
                AppLog.i2(TAG, "disChargeDisabledTime white list success")
                // A white-listed package is reported with status 6 and the current time as the
                // last field, and the server is never called.
                val executeTime = System.currentTimeMillis().toString()
                BroadcastSendUtil.sendInstructionStatus(
                        context, WellBeingInstructionStatus(6, true, false, 14, false, false, 0,
                        data, null, executeTime))
                return@launch
            }

            // Privacy-policy failure is reported with code 2004002. The check runs inside the
            // coroutine, after the white-list shortcut.
            if (!AbnormalSceneManager.checkPrivacyPolicy()) {
                sendFailureBroadcast(context,
                        2004002, data, 14, null)
                return@launch
            }
            val response = apiService.dischargeRestrictionPeriod(request)
            // Callbacks in order: success, business failure, null response, HTTP failure,
            // exception. Only a business failure forwards the server code; the third
            // business-failure argument is dropped on this path.
            request2(response, { responseData ->
                handleDisChargeSuccess(context, responseData, data)
            }, { code, message, _ ->
                AppLog.d(TAG, "disChargeDisabledTime businessFailure $code $message")
                sendFailureBroadcast(context, code, data, 14, null)
            }, {
                AppLog.d(TAG, "disChargeDisabledTime response is null")
                sendDisChargeBroadcast(context, data, 14)
            },
            { code, message ->
                AppLog.d(TAG, "disChargeDisabledTime failure responseCode $code $message")
                sendDisChargeBroadcast(context, data, 14)
            }) {
                AppLog.d(TAG, "disChargeDisabledTime: ${it.message}")
                sendDisChargeBroadcast(context, data, 14)
            }
        }
    }

    /**
     * A null `data` only logs and returns, with no broadcast, unlike the other failures.
     */
    fun setDisabledTime(context: Context, data: String?) {
        if (data == null) {
            AppLog.e(TAG, "setDisabledTime error to json null")
            return
        }

        // Here the privacy check runs on the calling thread before any parsing, so it is reported
        // even for malformed JSON.
        if (!AbnormalSceneManager.checkPrivacyPolicy()) {
            sendFailureBroadcast(context, 2004002,
                    data, 13, null)
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            val requestSet: RestrictionPeriodSettingRequest
            try {
                // Parse errors, a null parse result, an unassigned gson and a missing login time
                // all throw inside this try and end as a -1 failure.
                val params = gson.fromJson(data, DisabledTimeParams::class.java)
                val disableTimeSetting = params.disableTimeSetting
                // Collects apps marked with type 1, then appends local white-list entries not
                // already present, keeping order. Example: apps A(type 1) and B(type 0) with local
                // list [A, C] give [A, C].
                val whiteList = params.appLimitSettingList.filter {
                    it.disableTimeType == 1
                }.map { it.appPackage }.toMutableList()

                val localWhiteList = ConfigUtil2.getDisableTimeWhiteList(context)
                localWhiteList?.forEach {
                    if (!whiteList.contains(it)) {
                        whiteList.add(it)
                    }
                }

                AppLog.d(TAG, "disableTimeSetting: $disableTimeSetting whitelist:$whiteList")
                requestSet = RestrictionPeriodSettingRequest(getServerTime(), null,
                    RestrictionPeriodSetting(disableTimeSetting.method,
                            disableTimeSetting.timeStartOfDay,
                            disableTimeSetting.timeEndOfDay,
                            disableTimeSetting.daysOfWeek,
                            whiteList
                        )
                    )
            } catch (ex: Exception) {
                sendFailureBroadcast(context, -1, data, 13, null)
                AppLog.e(TAG, "setDisabledTime parseJson", ex)
                return@launch
            }
            val response = apiService.setRestrictionPeriodSetting(requestSet)
            request2(response, { responseData ->
                handleSetDisabledTimeSuccess(context, responseData, data)
            }, { code, message, callback ->
                AppLog.d(TAG, "setDisabledTime businessFailure $code $message")
                // Unlike the lift path, the third business-failure argument is forwarded as the
                // broadcast message.
                sendFailureBroadcast(context, code, data, 13, callback)
            }, {
                AppLog.d(TAG, "setDisabledTime response is null")
                sendDisChargeBroadcast(context, data, 13)
            },
            { code, message ->
                AppLog.d(TAG, "setDisabledTime failure responseCode $code $message")
                sendDisChargeBroadcast(context, data, 13)
            }) {
                AppLog.d(TAG, "setDisabledTime: ${it.message}")
                sendDisChargeBroadcast(context, data, 13)
            }
        }
    }

    /**
     * Pulls the server's setting and writes it into the WellBeingProvider; it broadcasts nothing.
     */
    suspend fun syncDisableTimeSetting(context: Context?) {
        AppLog.d(TAG, "syncDisableTimeSetting")
        val response = apiService.getRestrictionPeriodSettingDetail()
        // Stops when the HTTP call fails, when the body is missing, or when the body does not
        // report success.
        if (!response.isSuccessful || response.body()?.isSuccess() != true) {
            AppLog.d(TAG, "syncDisableTimeSetting fail ${response.code()}, " +
                    "${response.body()?.code}, ${response.body()?.message}")
            return
        }

        // If any of the four period fields is null, nothing is written, so a partial server
        // setting never replaces the local one.
        response.body()?.data?.let { settingDetail ->
            if (settingDetail.restrictionPeriodSwitch == null ||
                settingDetail.restrictionStartTime == null ||
                settingDetail.restrictionEndTime == null ||
                settingDetail.limitDayOfWeek == null) {
                AppLog.d(TAG, "DisableTimeSetting is null")
                return
            }
            val disableTimeParams = DisabledTimeParams().apply {
                disableTimeSetting = DisabledTimeParams.DisabledTimeSettings2().apply {
                    method = settingDetail.restrictionPeriodSwitch ?: 0
                    daysOfWeek = settingDetail.limitDayOfWeek ?: 0
                    timeStartOfDay = settingDetail.restrictionStartTime ?: 0
                    timeEndOfDay = settingDetail.restrictionEndTime ?: 0
                }
            }
            AppLog.d(TAG, "disableSetting: ${disableTimeParams.disableTimeSetting}")
            val localWhiteList = ConfigUtil2.getDisableTimeWhiteList(context) ?: mutableListOf()
            val whitePkgList = mutableListOf<DisabledTimeParams.DisabledApp>()
            // Server white apps come first, leaving out those in the local list; every local entry
            // is then appended, named by its package. Example: server white [X, Y] and local [Y,
            // Z] give X, Y, Z.
            settingDetail.appInfoList?.filter {
                it.isWhiteApp && !localWhiteList.contains(it.packageName)
            }?.forEach {
                AppLog.d(TAG, "appInfo: ${it.packageName}, ${it.appName}")
                whitePkgList.add(DisabledTimeParams.DisabledApp().apply {
                    appPackage = it.packageName
                    setAppName(it.appName)
                    disableTimeType = 1
                })
            }
            localWhiteList.map {
                DisabledTimeParams.DisabledApp().apply {
                    appPackage = it
                    setAppName(it)
                    disableTimeType = 1
                }
            }.let { whitePkgList.addAll(it) }
            disableTimeParams.appLimitSettingList = whitePkgList
            // The `return` here exits syncDisableTimeSetting itself when context is null, after
            // the list has been built.
            WellBeingProvider.callWellBeingProvider(context ?: return,
                "call_disabled_time_setting", GsonUtil.toJson(disableTimeParams), "")
        }
    }

    /**
     * Reads the first row of the provider's disabled-time table and hands it to AppUsageUploader.
     * Nothing happens when the provider or the cursor is null, and an empty table only logs.
     */
    @SuppressLint("Range")
    suspend fun uploadDisabledTimeSetting(context: Context?, contentProvider: ContentProviderClient?) {
        contentProvider?.query(
            WellBeingProviderUris.disabledTimeUri,
            null, null, null, null
        )?.use {
            if (it.moveToNext()) {
                val daysOfWeek = it.getInt(it.getColumnIndex("days_of_week"))
                val startTime =  it.getLong(it.getColumnIndex("time_start_of_day"))
                val endTime =  it.getLong(it.getColumnIndex("time_end_of_day"))
                val method =  it.getInt(it.getColumnIndex("method"))
                // The provider's white-list rows come first, then local entries not yet present;
                // an unavailable white-list query contributes nothing.
                val whitelist = mutableListOf<String>().apply {
                    addAll(queryPackageNames(contentProvider).orEmpty())
                    val localWhiteList = ConfigUtil2.getDisableTimeWhiteList(context)
                    localWhiteList?.forEach { pkg ->
                        if (!this.contains(pkg)) {
                            this.add(pkg)
                        }
                    }
                }
                // The stored day value is halved with integer division, so 254 becomes 127, and
                // both times are truncated from Long to Int.
                val setting = RestrictionPeriodSetting(method, startTime.toInt(),
                    endTime.toInt(), daysOfWeek / 2, whitelist)
                AppLog.d(TAG, "uploadDisabledTimeSetting: $setting")
                AppUsageUploader.uploadRecord(setting)
            } else {
                AppLog.d(TAG, "uploadDisabledTimeSetting: setting is null")
            }
        }
    }

    @SuppressLint("Range")
    private fun queryPackageNames(contentProvider: ContentProviderClient?): List<String>? {
        // Returns null when the provider or the cursor is null, and otherwise every package_name
        // row in cursor order, possibly an empty list.
        return contentProvider?.query(
            WellBeingProviderUris.disabledTimeWhiteListUri,
            null, null, null, null
        )?.use {
            val whiteLists = mutableListOf<String>()
            while (it.moveToNext()) {
                val packageName = it.getString(
                    it.getColumnIndex(
                        "package_name"
                    )
                )
                whiteLists.add(packageName)
            }
            whiteLists
        }
    }

    /**
     * The request's time value is the repository's last login time; the `!!` throws when it holds
     * none, and both callers catch that.
     */
    private fun getServerTime() = SingletonRepository.getInstance().lastLoginTime.value!!

    /**
     * Must be assigned before disChargeDisabledTime or setDisabledTime runs. Otherwise the first
     * throws to its caller and the second broadcasts a -1 failure.
     */
    lateinit var gson: Gson

    companion object {
        private const val TAG = "DisableTimePresenter"
    }
}
