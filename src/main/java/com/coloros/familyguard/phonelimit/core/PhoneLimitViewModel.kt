package com.coloros.familyguard.phonelimit.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.RetrofitServices
import app.parent.ParentApplyInstruction
import app.util2.WeekBitmask
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit
import com.coloros.timemanagement.dorretra.core.admin.AdminDorreTraPresenter
import com.coloros.timemanagement.util.TimeFormatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timelimit.PhoneTimeLimitSetting

/**
 * The guardian's daily phone-use limits of one member, shared by the screen's activity and
 * fragments (activity scope).
 *
 * The list is read and changed through [AdminDorreTraPresenter]. A change is an instruction to the
 * member's phone: while it is sent and polled [operatingCount] is above zero, its answer goes to
 * [operationResponse], the last status to [instructionStatus], and [refreshSignal] asks the list to
 * reload. The edit type says what the panel does: 0 edits the limit it opened, 1 adds a new one,
 * 2 only turns the opened limit on or off (the list's switch).
 */
class PhoneLimitViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "PhoneLimitViewModel"
        private const val EDIT_TYPE_ADD = 1
    }

    val editMode = MutableLiveData(false)
    val checkedList = MutableLiveData<List<PhoneUseLimit>>(emptyList())
    val allItemChecked = MutableLiveData(false)

    /** The list answer, posted by the presenter on every query (failed ones too). */
    val responseLiveData = MutableLiveData<BaseResponse<List<PhoneTimeLimitSetting>>>()

    /** The limits last loaded, in list order (the adapter's positions index it). */
    var limitList: List<PhoneUseLimit> = emptyList()
        private set

    private val refreshSignal = MutableLiveData(false)
    private val dismissEvent = MutableLiveData(false)
    private val checkAllRequest = MutableLiveData<Boolean>()
    private val operatingCount = MutableLiveData(0)
    private val operationResponse = MutableLiveData<BaseResponse<ParentApplyInstruction>>()
    private val instructionStatus = MutableSharedFlow<BaseResponse<InstructionStatusResponse>?>()

    private var userId = ""
    private var presenter: AdminDorreTraPresenter? = null
    private var editType = 0
    private lateinit var defaultBean: PhoneUseLimit
    private var editHours = 0
    private var editMinutes = 0
    private var editDays = 0

    /** What the list must show once the last instruction has taken effect. */
    private var expectedResult: ((List<PhoneUseLimit>) -> Boolean)? = null

    fun updateUserId(userId: String) {
        if (this.userId == userId && presenter != null) return
        this.userId = userId
        presenter = AdminDorreTraPresenter(this, RetrofitServices.createAuthApi(), userId)
    }

    fun refreshSignal(): MutableLiveData<Boolean> = refreshSignal

    fun getDismissEvent(): MutableLiveData<Boolean> = dismissEvent

    fun checkAllRequest(): MutableLiveData<Boolean> = checkAllRequest

    fun operatingCount(): MutableLiveData<Int> = operatingCount

    fun operationResponse(): MutableLiveData<BaseResponse<ParentApplyInstruction>> = operationResponse

    fun instructionStatus(): MutableSharedFlow<BaseResponse<InstructionStatusResponse>?> = instructionStatus

    fun setEditType(type: Int) {
        editType = type
    }

    /** The limit the panel or the switch works on; the panel starts from its time and days. */
    fun setCurrentLimit(limit: PhoneUseLimit) {
        defaultBean = limit
        editHours = limit.hours
        editMinutes = limit.minutes
        editDays = limit.dayInWeek
    }

    fun currentLimit(): PhoneUseLimit = defaultBean

    fun isDefaultBeanInitialized(): Boolean = ::defaultBean.isInitialized

    fun getLimitTime(): PhoneUseLimit = defaultBean

    /** The limit's days as seven flags in the day picker's order. */
    fun getRepeatDays(): List<Boolean> = WeekBitmask.bitsToWeekdays(defaultBean.dayInWeek).toList()

    /** Text of the picked time; the picked time is what [saveLimit] sends. */
    fun formatLimitTime(hour: Int, minute: Int): String {
        editHours = hour
        editMinutes = minute
        return TimeFormatUtil.formatTimeRange(getApplication<Application>(), hour, minute)
    }

    /** Text of the picked days; the picked days are what [saveLimit] sends. */
    fun formatRepeatDays(days: List<Boolean>): String {
        editDays = WeekBitmask.weekdaysToBits(days.toBooleanArray())
        return TimeFormatUtil.formatRepeatDays(getApplication<Application>(), editDays)
    }

    /**
     * How the panel's save goes on: 0 nothing was changed on the opened limit (the panel only
     * closes), 1 the picked days take in a day another limit already covers (asked first),
     * anything else saves at once.
     */
    fun getRepeatType(): Int {
        if (editType != EDIT_TYPE_ADD && editHours == defaultBean.hours &&
            editMinutes == defaultBean.minutes && editDays == defaultBean.dayInWeek
        ) {
            return 0
        }
        val overlaps = limitList.any { it.id != defaultBean.id && it.dayInWeek and editDays != 0 }
        return if (overlaps) 1 else 2
    }

    /**
     * Loads the member's limits; [forceRefresh] is passed on by the callers' refresh signals (the
     * server list is always asked). A failed answer keeps the last list.
     */
    suspend fun loadLimits(forceRefresh: Boolean): MutableList<PhoneUseLimit> {
        AppLog.d(TAG, "loadLimits forceRefresh: $forceRefresh")
        val limits = presenter?.queryDorreTra() ?: return limitList.toMutableList()
        limitList = limits
        return limits.toMutableList()
    }

    /** Sends the panel's limit: a new one for the add type, else the opened one changed. */
    suspend fun saveLimit(refresh: Boolean) {
        val edited = defaultBean.copy(hours = editHours, minutes = editMinutes, dayInWeek = editDays)
        if (editType == EDIT_TYPE_ADD) {
            expectedResult = { list ->
                list.any { it.hours == edited.hours && it.minutes == edited.minutes && it.dayInWeek == edited.dayInWeek }
            }
            runOperation(refresh) { presenter?.addDorreTra(edited) }
        } else {
            expectedResult = { list -> list.any { it.id == edited.id && sameSetting(it, edited) } }
            runOperation(refresh) { presenter?.updateDorreTra(edited) }
        }
    }

    /** Sends the opened limit as it stands (the list's switch flips its state first). */
    suspend fun submitLimit() {
        val limit = defaultBean.copy()
        expectedResult = { list -> list.any { it.id == limit.id && it.state == limit.state } }
        runOperation(true) { presenter?.updateDorreTra(limit) }
    }

    /** Deletes the checked limits. */
    suspend fun deleteCheckedLimits() {
        val checked = checkedList.value.orEmpty()
        val ids = checked.map { it.id }.toSet()
        expectedResult = { list -> list.none { it.id in ids } }
        runOperation(true) { presenter?.deleteDorreTra(checked) }
    }

    /**
     * After a status 7 (the phone's answer did not come in time): whether the reloaded list
     * already shows the last change, i.e. it took effect all the same.
     */
    fun checkInstructionResult(): Boolean = expectedResult?.invoke(limitList) ?: false

    private fun sameSetting(a: PhoneUseLimit, b: PhoneUseLimit): Boolean =
        a.hours == b.hours && a.minutes == b.minutes && a.dayInWeek == b.dayInWeek && a.state == b.state

    /** Changes [operatingCount] on the main thread, so each change reads the one before it. */
    private suspend fun changeOperatingCount(delta: Int) {
        withContext(Dispatchers.Main) {
            operatingCount.value = ((operatingCount.value ?: 0) + delta).coerceAtLeast(0)
        }
    }

    /**
     * Sends one change; the instruction it starts is then polled in the view model's scope, so the
     * caller goes on once the server has answered the request itself.
     */
    private suspend fun runOperation(
        refresh: Boolean,
        request: suspend () -> BaseResponse<ParentApplyInstruction>?
    ) {
        changeOperatingCount(1)
        val response = withContext(Dispatchers.IO) { request() }
            ?: BaseResponse<ParentApplyInstruction>().apply { httpCode = -1 }
        operationResponse.postValue(response)
        val instructionId = response.data?.instructionId
        if (!response.isSuccess() || instructionId.isNullOrEmpty()) {
            changeOperatingCount(-1)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val status = pollInstruction(instructionId)
            // The list is reloaded before the status goes out, so checkInstructionResult sees it.
            loadLimits(true)
            changeOperatingCount(-1)
            if (refresh) refreshSignal.postValue(true)
            instructionStatus.emit(status)
        }
    }

    /** Polls the instruction while the server reports it waiting (its delay, else 1 s apart). */
    private suspend fun pollInstruction(instructionId: String): BaseResponse<InstructionStatusResponse>? {
        while (true) {
            val status = runCatching { InstructionManager.queryInstructionStatus(instructionId) }
                .onFailure { AppLog.e(TAG, "pollInstruction: ${it.message}") }
                .getOrNull()
            if (status == null || !status.isSuccess() || status.data?.waiting != true) return status
            delay(status.data?.delayMillis?.takeIf { it > 0 } ?: 1000L)
        }
    }
}
