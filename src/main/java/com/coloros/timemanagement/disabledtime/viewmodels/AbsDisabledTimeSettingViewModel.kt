/*
 * Edits one client user's disabled-time schedule. A working copy in `settings` is changed by the
 * setters, and `settingsData` holds the last loaded value; each setter compares the two with
 * isSame to decide whether saving is allowed. In sell mode the init block loads canned settings.
 * Otherwise it collects the repository's settings flow and, in a separate coroutine, calls
 * setSettingsEnabled(false). saveSettings first checks for an abnormal account state, then saves.
 * It then either shows a toast or polls the returned instruction until it stops waiting, emits the
 * result, re-enables the settings and resets queryStatusData to 0.
 */
package com.coloros.timemanagement.disabledtime.viewmodels

import android.app.Application
import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.parent.ParentApplyInstruction
import app.res.AppArrayRes
import app.res.AppStringRes
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.timemanagement.data.TimeSellDataConfig
import com.coloros.timemanagement.disabledtime.data.IDisabledTimeRepository
import com.coloros.timemanagement.model.IDisabledTimeSettings
import com.coloros.timemanagement.model.WhiteListApp
import com.coloros.timemanagement.util.TimeManagementUtils
import com.coloros.timemanagement.util.nullToFalse
import family.restriction.RestrictionPeriodSettingDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Subclasses supply formatTime, formatDays and createDefaultSettings; clientUserId is passed to
 * every repository and abnormal-scene call made here.
 */
abstract class AbsDisabledTimeSettingViewModel(
    application: Application,
    val repository: IDisabledTimeRepository,
    val clientUserId: String
) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "DisabledTimeSettingViewModel"

        /**
         * The 23:00 start and 07:00 end are used only by getStartTimeParts and getEndTimeParts,
         * and only while settings is null.
         */
        private const val DEFAULT_START_HOUR: Int = 23

        private const val DEFAULT_END_HOUR: Int = 7

        private const val DEFAULT_MINUTE: Int = 0

        /**
         * Polling interval between instruction status queries when the response carries no
         * delayMillis.
         */
        private const val INSTRUCTION_DEFAULT_DELAY = 1000L
    }

    /**
     * Working copy changed by every setter and sent by saveSettings; it stays null until the first
     * load finishes.
     */
    var settings: IDisabledTimeSettings? = null

    /**
     * Baseline that every setter passes to isSame, so save is enabled only while the working copy
     * differs from it.
     */
    private val settingsData = MutableLiveData<IDisabledTimeSettings>()
    val settingsLiveData: LiveData<IDisabledTimeSettings> = settingsData
    private val saveEnabledData = MutableLiveData(false)
    val saveEnabled: LiveData<Boolean> = saveEnabledData

    val editInfoChanged = MutableLiveData(false)
    val editInfoSaved = MutableLiveData(false)
    val editInfoPending = MutableLiveData(false)

    val detailResponseData = MutableLiveData<BaseResponse<RestrictionPeriodSettingDetail>>()
    val parentResponseData = MutableLiveData<BaseResponse<ParentApplyInstruction>>()
    /**
     * Posted as 1 after a save whose response data is non-null and not showNoParentToast, and as 0
     * when the query ends, fails or is reset.
     */
    val queryStatusData = MutableLiveData<Int>()
    val instructionStatusFlow = MutableSharedFlow<BaseResponse<InstructionStatusResponse>?>()
    val tipMessageData = MutableLiveData<String>()
    val abnormalStatusData = MutableLiveData<Boolean>()
    /**
     * True only when a real configuration exists: the repository value is non-null and its method
     * is not -1, or the sell-mode fourth app id is loaded.
     */
    var isSettingsReady = false

    var whiteListApps = ArrayList<WhiteListApp>()
    private var saveJob: Job? = null

    init {
        if (SellModeUtils.isSellModeEnabled(application)) {
            loadSettings()
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                repository.observeSettings(clientUserId).collect {
                    // A method of -1 counts as no configuration, so the defaults are used instead.
                    isSettingsReady = it != null && it.getMethod() != -1
                    settings = if (isSettingsReady) {
                        settingsData.postValue(it)
                        // The baseline gets the repository value and settings gets its copy(), so
                        // later edits are compared against the posted value.
                        it!!.copy()
                    } else {
                        // In this branch settingsData is not posted, so the baseline keeps
                        // whatever it held before.
                        createDefaultSettings()
                    }
                    updateTipMessage()
                    whiteListApps = repository.getWhiteListApps(clientUserId)
                    // Existing settings allow saving only when their method is 0; defaults always
                    // allow saving so they can be stored for the first time.
                    saveEnabledData.postValue(if (isSettingsReady) settings?.getMethod() == 0 else true)
                }
            }

            viewModelScope.launch {
                // Runs alongside the collector above; its response is published through
                // detailResponseData.
                val status = repository.setSettingsEnabled(clientUserId, false)
                detailResponseData.postValue(status)
            }
        }
    }

    fun setEndTime(hour: Int, minute: Int) {
        // Times are stored as milliseconds since midnight: 22:30 gives 22 × 3,600,000 + 30 ×
        // 60,000 = 81,000,000.
        settings?.setTimeEndOfDay(hour * DateUtils.HOUR_IN_MILLIS + minute * DateUtils.MINUTE_IN_MILLIS)
        // If settings is null, nullToFalse makes this post false.
        saveEnabledData.postValue(settings?.isSame(settingsData.value)?.not().nullToFalse())
    }

    fun setStartTime(hour: Int, minute: Int) {
        settings?.setTimeStartOfDay(hour * DateUtils.HOUR_IN_MILLIS + minute * DateUtils.MINUTE_IN_MILLIS)
        saveEnabledData.postValue(settings?.isSame(settingsData.value)?.not().nullToFalse())
    }

    fun getEndTimeParts(): Pair<Int, Int> {
        // Splits the stored milliseconds back into parts: 81,000,000 gives (22, 30).
        return settings?.let { Pair(it.getTimeEndOfDay().toHours(), it.getTimeEndOfDay().toMinutes()) }
            ?: Pair(DEFAULT_END_HOUR, DEFAULT_MINUTE)
    }

    fun getStartTimeParts(): Pair<Int, Int> {
        return settings?.let { Pair(it.getTimeStartOfDay().toHours(), it.getTimeStartOfDay().toMinutes()) }
            ?: Pair(DEFAULT_START_HOUR, DEFAULT_MINUTE)
    }

    fun getStartTimeText(): String {
        return settings?.let {
            formatTimeText(it.getTimeStartOfDay().toHours(), it.getTimeStartOfDay().toMinutes())
        }.orEmpty()
    }

    fun getTimeRangeText(prefixResId: Int): String {
        val text = settings?.let {
            val endTime = it.getTimeEndOfDay()
            val endMinute = endTime.toMinutes()
            val endHour = endTime.toHours()
            val startTime = it.getTimeStartOfDay()
            buildString {
                // A start at or after the end, such as 23:00 to 07:00, means the range crosses
                // midnight, so the prefix string is put before the end time; only the end time is
                // formatted.
                if (startTime >= endTime) {
                    append(applicationContext().getString(prefixResId))
                    append(" ")
                }
                append(formatTimeText(endHour, endMinute))
            }
        }
        return text.orEmpty()
    }

    fun getDaysText(): String {
        return settings?.let { formatDays(applicationContext(), it.getDaysOfWeek()) }.orEmpty()
    }

    fun getCurrentWhiteListApps(): ArrayList<WhiteListApp> {
        return settings?.getWhiteListPackages() ?: ArrayList()
    }

    fun getWhiteListCount(): Int {
        return settings?.getWhiteListPackages()?.size ?: 0
    }

    /**
     * Returns seven flags for days 1 to 7 in order, or null when no settings are loaded.
     */
    fun getWeekdaysSelected(): List<Boolean>? {
        return settings?.let { all ->
            ArrayList<Boolean>(7).apply {
                for (i in 1..7) {
                    add(all.isWeekdaySelected(i))
                }
            }
        }
    }

    fun setWeekdaysSelected(checkedIndexes: List<Boolean>) {
        settings?.let { all ->
            for ((index, selected) in checkedIndexes.withIndex()) {
                // List index 0 maps to day 1, so a seven-item list from getWeekdaysSelected
                // round-trips unchanged.
                all.setWeekdaySelected(index + 1, selected)
            }
            saveEnabledData.postValue(settings?.isSame(settingsData.value)?.not().nullToFalse())
        }
    }

    fun setMethod(toEnd: Boolean) {
        // true stores method 1 and false stores method 0.
        settings?.setMethod(if (toEnd) 1 else 0)
        saveEnabledData.postValue(settings?.isSame(settingsData.value)?.not().nullToFalse())
    }

    abstract fun formatTime(hourOfDay: Int, minute: Int, is24HourFormat: Boolean): String

    abstract fun formatDays(context: Context, method: Int): String?

    abstract fun createDefaultSettings(): IDisabledTimeSettings

    @VisibleForTesting
    fun updateTipMessage() {
        // The tip is built once: after a value is present, later calls return without reading
        // resources.
        if (tipMessageData.value != null) {
            return
        }
        val application = getApplication<BaseApplication>()
        val values = if (SellModeUtils.isSellModeEnabled(application)) {
            TimeSellDataConfig.commonAppNames
        } else {
            // Outside sell mode, each package in the array resource is looked up through
            // getDisabledTimeJson, and packages with no result are dropped.
            application.resources.getStringArray(AppArrayRes.disabledTimeWhiteList).map { pkg ->
                repository.getDisabledTimeJson(pkg)
            }.filterNotNull()
        }
        // The tip string takes exactly four names; with any other count no tip is posted.
        if (values.size == 4) {
            val filterValues = application.resources.getString(
                AppStringRes.disabledTimeTip,
                values[0],
                values[1],
                values[2],
                values[3]
            )
            tipMessageData.postValue(filterValues)
        }
    }

    fun saveSettings() {
        // Without a working copy there is nothing to save; the job is kept so resetEditInfo can
        // cancel it.
        if (settings == null) {
            return
        }
        saveJob = viewModelScope.launch(Dispatchers.IO) {
            // An abnormal state stops the save before anything is sent.
            if (checkAndBackAbnormalStatus()) {
                return@launch
            }
            // The coroutine runs on the IO dispatcher.
            val status = repository.saveSettings(clientUserId, settings!!)
            val value = status.data
            if (value != null && !value.showNoParentToast()) {
                queryStatusData.postValue(1)
            }
            refreshInstructionStatus(status)
        }
    }

    /**
     * restore replaces the working copy with a copy() of the baseline and reposts the baseline.
     * Save is always disabled and the query status reset, and cancel stops a save job that has not
     * yet completed.
     */
    fun resetEditInfo(restore: Boolean, cancel: Boolean = false) {
        clearEditFlags()
        if (restore) {
            settingsData.value?.let {
                settings = it.copy()
                settingsData.postValue(it)
            }
        }
        saveEnabledData.postValue(false)
        queryStatusData.postValue(0)
        if (cancel && saveJob?.isCompleted == false) {
            saveJob?.cancel()
        }
    }

    fun loadSettings() {
        // The fourth sell-mode app id gets the preset configuration and counts as ready; any other
        // id gets two separate createDefaultSettings results, one as the baseline and one as the
        // working copy.
        if (clientUserId == TimeSellDataConfig.fourthAppId) {
            isSettingsReady = true
            settingsData.postValue(TimeSellDataConfig.defaultDisableSetting)
            settings = TimeSellDataConfig.defaultDisableSetting.copy()
        } else {
            settingsData.postValue(createDefaultSettings().copy())
            settings = createDefaultSettings()
        }
        val temp = ArrayList<WhiteListApp>()
        // Builds new WhiteListApp entries from the sell-mode config instead of holding the
        // config's own objects.
        TimeSellDataConfig.whiteListApps.forEach {
            temp.add(WhiteListApp(it.getAppPackage(), it.getAppName(), it.appIcon, it.isWhiteApp, it.isChecked))
        }
        whiteListApps = temp
        // A code 0 response with an empty message reports the load to observers of
        // detailResponseData.
        detailResponseData.postValue(BaseResponse(0, ""))
        updateTipMessage()
    }

    fun filterWhiteListApps(packages: List<String>) {
        // Replaces the working whitelist with the known apps whose package is in the list, keeping
        // the order of whiteListApps; package names with no matching app are ignored.
        settings?.let { all ->
            all.getWhiteListPackages().clear()
            all.getWhiteListPackages().addAll(whiteListApps.filter { it.getAppPackage() in packages })
            saveEnabledData.postValue(settings?.isSame(settingsData.value)?.not().nullToFalse())
        }
    }

    fun observeChildIds(): Flow<ArrayList<String>?> = repository.observeChildIds()

    /**
     * Returns true when the save must stop. An uninstalled app posts true, while cleared data, a
     * logout, an account logout or an expired token posts false. A null response or null data
     * returns false.
     */
    suspend fun checkAndBackAbnormalStatus(): Boolean {
        val response = AbnormalSceneManager.queryAbnormalSceneAppStatus(
            openId = clientUserId
        )
        val result = response?.data
        if (result != null) {
            if (result.uninstallApp) {
                abnormalStatusData.postValue(true)
                return true
            } else if (result.clearFamilySpaceData || result.logOutFamilySpace || result.logOutSystemAccount || result.tokenExpired) {
                abnormalStatusData.postValue(false)
                return true
            }
        }
        return false
    }

    /**
     * Polls by recursion. A null or failed response is returned at once, and a response whose
     * waiting flag is not true ends the loop. Otherwise it waits for the server-given delayMillis,
     * or 1000 ms, and queries again.
     */
    private suspend fun loopQueryInstruction(instructionId: String): BaseResponse<InstructionStatusResponse>? {
        val queryResponse = InstructionManager.queryInstructionStatus(instructionId)
        if (queryResponse == null || !queryResponse.isSuccess()) {
            AppLog.d(TAG, "loopQueryInstruction fail: ${queryResponse?.message}")
            return queryResponse
        }
        // A missing waiting flag counts as finished.
        val isTerminate = queryResponse.data?.waiting != true
        return if (isTerminate) {
            AppLog.d(TAG, "loopQueryInstruction over: ${queryResponse.data?.status}")
            queryResponse
        } else {
            AppLog.d(TAG, "loopQueryInstruction $instructionId,  ${queryResponse.data?.status}")
            val delayMillis = queryResponse.data?.delayMillis ?: INSTRUCTION_DEFAULT_DELAY
            delay(delayMillis)
            loopQueryInstruction(instructionId)
        }
    }

    private suspend fun queryInstruction(response: BaseResponse<ParentApplyInstruction>) {
        val data = response.data
        // A failed or empty response ends the query state at once without polling.
        if (!response.isSuccess() || data == null) {
            queryStatusData.postValue(0)
            return
        }
        data.instructionId.let { instructionId ->
            if (instructionId.isNullOrEmpty()) {
                queryStatusData.postValue(0)
                return
            }
            // The final status is emitted even if it is null or failed, and the settings are
            // re-enabled whatever the outcome.
            val statusResponse = loopQueryInstruction(instructionId)
            instructionStatusFlow.emit(statusResponse)
            // Set enable
            repository.setSettingsEnabled(clientUserId, true)
            queryStatusData.postValue(0)
        }
    }

    private suspend fun refreshInstructionStatus(
        response: BaseResponse<ParentApplyInstruction>
    ) {
        // This code only shows a toast; the instruction is not queried
        if (response.code == 6101001) {
            // The toast is shown on the main thread because saveSettings runs this on the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                val context = applicationContext()
                TimeManagementUtils.showQuantityToast(context, response.data?.instructionId)
                queryStatusData.postValue(0)
            }
            return
        }
        // Any other response is published, then its instruction is polled.
        parentResponseData.postValue(response)
        queryInstruction(response)
    }

    // Which of the edit panel's pickers (start time, end time, weekdays) is expanded; the panel
    // opens at most one at a time through hideAllPickers.
    private val startPickerShownData = MutableLiveData(false)
    private val endPickerShownData = MutableLiveData(false)
    private val loopPickerShownData = MutableLiveData(false)

    fun startPickerShown(): MutableLiveData<Boolean> = startPickerShownData

    fun endPickerShown(): MutableLiveData<Boolean> = endPickerShownData

    fun loopPickerShown(): MutableLiveData<Boolean> = loopPickerShownData

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun hideAllPickers() {
        startPickerShownData.value = false
        endPickerShownData.value = false
        loopPickerShownData.value = false
    }

    /**
     * Uses setValue, so it must be called on the main thread; resetEditInfo calls it first.
     */
    fun clearEditFlags() {
        editInfoChanged.value = false
        editInfoSaved.value = false
        editInfoPending.value = false
    }

    private fun Long.toHours(): Int {
        // Integer division drops the minutes: 81,000,000 / 3,600,000 = 22.
        return (this / DateUtils.HOUR_IN_MILLIS).toInt()
    }

    private fun Long.toMinutes(): Int {
        // The remainder within the hour becomes minutes: 81,000,000 % 3,600,000 = 1,800,000, and
        // divided by 60,000 that gives 30.
        return (this % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS).toInt()
    }

    private fun formatTimeText(hour: Int, minute: Int): String {
        // The 12- or 24-hour choice follows the device's system setting at the moment of the call.
        return formatTime(hour, minute, DateFormat.is24HourFormat(applicationContext()))
    }
}
