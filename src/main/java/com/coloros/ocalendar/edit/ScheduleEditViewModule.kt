/*
 * Holds the state of a schedule editing screen as LiveData, turns it into an EventEntity and sends
 * it to ScheduleRepository as a create or an update. loadEntity fills every field from a stored
 * entity and sets the editing flag; from then on, builds carry the stored identifiers, submit
 * calls the update method, and event type changes no longer reset the reminder list. Mapped
 * LiveData turn the event type, repeat type and reminder indices into hint and label texts. submit
 * runs in viewModelScope, reports its outcome through submitResult, and can lock the title,
 * location or description fields based on the reply.
 */
package com.coloros.ocalendar.edit

import android.app.Application
import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.calendar2.CalendarTimeFormatter
import com.coloros.melrelio.common.extension.context
import com.coloros.familyguard.common.extension.isHttpError
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.coloros.ocalendar.R
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.entity.RemindEntity
import com.coloros.ocalendar.repo.ScheduleRepository
import com.coloros.ocalendar.viewmodel.ObservableViewModel
import app.util.RsaEncryptor
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONObject
import calendar.sync.RepeatData2
import app.common.constant.ReminderInterval
import app.common.constant.TimeSlot

class ScheduleEditViewModule(context: Application, private val scheduleRepository: ScheduleRepository) : ObservableViewModel(context) {

    /**
     * Set by submit to 1 on success, or to 2 or 3 for the other outcomes; a reply with code
     * 6007009 only re-posts the current value.
     */
    val submitResult = MutableLiveData<Int>()

    /**
     * Holds the loaded entity's eventId (not its title), and buildEntity writes it back to eventId
     * while editing; eventLocation below holds frontId in the same way.
     */
    private var title: String? = null
    private var eventLocation: String? = null
    private var createBy: String? = null
    /**
     * Starts at -1 and takes localEventId from loadEntity.
     */
    private var scheduleId: Long? = -1

    /**
     * Filled from the "eventId" key of a successful submit reply's data.
     */
    var eventId: String = ""

    /**
     * Set only by loadEntity and never cleared, so a loaded instance stays in update mode.
     */
    private var editing: Boolean = false

    val isEditing: Boolean
        get() = editing

    /**
     * These three flags start true; submit turns one off when a reply with code 6007009 names its
     * field.
     */
    val titleEditable = MutableLiveData<Boolean>(true)

    val locationEditable = MutableLiveData<Boolean>(true)

    val descriptionEditable = MutableLiveData<Boolean>(true)

    /**
     * 日程类型，对应着 hasExtendedProperties 字段。
     */
    val eventType = MutableLiveData(1)

    /**
     * 日程名称。具体的文字含义因日程类型而异。
     */
    val name = MutableLiveData<String>()

    /**
     * 是否是全天日程。默认为false。
     */
    val isAllDay = MutableLiveData(false)

    /**
     * 是否是农历事件。
     */
    val lunar = MutableLiveData<Boolean?>()

    /**
     * 具体的事件时间的毫秒数
     */
    val startTime = MutableLiveData(System.currentTimeMillis())

    /**
     * 提醒日期的毫秒数
     */
    val startDate = MutableLiveData(System.currentTimeMillis())

    /**
     * 结束提醒日期的毫秒数
     */
    val endDate = MutableLiveData<Long?>(startDate.value?.plus(DateUtils.HOUR_IN_MILLIS))

    /**
     * 事件地点或提醒的备注。
     */
    val remark = MutableLiveData<String>()

    /**
     * 重复类型
     */
    val repeatType = MutableLiveData(0)

    /**
     * 提醒时间列表
     */
    val remindTypes: MediatorLiveData<MutableList<Int>> = MediatorLiveData<MutableList<Int>>().apply {
        // Runs on eventType changes once remindTypes is observed; while editing it returns early,
        // so the reminders loaded from the entity are kept.
        addSource(eventType) {
            if (editing) {
                return@addSource
            }
            resetRemindTypes()
        }
    }

    /**
     * Reminder indices are reset on each type change and each All day toggle: a timed type 1 gets
     * [2], and everything else gets [0, 2].
     */
    fun resetRemindTypes() {
        // Clears the existing list in place rather than creating a new one, then reassigns it so
        // observers are notified even though the object is the same.
        val old = remindTypes.value ?: mutableListOf()
        old.clear()
        if (isAllDay.value != true && eventType.value == 1) {
            old.add(2)
        } else {
            old.add(0)
            old.add(2)
        }
        remindTypes.value = old
    }

    /**
     * 提醒描述
     */
    private val remindDescriptionText = MutableLiveData<String>()

    /**
     * Exposes the same LiveData as remindDescriptionText, so UI edits reach the entity's
     * description, which is used only for type 1.
     */
    val description: MutableLiveData<String>
        get() = remindDescriptionText

    val nameHint: LiveData<String> = eventType.map { buildNameHint() }

    private val remindDescriptionLive = repeatType.map { repeatTypeName() }

    /**
     * Recomputed only when remindTypes is set; changing isAllDay alone does not refresh this
     * label.
     */
    val remindDescription: LiveData<String> = remindTypes.map { getRemindDes() }

    /**
     * When true, types 6, 7 and 8 get a repeat rule of type 5 and the entity's repeatType becomes
     * 5.
     */
    val customRepeat = MutableLiveData(false)

    private fun repeatTypeName(): String {
        val type = repeatType.value
        type ?: return ""
        // The repeat type is used directly as an index into the string array, so it must be within
        // the array's bounds.
        val repeatTypes = getApplication<Application>().resources.getStringArray(R.array.schedule_repeat_types)
        return repeatTypes[type]
    }

    /**
     * 重复类型文字标签
     */
    val repeatTypeName: LiveData<String>
        get() = remindDescriptionLive

    private fun buildEntity(): EventEntity {
        val entity = EventEntity()

        // Stored identifiers are copied only in edit mode, so that the update targets the existing
        // record.
        if (editing) {
            entity.eventId = title
            entity.localEventId = scheduleId
            entity.frontId = eventLocation
            entity.createBy = createBy
        }

        // eventType must be non-null here; every type other than 1 is saved as all day.
        entity.hasExtendedProperties = eventType.value!!
        entity.title = name.value
        entity.allDay = if (isAllDay.value == true || eventType.value != 1) 1 else 0

        if (entity.allDay == 1) {
            if (eventType.value != 1) {
                entity.dtstart = toDayStartMillis(startTime.value!!, false, false)
                entity.dtend = entity.dtstart
            } else {
                entity.dtstart = toDayStartMillis(truncateToMinute(startDate.value), false, false)
                entity.dtend = truncateToMinute(endDate.value)
            }
            entity.dtend = toDayStartMillis(entity.dtend, true, false)
        } else {
            entity.dtstart = truncateToMinute(startDate.value)
            entity.dtend = truncateToMinute(endDate.value)
        }

        // Location and description are sent only for type 1; every other type sends null.
        entity.eventLocation = if (eventType.value == 1) remark.value else null
        entity.rrule = buildRepeatRule()
        // For the non-1 types the one-day span usually gives "P86400S".
        entity.duration = toIsoDuration(entity.dtstart, entity.dtend)
        entity.eventTimezone = TimeZone.getDefault().id

        entity.reminders = mutableListOf()
        // All-day reminders map indices through TimeSlot and timed ones through ReminderInterval;
        // loadEntity reverses this but decides by isAllDay alone.
        remindTypes.value?.forEach {
            val reminder: RemindEntity =
                if (entity.allDay == 1) {
                    RemindEntity(TimeSlot.converter.toValue(it))
                } else {
                    RemindEntity(ReminderInterval.converter.toValue(it))
                }
            (entity.reminders as MutableList<RemindEntity>).add(reminder)
        }

        entity.description = if (eventType.value == 1) remindDescriptionText.value else null
        entity.repeatType = if (customRepeat.value == true) 5 else null

        // The entity text is passed through RsaEncryptor.encryptData before it is logged.
        AppLog.d("NewScheduleViewModule", "Insert Entity:　${RsaEncryptor.encryptData(entity.toString())}")

        return entity
    }

    /**
     * Outside the pre-1970 branch the result is the local midnight, at the raw zone offset with no
     * daylight saving, plus 8 hours; e.g. with offset 0, 100,000,000 ms drops 13,600,000 to
     * 86,400,000 and becomes 115,200,000. Before 1970 a Calendar sets 08:00 local time instead,
     * which avoids the modulo on negative values. extraDay adds a day first; shortDay removes one,
     * so passing both cancels out.
     */
    private fun toDayStartMillis(millis: Long, extraDay: Boolean, shortDay: Boolean): Long {
        val calendar = GregorianCalendar()
        calendar.timeInMillis = millis
        if (calendar.get(Calendar.YEAR) < 1970) {
            calendar[Calendar.HOUR_OF_DAY] = 8
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            if (extraDay) {
                calendar.add(Calendar.DATE, 1)
            }
            if (shortDay) {
                calendar.add(Calendar.DATE, -1)
            }
        } else {
            var date = millis
            if (extraDay) {
                date += TimeUnit.DAYS.toMillis(1)
            }
            if (shortDay) {
                date -= TimeUnit.DAYS.toMillis(1)
            }
            val offset: Long = TimeZone.getDefault().rawOffset.toLong()
            date -= (date + offset) % TimeUnit.DAYS.toMillis(1)
            date += TimeUnit.HOURS.toMillis(8)
            return date
        }
        return calendar.timeInMillis
    }

    /**
     * 构建重复规则数据
     */
    private fun buildRepeatRule(): String? {
        val rule = RepeatData2()
        // Types 6, 7 and 8 produce a lunar-aware rule with type 5 only when customRepeat is on, or
        // null otherwise; type 9 never repeats; every other type uses the picked repeatType.
        return when (eventType.value) {
            6, 7 -> {
                return if (customRepeat.value == true) {
                    val custom = RepeatData2()
                    custom.isLunar = lunar.value
                    custom.repeatType = 5
                    custom.toRuleString()
                } else null
            }
            8 -> {
                if (customRepeat.value == true) {
                    rule.isLunar = lunar.value
                    rule.repeatType = 5
                    rule.toRuleString()
                } else null
            }
            9 -> {
                return null
            }
            else -> {
                rule.isLunar = lunar.value
                rule.repeatType = repeatType.value
                rule.toRuleString()
            }
        }
    }

    /**
     * Picks the name hint by event type, falling back to an empty string for unknown types.
     */
    private fun buildNameHint(): String = when (eventType.value) {
        1 -> {
            context.getString(R.string.schedule_name_hint)
        }
        6, 7 -> {
            context.getString(R.string.schedule_birthday_name_hint)
        }
        8 -> {
            context.getString(R.string.schedule_memorable_name_hint)
        }
        9 -> {
            context.getString(R.string.schedule_countdown_name_hint)
        }
        else -> {
            ""
        }
    }

    private fun getRemindDes(): String {
        val context = getApplication<Application>()
        val types = remindTypes.value ?: return context.getString(R.string.schedule_item_no_data)
        if (types.isEmpty()) {
            return context.getString(R.string.schedule_item_no_data)
        }
        // Chooses the label array by the same all-day rule that buildEntity uses for reminder
        // conversion.
        val typeArray = if (isAllDay.value == true || eventType.value != 1) {
            context.resources.getStringArray(R.array.remind_alert_type)
        } else {
            context.resources.getStringArray(R.array.schedule_remind_types)
        }
        // Sorts the shared list in place, so the reminders built later are also in ascending index
        // order.
        types.sort()
        // An index outside the array shows the no-data text rather than throwing.
        return types.joinToString(context.getString(R.string.schedule_remind_separator)) { index ->
            if (index in typeArray.indices) typeArray[index] else context.getString(R.string.schedule_item_no_data)
        }
    }

    @VisibleForTesting
    fun truncateToMinute(millis: Long?): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis ?: System.currentTimeMillis()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Sets editing first so that the eventType assignment below does not make the mediator reset
     * the reminders.
     */
    fun loadEntity(entity: EventEntity) {
        editing = true
        scheduleId = entity.localEventId
        title = entity.eventId
        eventLocation = entity.frontId
        createBy = entity.createBy
        eventType.value = entity.hasExtendedProperties
        name.value = entity.title
        isAllDay.value = entity.allDay == 1
        // Date fields come from the instance's begin and end, while startTime keeps the event's
        // dtstart.
        startDate.value = entity.instanceBegin
        endDate.value = entity.instanceEnd
        startTime.value = entity.dtstart
        remark.value = entity.eventLocation

        lunar.value = CalendarTimeFormatter.isLunarEvent(entity)

        // The lunar flag must be set on the parser before parseRule reads the rrule.
        val parse = RepeatData2()
        parse.isLunar = lunar.value
        repeatType.value = parse.parseRule(entity.rrule)

        if (remindTypes.value == null) {
            remindTypes.value = mutableListOf()
        } else {
            remindTypes.value?.clear()
        }

        entity.reminders?.forEach {
            run {
                val reminder: Int = if (isAllDay.value == true) {
                    TimeSlot.converter.toIndex(it.minutes)
                } else {
                    ReminderInterval.converter.toIndex(it.minutes)
                }
                remindTypes.value?.add(reminder)
            }
        }
        // Reassigning the same list notifies observers after the in-place clear and adds.
        remindTypes.value = remindTypes.value

        remindDescriptionText.value = entity.description

        // Custom repeat is restored only for types 6, 7 and 8, when either the parsed rule or the
        // stored repeatType equals 5.
        customRepeat.value = if (intArrayOf(7, 6, 8).contains(entity.hasExtendedProperties)) {
            repeatType.value == 5 || entity.repeatType == 5
        } else {
            false
        }
    }

    /**
     * 从ms转合规的持续时间
     * 例如 | ms               | iso            |
     *    | 3600 * 1000      | P3600S         |
     * @param startTime Long，开始时间
     * @param endTime Long，结束时间
     * @return String
     */
    private fun toIsoDuration(startTime: Long, endTime: Long): String {
        // Integer division drops partial seconds, e.g. 1,500 ms gives "P1S".
        return "P${(endTime - startTime) / 1000}S"
    }

    fun submit() {
        // Both branches build a fresh entity from the current LiveData values at the moment of
        // submission.
        viewModelScope.launch {
            val result = if (!isEditing) {
                scheduleRepository.createSchedule(buildEntity())
            } else {
                scheduleRepository.updateScheduleById(buildEntity())
            }
            when {
                result?.isSuccessful == true -> {
                    if (result.body()?.isSuccess() == true) {
                        result.body()?.data?.let {
                            // The data is rendered with toString and parsed as JSON;
                            // JSONObject.getString throws if the key is absent.
                            eventId = JSONObject(it.toString()).getString("eventId") ?: ""
                        }
                        submitResult.value = 1
                        if (!isEditing) {
                            AppLog.d("NewScheduleViewModule", "try onCreateScheduleSuccess")
                            // Runs only after a successful create, not after an update.
                            InviteNotifyRepo.submitTypeOne()
                        }
                    } else if (result.body()?.code == 6007009) {
                        // The data is read as a list of maps, and each entry's "sourceTitle" names
                        // the field to lock.
                        val array: ArrayList<Any>? = result.body()?.data as? ArrayList<Any>
                        array?.forEach {
                            it as Map<String, Any>
                            when {
                                it["sourceTitle"] == "title" -> {
                                    titleEditable.value = false
                                }
                                it["sourceTitle"] == "eventLocation" -> {
                                    locationEditable.value = false
                                }
                                it["sourceTitle"] == "description" -> {
                                    descriptionEditable.value = false
                                }
                            }
                        }
                        // postValue re-delivers the current code so that observers react without a
                        // new value being set.
                        submitResult.postValue(submitResult.value)

                    } else if (result.body()?.code == 6000003) {
                        submitResult.value = 3
                    } else {
                        submitResult.value = 2
                    }
                }
                // A missing body that is not an HTTP error, including a null result, counts as an
                // unknown outcome (3); any other failure gives 2.
                result?.body() == null && (result == null || !result.isHttpError()) -> {
                    submitResult.value = 3
                    AppLog.d("NewScheduleViewModule", "submit status is unknown")
                }
                else -> {
                    submitResult.value = 2
                }
            }
        }
    }

    companion object
}
