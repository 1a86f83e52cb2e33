/*
 * Holds the state behind screens that set per-app time limits for the user identified by
 * clientUserId. It loads and filters the app list through the repository, keeps an editable draft
 * in tempSettings, and sends open, close, save and delete requests. Each request runs on the IO
 * dispatcher and first checks the abnormal-scene status. If the server returns an instruction id,
 * the request then polls that instruction until it stops waiting, reloads the list and emits the
 * final status on instructionFlow. Results reach observers through LiveData written with
 * postValue, and subclasses supply sorting, list building, text formatting and the usage-access
 * request.
 */
package com.coloros.timemanagement.applimit.viewmodels

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.timemanagement.util.DisableTimeUtils
import com.coloros.timemanagement.util.TimeManagementUtils
import com.coloros.timemanagement.util.nullToFalse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import limit.LimitAppInfo
import model.AppCheckable
import model.AppLimitSettingDraft
import app.parent.ParentApplyInstruction
import app.familyapi.MelreLioApi
import res.AppStringRes
import java.util.Locale

/**
 * Base app limit setting view model.
 */
abstract class AbsAppLimitSettingViewModel<T : AppCheckable, L : AppCheckable>(
    application: Application,
    private val repository: MelreLioApi<T>,
    private val clientUserId: String,
) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "AppLimitSettingViewModel"

        /**
         * Marker stored in deletePasswordState after a delete request, so that resetDeleteState
         * can report once that a delete was sent.
         */
        private const val INSTRUCTION_DELETE_PASSWORD = -1
    }

    /**
     * Posted true when the last loaded limit list is non-empty and false when it is empty; it is
     * not touched when a load fails.
     */
    private val refreshingFlag = MutableLiveData<Boolean>()
    private val appList = MutableLiveData<List<T>>()
    /**
     * Posted after every load that gets past the sell-mode and cached-list checks, whether or not
     * it succeeded, so observers also see failures.
     */
    private val appListResponse = MutableLiveData<BaseResponse<List<T>>>()
    /**
     * Receives the repository result of every open, close, save and delete request, except the one
     * response code handled separately in refreshInstructionStatus.
     */
    private val saveResponse = MutableLiveData<BaseResponse<ParentApplyInstruction>>()
    /**
     * Counts accepted requests still being processed; it is raised when the response needs no
     * parent toast and set back to 0 once polling ends or the request fails.
     */
    private val progress = MutableLiveData<Int>()
    /**
     * Final instruction status, or null if polling got no response; with default settings, values
     * emitted while nothing collects are not kept.
     */
    private val instructionFlow = MutableSharedFlow<BaseResponse<InstructionStatusResponse>?>()
    /**
     * Either 0 or INSTRUCTION_DELETE_PASSWORD; only deleteSelectedLimits sets it and only
     * resetDeleteState clears it.
     */
    private var deletePasswordState = 0

    /**
     * Only the latest job started by the save, open, close or delete methods is kept here, and
     * each new one replaces the last; loads are not tracked.
     */
    private var job: Job? = null
    private var editFlag: Boolean? = null
    private var pageIndex = 0
    /**
     * Null means no multi-selection, so saving falls back to packageName; a non-null list, even an
     * empty one, takes that path away.
     */
    private var selectedApps: List<T>? = null

    private val refreshTrigger = MutableLiveData<Int>()
    private val loadingCounter = MutableLiveData<Int>()
    /**
     * Baseline copy of the stored setting for the app being edited; refreshButtonStatus compares
     * the draft against it, and while it is non-null loadAppLimitSetting does nothing.
     */
    private val editSettings = MutableLiveData<AppLimitSettingDraft?>()
    private val actionEnabled = MutableLiveData<Boolean>()
    private val limitEnabled = MutableLiveData<Boolean>()
    private val deleting = MutableLiveData<Boolean>()
    private val abnormalFlag = MutableLiveData<Boolean>()
    private val openFlag = MutableLiveData<Boolean>()
    private val resetFlag = MutableLiveData<Boolean>()

    private val limitList = MutableLiveData<List<L>>()
    private val saveButtonEnabled = MutableLiveData<Boolean>()
    private val selectedLimitList = MutableLiveData<List<L>>()

    val context: Application by lazy { getApplication<Application>() }
    private var editRound = 0
    /**
     * Draft that the format methods write into and the save methods read from; the default is a
     * 2-hour limit.
     */
    private var tempSettings = AppLimitSettingDraft().apply { limitHour = 2 }
    /**
     * One flag per position, consumed in the order given by getSelectedIndices; by default the
     * first and last positions are off and the five between are on.
     */
    private var repeatDays = mutableListOf(false, true, true, true, true, true, false)
    private var packageName = ""
    private var searchText = ""
    private var initialized = true

    val refreshCounter: LiveData<Int> get() = refreshTrigger
    val loadingCounterLiveData: LiveData<Int> get() = loadingCounter
    val actionEnabledLiveData: LiveData<Boolean> get() = actionEnabled
    val limitEnabledLiveData: LiveData<Boolean> get() = limitEnabled
    val limitRoundLiveData = MutableLiveData<Int>(0)
    val limitChangedLiveData = MutableLiveData<Boolean>()

    /**
     * Builds the limit record list from the filtered app list.
     */
    abstract fun appList2List(apps: List<T>): List<L>

    /** Comparator for sorting the app list. */
    abstract fun appListComparator(): Comparator<T>

    abstract fun requestUsageAccess()

    /** Builds the list of apps that a time limit can be opened for. */
    abstract fun createLimitList(apps: List<T>): List<L>

    abstract fun logInfo(tag: String, msg: String)

    /**
     * Polls by recursion: each reply that is still waiting adds one delay and one more query, so
     * the call returns only when the server stops waiting or a query fails.
     */
    private suspend fun loopQueryInstruction(instructionId: String): BaseResponse<InstructionStatusResponse>? {
        val statusResp = InstructionManager.queryInstructionStatus(instructionId)

        // A null or failed reply ends polling at once and is returned as it is, so
        // queryInstruction will not force a list refresh.
        if (statusResp == null || !statusResp.isSuccess()) {
            AppLog.d(TAG, "loopQueryInstruction fail: ${statusResp?.message}")
            return statusResp
        }
        if (statusResp.data?.waiting == true) {
            AppLog.d(TAG, "loopQueryInstruction $instructionId,  ${statusResp.data?.status}")
            // The server may set the wait between polls; if it gives none, the wait is 1000 ms.
            val delayMillis = statusResp.data?.delayMillis ?: 1000L
            delay(delayMillis)
            return loopQueryInstruction(instructionId)
        }
        AppLog.d(TAG, "loopQueryInstruction over: ${statusResp.data?.status}")
        return statusResp
    }

    /** Refresh the save button enabled state based on whether settings changed. */
    fun refreshButtonStatus() {
        // With two or more selected apps there is no single baseline to compare against, so saving
        // is always allowed.
        if ((selectedApps?.size ?: 0) > 1) {
            saveButtonEnabled.postValue(true)
            return
        }
        // The button is enabled when there is no baseline or when hour, minute, round or repeat
        // bits differ; e.g. baseline 2h 0m with draft 2h 15m enables it.
        val settings = editSettings.value
        AppLog.d(TAG, "refreshButtonStatus: ${settings?.repeatDays}, ${tempSettings.getRepeatBits()}")
        // does the settings changed
        val saveFlag = settings == null || settings.limitHour != tempSettings.limitHour
                || settings.limitMinute != tempSettings.limitMinute || settings.limitRound != tempSettings.limitRound
                || settings.repeatDays != tempSettings.getRepeatBits()
        saveButtonEnabled.postValue(saveFlag)
    }

    /**
     * Reset selection.
     */
    fun reset() {
        logInfo(TAG, "reset")
        // Unchecks every app and posts the same list again so that observers redraw it; the draft
        // and edit baseline stay as they are.
        val appSelectionList = appList.value
        appSelectionList?.let {
            for (selectedApp in it) {
                selectedApp.setChecked(false)
            }
            appList.postValue(it)
        }

        selectedApps = null
        searchText = ""
        initialized = true
        editRound = 0
    }

    /**
     * Reset edit data and optionally cancel the running job.
     */
    fun resetEditData(cancelJob: Boolean = false) {
        // Returns the draft to a 2-hour, disabled default and the day flags to their initial
        // pattern, and clears the baseline so the next loadAppLimitSetting reads the stored
        // setting again.
        tempSettings = getTempAppLimitSettings()
        repeatDays = mutableListOf(false, true, true, true, true, true, false)
        packageName = ""
        editSettings.postValue(null)
        saveButtonEnabled.postValue(false)
        progress.postValue(0)
        // Only the job stored in the job field can be cancelled; loads started elsewhere keep
        // running.
        if (cancelJob && job != null && !job!!.isCompleted) {
            job?.cancel()
        }
    }

    /**
     * Clears both completion flags; openTimeLimitSetting and closeTimeLimitSetting set them back
     * to true when they finish.
     */
    fun resetOpenStatus() {
        actionEnabled.postValue(false)
        limitEnabled.postValue(false)
    }

    /**
     * Save time limit setting.
     */
    fun saveSettings(hour: Int, minute: Int) {
        // The hour and minute are written into the draft before any branch, so every save path
        // sends these values along with the round and repeat bits already in the draft.
        tempSettings.limitHour = hour
        tempSettings.limitMinute = minute
        var jobStart = false
        // save time settings to multiple app list
        val appSelectionList = selectedApps
        if (appSelectionList != null) {
            jobStart = true
            // A single selection goes through the per-package save with fromEdit false, which
            // picks the instruction type from the round limit.
            if (appSelectionList.size == 1) {
                saveAppLimitSetting(appSelectionList[0].packageName, false)
            } else {
                // Two or more apps are sent in one request that always uses instruction type 2 and
                // fromEdit false, whatever the round limit.
                job = launchInScope {
                    if (checkAndBackAbnormalStatus()) {
                        return@launchInScope
                    }
                    val packageList = appSelectionList.map { it.packageName }
                    val resp = repository.saveAppLimitSetting(
                        clientUserId, packageList,
                        Pair(tempSettings.limitHour, tempSettings.limitMinute),
                        tempSettings.limitRound, tempSettings.getRepeatBits(), 2, false)
                    // False means the request was accepted without a no-parent notice, so progress
                    // is raised; true or missing data resets both counters and calls
                    // loadAppListAndLimitList, which loads only if no list is held yet.
                    if (resp.data?.showNoParentToast() == false) {
                        incrementProgress()
                    } else {
                        resetReloadInstructionTrigger()
                        resetLoadingCount()
                        loadAppListAndLimitList()
                    }
                    refreshInstructionStatus(resp)
                }
            }
        }
        // Reached only when selectedApps is null; with an empty packageName nothing is sent and no
        // job starts.
        if (!jobStart) {
            if (!TextUtils.isEmpty(packageName)) {
                saveAppLimitSetting(packageName, true)
            }
        }
    }

    /**
     * Update time limit setting for single package.
     */
    private fun saveAppLimitSetting(packageName: String, fromEdit: Boolean) {
        // For example a draft with limitRound 3 is sent as type 3, and one with limitRound 0 as
        // type 2.
        job = launchInScope {
            // instruction type depends on whether a round limit is set
            val instructionType = if (tempSettings.limitRound > 0) {
                3
            } else 2
            logInfo(TAG, "saveAppLimitSetting: $instructionType, ${tempSettings.limitRound}")
            // check abnormal status
            if (checkAndBackAbnormalStatus()) {
                // exit for abnormal status
                return@launchInScope
            }
            val resp = repository.saveAppLimitSetting(
                clientUserId, listOf(packageName),
                Pair(tempSettings.limitHour, tempSettings.limitMinute),
                tempSettings.limitRound, tempSettings.getRepeatBits(), instructionType, fromEdit)
            if (resp.data?.showNoParentToast() == false) {
                incrementProgress()
            } else {
                resetReloadInstructionTrigger()
                resetLoadingCount()
                loadAppListAndLimitList()
            }
            refreshInstructionStatus(resp)
        }
    }

    private suspend fun refreshInstructionStatus(baseResponse: BaseResponse<ParentApplyInstruction>) {
        // For this one response code the result is not posted to saveResponse and no polling
        // starts; the toast must run on the main thread, hence the switch.
        if (baseResponse.code == 6102001) {
            withContext(Dispatchers.Main) {
                // show quantity limit toast
                TimeManagementUtils.showQuantityToast(context, baseResponse.data?.instructionId)
                // reset progress
                resetProgressAndLoadingCount()
            }
            return
        }
        // Observers get the raw result before polling starts, and polling may then take several
        // delays.
        saveResponse.postValue(baseResponse)
        queryInstruction(baseResponse)
    }

    private fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job {
        // Jobs run on the IO dispatcher inside viewModelScope, so they are cancelled when the
        // ViewModel is cleared, and every LiveData update from them must use postValue.
        return viewModelScope.launch(Dispatchers.IO, block = block)
    }

    private fun incrementProgress() {
        // Reads the last value set on the main thread and posts one more; e.g. 0 becomes 1.
        progress.postValue((progress.value ?: 0) + 1)
    }

    private fun resetProgressAndLoadingCount() {
        progress.postValue(0)
    }

    /**
     * A new draft with a 2-hour limit; only the enabled flag is carried over from the caller.
     */
    private fun getTempAppLimitSettings(enabled: Boolean = false): AppLimitSettingDraft {
        return AppLimitSettingDraft().apply {
            limitHour = 2
            this.enabled = enabled
        }
    }

    /**
     * Build the edit settings of the listed app with the given package name.
     */
    private fun getAppLimitSetting(pkgName: String): AppLimitSettingDraft? {
        // Returns null when the package is not in the loaded list, which happens when nothing is
        // loaded yet.
        val app = appList.value?.find { it.packageName == pkgName } ?: return null
        // Entries that are not LimitAppInfo carry no stored setting, so they also give null.
        val info = app as? LimitAppInfo ?: return null
        val settings = AppLimitSettingDraft()
        settings.appName = info.appName
        settings.packageName = info.packageName
        settings.enabled = info.enabled ?: false
        settings.limitType = info.limitType ?: 0
        settings.limitRound = info.limitRound ?: 0
        // duration is kept in milliseconds
        settings.limitHour = (info.limitDuration ?: 0) / 3600000
        // The duration is split into whole hours and the minutes left over; e.g. 5400000 ms gives
        // 1 hour and 1800000 / 60000 = 30 minutes, and a null duration gives 0 and 0.
        settings.limitMinute = (info.limitDuration ?: 0) % 3600000 / 60000
        settings.strictFlag = if (info.isStrict) 1 else 0
        val days = info.repeatDays ?: 0
        settings.repeatDays = days
        // A zero value stays zero, and any other value is doubled, e.g. 62 becomes 124.
        if (days != 0) {
            settings.repeatDays = days * 2
        }
        return settings
    }

    /**
     * Get repeat day setting.
     */
    fun getLimitRepeatDay(dayList: List<Boolean>? = null): String {
        // get repeat days on day select
        if (dayList != null) {
            // The list is changed in place, so a list obtained earlier from getRepeatDays shows
            // the new flags.
            repeatDays.clear()
            repeatDays.addAll(dayList)
        }
        // map selected days to setting
        var index = 0
        // Precondition: the iterator yields no more indices than repeatDays holds, seven by
        // default, or the read throws IndexOutOfBoundsException.
        for (dayIndex in getSelectedIndices()) {
            tempSettings.setRepeatDay(dayIndex, repeatDays[index++])
        }
        val repeatDay = tempSettings.getRepeatBits()
        return formatRepeatDays(context, repeatDay)
    }

    /** Format repeat days string for the given repeat bits. */
    abstract fun formatRepeatDays(context: Context, repeatDay: Int): String

    /**
     * Get selected day indexes.
     */
    abstract fun getSelectedIndices(): Iterator<Int>

    /**
     * Get limit round setting.
     */
    fun getLimitRound(roundLimit: Int? = null): String {
        // get limit round on number select
        if (roundLimit != null) {
            tempSettings.limitRound = roundLimit
        }
        // With limitRound 3 the result is 3, a space, then the unit string in the default locale.
        val locale = Locale.getDefault()
        return String.format(
            locale, "%d %s", tempSettings.limitRound,
            context.resources.getString(AppStringRes.limit_round_unit),
            locale
        )
    }

    /**
     * Get limit time setting.
     */
    fun getLimitTime(hour: Int? = null, minute: Int? = null): String {
        // get hour and minute on time select
        if (hour != null) {
            // A null argument leaves that part of the draft as it was, so hour and minute can be
            // changed one at a time.
            tempSettings.limitHour = hour
        }
        if (minute != null) {
            tempSettings.limitMinute = minute
        }
        return formatLimitTime(context, tempSettings.limitHour, tempSettings.limitMinute)
    }

    /** Format limit time string for given hour and minute. */
    abstract fun formatLimitTime(context: Context, hour: Int, minute: Int): String

    fun resetReloadInstructionTrigger() {
        // refreshTrigger and loadingCounter are plain counters for observers; the increment
        // methods add one to the last value the main thread has seen.
        refreshTrigger.postValue(0)
    }

    fun incrementReloadInstructionTrigger() {
        refreshTrigger.postValue((refreshTrigger.value ?: 0) + 1)
    }

    fun resetLoadingCount() {
        loadingCounter.postValue(0)
    }

    fun incrementLoadingCount() {
        loadingCounter.postValue((loadingCounter.value ?: 0) + 1)
    }

    /**
     * Load time limit setting.
     */
    fun loadAppLimitSetting() {
        AppLog.d(TAG, "loadAppLimitSetting ${selectedApps?.size}, $packageName")
        // Once a baseline exists, later calls keep the draft the user has been editing.
        if (editSettings.value != null) {
            AppLog.d(TAG, "loadAppLimitSetting userEdit existed")
            return
        }
        // check multiple app selection
        val pkgName = if (selectedApps?.size == 1) {
            // A single selected app takes precedence over packageName.
            selectedApps?.get(0)?.packageName
        } else if (!TextUtils.isEmpty(packageName)) {
            packageName
        } else {
            // With no single target there is nothing to load, so the baseline is cleared and
            // saving is allowed at once.
            editSettings.postValue(null)
            saveButtonEnabled.postValue(true)
            null
        }
        pkgName?.let {
            launchInScope {
                getAppLimitSetting(it)?.let { appSettings ->
                    logInfo(TAG, "loadAppLimitSetting: $it, ${appSettings.limitType}, ${appSettings.limitHour}")
                    logInfo(TAG, "${appSettings.limitMinute}, ${appSettings.enabled}, ${appSettings.limitRound}")
                    // A limitType of 0 is treated as no stored limit: the draft becomes the 2-hour
                    // default keeping only the enabled flag, and the null baseline enables save.
                    if (appSettings.limitType == 0) {
                        tempSettings = getTempAppLimitSettings(appSettings.enabled)
                        saveButtonEnabled.postValue(true)
                        editSettings.postValue(null)
                    } else {
                        // The draft is a copy, and the unchanged appSettings is posted as the
                        // baseline that refreshButtonStatus compares against.
                        tempSettings = appSettings.copy()
                        // check repeat day
                        val selectedDays = DisableTimeUtils.getSelectedWeekdays(
                            context, appSettings.repeatDays)
                        // A new list is swapped in whole, so the main thread never reads a half-filled one.
                        repeatDays = selectedDays.toMutableList()
                        editSettings.postValue(appSettings)
                    }
                }
            }
        }
    }

    /**
     * Load app list and time limit record list.
     */
    fun loadAppListAndLimitList() {
        // check app list loading flag
        if (appList.value != null) {
            // Only the first call loads; afterwards lists are refreshed only through
            // queryInstruction and checkAndBackAbnormalStatus.
            logInfo(TAG, "app list is not null")
            return
        }
        launchInScope {
            loadUsageAppListAndLimitList(true)
        }
    }

    private suspend fun loadUsageAppListAndLimitList(
        forceRefresh: Boolean
    ) {
        // In sell mode no request is made and nothing is posted, not even appListResponse.
        if (SellModeUtils.isSellModeEnabled(getApplication<Application>())) {
            requestUsageAccess()
            return
        }

        // keep the loaded list unless a refresh is forced
        if (!appList.value.isNullOrEmpty() && !forceRefresh) {
            // A cached non-empty list is kept unless the caller forces a refresh; an empty cached
            // list is always loaded again.
            return
        }
        val resp = repository.getAppLimitList(clientUserId, forceRefresh)
        if (resp.isSuccess()) {
            resp.data?.let {
                val whitelist = ConfigUtil2.getDisableTimeWhiteList(context)
                // Sorting happens before filtering, so the posted list keeps the subclass order;
                // apps in the config white list and this app's own package are dropped.
                val filterList = it.sortedWith(appListComparator())
                val responseList = filterList.filter { app ->
                    val appPackageName = app.packageName
                    appPackageName !in whitelist &&
                    appPackageName != context.packageName
                }
                // The filtered list is posted before the limit list built from it, and
                // refreshingFlag comes last.
                appList.postValue(responseList)
                val limitedList = appList2List(responseList)
                AppLog.d(TAG, "filterLimitedApp: ${responseList.size}, ${limitedList.size}")
                limitList.postValue(limitedList)
                refreshingFlag.postValue(limitedList.isNotEmpty())
            }
        }
        // Posted even when the call failed, in which case appList and limitList keep their old
        // values.
        appListResponse.postValue(resp)
    }

    suspend fun checkAndBackAbnormalStatus(): Boolean {
        // A true result tells the caller to stop its request; a null response or null data counts
        // as no abnormal state.
        val resp = AbnormalSceneManager.queryAbnormalSceneAppStatus(openId = clientUserId)
        val abnormalAppStatusBean = resp?.data ?: return false
        // An uninstalled app reloads the list and posts abnormalFlag true; the account and data
        // cases below also reload but post false.
        if (abnormalAppStatusBean.uninstallApp) {
            loadUsageAppListAndLimitList(true)
            abnormalFlag.postValue(true)
            return true
        }
        if (abnormalAppStatusBean.clearFamilySpaceData || abnormalAppStatusBean.logOutFamilySpace
            || abnormalAppStatusBean.logOutSystemAccount || abnormalAppStatusBean.tokenExpired
        ) {
            loadUsageAppListAndLimitList(true)
            abnormalFlag.postValue(false)
            return true
        }
        return false
    }

    /**
     * Open time limit setting.
     */
    fun openTimeLimitSetting() {
        // actionEnabled is posted true when the method ends normally or has nothing to open, but
        // not when the abnormal check stops it.
        job = launchInScope {
            // check app selection
            val appSelectionList = appList.value ?: run {
                actionEnabled.postValue(true)
                return@launchInScope
            }
            // The list comes from the subclass; when it is empty there is nothing to open and no
            // request is sent.
            val applicationInfoList = createLimitList(appSelectionList)
            AppLog.d(TAG, "openTimeLimitSetting: ${applicationInfoList.size}")
            if (applicationInfoList.isEmpty()) {
                actionEnabled.postValue(true)
                return@launchInScope
            }
            // check abnormal status
            if (checkAndBackAbnormalStatus()) return@launchInScope
            // open time limit
            val resp = repository.openAppLimitSetting(clientUserId)
            // Same rule as the save paths, except the counters are not reset before the reload.
            if (resp.data?.showNoParentToast() == false) {
                incrementProgress()
            } else {
                loadAppListAndLimitList()
            }
            saveResponse.postValue(resp)
            queryInstruction(resp)
            // Posted only after polling and the list reload have finished, so observers can treat
            // true as done.
            actionEnabled.postValue(true)
        }
    }

    /**
     * Close time limit setting.
     */
    fun closeTimeLimitSetting() {
        // limitEnabled follows the same rule: it is set true on normal completion or when no limit
        // records exist, and left alone when the abnormal check stops the job.
        job = launchInScope {
            // check limit enable state
            val limitEnableState = limitList.value?.isNotEmpty() == true
            if (!limitEnableState) {
                limitEnabled.postValue(true)
                return@launchInScope
            }
            // check abnormal status
            if (checkAndBackAbnormalStatus()) return@launchInScope
            // close time limit
            val resp = repository.closeAppLimitSetting(clientUserId)
            if (resp.data?.showNoParentToast() == false) {
                incrementProgress()
            } else {
                loadAppListAndLimitList()
            }
            saveResponse.postValue(resp)
            queryInstruction(resp)
            // Posted after queryInstruction returns, so polling and reload are complete.
            limitEnabled.postValue(true)
        }
    }

    /**
     * Delete the selected limit records.
     */
    fun deleteSelectedLimits() {
        job = launchInScope {
            val pkgNameList = selectedLimitList.value?.map { it.packageName }
            logInfo(TAG, "deleteSelectedLimits: ${pkgNameList?.size}")
            // check ids
            if (pkgNameList.isNullOrEmpty()) {
                // No selected records means no request, and deleting is not posted on this path.
                return@launchInScope
            }
            // check abnormal status
            if (checkAndBackAbnormalStatus()) return@launchInScope
            // delete limits
            val resp = repository.deleteAppLimitSetting(clientUserId, pkgNameList)
            if (resp.data?.showNoParentToast() == false) {
                incrementProgress()
            } else {
                resetReloadInstructionTrigger()
                resetLoadingCount()
                loadAppListAndLimitList()
            }
            // Set after any repository reply, success or failure, so resetDeleteState returns true
            // once for every delete that reached the server.
            deletePasswordState = INSTRUCTION_DELETE_PASSWORD
            saveResponse.postValue(resp)
            queryInstruction(resp)
            // Posted false only after polling has ended; the early returns above leave it as it
            // was.
            deleting.postValue(false)
        }
    }

    fun resetDeleteState(): Boolean {
        // Returns whether a delete was sent since the last call and clears the marker, so a second
        // call returns false.
        val deleteState = deletePasswordState == INSTRUCTION_DELETE_PASSWORD
        deletePasswordState = 0
        return deleteState
    }

    private suspend fun queryInstruction(resp: BaseResponse<ParentApplyInstruction>) {
        // A failed request, or one without data or instruction id, ends with progress at 0 and
        // emits nothing to instructionFlow.
        if (!resp.isSuccess() || resp.data == null) {
            resetProgressAndLoadingCount()
            return
        }
        val instructionId = resp.data!!.instructionId
        if (instructionId.isNullOrEmpty()) {
            resetProgressAndLoadingCount()
            return
        }
        // Suspends until the server stops reporting the instruction as waiting.
        val respInstruction = loopQueryInstruction(instructionId)

        // The list is force-reloaded only when the final status query succeeded; otherwise the
        // cached list is kept if it is non-empty.
        val refreshAppList = respInstruction?.isSuccess().nullToFalse()
        loadUsageAppListAndLimitList(refreshAppList)
        resetProgressAndLoadingCount()
        // The reset above comes first, so collectors see progress at 0 by the time they get this
        // status, which may be null.
        instructionFlow.emit(respInstruction)
    }

    fun getAppList(): List<T> {
        return appList.value ?: emptyList()
    }

    fun getUserId(): String {
        return clientUserId
    }

    fun getEditSettingsLiveData(): LiveData<AppLimitSettingDraft?> {
        return editSettings
    }

    fun getAppListResponse(): MutableLiveData<BaseResponse<List<T>>> {
        return appListResponse
    }

    fun getAppListLiveData(): MutableLiveData<List<T>> {
        return appList
    }

    fun getSaveButtonEnabled(): LiveData<Boolean> {
        return saveButtonEnabled
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    fun getPackageName(): String {
        return packageName
    }

    fun getAbnormalFlag(): MutableLiveData<Boolean> {
        return abnormalFlag
    }

    fun setPageIndex(value: Int) {
        pageIndex = value
    }

    fun getDeleting(): MutableLiveData<Boolean> {
        return deleting
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun setEditRound(value: Int) {
        editRound = value
    }

    fun getOpenFlag(): MutableLiveData<Boolean> {
        return openFlag
    }

    fun getResetFlag(): MutableLiveData<Boolean> {
        return resetFlag
    }

    fun setSearchText(text: String) {
        searchText = text
    }

    fun getSelectedLimitList(): MutableLiveData<List<L>> {
        return selectedLimitList
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in
     * saveSettings and refreshButtonStatus.
     */
    fun setSelectedApps(appList: List<T>?) {
        selectedApps = appList
    }

    fun getSelectedApps(): List<T>? {
        return selectedApps
    }

    fun getLimitRecordList(): MutableLiveData<List<L>> {
        return limitList
    }

    fun setEditFlag(value: Boolean?) {
        editFlag = value
    }

    fun getEditFlag(): Boolean? {
        return editFlag
    }

    fun getFlag(): MutableLiveData<Boolean> {
        return refreshingFlag
    }

    fun getSaveResponse(): MutableLiveData<BaseResponse<ParentApplyInstruction>> {
        return saveResponse
    }

    fun getInstructionFlow(): MutableSharedFlow<BaseResponse<InstructionStatusResponse>?> {
        return instructionFlow
    }

    fun getProgress(): MutableLiveData<Int> {
        return progress
    }

    fun getEditRound(): Int {
        return editRound
    }

    fun getSearchText(): String {
        return searchText
    }

    /**
     * The given object becomes the draft itself, so later format and save calls change and send
     * it.
     */
    fun setTempSettings(setting: AppLimitSettingDraft) {
        tempSettings = setting
    }

    fun getTempSettings(): AppLimitSettingDraft {
        return tempSettings
    }

    /**
     * Returns the current list object; loadAppLimitSetting replaces it with a new one, so a list
     * obtained earlier may no longer be the one in use.
     */
    fun getRepeatDays(): List<Boolean> = repeatDays

}
