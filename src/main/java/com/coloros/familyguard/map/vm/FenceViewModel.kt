/*
 * Holds the LiveData for a fence and location map screen and fills it from FenceSetRepository.
 * init must run before any other call because repository is lateinit; it registers a callback that
 * posts fence-set lists, and onCleared removes it again. Two private status values, guarded and
 * own-location, are combined by notifyStatus into one code on statusLiveData. Location requests
 * run on Dispatchers.Default and post their results to myMapLiveData or mapLiveData, while sell
 * mode swaps repository data for fixed FenceSetDefaults values.
 */
package com.coloros.familyguard.map.vm

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callback.ResultCallback
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.familyguard.map.data.FenceSetDefaults
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.map.network.NotifyOpenLocationResponse
import app.fence.LocationUtils
import location.bean.LocationUpdateInstructionBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.coloros.melrelio.map.vm.DataCallback
import com.coloros.melrelio.map.vm.FenceSetRepository
import com.coloros.melrelio.map.vm.MapDataListener
import com.coloros.melrelio.map.vm.MapLocationListener

class FenceViewModel : ViewModel() {
    companion object {
        private const val TAG = "FenceMap_FenceViewModel"
    }
    /**
     * Keeps the latest guarded-location request so that a new request cancels the previous one
     * before it starts.
     */
    private var guardedMapJob: Job? = null
    lateinit var repository: FenceSetRepository

    val statusLiveData = MutableLiveData<Int>()
    val mapLiveData = MutableLiveData<MapData>()
    val fenceSetsLiveData = MutableLiveData<ArrayList<FenceSetData>>()
    val myMapLiveData = MutableLiveData<MapData>()
    private val intStateLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val locationValidLiveData = MutableLiveData<Boolean>()

    private var guardedStatus = 0
    /**
     * Starts at 10, the same value initMyLocation resets it to; notifyStatus only checks whether
     * it equals 12.
     */
    private var myLocationStatus = 10

    /**
     * Added in init and removed in onCleared; postValue lets the repository deliver lists from a
     * background thread.
     */
    private val fenceSetsCallback = object : DataCallback<ArrayList<FenceSetData>> {
        override fun accept(data: ArrayList<FenceSetData>) {
            AppLog.d(TAG, "data : $data")
            fenceSetsLiveData.postValue(data)
        }
    }

    /**
     * In sell mode a matching netId returns homeFence and every other id falls through to
     * schoolFence; otherwise the !! throws NullPointerException when the repository has no set
     * with that id.
     */
    fun getFenceSetData(netId: Int): FenceSetData {
        return if (SellModeUtils.isSellModeEnabled(BaseApplication.appContext)) {
            if (netId == FenceSetDefaults.homeFence.netId) FenceSetDefaults.homeFence else FenceSetDefaults.schoolFence
        } else {
            repository.findFenceSetById(netId)!!
        }
    }

    /**
     * Copies time and coordinates, tags the result with userId and familyId, and takes the four
     * flags from originResponse, using 0 or false when originResponse is null.
     */
    fun buildMapData(mapLocationData: MapLocationData,
                     userId: String, familyId: Long): MapData {
        val myMapData = MapData()
        myMapData.uploadTime = mapLocationData.uploadTime
        myMapData.latitude = mapLocationData.latitude
        myMapData.longitude = mapLocationData.longitude
        myMapData.oppoId = userId
        myMapData.teeId = familyId
        myMapData.status = mapLocationData.originResponse?.lackOfCapacity ?: 0
        myMapData.isSynced = mapLocationData.originResponse?.isInstructionSuccess ?: false
        myMapData.isUploaded = mapLocationData.originResponse?.isPollingTimeout ?: false
        myMapData.isDeleted = mapLocationData.originResponse?.waiting ?: false
        myMapData.abnormalAppStatus = mapLocationData.abnormalAppStatus
        return myMapData
    }

    // Maps the guarded load state (and own location state) to a UI status code.
    fun notifyStatus() {
        // Example: guardedStatus 21 with myLocationStatus 12 gives -3, and 21 with any other value
        // gives 0. Values outside the listed cases leave statusLiveData unchanged. Because it
        // assigns value directly, it must be called on the main thread.
        when (guardedStatus) {
            20 -> statusLiveData.value = 1
            21 -> {
                if (myLocationStatus == 12) {
                    statusLiveData.value = -3
                } else {
                    statusLiveData.value = 0
                }
            }
            22 -> statusLiveData.value = -2
            23 -> statusLiveData.value = -1
            25 -> statusLiveData.value = -5
            26 -> statusLiveData.value = -6
            27 -> statusLiveData.value = -7
            28 -> statusLiveData.value = -8
            29 -> statusLiveData.value = -9
            30 -> statusLiveData.value = -10
            else -> {}
        }
    }

    fun postCachedFenceSets(mOpenId: String) {
        // Only the default map id posts the built-in fence list; any other id posts nothing.
        if (mOpenId == FenceSetDefaults.mapId) {
            fenceSetsLiveData.postValue(FenceSetDefaults.fenceList)
        }
    }

    fun postEmptyMapData() {
        locationValidLiveData.value = true
        myMapLiveData.value = FenceSetDefaults.mapData
    }

    fun setGuardedStatus(status: Int) {
        AppLog.d(TAG, "set loadGuardedStatus : $status $guardedStatus")
        // A repeated status is ignored except 21, which always re-runs notifyStatus because its
        // result also depends on myLocationStatus.
        if (status != 21 && guardedStatus == status) {
            return
        }
        AppLog.d(TAG, "loadGuardedStatus : $status")
        guardedStatus = status
        notifyStatus()
    }

    fun setMyLocationStatus(status: Int) {
        // Any repeated value is ignored here; there is no exception as in setGuardedStatus.
        if (myLocationStatus == status) {
            return
        }
        AppLog.d(TAG, "loadMyLocationStatus : $status")
        myLocationStatus = status
        notifyStatus()
    }

    fun init(context: Context) {
        repository = FenceSetRepository.getInstance(context)
        repository.addFenceSetCallback(fenceSetsCallback)
    }

    override fun onCleared() {
        super.onCleared()
        repository.removeFenceSetCallback(fenceSetsCallback)
        // Callback removal comes first so the clear does not push an update into this view model.
        repository.clearFenceSetData()
    }

    fun loadNewlyFenceSets() {
        viewModelScope.launch(Dispatchers.Default) {
            repository.reloadFenceSets()
        }
    }

    /**
     * errorCode 0 calls onSuccess(0) and any other code calls onError. Both callbacks run on a
     * Dispatchers.Default thread, not on the main thread.
     */
    fun modifyPhoneNumber(number: String, callback: ResultCallback<Int>) {
        viewModelScope.launch(Dispatchers.Default) {
            val errorCode = repository.modifyPhone(number)
            if (errorCode == 0) {
                callback.onSuccess(errorCode)
            } else {
                callback.onError(errorCode, "modifyPhoneNumber failed")
            }
        }
    }

    fun initMyLocation() {
        // Resets the own-location status on the calling thread before the background request
        // starts. The listener's !! throws if the repository reports a null MapData.
        setMyLocationStatus(10)
        viewModelScope.launch(Dispatchers.Default) {
            repository.acquireLocation(object : MapDataListener {
                override fun onMapUpdated(mapData: MapData?, fromCache: Boolean) {
                    mapLiveData.postValue(mapData!!)
                }
            })
        }
    }

    fun requestGuardedMapData(context: Context, refreshButton: TextView?,
                              getLocation: Runnable,
                              networkError: Runnable, timeoutTask: Runnable?) {
        // Sell mode posts the default map and sends no request.
        if (SellModeUtils.isSellModeEnabled(BaseApplication.appContext)) {
            postEmptyMapData()
            return
        }
        // A non-null refreshButton runs getLocation first. When offline it runs timeoutTask at
        // once, posts networkError 1000 ms later on the button's handler, and skips the request. A
        // null button skips the network check.
        if (refreshButton != null) {
            getLocation.run()
            if (!NetworkUtils.isNetworkAvailable(context)) {
                timeoutTask?.run()
                refreshButton.postDelayed(networkError, 1000L) // 1 second
                return
            }
        }
        guardedMapJob?.cancel()
        // Built before the launch, so the ids are read at call time and the same ones tag every
        // resulting MapData.
        val memberOriginInfo = MemberOriginInfo(repository.getGuardedLocationData().teeId, repository.clientUserId)
        guardedMapJob = viewModelScope.launch(Dispatchers.Default) {
            AppLog.d(TAG, "getLocation start")
            repository.uploadMemberOriginInfo(memberOriginInfo, object : MapLocationListener {
                override fun onLocationChanged(mapLocationData: MapLocationData) {
                    // Only results that are not server cache get their failure flags logged.
                    if (!mapLocationData.cacheFromServer) {
                        AppLog.i2(TAG, "get location fail timeout: ${mapLocationData.originResponse?.isPollingTimeout}")
                        AppLog.i2(TAG, "get location fail instruction: ${mapLocationData.originResponse?.isInstructionSuccess}")
                        AppLog.i2(TAG, "get location fail lack capacity:${mapLocationData.originResponse?.lackOfCapacity}")
                    }
                    val isPollingTimeout = mapLocationData.originResponse?.isPollingTimeout ?: false
                    // A null originResponse counts as success here, although buildMapData stores
                    // isSynced as false in that case.
                    val isInstructionSucc = mapLocationData.originResponse?.isInstructionSuccess ?: true
                    val lackOfCapacity = mapLocationData.originResponse?.lackOfCapacity ?: 0
                    if (LocationUtils.isValidCoordinate(mapLocationData.latitude, mapLocationData.longitude)) {
                        // Example: no timeout, lackOfCapacity 0 and a successful instruction give
                        // true. If any one of these differs, the result is false, and the map data
                        // is still posted.
                        val isSuccess = !isPollingTimeout && lackOfCapacity == 0 && isInstructionSucc
                        val isDeleted = mapLocationData.originResponse?.waiting ?: false
                        // When the waiting flag is set, a valid location is dropped entirely, with
                        // neither LiveData posted.
                        if (!isDeleted) {
                            locationValidLiveData.postValue(isSuccess)
                            myMapLiveData.postValue(buildMapData(mapLocationData, memberOriginInfo.userId,
                                    memberOriginInfo.familyId))
                        }
                    } else {
                        AppLog.e(TAG, "get location fail invalid location")
                        AppLog.d(TAG, "acquireLocationResult $mapLocationData")
                        // Invalid coordinates still post map data, with validity false.
                        locationValidLiveData.postValue(false)
                        myMapLiveData.postValue(buildMapData(mapLocationData, memberOriginInfo.userId,
                                memberOriginInfo.familyId))
                    }
                }
            })
        }
    }

    fun updateMapData(mapData: MapData, isSaveCache: Boolean) {
        repository.saveGuardedLocation(mapData, isSaveCache)
    }

    fun saveFenceSets(clone: Array<FenceSetData>, fenceSetsCallback: ResultCallback<String>?) {
        repository.setFenceStaticMaps(clone, fenceSetsCallback)
    }

    fun notifyOpenLocationLacks(): BaseResponse<NotifyOpenLocationResponse> {
        // runBlocking blocks the calling thread until the suspend repository call returns.
        return runBlocking {
            repository.notifyOpenLocation(repository.clientUserId)
        }
    }

    fun startLocationUpdate(locationBean: LocationUpdateInstructionBean) {
        viewModelScope.launch(Dispatchers.Default) {
            // first is latitude and second is longitude, both parsed from position.
            val locPair = LocationUtils.parseLocation(locationBean.getPosition())
            val latitude = locPair.first
            val longitude = locPair.second
            // An unparsable or invalid position returns without touching any LiveData.
            if (!LocationUtils.isValidCoordinate(latitude, longitude)) {
                AppLog.e(TAG, "processLocationUpdate loc invalid return")
                return@launch
            }
            // 刷新地图
            withContext(Dispatchers.Main) {
                // Acts only when map data already exists. A new MapData instance is assigned so
                // observers receive a fresh object. The fields are copied from the old one, and
                // only latitude and longitude are replaced, last of all.
                myMapLiveData.value?.let { mapData ->
                    myMapLiveData.value = MapData().also { updated ->
                        mapData.copyTo(updated)
                        updated.location = mapData.location
                        updated.status = mapData.status
                        updated.isSynced = mapData.isSynced
                        updated.isUploaded = mapData.isUploaded
                        updated.isDeleted = mapData.isDeleted
                        updated.abnormalAppStatus = mapData.abnormalAppStatus
                        updated.latitude = latitude
                        updated.longitude = longitude
                    }
                }
            }
        }
    }
}
