/*
 * Drives a member's location card in three asynchronous stages: the repository's fence refresh
 * reports a coordinate, a static map image is loaded around that coordinate, and a city name is
 * looked up for it. Every stage writes into one shared MapLocationData and posts that same object
 * to locationLiveData. Its locationStatus is 0 while loading, -1 on failure and 1 once the address
 * arrives. Each load advances requestGeneration, and every callback compares the generation it
 * captured so that results from a superseded load are dropped. memberDetailViewModel must be
 * assigned before the first load, because the repository is taken lazily from it.
 */
package com.coloros.familyguard.detail.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import callback.ResultCallback
import com.coloros.melrelio.common.utils.NumberFormatUtils
import app.fence.LocationUtils
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.familyguard.member.viewmodel.MemberDetailViewModel
import com.coloros.melrelio.map.data.FenceSetData
import app.fence.FenceMapUtil
import com.coloros.melrelio.map.network.AmapStaticMapLoader
import com.coloros.melrelio.map.vm.MapLocationListener
import com.coloros.melrelio.map.vm.FenceSetRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemberLocationViewModel : ViewModel() {

    private val memberDetailRepository by lazy {
        memberDetailViewModel.repository
    }
    private val fenceSetRepository by lazy {
        FenceSetRepository.getInstance(BaseApplication.appContext)
    }

    /**
     * The same instance is reused across loads, so locationMapPath and locationAddress from an
     * earlier load stay set until a new load overwrites them.
     */
    private var locationData: MapLocationData = MapLocationData()
    private var locationJob: Job? = null
    /**
     * Marked volatile because getLocation writes it on the caller's thread while callbacks on
     * other threads may read it.
     */
    @Volatile
    private var requestGeneration = 0

    private val locationLiveData = MutableLiveData<MapLocationData>()

    fun getLocationLiveData(): MutableLiveData<MapLocationData> {
        return locationLiveData
    }

    /** The detail page's view model, from which the location card reads the member shown. */
    lateinit var memberDetailViewModel: MemberDetailViewModel

    /**
     * Blocks the caller until the request finishes, like the usage card's notifyChangePermission.
     */
    fun notifyOpenLocationLacks(userId: String) = kotlinx.coroutines.runBlocking {
        fenceSetRepository.notifyOpenLocation(userId)
    }

    fun loadMemberLocation(originInfo: MemberOriginInfo, basicInfo: MemberBasicInfo?) {
        // Member info is applied before the fetch, so the loading post already carries the new
        // photo and fence flag.
        applyMemberInfo(locationData, basicInfo)
        getLocation(originInfo)
    }

    private fun getLocation(info: MemberOriginInfo) {
        // Cancelling the job does not stop listener callbacks the repository already holds, so the
        // generation is advanced as well. For example, if callbacks from load 3 are still arriving
        // when a new load starts, the new load takes 4 and the old callbacks, which captured 3,
        // return early.
        locationJob?.cancel()
        val generation = ++requestGeneration
        locationData.locationStatus = 0
        locationLiveData.postValue(locationData)
        locationJob = viewModelScope.launch(Dispatchers.IO) {
            info.let { origin ->
                AppLog.d(TAG, "getLocation start")
                memberDetailRepository.refreshFence(origin,
                    object : MapLocationListener {
                        override fun onLocationChanged(mapLocationData: MapLocationData) {
                            if (generation != requestGeneration) return
                            // If LocationUtils rejects the coordinates, the load ends with status
                            // -1 and the map and address steps are skipped.
                            if (LocationUtils.isValidCoordinate(
                                    mapLocationData.latitude,
                                    mapLocationData.longitude
                                )
                            ) {
                                locationData.uploadTime = mapLocationData.uploadTime
                                sendFenceMapRequest(
                                    mapLocationData.latitude,
                                    mapLocationData.longitude,
                                    false,
                                    origin.userId
                                )
                            } else {
                                acquireLocationResult(-1)
                            }
                        }
                    })
            }
        }
    }

    fun sendFenceMapRequest(
        latitude: Double, longitude: Double,
        hasNear: Boolean,
        userId: String
    ) {
        val data = FenceSetData()
        // The current generation is captured rather than advanced, so a direct call belongs to
        // whichever load is current and is dropped once a new getLocation starts.
        val generation = requestGeneration
        data.centerLatitude = latitude
        data.centerLongitude = longitude
        val location = StringBuilder().let { builder ->
            builder.append(NumberFormatUtils.format(data.centerLongitude.toString(), "0.000000"))
            builder.append(",")
            val threeLatitude =
                NumberFormatUtils.format(data.centerLatitude.toString(), "0.000000")
            builder.append(threeLatitude)
        }.toString()
        // With hasNear true the zoom is 7 and with false it is 17; getLocation passes false.
        val zoom = if (hasNear) 7 else 17
        val apiParams = HashMap<String, Any>()
        apiParams["location"] = location
        apiParams["scale"] = 2
        apiParams["zoom"] = zoom
        apiParams["size"] = "416*240"
        apiParams["key"] = "YOUR_MAP_API_KEY"
        AmapStaticMapLoader(BaseApplication.appContext).loadStaticMap(
            object :
                ResultCallback<String> {
                override fun onSuccess(data: String) {
                    if (generation != requestGeneration) return
                    // The map path is stored here, but nothing is posted until the address lookup
                    // finishes, so status 1 appears only when both are present.
                    locationData.locationMapPath = data
                    requestAddress(
                        BaseApplication.getAppContext(),
                        latitude,
                        longitude
                    )
                }

                // On failure the error status -1 is posted.
                override fun onError(errorCode: Int, data: String) {
                    // Logged before the generation check, so failures from superseded loads still
                    // reach the log.
                    AppLog.d(TAG, "sendCommandForFenceMap failed $data")
                    if (generation != requestGeneration) return
                    acquireLocationResult(-1)
                }
            },
            userId,
            apiParams
        )
    }

    /**
     * The shared instance itself is posted, so observers get the same object each time; postValue
     * lets this run from background callbacks.
     */
    private fun acquireLocationResult(locationStatus: Int) {
        AppLog.d(TAG, "acquireLocationResult $locationData")
        locationData.locationStatus = locationStatus
        locationLiveData.postValue(locationData)
    }

    private fun requestAddress(context: Context, latitude: Double, longitude: Double) {
        val generation = requestGeneration
        FenceMapUtil.requestCityName(context,latitude,longitude) { address ->
            if (generation != requestGeneration) return@requestCityName
            locationData.locationAddress = address
            acquireLocationResult(1)
        }
    }

    private fun applyMemberInfo(locationData: MapLocationData, basicInfo: MemberBasicInfo?) {
        locationData.userPhotoUri = basicInfo?.userPhoto ?: ""
        // Because of == true, a null basicInfo or a null leaveFence gives false.
        locationData.leaveFence = basicInfo?.leaveFence == true
    }

    companion object {
        private const val TAG = "MemberLocationViewModel"
    }
}
