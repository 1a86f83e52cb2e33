/*
 * Serves calendar cards to a card-widget host, and acts as its own LifecycleOwner so it can
 * observe the calendar manager's refreshing state. widgetShowCache tracks the subscribed widget
 * codes. Each refresh notification, and each onResume with force set, leads to updateDataIfNeeded.
 * That method runs on a Default-dispatcher scope and serialises its work behind a mutex, redrawing
 * a card only when forced or when the id or schedules changed. onCreate must set the lifecycle
 * state and create the scope before any update can run. tryReportCardCount separately keeps a
 * daily card-count report going, using a persisted next-report time.
 */
package com.coloros.ocalendar.card

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import brarano.CalendarTracker
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.PackageUtils
import com.coloros.ocalendar.CalendarManager
import com.coloros.ocalendar.entity.EventEntity
import com.oplus.cardwidget.compatibility.AssistantScreenSelector
import com.oplus.cardwidget.domain.action.CardWidgetAction
import com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.calendar2.checkCalendarPermission
import app.preferences.PreferenceKeys
import app.preferences.SessionState
import stat.StatUtil

class CalendarCardProvider : AppCardWidgetProvider(), LifecycleOwner {

    companion object {
        private const val TAG = "CalendarCardProvider"
        private const val LAYOUT_NO_SCHEDULE_DATA_CARD = "no_schedule_data_card.json"
        private const val LAYOUT_SCHEDULE_DATA_TWO_CARD = "schedule_data_two_card.json"
        private const val LAYOUT_SCHEDULE_DATA_ONE_CARD = "schedule_data_one_card.json"
        /**
         * 86,400,000 ms: added to now to get the next stored report time, and also used as the
         * wait between reports.
         */
        private const val ONE_DAY_MILLI_SECOND = 24 * 60 * 60 * 1000L
    }

    interface EntryPoint {
        fun getCalendarManager(): CalendarManager
        fun getMemberRepository(): AccountDataSource
    }

    /**
     * onCreate only ever moves this to STARTED, so the LiveData observer stays active for the
     * provider's lifetime.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Created in onCreate; calling updateDataIfNeeded before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardProviderScope: CoroutineScope
    /**
     * Lets only one update run at a time, so reads and writes of widgetShowCache and lastFamilyId
     * are not interleaved.
     */
    private val mutex = Mutex()
    private val entryPoint: EntryPoint by lazy {
        EntryPointAccessors.fromApplication(context!!, EntryPoint::class.java)
    }

    /**
     * Holds the last schedule list posted for each subscribed code, or null when no schedules were
     * fetched. An empty list from subscribed differs from null, so the first update for that code
     * posts even with no permission.
     */
    private var widgetShowCache = mutableMapOf<String, List<EventEntity>?>()
    /**
     * The initial value -1 makes the first comparison with id 0 or any other id count as a change.
     */
    private var lastFamilyId = -1L

    override fun onCreate(): Boolean {
        AppLog.i(TAG, "onCreate start")
        // The state must be active before observe is called, so that the observer receives refresh
        // events.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        cardProviderScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // Each refresh updates every subscribed code, but without force, so only codes whose data
        // changed get redrawn.
        entryPoint.getCalendarManager().refreshingState.observe(this) {
            AppLog.d(TAG, "calendarModified widget codes: $widgetShowCache")
            for (widgetCode in widgetShowCache.keys) {
                context?.let { updateDataIfNeeded(it, widgetCode) }
            }
        }
        val result = super.onCreate()
        context?.let { tryReportCardCount(it) }
        AppLog.i(TAG, "onCreate end")
        return result
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy(context: Context, widgetCode: String) {
        super.onDestroy(context, widgetCode)
    }

    override fun onResume(context: Context, widgetCode: String) {
        AppLog.d(TAG, "onResume widgetCode: $widgetCode")
        CalendarTracker.reportCalendarCardShow(context)
        // force makes the card redraw on every resume, even when the data is unchanged.
        updateDataIfNeeded(context, widgetCode, true)
    }

    override fun subscribed(context: Context, widgetCode: String) {
        AppLog.d(TAG, "subscribed widgetCode: $widgetCode")
        super.subscribed(context, widgetCode)
        widgetShowCache[widgetCode] = listOf()
    }

    override fun getCardLayoutName(widgetCode: String): String {
        AppLog.d(TAG, "getCardLayoutName widgetCode: $widgetCode")
        // Always starts on the no-schedule layout; updateDataIfNeeded later switches to a schedule
        // layout when there is data.
        return LAYOUT_NO_SCHEDULE_DATA_CARD
    }

    override fun unSubscribed(context: Context, widgetCode: String) {
        AppLog.d(TAG, "unSubscribed widgetCode: $widgetCode")
        super.unSubscribed(context, widgetCode)
        CalendarTracker.reportCalendarCardRemove(context)
        // Removing the code stops later refreshes from updating it.
        widgetShowCache.remove(widgetCode)
    }

    /**
     * Treats a NameNotFoundException from the selector as no support.
     */
    private fun supportSmartCard() = try {
        AssistantScreenSelector.isSupportCardWidget()
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun tryReportCardCount(context: Context) {
        val now = System.currentTimeMillis()
        // Defaults to 0, so the first run ever reports at once.
        val lastReportTime = getDataStore().readLongSync(
            PreferenceKeys.instance.calendarCardCountReportTimeKey, 0
        )
        if (!supportSmartCard()) {
            return
        }
        // Example: the stored time is 10:00 and now is 09:00, so this waits one hour and then
        // checks again.
        if (now < lastReportTime) {
            GlobalScope.launch {
                delay(lastReportTime - now)
                tryReportCardCount(context)
            }
        } else {
            StatUtil.runWhenInitialized {
                GlobalScope.launch {
                    CalendarTracker.reportCalendarCardCount(getSubscribedCards().size)
                    // The next time is saved before the wait, so after a restart within the day
                    // the report waits out the rest of the day instead of firing again.
                    getDataStore().saveData(
                        PreferenceKeys.instance.calendarCardCountReportTimeKey,
                        now + ONE_DAY_MILLI_SECOND
                    )
                    delay(ONE_DAY_MILLI_SECOND)
                    tryReportCardCount(context)
                }
            }
        }
    }

    /**
     * Reads the id and schedules under the mutex and compares them with the last posted state. It
     * then switches the layout and posts either a no-schedule pack or a schedule pack.
     */
    private fun updateDataIfNeeded(context: Context, widgetCode: String, force: Boolean = false) {
        cardProviderScope.launch {
            AppLog.d(TAG, "updateDataIfNeeded before lock")
            mutex.withLock {
                val newFamilyId = SingletonRepository.getInstance().lastLoginTime.value!!.toLong()
                // Schedules are fetched only when calendar permission is granted and the id is
                // nonzero; otherwise result is null.
                val result = if (context.checkCalendarPermission() && newFamilyId != 0L) {
                    entryPoint.getCalendarManager().getSchedules()
                } else {
                    null
                }
                AppLog.d(TAG, "updateDataIfNeeded result: $result," +
                        " last value: ${widgetShowCache[widgetCode]}," +
                        " lastFamilyId: $lastFamilyId, familyId: $newFamilyId")
                // The list comparison uses equals, so a new list with equal events does not
                // trigger a redraw.
                if (force || newFamilyId != lastFamilyId || widgetShowCache[widgetCode] != result) {
                    AppLog.d(TAG, "updateDataIfNeeded real update")
                    SessionState.storedVersion = (
                        when {
                            PackageUtils.needsColorOsCalendar(context) -> 1
                            PackageUtils.hasNoCalendarApp(context) -> 2
                            else -> 0
                        }
                    )
                    // Schedule layouts are only shown for stored version 0
                    if (result.isNullOrEmpty() || SessionState.storedVersion != 0) {
                        // Stays 0 when the id is 0, so the member repository is not queried.
                        var memberSize = 0
                        if (newFamilyId != 0L) {
                            memberSize = entryPoint.getMemberRepository().countFamilyMembers()
                        }
                        AppLog.d(TAG, "familyId: $newFamilyId, memberSize: $memberSize")
                        CardWidgetAction.switchLayoutCommand(widgetCode, LAYOUT_NO_SCHEDULE_DATA_CARD)
                        CardWidgetAction.postUpdateCommand(
                            context, NoScheduleCardPack(newFamilyId, memberSize), widgetCode
                        )
                    } else {
                        // Example: one event selects the one-item layout; two or more select the
                        // two-item layout.
                        val cardLayoutName = if (result.size == 1) {
                            LAYOUT_SCHEDULE_DATA_ONE_CARD
                        } else {
                            LAYOUT_SCHEDULE_DATA_TWO_CARD
                        }
                        CardWidgetAction.switchLayoutCommand(widgetCode, cardLayoutName)
                        CardWidgetAction.postUpdateCommand(
                            context, ScheduleCardDataPack(context, result), widgetCode
                        )
                    }
                    // The cache changes only when something was posted.
                    widgetShowCache[widgetCode] = result
                }
                // Updated even when nothing was posted, so the next call compares against the
                // latest id.
                lastFamilyId = newFamilyId
            }
        }
    }
}
