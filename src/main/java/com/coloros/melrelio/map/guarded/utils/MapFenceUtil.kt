package com.coloros.melrelio.map.guarded.utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.location.LocationManager
import android.text.format.DateUtils
import app.fence.FenceEventTracker
import app.fence.LocationUtils
import sensitive.maskNumber
import sensitive.maskText
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.hasCoarseLocationPermission
import com.coloros.familyguard.common.extension.hasFineLocationPermission
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.CoordinateConverter
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase
import com.coloros.melrelio.map.guarded.data.LocationFenceInfo
import com.coloros.melrelio.map.guarded.service.LeftFenceService
import com.coloros.melrelio.map.guarded.work.FenceSetWorkManager
import com.coloros.melrelio.map.network.FenceInfoBean
import com.coloros.melrelio.map.vm.FenceSetRepository
import com.coloros.melrelio.map.vm.MapDataListener
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Registers and removes per-fence proximity alerts, diffs stored fences against the latest list,
 * and reports whether the device is inside or outside its active fences.
 */
object MapFenceUtil {
    internal const val TAG = "FenceMap_MapFenceUtil"
    private val locationManager =
        BaseApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Holds each listener passed by judgeCurrentStatus until its first location callback, which
     * removes it.
     */
    private val callbacks = arrayListOf<MapDataListener>()
    /**
     * Single worker thread, so status uploads from judgeCurrentStatus and callFenceStatus run one
     * at a time.
     */
    val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val fenceRepository: FenceSetRepository =
        FenceSetRepository.getInstance(BaseApplication.getAppContext())

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun addFenceAlert(fenceId: Int, isLeave: Boolean) {
        val dao = LocationFenceDatabase.getInstance().fenceDao
        val fenceInfo = dao.getFenceBySourceId(fenceId)
        // An unknown fenceId registers nothing.
        fenceInfo?.run {
            val pendingIntent = LeftFenceService.createPendingIntent(fenceId)
            val timeBetween =
                MapFenceTimeUtil.getDurationBetween(
                    fenceInfo.startTime,
                    fenceInfo.endTime
                )
            // With neither fine nor coarse location permission, the method returns before any
            // tracking or registration.
            if (!BaseApplication.getAppContext().hasFineLocationPermission() &&
                !BaseApplication.getAppContext().hasCoarseLocationPermission()
            ) {
                AppLog.i2(TAG, "addProximityAlert failed  cause permission denied")
                return
            }
            // A leave alert also starts a one-off location check that uploads the current in/out
            // status.
            if (isLeave) {
                judgeCurrentStatus(fenceInfo)
            }
            AppLog.i2(
                TAG,
                "SET_FENCE_ACTION  : FenceId : $fenceId , radius : $radius , " +
                        "expirationTime : $timeBetween  latitude : ${maskText("$latitude $longitude")}"
            )
            // Index 0 is longitude and index 1 is latitude; addProximityAlert below takes latitude
            // first.
            val wsgLatLng = CoordinateTransform.transform(longitude.toDouble(), latitude.toDouble())
            AppLog.i2(TAG, "WGS latitude and longitude : ${maskText("${wsgLatLng[1]}  ${wsgLatLng[0]}")}")
            val latitudeStr = String.format("%.4f", wsgLatLng[1])
            val longitudeStr = String.format("%.4f", wsgLatLng[0])
            FenceEventTracker.trackFenceAdd(
                    fenceId.toString(), "$latitudeStr,$longitudeStr", radius.toString(), (timeBetween / 1000).toString())
            // A failed registration is only logged and never reaches the caller.
            try {
                locationManager.addProximityAlert(
                    wsgLatLng[1],
                    wsgLatLng[0],
                    radius.toFloat(),
                    timeBetween,
                    pendingIntent
                )
            } catch (e: Throwable) {
                AppLog.e(TAG, "addFenceAlert: error ${e.message}")
            }

        }
    }

    fun removeFenceAlert(fenceId: Int) {
        // Removal only cancels the alert registered by addFenceAlert if this rebuilt PendingIntent
        // matches the one used there.
        val pendingIntent = LeftFenceService.createPendingIntent(fenceId)
        AppLog.d(TAG, "CANCEL_FENCE_ACTION  : FenceId : ${maskNumber(fenceId)}")
        FenceEventTracker.trackFenceRemove(fenceId.toString())
        locationManager.removeProximityAlert(pendingIntent)

    }


    fun toFenceInfoList(fenceFromNet: ArrayList<FenceInfoBean>): ArrayList<LocationFenceInfo> {
        val list: ArrayList<LocationFenceInfo> = ArrayList()
        // A fence with a null id is stored under -1.
        fenceFromNet.forEach { location ->
            list.add(
                LocationFenceInfo(
                    location.id ?: -1,
                    location.name,
                    location.observerUserId,
                    location.position,
                    location.positionName,
                    location.radius,
                    location.repeatDayOfWeek,
                    location.startTime,
                    location.endTime
                )
            )
        }
        return list
    }

    /**
     * Returns fences from the new list whose id existed before but whose content differs; ids that
     * are new are not included. If old ids repeat, the last one wins.
     */
    fun getChangedFences(
        fenceInfo: ArrayList<LocationFenceInfo>,
        oldFenceInfo: List<LocationFenceInfo>
    ): ArrayList<LocationFenceInfo> {
        val toMap = oldFenceInfo.map { it.sourceFenceId to it }.toMap()
        val changeList = ArrayList<LocationFenceInfo>()
        fenceInfo.forEach(
            action = {
                if (toMap[it.sourceFenceId] != null && !toMap[it.sourceFenceId]!!.isSameFence(it)) {
                    changeList.add(it)
                }
            }
        )
        return changeList
    }

    /**
     * Returns old fences, keyed by id, whose id is absent from the new list.
     */
    fun getRemovedFences(
        fenceInfo: ArrayList<LocationFenceInfo>,
        oldFenceInfo: List<LocationFenceInfo>
    ): Map<Int, LocationFenceInfo> {
        val toMutableMap = oldFenceInfo.map { it.sourceFenceId to it }.toMap().toMutableMap()
        // An empty new list means every old fence counts as removed.
        if (fenceInfo.size == 0) {
            return toMutableMap
        }
        fenceInfo.forEach(
            action = { netInfo ->
                toMutableMap[netInfo.sourceFenceId]?.run {
                    toMutableMap.remove(netInfo.sourceFenceId)
                }
            }
        )
        return toMutableMap
    }

    fun judgeCurrentStatus(
        fenceInfo: LocationFenceInfo
    ) {
        AppLog.i2(
            TAG,
            "judgeCurrentStatus ${fenceInfo.observerUserId} ${fenceInfo.sourceFenceId} " +
                    "${fenceInfo.startTime} ${fenceInfo.endTime} ${fenceInfo.repeatDayOfWeek}"
        )
        // Handles only the first location; a null or invalid position uploads nothing.
        val callBack = object : MapDataListener {
            override fun onMapUpdated(data: MapData?, fromNet: Boolean) {
                callbacks.remove(this)
                if (data == null) return
                if (!LocationUtils.isValidCoordinate(data.latitude, data.longitude)) return
                GlobalScope.launch(dispatcher) {
                    // runBlocking holds the single dispatcher thread until the upload returns, so
                    // uploads stay in order.
                    runBlocking {
                        try {
                            // Waits 100 ms before judging; an interrupt just skips the rest of the
                            // wait.
                            Thread.sleep(100)
                        } catch (e: InterruptedException) {
                        }
                        if (judgeStatusByObserver(fenceInfo.observerUserId, data)) {
                            uploadFenceStatus(fenceInfo.sourceFenceId, true)
                        } else {
                            uploadFenceStatus(fenceInfo.sourceFenceId, false)
                        }
                    }
                }
            }
        }
        callbacks.add(callBack)
        GlobalScope.launch(Dispatchers.IO) {
            val instance =
                FenceSetRepository.getInstance(BaseApplication.getAppContext())
            instance.acquireLocation(callBack, true, null, 1)
        }
    }

    /**
     * Returns true only when at least one fence is active now and the position lies outside every
     * active fence.
     */
    fun judgeStatusByObserver(observerId: String, data: MapData): Boolean {
        AppLog.d(TAG, "judgeStatusByObserver observerId ${maskText(observerId)}")
        val fenceDao = LocationFenceDatabase.getInstance().fenceDao
        // 获取保护的地点
        val list = fenceDao.getFencesByObserver(observerId).orEmpty()
        val listInRegion = ArrayList<LocationFenceInfo>()
        AppLog.d(TAG, "size :  ${list.size}")
        list.forEach {
            val currentTimeMillis = System.currentTimeMillis()

            // Both values are offsets from now; a negative value means the time has passed.
            var endTime =
                MapFenceTimeUtil.getDurationMillis(
                    it.endTime,
                    MapFenceTimeUtil.dayListFromBitmask(
                        it.repeatDayOfWeek
                    ),
                    currentTimeMillis
                )

            val startTime =
                MapFenceTimeUtil.getDurationMillis(
                    it.startTime,
                    MapFenceTimeUtil.dayListFromBitmask(
                        it.repeatDayOfWeek
                    ),
                    currentTimeMillis
                )
            // 结束时间不晚于开始时间时视为跨天
            if (endTime <= startTime) {
               // Example: start -1 h and end -17 h gives end +7 h, so the fence counts as active.
               endTime += DateUtils.DAY_IN_MILLIS
            }
            AppLog.d(TAG, "judgeStatusByObserver element beginDuration $startTime endDuration $endTime detail ： $it  ")
            // 当前时间处于守护时段内
            if (endTime > 0 && startTime <= 0) {
                listInRegion.add(it)
            }
        }
        var isLeave = true
        for (fence in listInRegion) {
            val distance = CoordinateConverter.getDistance(
                doubleArrayOf(fence.longitude.toDouble(), fence.latitude.toDouble()),
                doubleArrayOf(data.longitude, data.latitude)
            )
            AppLog.d(TAG, "fence : ${fence} distance $distance")
            // A distance exactly equal to the radius counts as outside.
            if (distance < fence.radius) {
                isLeave = false
            }
        }
        // With no active fence, the result is false, so no leave is reported.
        return if (listInRegion.size == 0) false else isLeave
    }

    suspend fun uploadFenceStatus(fenceId: Int, isLeave: Boolean) {
        AppLog.i2(TAG, "uploadFenceStatus $fenceId $isLeave")
        // "1" means left and "0" means inside; the string only goes to tracking, and the API
        // receives the boolean.
        var status = "0"
        if (isLeave) {
            status = "1"
        }
        val callback = UploadStatusCallback(isLeave, fenceId, status)
        fenceRepository.mFenceApi.uploadFenceStatus(fenceId, isLeave, callback)
    }

    @JvmStatic
    fun callFenceStatus(fenceId: Int, isLeave: Boolean) {
        // Fire-and-forget; callers don't wait for the upload.
        GlobalScope.launch(dispatcher) {
            runBlocking {
                uploadFenceStatus(fenceId, isLeave)
            }
        }
    }

    fun cacheFences(fenceFromNet: ArrayList<LocationFenceInfo>) {
        FenceSetWorkManager.updateFences(fenceFromNet)
    }

}
