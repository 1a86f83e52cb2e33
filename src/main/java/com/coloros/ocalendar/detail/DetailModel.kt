/*
 * Backs an event detail screen by turning an EventEntity into ready-to-show strings and flags, and
 * by reloading or deleting that event through ScheduleRepository. bindEvent is the centre: it
 * fills the text fields at once, sets readyLiveData, and for events with a localEventId launches a
 * coroutine that fills in creator data and sets progressLiveData when done. loadEvent queries the
 * repository by eventId and feeds the result to bindEvent. A forever-observer on the repository's
 * dataChanged calls loadEvent again for the bound event. onCleared removes that observer.
 */
package com.coloros.ocalendar.detail

import android.app.Application
import android.text.format.DateUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.calendar2.CalendarTimeFormatter
import app.calendar2.DateCalculator
import app.common.constant.ReminderInterval
import app.common.constant.TimeSlot
import app.util.RsaEncryptor
import calendar.sync.RepeatData2
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.ocalendar.AttrIds
import com.coloros.ocalendar.QuantityStrings
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.repo.ScheduleRepository
import kotlinx.coroutines.launch
import lunar.LunarCalendar
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Formatter
import java.util.Locale

class DetailModel(
    application: Application,
    private val memberRepository: AccountDataSource,
    private val scheduleRepository: ScheduleRepository
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DetailModel"
    }

    /**
     * Set from the bound entity's title in bindEvent.
     */
    var eventUid: String? = null
        private set
    /**
     * Display strings written by bindEvent; a branch that doesn't assign one of them leaves
     * whatever an earlier bindEvent call stored.
     */
    var timeText: String? = null
    var startText: String? = null
        private set
    var endText: String? = null
        private set
    var location: String? = null
        private set
    var remindText: String? = null
    var repeatText: String? = null
    var description: String? = null
        private set
    /**
     * Index from CalendarTimeFormatter.mapEventTypeToIndex, applied to the entity's
     * hasExtendedProperties code.
     */
    var eventType: Int = 0
        private set
    var event: EventEntity? = null
        private set
    var isMultiDay: Boolean = false
        private set
    var isAllDay: Boolean = false
        private set
    /**
     * These are set only inside the coroutine launched by bindEvent, so they are up to date once
     * progressLiveData turns true, not when readyLiveData does.
     */
    var isEventCreateBySelf: Boolean = false
    var detailCreator: String? = null
    var eventTitle: String? = null

    /**
     * readyLiveData turns true at the end of each bindEvent with a non-null event;
     * progressLiveData turns true after the launched lookup finishes.
     */
    val readyLiveData = MutableLiveData(false)
    val progressLiveData = MutableLiveData(false)
    /**
     * Holds the body of the last delete response; it is posted only when that body is non-null.
     */
    val deleteResultLiveData = MutableLiveData<BaseResponse<Any>?>()
    val eventChangedLiveData = MutableLiveData(false)

    /**
     * Reloads the currently bound event by its eventId whenever the repository signals a change
     * with true; with nothing bound it does nothing.
     */
    private val eventObserver = Observer<Boolean> { event ->
        if (event == true) {
            this.event?.let { loadEvent("${it.eventId}") }
        }
    }

    init {
        // observeForever has no lifecycle owner, so the repository keeps this observer, and this
        // model through it, until onCleared removes it.
        scheduleRepository.dataChanged.observeForever(eventObserver)
    }

    /**
     * type must be a valid index into the string array, or the lookup throws; it is used for both
     * the parsed rrule index and the entity's repeatType.
     */
    private fun repeatTypeName(type: Int): String {
        val repeatTypes = applicationContext().resources.getStringArray(AttrIds.attrIdThird)
        return repeatTypes[type]
    }

    /**
     * Each side is formatted with the same start and end millis and FORMAT_SHOW_TIME, so it yields
     * only a time of day, such as 9:00 and 10:30 giving "9:00 - 10:30"; a null instance time falls
     * back to 0, the epoch.
     */
    private fun formatEventRange(entity: EventEntity): String {
        val start = entity.instanceBegin ?: 0L
        val end = entity.instanceEnd ?: 0L
        val startText = DateUtils.formatDateRange(
            applicationContext(),
            Formatter(StringBuilder(50), Locale.getDefault()),
            start,
            start,
            DateUtils.FORMAT_SHOW_TIME
        ).toString()
        val endText = DateUtils.formatDateRange(
            applicationContext(),
            Formatter(StringBuilder(50), Locale.getDefault()),
            end,
            end,
            DateUtils.FORMAT_SHOW_TIME
        ).toString()
        return "$startText - $endText"
    }

    /**
     * On HVOs, a missing instanceBegin falls back to dtstart; elsewhere it falls back to 0.
     */
    private fun formatEventDate(entity: EventEntity): String {
        val timeInMillis = if (OsUtils.isHVOs && entity.instanceBegin == null) {
            entity.dtstart
        } else {
            entity.instanceBegin ?: 0L
        }
        val dateTime = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(timeInMillis),
            ZoneId.systemDefault()
        )
        // Lunar events are formatted from the local year, month and day; other events go back to
        // epoch millis by way of the zone offset at that local time, and then DateUtils prints the
        // date with the year.
        return if (CalendarTimeFormatter.isLunarEvent(entity)) {
            LunarCalendar.formatLunarDate(dateTime.year, dateTime.monthValue, dateTime.dayOfMonth)
        } else {
            val utcOffset = ZoneId.systemDefault().rules.getOffset(dateTime)
            DateUtils.formatDateTime(
                applicationContext(),
                dateTime.toEpochSecond(utcOffset) * 1000,
                DateUtils.FORMAT_SHOW_YEAR
            )
        }
    }

    /**
     * Returns the no-data string for an empty list or an unknown all-day flag; otherwise it joins
     * one label per index with the localized separator.
     */
    fun buildRemindText(remindType: MutableList<Int>, isAllDay: Boolean?, eventType: Int?): String {
        if (remindType.isEmpty()) {
            return applicationContext().getString(StringRes2.scheduleItemNoData)
        }
        if (isAllDay == null) {
            return applicationContext().getString(StringRes2.scheduleItemNoData)
        }
        // Only a timed event with eventType 1 uses the attrIdSecond labels; all-day events and
        // other timed events use attrIdFirst.
        val typeArray = if (!isAllDay) {
            if (eventType == 1) {
                applicationContext().resources.getStringArray(AttrIds.attrIdSecond)
            } else {
                applicationContext().resources.getStringArray(AttrIds.attrIdFirst)
            }
        } else {
            applicationContext().resources.getStringArray(AttrIds.attrIdFirst)
        }
        // This sorts the caller's list in place, so labels come out in index order: [3, 0] gives
        // label 0, separator, label 3.
        remindType.sort()
        val separator = applicationContext().getString(StringRes2.scheduleRemindSeparator)
        // An index outside the array, such as -1, becomes the no-data string in its slot instead
        // of throwing.
        return remindType.joinToString(separator) { type ->
            if (type < 0 || type >= typeArray.size) {
                applicationContext().getString(StringRes2.scheduleItemNoData)
            } else {
                typeArray[type]
            }
        }
    }

    /**
     * Both flag sets show abbreviated weekday, date and year; only timed events add the time of
     * day.
     */
    private fun formatTimeText(timeMilli: Long, allDay: Boolean): String {
        val flags = if (allDay) {
            DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY
        } else {
            DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_TIME
        }
        return DateUtils.formatDateTime(applicationContext(), timeMilli, flags)
    }

    /**
     * The event is stored even when it is null, but then no field changes and readyLiveData is not
     * set.
     */
    fun bindEvent(event: EventEntity?) {
        this.event = event
        event?.let { data ->
            eventUid = data.title
            eventType = CalendarTimeFormatter.mapEventTypeToIndex(data.hasExtendedProperties)
            isAllDay = data.allDay == 1
            // Branches on the entity's hasExtendedProperties code; codes other than 1, 6, 7, 8 and
            // 9 assign no time text here.
            when (data.hasExtendedProperties) {
                1 -> {
                    isMultiDay = false
                    // The shift is 86,400,000 ms, and it is written into the passed entity itself,
                    // so each bindEvent call on the same instance moves dtend and instanceEnd back
                    // one more day.
                    if (data.allDay == 1) {
                        // Move the end of an all-day event back by one day
                        data.dtend -= 24 * 3600 * 1000
                        data.instanceEnd = data.instanceEnd?.minus(24 * 3600 * 1000)
                    }
                    val start = data.instanceBegin ?: 0L
                    val end = data.instanceEnd ?: 0L
                    // When DateCalculator reports at least one day between begin and end, both
                    // ends are shown with start and end prefixes, and the event is marked
                    // multi-day.
                    if (DateCalculator.daysBetween(start, end) > 0) {
                        startText = "${applicationContext().getString(StringRes2.startPrefix)}" +
                                applicationContext().getString(StringRes2.separatorSpace) +
                                formatTimeText(data.instanceBegin ?: 0, data.allDay == 1)
                        endText = "${applicationContext().getString(StringRes2.endPrefix)}" +
                                applicationContext().getString(StringRes2.separatorSpace) +
                                formatTimeText(data.instanceEnd ?: 0, data.allDay == 1)
                        isMultiDay = true
                    } else {
                        // A single-day all-day event sets only startText; a timed one puts the
                        // time range in timeText and the date without time in endText.
                        if (data.allDay == 1) {
                            this.startText = formatTimeText(data.instanceBegin ?: 0, true)
                        } else {
                            this.timeText = formatEventRange(data)
                            this.endText = formatTimeText(data.instanceBegin ?: 0, true)
                        }
                    }
                }
                // For codes 6, 7 and 8, timeText is the start date, and endText is built from
                // DateCalculator.getYearDiff: the months plural for 8, the days plural otherwise,
                // or the matching "none" string when the count is 0 or less.
                6, 7, 8 -> {
                    this.timeText = formatEventDate(data)
                    this.endText = countEventDays(data).let { days ->
                        if (days > 0) {
                            if (data.hasExtendedProperties != 8) {
                                applicationContext()?.resources?.getQuantityString(
                                    QuantityStrings.daysQuantity,
                                    days,
                                    days
                                )
                            } else {
                                applicationContext()?.resources?.getQuantityString(
                                    QuantityStrings.monthsQuantity,
                                    days,
                                    days
                                )
                            }
                        } else {
                            if (data.hasExtendedProperties != 8) {
                                applicationContext()?.resources?.getString(StringRes2.daysNone)
                            } else {
                                applicationContext()?.resources?.getString(StringRes2.monthsNone)
                            }
                        }
                    }
                }
                // For code 9, the count is DateCalculator.daysBetween from now to dtstart. A
                // positive count uses the years plural, zero fills yearsFormat with yearsNone, and
                // a negative count shows yearsNone alone.
                9 -> {
                    this.timeText = formatEventDate(data)
                    this.endText = daysUntilEvent(data).let {
                        when {
                            it > 0 -> applicationContext()?.resources?.getQuantityString(
                                QuantityStrings.yearsQuantity,
                                it,
                                it
                            )
                            it == 0 -> applicationContext()?.resources?.getString(
                                StringRes2.yearsFormat,
                                applicationContext()?.getString(StringRes2.yearsNone)
                            )
                            else -> applicationContext()?.resources?.getString(StringRes2.yearsNone)
                        }
                    }
                }
            }

            // Location and description both fall back to the no-data string when they are null or
            // empty.
            location = if (data.eventLocation.isNullOrEmpty()) {
                applicationContext().getString(StringRes2.scheduleItemNoData)
            } else {
                data.eventLocation
            }
            // The lunar flag must be set before parseRule, because it is what the returned index
            // is interpreted against; repeatTypeName then turns that index into a label.
            val repeatData = RepeatData2().apply {
                isLunar = CalendarTimeFormatter.isLunarEvent(data)
            }
            val repeatType = repeatData.parseRule(data.rrule)
            this.repeatText = repeatTypeName(repeatType)
            val remindInts = mutableListOf<Int>()
            // Reminder minutes are mapped to label indexes with TimeSlot for all-day events and
            // ReminderInterval for timed ones, to match the label arrays buildRemindText chooses.
            data.reminders?.forEach { reminder ->
                remindInts += if (isAllDay) {
                    TimeSlot.converter.toIndex(reminder.minutes)
                } else {
                    ReminderInterval.converter.toIndex(reminder.minutes)
                }
            }
            // The eventType argument passed here is the raw hasExtendedProperties code, not the
            // mapped eventType field.
            this.remindText = buildRemindText(remindInts, data.allDay == 1, data.hasExtendedProperties)

            this.description = if (data.description.isNullOrEmpty()) {
                applicationContext().getString(StringRes2.scheduleItemNoData)
            } else {
                data.description
            }

            // The lookup below runs only for entities with a localEventId; everything after it in
            // this block happens after readyLiveData has been set.
            data.localEventId?.let { localEventId ->
                viewModelScope.launch {
                    // With calendar permission and no eventId yet, fields are copied from the
                    // local record; if no record is found, each of these five fields becomes null.
                    if (CalendarTimeFormatter.checkCalendarPermission(applicationContext()) &&
                        data.eventId.isNullOrEmpty()
                    ) {
                        val localEntity = scheduleRepository.queryEventByLocalEventId(localEventId)
                        data.eventId = localEntity?.eventId
                        data.createBy = localEntity?.createBy
                        data.frontId = localEntity?.frontId
                        data.lunarTag = localEntity?.lunarTag
                        data.repeatType = localEntity?.repeatType
                    }
                    // Runs whether or not the copy above happened, so it takes whatever eventId
                    // the entity has now.
                    eventTitle = data.eventId

                    AppLog.d(
                        TAG,
                        "create by : ${
                            RsaEncryptor.encryptData(
                                data.createBy
                            )
                        }, myUId: ${
                            RsaEncryptor.encryptData(
                                SingletonRepository.getInstance().getUserEmail()
                            )
                        }"
                    )

                    // Nothing below runs when no last login time is set, so creator fields keep
                    // their earlier values.
                    SingletonRepository.getInstance().lastLoginTime.value?.let {
                        memberRepository.fetchFamilyMembers(it)?.forEach { memberOV ->
                            AppLog.d(
                                TAG,
                                "cur member -> ${
                                    RsaEncryptor.encryptData(memberOV.userId)
                                }, userName: ${
                                    RsaEncryptor.encryptData(memberOV.userName)
                                }, isSelf: ${memberOV.isSelf}, isManager: ${memberOV.isManager}"
                            )
                            // Only the member flagged as self whose userId matches the signed-in
                            // email decides isEventCreateBySelf, by comparing its userId with
                            // createBy.
                            if (memberOV.isSelf && SingletonRepository.getInstance().getUserEmail() == memberOV.userId) {
                                isEventCreateBySelf = memberOV.userId == data.createBy
                            }
                            // Any member whose userId equals createBy supplies the name in the
                            // creator line; if no member matches, detailCreator keeps its earlier
                            // value.
                            if (memberOV.userId == data.createBy) {
                                detailCreator =
                                    applicationContext()?.getString(
                                        StringRes2.creatorFormat,
                                        memberOV.userName
                                    )
                            }
                        }
                    }

                    // Code 7 dates are formatted again after the local fields have been copied in,
                    // since those fields are read by the lunar check in formatEventDate.
                    if (data.hasExtendedProperties == 7) {
                        timeText = formatEventDate(event!!)
                    }
                    // Reads the model's current event, which is data unless another bindEvent ran
                    // first; a positive stored repeatType replaces the label parsed from the
                    // rrule.
                    this@DetailModel.event?.repeatType?.let { repeatType ->
                        if (repeatType > 0) {
                            repeatText = repeatTypeName(repeatType)
                        }
                    }

                    // Tells observers that the creator and repeat fields from this block are
                    // final.
                    progressLiveData.value = true

                    AppLog.d(
                        TAG,
                        "onViewReady Query : calendarId = ${event?.calendarId}, localCalendarId = ${event?.localCalendarId}eventCreateBySelf: $isEventCreateBySelf, detailCreator: ${RsaEncryptor.encryptData(
                            detailCreator
                        )}"
                    )
                }
            }
            // LiveData.value must be set on the main thread, which the calls from loadEvent meet
            // because they run in viewModelScope.
            readyLiveData.value = true
        }
    }

    /**
     * Returns the year difference from DateCalculator.getYearDiff, which bindEvent uses as the
     * count for codes 6, 7 and 8.
     */
    private fun countEventDays(entity: EventEntity): Int {
        return DateCalculator.getYearDiff(entity)
    }

    /**
     * Positive when dtstart is later than the current time; bindEvent treats zero and negative
     * results differently.
     */
    private fun daysUntilEvent(entity: EventEntity): Int {
        return DateCalculator.daysBetween(System.currentTimeMillis(), entity.dtstart)
    }

    /**
     * A null id does nothing; without calendar permission the coroutine returns silently, and no
     * LiveData changes.
     */
    fun loadEvent(eventId: String?) {
        eventId ?: return
        viewModelScope.launch {
            if (!CalendarTimeFormatter.checkCalendarPermission(
                    applicationContext()
                )
            ) {
                return@launch
            }
            scheduleRepository.queryEventByEventId(eventId).let {
                // The changed signal fires whenever nothing is found. Any bound event is kept
                // as it was.
                if (it == null) {
                    eventChangedLiveData.value = true
                    return@launch
                }
                bindEvent(it)
            }
        }
    }

    /**
     * With no bound event, only the log line runs, and no result is posted.
     */
    fun deleteSchedule() {
        AppLog.d(TAG, "deleteSchedule :${event?.eventId}")
        event?.also { eventEntity ->
            viewModelScope.launch {
                val response = scheduleRepository.deleteScheduleById(eventEntity)
                AppLog.d(TAG, "deleteSchedule : $response")
                AppLog.d(TAG, "deleteSchedule : ${response?.body()}")
                // A null response or null body posts nothing, so observers of deleteResultLiveData
                // get no signal in those cases.
                response?.body()?.let { deleteResultLiveData.value = it }
            }
        }
    }

    /**
     * Undoes the observeForever from init.
     */
    override fun onCleared() {
        scheduleRepository.dataChanged.removeObserver(eventObserver)
    }
}
