/*
 * Holds the state of a fence-editing screen and hands storage, location and search-history work to
 * FenceSetRepository and SearchMapDataStore. init must run before any repository-backed call,
 * because repository and context are lateinit. init also registers a callback that posts fence-set
 * lists to fenceSetListLiveData, and onCleared undoes this and stops all background work.
 * isModified compares the edited value in fenceSetLiveData against originFenceSetData, so
 * loadFence must run first. Search-history writes and pruning share one single-thread dispatcher,
 * so they run one at a time in submission order, while history reads are posted to
 * searchTipsLiveData as Tip objects.
 */
package com.coloros.melrelio.map.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.fence.LocationUtils
import util.encryptString
import callback.ResultCallback
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Tip
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.FencesWrapper
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.melrelio.map.guarded.data.SearchMapData
import search.SearchMapDataStore
import java.util.Arrays
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FenceEditViewModel : ViewModel() {

    private val scope = CoroutineScope(Dispatchers.IO)

    lateinit var context: Context
    lateinit var repository: FenceSetRepository

    val fenceSetListLiveData = MutableLiveData<List<FenceSetData>>()
    val fenceSetLiveData = MutableLiveData<FenceSetData>()
    val hasChangesLiveData = MutableLiveData<Boolean>()
    val searchTipsLiveData = MutableLiveData<List<Tip>>()

    /**
     * Having one thread keeps inserts and deletes of search history from overlapping; onCleared
     * closes it, which shuts down the executor.
     */
    private val dbDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    lateinit var originFenceSetData: FenceSetData

    var fenceName: String? = null
    var fenceRemark: String? = null
    var weekDays: BooleanArray? = null

    val locationLiveData = MutableLiveData<MapLocationData>()
    /**
     * Each update replaces currentLocation; a null MapData makes the !! throw.
     */
    var locationListener: MapDataListener? = object : MapDataListener {
        override fun onMapUpdated(data: MapData?, addressChanged: Boolean) {
            currentLocation = data!!
        }
    }

    /**
     * Stays unset until the listener first fires after initCurrentLocation, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentLocation: MapData

    /**
     * postValue lets the repository call this from a background thread.
     */
    private val fenceSetsCallback = object : DataCallback<ArrayList<FenceSetData>> {
        override fun accept(data: ArrayList<FenceSetData>) {
            fenceSetListLiveData.postValue(data)
        }
    }

    /**
     * Throws if no fence set matches notifyId; the result becomes the baseline that isModified
     * compares against.
     */
    fun loadFence(notifyId: Int): FenceSetData {
        originFenceSetData = repository.findFenceSetById(notifyId)!!
        return originFenceSetData
    }

    /**
     * Throws if fenceSetLiveData has no value. An empty centerLocation or invalid coordinate
     * reports no change even if other fields differ. dateChecked is compared by content, because
     * != on arrays compares references.
     */
    fun isModified(): Boolean {
        val data = fenceSetLiveData.value!!
        if (TextUtils.isEmpty(data.centerLocation) ||
            !LocationUtils.isValidCoordinate(data.centerLatitude,
                data.centerLongitude)) {
            return false
        }
        return data.title != originFenceSetData.title
                || !Arrays.equals(data.dateChecked, originFenceSetData.dateChecked)
                || data.radius != originFenceSetData.radius
                || data.centerLocation != originFenceSetData.centerLocation
                || data.formattedStartTime != originFenceSetData.formattedStartTime
                || data.formattedEndTime != originFenceSetData.formattedEndTime
    }

    fun updateModifiedState() {
        // Uses setValue, so LiveData requires the call on the main thread.
        hasChangesLiveData.value = isModified()
    }

    fun init(context: Context) {
        this.context = context
        repository = FenceSetRepository.getInstance(context)
        repository.addFenceSetCallback(fenceSetsCallback)
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
        dbDispatcher.close()
        locationListener = null
        repository.removeFenceSetCallback(fenceSetsCallback)
    }

    /**
     * weekDays is assigned the same array as value.dateChecked, not a copy, so changing it in
     * place also changes the live fence set.
     */
    fun initEditState() {
        val value = fenceSetLiveData.value
        if (value != null) {
            fenceName = value.formattedStartTime
            fenceRemark = value.formattedEndTime
            weekDays = value.dateChecked
        } else {
            fenceName = FenceSetData.defaultTimeLabel()
            fenceRemark = FenceSetData.defaultTime()
            weekDays = booleanArrayOf(false, true, true, true, true, true, true, true)
        }
    }

    fun isDaySelected(day: Int): Boolean {
        return repository.hasFenceSet(day)
    }

    /**
     * Runs on the IO scope; the outcome arrives only through callback, and the call is dropped if
     * the scope is cancelled first.
     */
    fun modifyFence(userId: String, fenceSetData: FenceSetData, callback: ResultCallback<Int>) {
        scope.launch {
            repository.modifyFence(userId, fenceSetData, callback)
        }
    }

    fun getFence(userId: String, callback: ResultCallback<FencesWrapper?>) {
        scope.launch {
            repository.queryFenceSetList(userId, callback)
        }
    }

    /**
     * Only deletes the user's fence sets through the repository; nothing is returned or posted.
     */
    fun getNewlyFenceSetDatas(userId: String) {
        scope.launch(Dispatchers.IO) {
            repository.deleteFenceSet(userId)
        }
    }

    /**
     * Reading the listener into a local once means a later null from onCleared cannot slip in
     * between the check and the call.
     */
    fun initCurrentLocation() {
        scope.launch {
            val listener = locationListener
            if (listener != null) {
                repository.acquireLocation(listener)
            }
        }
    }

    fun getMapData(): MapData {
        return repository.getGuardedLocationData()
    }

    /**
     * Reads at most MAX_SEARCH_ITEM_COUNT entries from offset 0 and posts a fresh list, which is
     * empty when the store is empty.
     */
    fun querySearchData() {
        scope.launch(Dispatchers.IO) {
            val searchData = mutableListOf<Tip>()
            val list = SearchMapDataStore.getSearchData(0, MAX_SEARCH_ITEM_COUNT)
            for (index in list.indices) {
                val locationTips = Tip().apply {
                    adcode = null
                    name = list[index].searchName
                    district = list[index].searchDistrict
                    setPostion(LatLonPoint(list[index].latitude, list[index].longitude))
                }
                AppLog.d(TAG, "SearchMapData Guardian Location one: " +
                    "${encryptString(list[index].searchName)}, " +
                    "${encryptString(list[index].searchDistrict)}, " +
                    "${encryptString(locationTips.name)}")
                searchData.add(locationTips)
            }
            searchTipsLiveData.postValue(searchData)
        }
    }

    /**
     * The follow-up query is launched only after insertSearchData returns, but it runs on
     * Dispatchers.IO rather than the single-thread dispatcher.
     */
    fun insertData(searchMapData: SearchMapData, shouldQuery: Boolean) {
        scope.launch(dbDispatcher) {
            SearchMapDataStore.insertSearchData(searchMapData)
            if (shouldQuery) {
                querySearchData()
            }
        }
    }

    fun deleteOldData() {
        scope.launch(dbDispatcher) {
            val searchMapData = SearchMapDataStore.getAllSearchData()
            // Drop the oldest entries so that one more insert stays within the limit
            if (searchMapData.size >= MAX_SEARCH_ITEM_COUNT) {
                val oldData = mutableListOf<SearchMapData>()
                // Removes size - MAX_SEARCH_ITEM_COUNT + 1 entries from the front. With 12 stored
                // and a limit of 10, indices 0 to 2 go and 9 remain; with exactly 10 stored, only
                // index 0 goes.
                for (index in 0 until searchMapData.size - MAX_SEARCH_ITEM_COUNT + 1) {
                    oldData.add(searchMapData[index])
                }
                AppLog.d(TAG, "delete data in position ${searchMapData.size - MAX_SEARCH_ITEM_COUNT}")
                SearchMapDataStore.deleteSearchData(oldData)
            }
        }
    }

    /**
     * Unlike the other repository calls, this runs on the caller's thread.
     */
    fun saveFences(clone: Array<FenceSetData>, callback: ResultCallback<String>?) {
        repository.setFenceStaticMaps(clone, callback)
    }

    companion object {
        private const val TAG = "FenceMap_FenceEditViewModel"
        /**
         * Sets both how many history entries querySearchData reads and where deleteOldData starts
         * pruning.
         */
        private const val MAX_SEARCH_ITEM_COUNT: Int = 10
    }
}
