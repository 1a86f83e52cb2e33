/*
 * Manages schedule data through a repository: it seeds placeholder events in sell mode, runs a
 * sync while reporting progress through LiveData, and refreshes stored calendar data when the
 * system language changes. The repo field must be assigned before any member that reads it,
 * including refreshingState. The three placeholder builders share one RepeatData2, each setting
 * its repeat type right before turning it into a rule string. The language check depends on
 * captureLanguageTags having recorded the starting tags.
 */
package com.coloros.ocalendar

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import calendar.sync.RepeatData2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.repo.ScheduleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.TimeZone

class CalendarManager  {

    /**
     * The repository used to access the database.
     */
    lateinit var repo: ScheduleRepository

    // Set to 2 while syncing and to 4 once the sync has finished
    val syncStatus = MutableLiveData<Int>(1)

    /**
     * This getter reads repo on each access, so using it before repo is assigned throws
     * UninitializedPropertyAccessException.
     */
    val refreshingState: MutableLiveData<Boolean>
        get() = repo.dataChanged

    private var currentLanguageTags: String? = null

    /**
     * The repeat data used to generate rrule
     */
    private val scheduleParams: RepeatData2 = RepeatData2()

    private var defaultDescription: String = ""

    /**
     * Save anniversary data to the database.
     */
    private suspend fun createFictitiousAnniversary(context: Context) {
        AppLog.d("CalendarManager", "create fictitious anniversary data")
        scheduleParams.repeatType = 5
        val mEventEntity = EventEntity()
        mEventEntity.hasExtendedProperties = 8
        mEventEntity.title = context.resources.getString(StringRes.fictitious_anniversary)
        mEventEntity.allDay = 1
        mEventEntity.dtstart = 1526774400000L // 2018-05-20 00:00:00 GMT+0000
        // With dtend equal to dtstart, the duration below works out to (0) / 1000, giving "P0S".
        mEventEntity.dtend = mEventEntity.dtstart
        mEventEntity.repeatType = 5
        mEventEntity.rrule = scheduleParams.toRuleString()
        // The unit of duration is seconds, so divide 1000
        mEventEntity.duration = "P" + (mEventEntity.dtend - mEventEntity.dtstart) / 1000 + "S"
        mEventEntity.eventTimezone = TimeZone.getDefault().id
        mEventEntity.reminders = ArrayList()
        repo.createSchedule(mEventEntity)
    }

    /**
     * Save birthday data to the database.
     */
    private suspend fun createFictitiousBirthday(context: Context) {
        AppLog.d("CalendarManager", "create fictitious birthday data")
        scheduleParams.repeatType = 5
        val mEventEntity = EventEntity()
        mEventEntity.hasExtendedProperties = 7
        mEventEntity.title = context.resources.getString(StringRes.fictitious_birthday)
        mEventEntity.allDay = 1
        mEventEntity.dtstart = 490233600000L // 1985-07-15 00:00:00 GMT+0000
        mEventEntity.repeatType = 5
        mEventEntity.dtend = mEventEntity.dtstart
        mEventEntity.rrule = scheduleParams.toRuleString()
        // The unit of duration is seconds, so divide 1000
        mEventEntity.duration = "P" + (mEventEntity.dtend - mEventEntity.dtstart) / 1000 + "S"
        mEventEntity.eventTimezone = TimeZone.getDefault().id
        mEventEntity.reminders = ArrayList()
        mEventEntity.createBy = defaultDescription
        repo.createSchedule(mEventEntity)
    }

    /**
     * Save countdown data to the database.
     */
    private suspend fun createFictitiousCountdown(context: Context) {
        AppLog.d("CalendarManager", "create fictitious countdown data")
        scheduleParams.repeatType = 0
        val mEventEntity = EventEntity()
        mEventEntity.hasExtendedProperties = 9
        mEventEntity.title = context.resources.getString(StringRes.fictitious_countdown)
        mEventEntity.allDay = 1
        mEventEntity.dtstart = 1689379200000L // 2023-07-15 00:00:00 GMT+0000
        mEventEntity.dtend = mEventEntity.dtstart
        mEventEntity.rrule = scheduleParams.toRuleString()
        mEventEntity.repeatType = 0
        // The unit of duration is seconds, so divide 1000
        mEventEntity.duration = "P" + (mEventEntity.dtend - mEventEntity.dtstart) / 1000 + "S"
        mEventEntity.eventTimezone = TimeZone.getDefault().id
        mEventEntity.reminders = ArrayList()
        mEventEntity.createBy = defaultDescription
        repo.createSchedule(mEventEntity)
    }

    /**
     * Runs only in sell mode, and only when the query finds no existing instances; it then inserts
     * an anniversary, a birthday and a countdown in that order, waiting 200 ms before each one.
     */
    suspend fun createSupPositionalCalendarData(context: Context) {
        if (!SellModeUtils.isSellModeEnabled(context)) {
            return
        }
        // A null result counts as an empty list, so it leads to seeding as well.
        val schedules = repo.queryNearestInstance(2) ?: ArrayList()
        AppLog.d("CalendarManager", "schedules list size=${schedules.size} ")
        if (schedules.isNotEmpty()) {
            return
        }
        delay(200)
        createFictitiousAnniversary(context)
        delay(200)
        createFictitiousBirthday(context)
        delay(200)
        createFictitiousCountdown(context)
    }

    /**
     * Refreshes the calendar data when the system language changes.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        AppLog.d("CalendarManager", "onConfigurationChanged old language: $currentLanguageTags, new: ${newConfig.locales.toLanguageTags()}")
        // If captureLanguageTags was never called, the stored tags are null, so the first
        // configuration change always counts as a language change.
        if (currentLanguageTags != newConfig.locales.toLanguageTags()) {
            currentLanguageTags = newConfig.locales.toLanguageTags()
            // Launched on GlobalScope, so the update runs on its own and is not cancelled along
            // with any screen.
            GlobalScope.launch(Dispatchers.Default) {
                repo.updateCalendarForLanguage()
            }
        }
    }

    /**
     * Synchronize the calendar
     */
    suspend fun syncEvent() {
        // postValue may be called from any thread; if 2 and 4 are both posted before the main
        // thread handles them, observers see only 4. If repo.sync throws, the status stays at 2.
        syncStatus.postValue(2)
        repo.sync()
        syncStatus.postValue(4)
    }

    /**
     * queryNearestInstance
     */
    suspend fun getSchedules(): MutableList<EventEntity>? {
        // Same query as the sell-mode check, and it may return null.
        return repo.queryNearestInstance(2)
    }

    /**
     * Record system language
     */
    fun captureLanguageTags(context: Context) {
        // If any link in this chain is null, the tags become null, and the next configuration
        // change triggers an update.
        currentLanguageTags = context.resources?.configuration?.locales?.toLanguageTags()
    }

    companion object {
    }
}
