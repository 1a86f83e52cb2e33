/*
 * Holds the schedule lists for four types (0 to 3), each in its own LiveData, and fills them from
 * the repository's cache, a refresh, or a paged database load. Sync state is tracked in syncState:
 * syncInternal checks the network and the current state before it calls repository.sync. Cache
 * loads and refreshes both turn events into ScheduleItem lists and record in firstUpcomingIndexes
 * where the first unfinished event sits. syncAndRefresh runs a sync and then a refresh in that
 * order inside one coroutine. groupByDate flattens a list into date headers, each followed by its
 * events.
 */
package com.coloros.ocalendar.list

import android.app.Application
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.core.util.set
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.repo.ScheduleRepository
import com.oplus.usagecalculate.utils.getStartOfDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScheduleListViewModel(application: Application, private val repository: ScheduleRepository) : AndroidViewModel(application) {

    /**
     * For each type, this is the index of the first event whose instanceEnd is later than now, or
     * the list size when every event has ended; it holds -1 only while a load is scanning.
     */
    val firstUpcomingIndexes = SparseIntArray()
    /**
     * A refresh sets this true for its type, and a cache load sets it true only when the cache had
     * items; nothing here sets it back to false.
     */
    val hasDataByType = SparseBooleanArray()

    val syncState = MutableLiveData(SYNC_IDLE)
    val refreshState = MutableLiveData(REFRESH_IDLE)
    val syncEnabled = repository.dataChanged
    val loading = MutableLiveData(false)
    val refreshing = MutableLiveData<Boolean>()
    val syncing = MutableLiveData<Boolean>()
    private var scrollPositions = MutableLiveData<IntArray>()
    val scrollTarget = MutableLiveData<Int>()
    private val typeZeroData = MutableLiveData<MutableList<ScheduleItem>>(ArrayList())
    private val typeOneData = MutableLiveData<MutableList<ScheduleItem>>(ArrayList())
    private val typeTwoData = MutableLiveData<MutableList<ScheduleItem>>(ArrayList())
    private val typeThreeData = MutableLiveData<MutableList<ScheduleItem>>(ArrayList())

    var selectedType = 0
        private set

    private suspend fun syncInternal() {
        AppLog.d(TAG, "start syncInternal")
        // Returns with SYNC_NO_NET_DATA only when the device is offline and the type 0 list is
        // empty; when offline with data already present, the sync still goes ahead.
        if (!NetworkUtils.isNetworkAvailable(getApplication()) && typeZeroData.value.isNullOrEmpty()) {
            // no network and no data
            syncState.postValue(SYNC_NO_NET_DATA)
            return
        }
        // A state of SYNC_INIT counts as a sync in progress, so a second call returns without
        // starting another.
        if (syncState.value == SYNC_INIT) {
            return
        }
        syncState.postValue(SYNC_INIT)
        // Assigning value directly needs the main thread; the callers here run in viewModelScope
        // or inside withContext(Dispatchers.Main).
        syncState.value = repository.sync()
        AppLog.d(TAG, "syncInternal finish")
    }

    private suspend fun refreshDataInternal(type: Int, refreshAll: Boolean) {
        AppLog.d(TAG, "refreshDataInternal type: $type")
        // A null result leaves the list empty and sets the upcoming index to 0.
        val eventList: List<EventEntity>? = repository.refreshCache(type, refreshAll)
        val scheduleItemList: ArrayList<ScheduleItem> = arrayListOf()
        // The index is reset to -1 so the loop keeps only the first event that has not ended; for
        // example, ends of past, past, future, future give index 2.
        firstUpcomingIndexes.put(type, -1) // init
        eventList?.forEachIndexed { index: Int, item: EventEntity ->
            if (firstUpcomingIndexes[type] == -1) {
                // A null instanceEnd throws a NullPointerException here.
                val end = item.instanceEnd!!
                if (end > System.currentTimeMillis()) {
                    firstUpcomingIndexes[type] = index
                }
            }
            scheduleItemList.add(ScheduleItem(item))
        }
        // With no upcoming event the index points one past the last item; for example, three past
        // events give 3.
        if (firstUpcomingIndexes[type] == -1) { // no upcoming event, jump to end
            firstUpcomingIndexes[type] = eventList?.size ?: 0
        }
        // This is set even when the refreshed list is empty.
        hasDataByType[type] = true
        getTypeData(type).value = scheduleItemList
        AppLog.d(TAG, "refreshData type: $type, data size: ${scheduleItemList.size}")
    }

    fun groupByDate(data : MutableList<ScheduleItem>, withToday: Boolean): MutableList<ScheduleItemBean> {
        val scheduleItemBeans = ArrayList<ScheduleItemBean>()
        val dateMap = LinkedHashMap<Long, ArrayList<ScheduleItem>?>()
        val currentDate = getStartOfDay(System.currentTimeMillis())
        var addTodayTag = false
        data.forEach { scheduleItem ->
            val timeInMillis: Long = scheduleItem.eventEntity.instanceBegin ?: 0L
            val startOfDay: Long = getStartOfDay(timeInMillis)
            // When withToday is set, an empty today entry is inserted once, just before the first
            // item on or after today. Today therefore gets a header even with no events, and any
            // of today's events go into that same list. If every item is before today, no today
            // header is added.
            if (withToday && !addTodayTag && startOfDay >= currentDate) {
                dateMap[currentDate] = ArrayList()
                addTodayTag = true
            }
            val scheduleList = dateMap[startOfDay] ?: ArrayList()
            scheduleList.add(scheduleItem)
            dateMap[startOfDay] = scheduleList
        }
        // LinkedHashMap keeps insertion order, so the headers follow the order of the input data
        // rather than being sorted by date.
        val keys = dateMap.keys.toList()
        keys.forEach {
            val dateInfo = dateMap[it]
            // Only the today entry inserted without events can be empty.
            val empty = dateInfo.isNullOrEmpty()
            val dateInfoItem = ScheduleItemBean(isDateInfo = true, dateInfo = DateInfo(it, empty), scheduleItem = null, itemCardType = 0)
            scheduleItemBeans.add(dateInfoItem)
            val scheduleList = dateInfo?.size ?: 0
            dateInfo?.sortWith(EventTimeComparator())
            dateInfo?.forEachIndexed { index, scheduleItem ->
                // 4: single item, 1: first, 3: last, 2: middle
                val cornerMode = when {
                    scheduleList == 1 -> 4
                    index == 0 -> 1
                    index == scheduleList - 1 -> 3
                    else -> 2
                }
                val scheduleItemBean = ScheduleItemBean(isDateInfo = false, dateInfo = null, scheduleItem = scheduleItem, itemCardType = cornerMode)
                scheduleItemBeans.add(scheduleItemBean)
            }
        }
        return scheduleItemBeans
    }

    /**
     * Any type other than 0 to 3 throws IllegalArgumentException.
     */
    fun getTypeData(type: Int): MutableLiveData<MutableList<ScheduleItem>> {
        return when (type) {
            // MUST add all item type here.
            0 -> typeZeroData
            1 -> typeOneData
            2 -> typeTwoData
            3 -> typeThreeData
            else -> throw IllegalArgumentException("not support type: $type")
        }
    }

    fun loadCache(type: Int) {
        AppLog.d(TAG, "type:$type, loadCache...")
        viewModelScope.launch {
            val events = ArrayList<ScheduleItem>()
            // Reads the cache without a refresh and uses the same upcoming-index scan as
            // refreshDataInternal.
            val eventList = repository.eventCache.getList(type)
            firstUpcomingIndexes.put(type, -1) // init
            eventList?.forEachIndexed { index: Int, item: EventEntity ->
                if (firstUpcomingIndexes[type] == -1) {
                    val end = item.instanceEnd!!
                    if (end > System.currentTimeMillis()) {
                        firstUpcomingIndexes[type] = index
                    }
                }
                events.add(ScheduleItem(item))
            }
            if (firstUpcomingIndexes[type] == -1) { // no upcoming event, jump to end
                firstUpcomingIndexes[type] = eventList?.size ?: 0
            }
            val typeData = getTypeData(type)
            AppLog.d(TAG, "type:$type, cache size : ${eventList?.size}")
            if (events.isNotEmpty()) {
                hasDataByType[type] = true
            }
            // The list is replaced even when the cache is empty.
            typeData.value = events
        }
    }

    fun loadDbData(type: Int) {
        AppLog.d(TAG, "loadData...")
        viewModelScope.launch {
            val listData = getTypeData(type)
            val events = mutableListOf<ScheduleItem>()
            repository.loadMore(type)?.forEach { e ->
                events.add(ScheduleItem(e))
            }
            // The page is appended to the existing list in place, and assigning the same list
            // again on the next line is what notifies observers.
            listData.value?.addAll(events)
            listData.value = listData.value
            AppLog.d(TAG, "loadData finish size : ${events.size}")
        }
    }

    /**
     * Switches to Dispatchers.Main because syncInternal assigns LiveData values directly.
     */
    suspend fun sync() {
        withContext(Dispatchers.Main) {
            syncInternal()
        }
    }

    fun syncAndRefresh(type: Int, refreshAll: Boolean = false) {
        // The refresh starts only after syncInternal returns, including when it returns early
        // without syncing.
        viewModelScope.launch {
            syncInternal()
            refreshDataInternal(type, refreshAll)
        }
    }

    fun setRefreshing(value: Boolean) {
        refreshing.value = value
    }

    fun setSyncing(value: Boolean) {
        syncing.value = value
    }

    fun isSyncedType(type: Int): Boolean {
        return repository.hasReachedEnd(type)
    }

    fun refreshData(type: Int, refreshAll: Boolean) {
        viewModelScope.launch {
            refreshDataInternal(type, refreshAll)
        }
    }

    /**
     * postValue lets this be called from any thread.
     */
    fun setScrollTarget(targetIndex: Int) {
        scrollTarget.postValue(targetIndex)
    }

    fun setSelectedType(type: Int) {
        selectedType = type
    }

    class EventTimeComparator: Comparator<ScheduleItem> {
        /**
         * Orders items by instanceBegin, earliest first, with a missing begin time counted as 0.
         */
        override fun compare(o1: ScheduleItem, o2: ScheduleItem): Int {
            val time1 = o1.eventEntity.instanceBegin ?: 0L
            val time2 = o2.eventEntity.instanceBegin ?: 0L
            return time1.compareTo(time2)
        }
    }

    companion object {
        /**
         * Values used in syncState; repository.sync may also return other codes that end up in
         * syncState.
         */
        const val SYNC_IDLE = 1
        const val SYNC_INIT = 2
        const val SYNC_NO_NET_DATA = 3

        /**
         * Initial value of refreshState; nothing here changes it afterwards.
         */
        const val REFRESH_IDLE = 0
        const val REFRESH_INIT = 1
        const val REFRESH_SUCCESS = 2
        const val REFRESH_FAILED = 3

        private const val TAG = "SchedulesViewModel"
    }
}
