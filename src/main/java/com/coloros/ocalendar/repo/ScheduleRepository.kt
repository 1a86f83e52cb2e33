/*
 * Keeps a family's schedule events in the device calendar in step with a server calendar, and
 * serves paged event lists per type (0 to 3) to the views. Server calls go through api and local
 * reads and writes through providerHelper; methods that read or write events first pass
 * checkCalendarId, which needs calendar permission, storedVersion 0 and a nonzero family id, and
 * looks up or creates the server calendar when no id is known. sync pulls changed events page by
 * page into the provider, and every local change ends in notifyChanged, which empties eventCache
 * and posts dataChanged so views reload through refreshCache. Paging keeps, per type, a next start
 * date and an interval level; refreshCache, loadMore and queryInstanceByStep share them under
 * queryMutex. A new family id from the preferences store resets the calendar id and re-runs the
 * checks.
 */
package com.coloros.ocalendar.repo

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.util.SparseArray
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import api.ScheduleApi
import calendar.CalendarProviderHelper
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.familyguard.common.extension.isHttpError
import com.coloros.melrelio.common.extension.observeLong
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.common.network.proxyRetrofit
import com.coloros.familyguard.common.utils.ClickUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.net.DeleteScheduleParams
import com.coloros.ocalendar.net.QueryCalendarParams
import com.coloros.ocalendar.net.QueryEventsParams
import app.util.RsaEncryptor
import java.time.LocalDate
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import calendar.sync.CalendarEntity
import app.calendar2.checkCalendarPermission
import app.preferences.PreferenceKeys
import app.preferences.SessionState
import retrofit2.Response
import app.calendar.util.CalendarHelper
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each instance starts its own watchers in init, so every construction adds another family-id
 * collector and another errorMessage observer.
 */
class ScheduleRepository(val context: Context) {
    /**
     * Retrofit service for ScheduleApi, passed through proxyRetrofit; every server call in this
     * class goes through it.
     */
    val api: ScheduleApi =
        ApiService.getInstance().retrofit.create(ScheduleApi::class.java).let { proxyRetrofit(it) }

    /**
     * Delegates.notNull throws if read before its first write; init sets it from lastLoginTime
     * before anything reads it. 0 means no family, which checkCalendarId rejects.
     */
    private var oFamilyId: Long by Delegates.notNull()

    private lateinit var providerHelper: CalendarProviderHelper
    /**
     * The member's own userId for the current family, loaded in init's IO coroutine or later by
     * ensureUserId; createSchedule stamps it as createBy.
     */
    private var userId: String? = null
    /**
     * Server calendar id for the current family; null means unknown, and checkCalendarId then
     * calls createCalendar. Volatile because IO coroutines and the family watcher read and clear
     * it.
     */
    @Volatile
    private var serverCalendarId: String? = null
    /**
     * True only while sync holds syncMutex; a second sync that sees it returns SYNC_FAIL_EXITING
     * at once instead of queueing.
     */
    @Volatile
    private var isSyncing = false
    /**
     * Per type, the step level calculateDateRange has reached, from 0 to 5: levels 1, 2 and 3 pick
     * growing windows and any other level runs to maxDate.
     */
    private val loadIntervals: SparseArray<Int> = SparseArray(4)
    /**
     * Per type, the date the next page starts at. Before the first load it holds the default
     * first-page end (oneMonthLater for type 0, twoYearsLater otherwise), which
     * queryInstanceByStep reads as "start from minDate".
     */
    private val typeQueryDates = SparseArray<LocalDate>(4)
    /**
     * Outcome of the last queryCalendar or createCalendar; sync reads it to report
     * SYNC_FAIL_LIMITED instead of SYNC_FAIL_INTERNAL.
     */
    private var calendarState = CREATE_CALENDAR_STATE_FAILED
    /**
     * Loaded events per type: refreshCache replaces a type's list, loadMore appends to it, and
     * notifyChanged drops every list.
     */
    val eventCache = SparseListCache<EventEntity>()
    /**
     * Set to true by each notifyChanged; observers reload their lists when it arrives.
     */
    val dataChanged = MutableLiveData<Boolean>(false)

    /**
     * Lets one sync page through the server at a time.
     */
    private val syncMutex = Mutex()
    /**
     * Keeps concurrent createCalendar calls from each creating a server calendar; a later caller
     * finds serverCalendarId set once inside the lock.
     */
    private val calendarMutex = Mutex()
    // The tabs' refreshes and page loads share the paging range (typeQueryDates, loadIntervals) and
    // the cache: one runs at a time, or a refresh started beside another (the tab's own and the
    // one a sync's change starts) resumes from the range the other left and shows a later page only.
    private val queryMutex = Mutex()

    /**
     * Paging defaults and oFamilyId are set before either watcher coroutine starts, and
     * providerHelper has the family id before any coroutine can reach it.
     */
    init {
        typeQueryDates.put(0, oneMonthLater)
        typeQueryDates.put(1, twoYearsLater)
        typeQueryDates.put(2, twoYearsLater)
        typeQueryDates.put(3, twoYearsLater)
        loadIntervals.put(0, 0)
        loadIntervals.put(1, 0)
        loadIntervals.put(2, 0)
        loadIntervals.put(3, 0)
        // lastLoginTime.value is read with !!, so construction throws if it holds no value yet.
        oFamilyId = SingletonRepository.getInstance().lastLoginTime.value!!
        providerHelper = CalendarProviderHelper()
        providerHelper.setFamilyId(oFamilyId)
        AppLog.d(TAG, "init familyId : ${RsaEncryptor.encryptData(oFamilyId.toString())}")
        // Runs for the repository's lifetime: userId is loaded first, then the family-id
        // preference is collected, and that collect never returns on its own.
        GlobalScope.launch(Dispatchers.IO) {
            userId =
                AppDatabase.getInstance(context).familyMemberDao.findSelfMember(oFamilyId.toString())?.userId
            AppLog.d(TAG, "init userId: ${RsaEncryptor.encryptData(userId)}")
            BaseApplication.appContext.getDataStore2().observeLong(PreferenceKeys.familyIdKey)
                .collect {
                    // A missing preference counts as family 0; an id equal to the current one is
                    // ignored, so repeated emissions do nothing.
                    val familyId = it ?: 0L
                    if (familyId != oFamilyId) {
                        AppLog.d(TAG, "ScheduleRepository familyId changed: ${RsaEncryptor.encryptData(familyId.toString())}")
                        oFamilyId = familyId
                        // The calendar id is cleared here and in the provider helper, and the
                        // helper takes the new family id (its calendar's owner account) before the
                        // re-check, so checkCalendarId looks up or creates the calendar for the
                        // new family, as FamilyIdCollector does.
                        serverCalendarId = null
                        providerHelper.setCalendarId(null)
                        providerHelper.setFamilyId(familyId)
                        ensureAccount()
                        // notifyChanged only runs when the new family passes checkCalendarId, for
                        // example a nonzero id with calendar permission granted.
                        if (checkCalendarId()) {
                            notifyChanged()
                        }
                    }
                }
        }
        // observeForever must be called on the main thread, hence Dispatchers.Main; each value
        // from errorMessage is taken as a user id whose local events are removed before views are
        // told to reload.
        GlobalScope.launch(Dispatchers.Main) {
            SingletonRepository.getInstance().errorMessage.observeForever {
                AppLog.d(TAG, "removeUserId changed: ${RsaEncryptor.encryptData(it)}")
                // The delete runs in its own coroutine so the main-thread observer returns at
                // once.
                GlobalScope.launch {
                    providerHelper.deleteEventsByUser(context, it)
                    notifyChanged()
                }
            }
        }
    }

    /**
     * Gate for every event read or write. The checks run in order and the first failure returns
     * false; past them, a missing serverCalendarId triggers createCalendar, and only a known id
     * gives true.
     */
    @VisibleForTesting
    suspend fun checkCalendarId(): Boolean {
        return when {
            !context.checkCalendarPermission() -> {
                AppLog.d(TAG, "checkCalendarId permission not granted")
                false
            }
            SessionState.storedVersion != 0 -> {
                AppLog.d(TAG, "uninstall calendar")
                false
            }
            oFamilyId == 0L -> {
                AppLog.d(TAG, "checkCalendarId familyId is 0")
                false
            }
            else -> {
                if (serverCalendarId == null) {
                    createCalendar()
                }
                if (serverCalendarId == null) {
                    AppLog.d(TAG, "checkCalendarId serverCalendarId create failed.")
                    false
                } else {
                    // migrateIfNeeded runs on every passing check; when it returns true a full
                    // sync runs before this returns.
                    if (providerHelper.migrateIfNeeded(context)) {
                        sync()
                    }
                    true
                }
            }
        }
    }

    /**
     * Removes only the local provider rows of userId; no server call is made. A null or empty
     * userId, or a failed checkCalendarId, leaves everything unchanged, and familyId is used only
     * in the log line.
     */
    suspend fun deleteSchedulesByUserId(userId: String?, familyId: Long = this.oFamilyId) {
        return withContext(Dispatchers.IO) {
            if (!checkCalendarId()) {
                return@withContext
            }
            if (userId.isNullOrEmpty()) {
                return@withContext
            }
            AppLog.d(TAG, "delete schedule with userId: ${RsaEncryptor.encryptData(userId)}, familyId: ${RsaEncryptor.encryptData(familyId.toString())}")
            providerHelper.deleteEventsByUser(context, userId)
            notifyChanged()
        }
    }

    /**
     * Looks up the family's server calendar and takes the first one listed. Returns true whenever
     * the body reports success, even with an empty list, which leaves serverCalendarId as it was
     * and marks the state failed; createCalendar only creates after a true result. A body code of
     * CREATE_NUM_LIMIT marks the state limited, and an HTTP failure returns false.
     */
    @VisibleForTesting
    suspend fun queryCalendar(familyId: Long = this.oFamilyId): Boolean {
        return withContext(Dispatchers.IO) {
            val params = QueryCalendarParams(familyId, 2)
            val rep = api.queryCalendar(params)
            if (rep.isSuccessful) {
                if (rep.body()?.isSuccess() == true) {
                    if (rep.body()?.data?.isNotEmpty() == true) {
                        serverCalendarId = rep.body()?.data?.get(0)?.calendarId
                        calendarState = CREATE_CALENDAR_STATE_SUCCESS
                    } else {
                        calendarState = CREATE_CALENDAR_STATE_FAILED
                    }
                    AppLog.d(TAG, "queryCalendar serverCalendarId: $serverCalendarId")
                    true
                } else {
                    calendarState = if (rep.body()?.code == CREATE_NUM_LIMIT) {
                        CREATE_CALENDAR_STATE_LIMITED
                    } else {
                        CREATE_CALENDAR_STATE_FAILED
                    }
                    false
                }
            } else {
                AppLog.d(TAG, "queryCalendar Net error: ${rep.body()?.message}")
                calendarState = CREATE_CALENDAR_STATE_FAILED
                false
            }
        }
    }

    /**
     * Finds the local event by its server eventId; null when checkCalendarId fails.
     */
    suspend fun queryEventByEventId(eventId: String): EventEntity? {
        return withContext(Dispatchers.IO) {
            return@withContext if (!checkCalendarId()) {
                null
            } else {
                providerHelper.queryEventByEventId(context, eventId)
            }
        }
    }

    /**
     * Same as queryEventByEventId, keyed by the provider's local event id instead.
     */
    suspend fun queryEventByLocalEventId(localEventId: Long): EventEntity? {
        return withContext(Dispatchers.IO) {
            return@withContext if (!checkCalendarId()) {
                null
            } else {
                providerHelper.queryEvent(context, localEventId)
            }
        }
    }

    /**
     * Returns up to rowNum instances ending now or later, ordered by day, all-day first, then
     * start time and title, each filled in with fields from its event row.
     */
    suspend fun queryNearestInstance(rowNum: Int): MutableList<EventEntity>? {
        return withContext(Dispatchers.IO) {
            if (!checkCalendarId()) {
                return@withContext null
            }
            AppLog.d(TAG, "queryNearestInstance : $rowNum")
            var allSchedules: MutableList<EventEntity>? = providerHelper.queryInstancesByDay(
                context,
                minDate,
                maxDate,
                "end>=?",
                arrayOf(System.currentTimeMillis().toString()),
                "startDay ASC, allDay DESC, begin ASC, title ASC limit $rowNum"
            )
            AppLog.d(TAG, "queryNearestInstance result: ${RsaEncryptor.encryptData(allSchedules?.toString())}")
            // When the result has exactly two rows that are two instances of one event whose
            // hasExtendedProperties is 6, 7 or 8 (values the type 1 and 2 filters select), the
            // second is dropped and the nearest instance of any other event from today on takes
            // its place; with none found the list keeps one entry.
            if (allSchedules?.size == 2
                && allSchedules[0].localEventId == allSchedules[1].localEventId
                && allSchedules[0].hasExtendedProperties == allSchedules[1].hasExtendedProperties
                && (allSchedules[0].hasExtendedProperties == 6
                        || allSchedules[0].hasExtendedProperties == 7
                        || allSchedules[0].hasExtendedProperties == 8)
            ) {
                allSchedules.removeAt(1)
                val expressNotices: MutableList<EventEntity>? = providerHelper.queryInstancesByDay(
                    context,
                    LocalDate.now(),
                    maxDate,
                    "event_id!=? AND end>=?",
                    arrayOf(allSchedules[0].localEventId.toString(), System.currentTimeMillis().toString()),
                    "startDay ASC, allDay DESC, begin ASC, title ASC limit 1"
                )
                if (expressNotices?.size == 1) {
                    allSchedules.addAll(expressNotices)
                }
            }
            // The fields are copied from the event row found by localEventId, read with !!; an
            // instance whose event row is not found keeps its own values.
            allSchedules?.forEach { instance ->
                val detail = providerHelper.queryEvent(context, instance.localEventId!!)
                if (detail != null) {
                    instance.eventId = detail.eventId
                    instance.createBy = detail.createBy
                    instance.frontId = detail.frontId
                    instance.lunarTag = detail.lunarTag
                    instance.repeatType = detail.repeatType
                }
            }
            return@withContext allSchedules
        }
    }

    /**
     * Rebuilds one type's cached list and returns it, or null when checkCalendarId fails, leaving
     * the cache as is. With refreshAll and a non-empty cache, the whole span already paged in,
     * from minDate up to typeQueryDates[type], is read again in one query; otherwise paging
     * restarts and only the first page is loaded.
     */
    suspend fun refreshCache(type: Int, refreshAll: Boolean): List<EventEntity>? {
        return withContext(Dispatchers.IO) { queryMutex.withLock {
            if (!checkCalendarId()) {
                return@withContext null
            }
            val cachedList = eventCache.getList(type)
            val dataList = if (refreshAll && !cachedList.isNullOrEmpty()) {
                providerHelper.queryInstancesByDay(
                    context,
                    minDate,
                    typeQueryDates[type],
                    buildExtendedPropertyFilter(type)
                ).also { sortEvents(it) }
            } else {
                resetQueryRange(type)
                queryInstanceByStep(type)
            }
            // clearList empties the list but keeps it, so a null dataList leaves the type cached
            // as an empty list.
            eventCache.clearList(type)
            dataList?.let { eventCache.addAll(type, it) }
            dataList
        } }
    }

    /**
     * Interval 0 gives the shortest window lengths the next time calculateDateRange extends the
     * range.
     */
    private fun resetQueryRange(type: Int) {
        loadIntervals.put(type, 0)
        typeQueryDates.put(type, if (type == 0) oneMonthLater else twoYearsLater)
    }

    /**
     * Loads the next page for a type. The first call starts at minDate and ends at the default
     * end, and later calls rebuild the window from the stored start. Windows are read one after
     * another until at least MAX_QUERY_TIME events are gathered or maxDate is reached, and the
     * start of the window after the last one read is saved in typeQueryDates.
     */
    @VisibleForTesting
    suspend fun queryInstanceByStep(type: Int): List<EventEntity>? {
        if (!checkCalendarId()) {
            return null
        }
        AppLog.d(TAG, "queryInstance: $type")
        var start: LocalDate
        var end: LocalDate? = null
        var tempEnd = typeQueryDates[type] ?: oneMonthLater
        AppLog.d(
            TAG,
            "temp end: ${tempEnd}, default end: $twoYearsLater, equals: ${tempEnd == twoYearsLater}"
        )
        // A stored date other than the default means a page was already loaded. That date is the
        // last end plus one day, so minusDays(1) gives back the end and calculateDateRange adds
        // the day again; the fixed size 11 counts as a non-empty page and raises the interval by
        // one.
        if (type == 0 && (tempEnd != oneMonthLater)
            || type != 0 && (tempEnd != twoYearsLater)
        ) {
            AppLog.d(TAG, "calculate query start and end")
            val date = calculateDateRange(type, typeQueryDates[type].minusDays(1L), 11)
            start = date.first
            end = date.second
        } else {
            start = minDate
        }
        if (end != null) {
            tempEnd = end
        }

        val result = mutableListOf<EventEntity>()
        // Example, type 0, first call, today D: minDate to D+1 month returns 12 rows, so the next
        // window is D+1 month+1 day to D+2 months at interval 1; that returns 20, the total of 32
        // reaches 30, and D+2 months+1 day is saved. The next call reads from that day to one year
        // past D+2 months, at interval 3.
        while (start.isBefore(maxDate)) {
            val filter = buildExtendedPropertyFilter(type)
            val list = providerHelper.queryInstancesByDay(context, start, tempEnd, filter)
            if (!list.isNullOrEmpty()) {
                result.addAll(list)
            }
            AppLog.d(
                TAG,
                "type: $type, load real, start: $start, end: $tempEnd, page size: ${list?.size}, result size: ${result.size}, cacheSize: ${eventCache.getList(type)?.size}"
            )
            if (start.isBefore(maxDate)) {
                // An empty window still moves on: for types 1 to 3 it runs straight to maxDate,
                // and for type 0 the interval rises by two.
                calculateDateRange(type, tempEnd, list?.size ?: 0).also {
                    start = it.first
                    tempEnd = it.second
                }
            }
            if (result.size >= MAX_QUERY_TIME) {
                break
            }
        }
        val sortedResult =
            result.toMutableList().apply { sortEvents(this@apply) }
        // start is maxDate once the range is used up, which is what hasReachedEnd tests.
        typeQueryDates.put(type, start)
        return sortedResult
    }

    /**
     * Computes the window after endDate and updates the type's interval in loadIntervals; the
     * window starts the day after endDate unless the range is used up.
     */
    @VisibleForTesting
    fun calculateDateRange(type: Int, endDate: LocalDate, currentResultSize: Int): Pair<LocalDate, LocalDate> {
        val currentInterval = loadIntervals[type]
        AppLog.d(TAG, "local interval : $currentInterval")
        var rangeStart = endDate.plusDays(1L)
        var rangeEnd = maxDate
        // An endDate at or past maxDate yields (maxDate, maxDate), which ends the paging loop.
        if (endDate.isEqual(maxDate) || endDate.isAfter(maxDate)) {
            rangeEnd = maxDate
            rangeStart = maxDate
        } else if (type == 0 || currentResultSize != 0) {
            var interval = currentInterval
            // Below 4 the interval rises by 2 after an empty window (reached here only by type 0),
            // by 1 after 1 to MAX_QUERY_TIME rows, and stays after more; type 0 at interval 3 with
            // no rows reaches 5.
            if (interval < 4) {
                interval = when {
                    currentResultSize == 0 -> {
                        interval + 2
                    }
                    currentResultSize <= MAX_QUERY_TIME -> {
                        interval + 1
                    }
                    else -> {
                        interval
                    }
                }
                loadIntervals.put(type, interval)
            }
            // Intervals 1, 2 and 3 end 1 month, 6 months and 1 year past endDate for type 0, and 2
            // years, 10 years and maxDate for other types; any other interval, 0 included, runs to
            // maxDate. Example: type 1, interval 0, 5 rows, endDate E gives (E+1 day, E+2 years).
            rangeEnd = when (interval) {
                1 -> {
                    if (type == 0) {
                        endDate.plusMonths(1L)
                    } else {
                        endDate.plusYears(2L)
                    }
                }
                2 -> {
                    if (type == 0) {
                        endDate.plusMonths(6L)
                    } else {
                        endDate.plusYears(10L)
                    }
                }
                3 -> {
                    if (type == 0) {
                        endDate.plusYears(1L)
                    } else {
                        rangeEnd
                    }
                }
                else -> {
                    rangeEnd
                }
            }
        }
        AppLog.d(TAG, "date range after obtain: $rangeStart - $rangeEnd")
        return Pair(rangeStart, rangeEnd)
    }

    /**
     * SQL selection on hasExtendedProperties for types 1 to 3; other types get null. joinToString
     * separates with ", ", so type 1 gives "hasExtendedProperties in (7, 6)" and type 2 gives
     * "hasExtendedProperties in (8)".
     */
    @VisibleForTesting
    fun buildExtendedPropertyFilter(type: Int): String? {
        val selections = when (type) {
            1
            -> { arrayOf(7, 6) }
            2
            -> { arrayOf("8") }
            3 -> {
                arrayOf(9)
            }
            else -> return null
        }
        return "hasExtendedProperties in ${
            selections.joinToString(prefix = "(", postfix = ")")
        }"
    }

    /**
     * Sorts in place and ignores a null list. compareBy puts null keys first, and the Boolean key
     * puts false before true, so timed events come before all-day ones on the same day; the final
     * tie-break treats a missing localEventId as equal.
     */
    @VisibleForTesting
    fun sortEvents(events: MutableList<EventEntity>?) {
        events?.sortWith(compareBy<EventEntity>(
            { event -> event.instanceStartDay },               // 1. 事件日期排序
            { event -> (event.allDay == 1) },          // 2. 全天日程排在次位
            { event -> event.instanceBegin },                  // 3. 日程起始时间排序
            { event -> event.title }                   // 4. duplicate数据按名称排序
        ).thenComparator { o1, o2 ->  // 5. duplicate数据按id大小排序
            if (o2?.localEventId == null || o1?.localEventId == null) {
                0
            } else {
                (o1.localEventId!! - o2.localEventId!!).toInt()
            }
        })
    }

    /**
     * Earliest date any query reaches; first pages and full refreshes start here.
     */
    val minDate: LocalDate
        @VisibleForTesting get() = LocalDate.of(1902, 1, 1)

    /**
     * True once the saved next start is maxDate or later; before any load the saved date is the
     * default end, so it is false.
     */
    fun hasReachedEnd(type: Int): Boolean = !typeQueryDates[type].isBefore(maxDate)

    /**
     * Appends a type's next page to its cached list and returns only that page; null when
     * checkCalendarId fails, leaving the cache untouched. Past the end, the page comes back empty.
     */
    suspend fun loadMore(type: Int): List<EventEntity>? {
        return withContext(Dispatchers.IO) { queryMutex.withLock {
            val newEvents = queryInstanceByStep(type)
            if (newEvents != null) {
                eventCache.addAll(type, newEvents)
            }
            newEvents
        } }
    }

    /**
     * Needs only calendar permission, not a family: the local calendar is deleted,
     * serverCalendarId is forgotten so the next checkCalendarId looks it up or creates it again,
     * and views are notified. Without permission nothing happens.
     */
    suspend fun deleteCalendar() {
        withContext(Dispatchers.IO) {
            if (context.checkCalendarPermission()) {
                providerHelper.deleteCalendar(context)
                serverCalendarId = null
                notifyChanged()
            }
        }
    }

    /**
     * Deletes on the server first and removes the local row only when both the HTTP status and the
     * body report success; the raw response goes back to the caller. Null means the check failed
     * or the entity has no server eventId, and localEventId must be set once the delete succeeds.
     */
    suspend fun deleteScheduleById(entity: EventEntity): Response<BaseResponse<Any>>? {
        return withContext(Dispatchers.IO) {
            if (!checkCalendarId() || entity.eventId == null) {
                return@withContext null
            }
            val params = DeleteScheduleParams(entity.eventId)
            val response = api.deleteEvent(params)
            if (response.isSuccessful) {
                if (response.body()?.isSuccess() == true) {
                    providerHelper.deleteEventById(context, entity.localEventId!!)
                    notifyChanged()
                }
            }
            return@withContext response
        }
    }

    /**
     * Pulls events changed on the server since the provider's last sync time into the local
     * calendar and returns a SYNC_ code. Pages of 20 are requested from page 1 until one is empty
     * or shorter: 45 changes take pages of 20, 20 and 5, while exactly 40 take a third, empty
     * request.
     */
    suspend fun sync(): Int {
        return withContext(Dispatchers.IO) {
            AppLog.d(TAG, "start sync from server, isSyncing: $isSyncing")
            if (SessionState.storedVersion != 0) {
                return@withContext SYNC_FAIL_INTERNAL
            }
            // Read outside the mutex, so a concurrent caller gets SYNC_FAIL_EXITING instead of
            // waiting.
            if (isSyncing) {
                return@withContext SYNC_FAIL_EXITING
            }
            // A failed check reports SYNC_FAIL_LIMITED only when the last calendar lookup or
            // creation got the limit code.
            if (!checkCalendarId()) {
                return@withContext if (calendarState == CREATE_CALENDAR_STATE_LIMITED) SYNC_FAIL_LIMITED else SYNC_FAIL_INTERNAL
            }
            syncMutex.withLock {
                AppLog.d(TAG, "sync in mutex")
                isSyncing = true
                // lastUpdate stays fixed for every page of this run, so all pages are numbered
                // against the same filter.
                val lastUpdate = providerHelper.getLastSyncTime(context)
                var batchId = 1
                var hasChange = false
                while (true) {
                    AppLog.d(TAG, "sync update time : $lastUpdate, page number: $batchId")
                    val params = QueryEventsParams(serverCalendarId, lastUpdate, batchId, 20)
                    val rep = api.queryEvents(params)
                    batchId++
                    if (!rep.isSuccessful) {
                        isSyncing = false
                        return@withContext if (rep.isHttpError()) SYNC_FAIL_NET_ERROR else SYNC_FAIL_INTERNAL
                    }
                    if (rep.body()?.isSuccess() != true) {
                        isSyncing = false
                        return@withContext if (rep.body()?.code == CREATE_NUM_LIMIT) SYNC_FAIL_LIMITED else SYNC_FAIL_INTERNAL
                    }
                    val eventList = rep.body()?.data
                    AppLog.d(TAG, "sync current value: ${eventList?.size}")
                    if (eventList.isNullOrEmpty()) {
                        break
                    }
                    providerHelper.syncEvents(context, eventList)
                    hasChange = true
                    if (eventList.size < 20) {
                        break
                    }
                }
                // The sync time moves only when some page had events, and it is the device time
                // after the last page.
                if (hasChange) {
                    providerHelper.updateLastSyncTime(context, System.currentTimeMillis())
                    notifyChanged()
                }
                isSyncing = false
                AppLog.d(TAG, "sync finished")
                return@withContext SYNC_SUCCESS
            }
        }
    }

    /**
     * Sends the edited entity to the server under the current calendar id and, on success, updates
     * the local row through updateEventByRemoteId. Returns the raw response, or null when
     * checkCalendarId fails.
     */
    suspend fun updateScheduleById(entity: EventEntity): Response<BaseResponse<Any>>? {
        return withContext(Dispatchers.IO) {
            if (!checkCalendarId()) {
                return@withContext null
            }
            entity.calendarId = serverCalendarId
            // localEventId and createBy are cleared while the entity is sent. They are put back
            // once the request ends, before the local row is updated.
            val localEventId = entity.localEventId
            val createBy = entity.createBy
            entity.localEventId = null
            entity.createBy = null
            AppLog.d(TAG, "update: entity.calendarId = ${entity.calendarId} localEventId = $localEventId createBy = ${RsaEncryptor.encryptData(createBy)}")
            val rep = try {
                api.updateEvent(entity)
            } finally {
                entity.localEventId = localEventId
                entity.createBy = createBy
            }
            if (rep.isSuccessful) {
                if (rep.body()?.isSuccess() == true) {
                    providerHelper.updateEventByRemoteId(context, entity)
                    notifyChanged()
                }
            }
            return@withContext rep
        }
    }

    /**
     * Finds or creates the family's server calendar, setting serverCalendarId and calendarState;
     * skipped when storedVersion is not 0. Inside calendarMutex the id is checked again, the
     * account and migration are prepared and queryCalendar runs, and a calendar is created only
     * when that lookup succeeded yet gave no id, so a failed lookup never leads to creation.
     */
    suspend fun createCalendar(familyId: Long = this.oFamilyId) {
        return withContext(Dispatchers.IO) {
            if (SessionState.storedVersion != 0) {
                return@withContext
            }
            calendarMutex.withLock {
                if (serverCalendarId == null) {
                    ensureAccount()
                    providerHelper.migrateIfNeeded(context)
                    val hasSynced = queryCalendar()
                    if (serverCalendarId.isNullOrEmpty()) {
                        AppLog.d(TAG, "start create calendar on server real: $hasSynced")
                        if (hasSynced) {
                                val calendarEntity = CalendarEntity().apply {
                                    name = CalendarHelper.getCalendarName()
                                    accountName = "local_calendar@ofamily"
                                    accountType = "com.heytap"
                                    ownerAccount =
                                        "local_calendar@ofamily"
                                    calendarDisplayName = CalendarHelper.getCalendarName()
                                    this.familyId = familyId
                                    frontId = ClickUtils.encode(this@withContext.toString())
                                }
                            val rep = api.createCalendar(calendarEntity)
                            when {
                                rep.isSuccessful -> {
                                    // Only CREATE_NUM_SUCCESS stores the new id; CREATE_NUM_LIMIT
                                    // marks the state limited, which sync reports as
                                    // SYNC_FAIL_LIMITED, and any other code is a failure.
                                    when (rep.body()?.code) {
                                        CREATE_NUM_SUCCESS -> {
                                            serverCalendarId = rep.body()?.data?.calendarId
                                            calendarState = CREATE_CALENDAR_STATE_SUCCESS
                                            AppLog.d(TAG, "createCalendar serverCalendarId: $serverCalendarId")
                                        }
                                        CREATE_NUM_LIMIT -> {
                                            calendarState = CREATE_CALENDAR_STATE_LIMITED
                                        }
                                        else -> {
                                            calendarState = CREATE_CALENDAR_STATE_FAILED
                                            AppLog.d(TAG, "create service calendar failed: $rep")
                                        }
                                    }
                                }
                                else -> {
                                    calendarState = CREATE_CALENDAR_STATE_FAILED
                                    AppLog.d(TAG, "create service calendar failed: $rep")
                                }
                            }
                        }
                    } else {
                        AppLog.d(TAG, "createCalendar but has get calendar id from server")
                    }
                } else {
                    AppLog.d(TAG, "serverCalendarId has created by other task")
                }
            }
        }
    }

    /**
     * Creates the event on the server in the current calendar, then inserts it locally with the
     * eventId from the response and createBy set to the member's userId. frontId is derived from
     * the entity's string form before sending.
     */
    suspend fun createSchedule(entity: EventEntity): Response<BaseResponse<Any>>? {
        return withContext(Dispatchers.IO) {
            if (!checkCalendarId()) {
                return@withContext null
            }
            entity.calendarId = serverCalendarId
            entity.frontId = ClickUtils.encode(entity.toString())
            val rep = api.createEvent(entity)
            if (rep.isSuccessful) {
                if (rep.body()?.isSuccess() == true) {
                    AppLog.d(TAG, "create event on server success")
                    // The response data has to be a map, or this cast throws; eventId comes from
                    // its "eventId" key and may be null.
                    val data = rep.body()?.data as Map<String, Any>
                    AppLog.d(TAG, "data->$data")
                    entity.eventId = data["eventId"] as String?
                    ensureUserId()
                    entity.createBy = userId
                    providerHelper.insertEvent(context, entity)
                    notifyChanged()
                }
            }
            return@withContext rep
        }
    }

    /**
     * Keeps the calendar account in AccountManager in the form each OS branch expects. Accounts of
     * the first matched type are always removed; when isOplusOSUpperQ is false they are replaced
     * by one named CalendarHelper.getFormattedCacheSize() of the second type, and a sync starts. A
     * second-type account with that name is removed when isOplusOSUpperQ is true and triggers a
     * sync otherwise. A new account is added only when isOplusOSUpperQ is false and neither match
     * was found.
     */
    @VisibleForTesting
    fun ensureAccount() {
        var needCreate = !OsUtils.isOplusOSUpperQ
        val calendarAccountManager = AccountManager.get(context)
        calendarAccountManager?.accounts?.forEach {
            when (it.type) {
                "calendar.ofamily.oplus" -> {
                    needCreate = false
                    if (OsUtils.isOplusOSUpperQ) {
                        calendarAccountManager.removeAccountExplicitly(it)
                        AppLog.d(TAG, "remove account in OPLUS system")
                    } else {
                        calendarAccountManager.removeAccountExplicitly(it)
                        val newAccount = Account(CalendarHelper.getFormattedCacheSize(), "com.heytap")
                        calendarAccountManager.addAccountExplicitly(newAccount, null, null)
                        syncCalendarEvent()
                    }
                }
                "com.heytap" -> {
                    if (it.name == CalendarHelper.getFormattedCacheSize()) {
                        needCreate = false
                        AppLog.d(TAG, "it.type == CommonConst.FAMILY_CALENDAR_ACCOUNT_TYPE_HEYTAP OsUtils.isOplusOSUpperQ:${OsUtils.isOplusOSUpperQ}")
                        if (OsUtils.isOplusOSUpperQ) {
                            calendarAccountManager.removeAccountExplicitly(it)
                            AppLog.d(TAG, "remove account in OPLUS system")
                        } else {
                            syncCalendarEvent()
                        }
                    }
                }
            }
        }
        if (needCreate) {
            val newAccount =
                Account(CalendarHelper.getFormattedCacheSize(), "com.heytap")
            AccountManager.get(context).addAccountExplicitly(newAccount, null, null)
        }
        AppLog.i2(TAG, "need create new account needCreate = $needCreate")
    }

    /**
     * Fire-and-forget sync in GlobalScope, so ensureAccount, which is not suspending, can start
     * it; the result code is dropped.
     */
    private fun syncCalendarEvent() {
        GlobalScope.launch(Dispatchers.IO) {
            sync()
        }
    }

    /**
     * Every local change ends here: all cached lists of all types are dropped, not just the
     * affected one, and postValue lets IO threads call this. LiveData delivers each post to active
     * observers even though the value is always true, though posts in quick succession may arrive
     * once.
     */
    @VisibleForTesting fun notifyChanged() {
        eventCache.clear()
        dataChanged.postValue(true)
    }

    /**
     * Blocking database read, called from createSchedule on Dispatchers.IO; a value already loaded
     * is kept.
     */
    @VisibleForTesting
    fun ensureUserId() {
        if (userId.isNullOrEmpty()) {
            userId = AppDatabase.getInstance(context).familyMemberDao
                .findSelfMember(oFamilyId.toString())?.userId
        }
    }

    /**
     * The account is ensured first, so refreshCalendarAccount works on the account ensureAccount
     * left in place.
     */
    suspend fun updateCalendarForLanguage() {
        return withContext(Dispatchers.IO) {
            ensureAccount()
            providerHelper.refreshCalendarAccount(context)
        }
    }

    companion object {
        private const val TAG = "ScheduleRepository"
        /**
         * Result count at which a page stops reading windows, and the row count up to which
         * calculateDateRange still raises the interval by one.
         */
        private const val MAX_QUERY_TIME = 30

        /**
         * Body codes from the server: CREATE_NUM_SUCCESS is checked only by createCalendar, while
         * CREATE_NUM_LIMIT marks a limited calendar in queryCalendar, createCalendar and sync.
         */
        private const val CREATE_NUM_SUCCESS = 200
        private const val CREATE_NUM_LIMIT = 6000003

        /**
         * Values of calendarState.
         */
        private const val CREATE_CALENDAR_STATE_SUCCESS = 0
        private const val CREATE_CALENDAR_STATE_LIMITED = 1
        private const val CREATE_CALENDAR_STATE_FAILED = 2

        /**
         * Codes sync returns to its caller.
         */
        private const val SYNC_FAIL_EXITING = 2
        private const val SYNC_FAIL_NET_ERROR = 3
        private const val SYNC_SUCCESS = 4
        private const val SYNC_FAIL_INTERNAL = 5
        private const val SYNC_FAIL_LIMITED = 6

        /**
         * Upper bound of every instance query; reaching it ends paging.
         */
        private val maxDate = LocalDate.of(2099, 12, 31)

        /**
         * Computed once when the companion initializes, so they stay fixed for the process and the
         * equality tests in queryInstanceByStep match the values init and resetQueryRange store.
         */
        private val oneMonthLater = LocalDate.now().plusMonths(1L)
        private val twoYearsLater = LocalDate.now().plusYears(2L)
    }

    /**
     * Wraps comparator; on a tie it orders by allDay descending, so allDay 1 against 0 gives -1
     * and the all-day event comes first.
     */
    class IdTieBreakComparator(private val comparator: Comparator<EventEntity>) :
        Comparator<EventEntity> {
        override fun compare(o1: EventEntity, o2: EventEntity): Int {
            val comparisonResult = comparator.compare(o1, o2)
            if (comparisonResult != 0) return comparisonResult
            return o2.allDay - o1.allDay

        }
    }

    /**
     * Wraps comparator; on a tie it orders by title, and a null or empty title on either side
     * counts as equal.
     */
    class TitleTieBreakComparator(private val comparator: Comparator<EventEntity>) :
        Comparator<EventEntity> {
        override fun compare(o1: EventEntity, o2: EventEntity): Int {
            val comparisonResult = comparator.compare(o1, o2)
            if (comparisonResult != 0) return comparisonResult
            if (o1.title.isNullOrEmpty() || o2.title.isNullOrEmpty()) return 0
            return o1.title!!.compareTo(o2.title!!)

        }
    }

    /**
     * Wraps comparator; on a tie it orders by instanceBegin, earlier first, and a null on either
     * side counts as equal.
     */
    class SortKeyTieBreakComparator(private val comparator: Comparator<EventEntity>) :
        Comparator<EventEntity> {
        override fun compare(o1: EventEntity, o2: EventEntity): Int {
            val comparisonResult = comparator.compare(o1, o2)
            if (comparisonResult != 0) return comparisonResult
            return (o1.instanceBegin?.toLong()?.minus(o2.instanceBegin?.toLong() ?: return 0)
                ?: return 0).toInt()
        }
    }

    /**
     * Forwards each call to delegate.element, returning null when none is set. The last argument
     * is replaced only when the method passes isFirstParamContinuation, getFirstParamLowerBound
     * yields a type and ResolverRegistry has a resolver for it; otherwise args pass through
     * unchanged.
     */
    class SuspendCallHandler(private val delegate: Ref.ObjectRef<InvocationHandler?>) :
        InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
            // Suspend calls get their trailing continuation wrapped before the call is delegated
            method.takeIf { it.isFirstParamContinuation() }
                ?.getFirstParamLowerBound()
                ?.let { ResolverRegistry.findResolver(it) }
                ?.let { resolver ->
                    val continuationIndex = args!!.lastIndex
                    // args must be non-null here; the intercepted continuation and the resolver
                    // are handed together to ThrowableResolvingContinuation.
                    val continuation = args.last() as Continuation<Any?>
                    (args as Array<Any?>).setArrayElement(
                        continuationIndex,
                        ThrowableResolvingContinuation(continuation.intercepted(), resolver)
                    )
                }
            return delegate.element?.invoke(proxy, method, args)
        }
    }

    /**
     * Applies a new family id to repository and ignores the current one. userId and
     * serverCalendarId are forgotten and the helper gets the new id; family 0 deletes the local
     * calendar, while any other id runs checkCalendarId to look up or create one. The cache is
     * then emptied without posting dataChanged, which deleteCalendar posts itself when it runs.
     */
    class FamilyIdCollector(val repository: ScheduleRepository) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            if (repository.oFamilyId == value) return
            repository.userId = null
            repository.serverCalendarId = null
            repository.oFamilyId = value
            repository.providerHelper.setFamilyId(value)
            if (value == 0L) {
                repository.deleteCalendar()
            } else {
                repository.checkCalendarId()
            }
            repository.eventCache.clear()
            AppLog.d(
                "ScheduleRepository",
                "family id changed: ${RsaEncryptor.encryptData(repository.oFamilyId.toString())}"
            )
        }
    }

    /**
     * Builds a suspend block that, once launched in a scope, removes the local events of userId
     * through deleteSchedulesByUserId.
     */
    private fun refreshEventsAction(userId: String): suspend CoroutineScope.() -> Unit = {
        deleteSchedulesByUserId(userId)
    }
}
