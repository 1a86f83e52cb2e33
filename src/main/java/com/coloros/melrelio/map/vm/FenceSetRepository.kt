package com.coloros.melrelio.map.vm

import android.content.Context
import app.fence.FenceUtil
import app.fence.LocationUtils
import callback.ResultCallback
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.map.network.FenceApi
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.familyguard.map.network.ModifyPhoneRequest
import com.coloros.familyguard.map.network.NotifyOpenLocationRequest
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.FencesInfoWrapper
import com.coloros.melrelio.map.data.FencesWrapper
import com.coloros.melrelio.map.data.MapData
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase
import com.coloros.melrelio.map.guarded.utils.MapFenceUtil
import com.coloros.melrelio.map.network.NotifyOpenLocationResponse
import com.coloros.melrelio.map.network.QueryPermissionCountDownRequest
import com.google.gson.Gson
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.map.data.saveFenceStaticMap
import com.coloros.melrelio.map.network.RawApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList
import location.bean.LocationUpdateInstructionBean

/**
 * One per process. On the guardian's phone it holds the watched member's fence sets, locations and
 * map listeners; on the guarded phone it fetches the member's own fences and answers the fence
 * instructions.
 */
class FenceSetRepository private constructor(context: Context) {

    companion object {
        private const val TAG = "FenceMap_FenceSetRepository"
        private const val INSTRUCTION_SUCCESS = 6
        private const val INSTRUCTION_FAILED = -1

        @Volatile
        private var instance: FenceSetRepository? = null

        @JvmStatic
        fun getInstance(context: Context): FenceSetRepository {
            return instance ?: synchronized(this) {
                instance ?: FenceSetRepository(context.applicationContext ?: context).also { instance = it }
            }
        }
    }

    private val appContext: Context = context

    val mFenceApi: FenceApi = FenceApi.obtain(context)

    /** Status (1 started, 2 waiting, 3 published, 4 failed) and last result of a member location request. */
    val locationSource: FenceApi
        get() = mFenceApi

    /** The member whose fences and location the guardian's screens show. */
    var clientUserId: String = ""

    private val fenceSets = CopyOnWriteArrayList<FenceSetData>()
    private val fenceSetCallbacks = CopyOnWriteArrayList<DataCallback<ArrayList<FenceSetData>>>()
    private val updateLocationListeners = CopyOnWriteArrayList<MapActionListener>()
    private var guardedLocation = MapData()

    fun addUpdateLocationListener(listener: MapActionListener) {
        if (!updateLocationListeners.contains(listener)) {
            updateLocationListeners.add(listener)
        }
    }

    fun removeUpdateLocationListener(listener: MapActionListener) {
        updateLocationListeners.remove(listener)
    }

    fun addFenceSetCallback(callback: DataCallback<ArrayList<FenceSetData>>) {
        if (!fenceSetCallbacks.contains(callback)) {
            fenceSetCallbacks.add(callback)
        }
    }

    fun removeFenceSetCallback(callback: DataCallback<ArrayList<FenceSetData>>) {
        fenceSetCallbacks.remove(callback)
    }

    /**
     * The held fence with this net id, else a new fence (FenceSetData's defaults, net id -1, no name yet): the editor
     * opens it to draw a new fence (the list's add row hands -1), or while the member's fences are fetched
     * (hasFenceSet false).
     */
    fun findFenceSetById(netId: Int): FenceSetData? =
        fenceSets.firstOrNull { it.netId == netId } ?: FenceSetData().apply { title = "" }

    fun hasFenceSet(netId: Int): Boolean = fenceSets.any { it.netId == netId }

    fun clearFenceSetData() {
        fenceSets.clear()
    }

    private fun publishFenceSets(list: List<FenceSetData?>) {
        fenceSets.clear()
        list.forEach { if (it != null) fenceSets.add(it) }
        val data = ArrayList(fenceSets)
        fenceSetCallbacks.forEach { it.accept(data) }
    }

    /** Fetches the watched member's fences again and hands them to every fence-set callback. */
    suspend fun reloadFenceSets() {
        queryFenceSetList(clientUserId, object : ResultCallback<FencesWrapper?> {
            override fun onSuccess(result: FencesWrapper?) {
                publishFenceSets(FenceUtil.convertFences(result))
            }

            override fun onError(code: Int, message: String) {
                AppLog.e(TAG, "reloadFenceSets error $code $message")
            }
        })
    }

    /** Drops the cached fences and fetches those of userId. */
    suspend fun deleteFenceSet(userId: String) {
        clearFenceSetData()
        clientUserId = userId
        reloadFenceSets()
    }

    suspend fun queryFenceSetList(userId: String, callback: ResultCallback<FencesWrapper?>) {
        mFenceApi.queryFenceList(userId, callback)
    }

    /**
     * Saves the fence; the callback gets 0 once the guarded phone has taken it, else the error, on the main thread (the
     * editor shows its dialogs from it).
     */
    suspend fun modifyFence(userId: String, fenceSetData: FenceSetData, callback: ResultCallback<Int>) {
        mFenceApi.addOrModifyFence(fenceSetData, userId, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                GlobalScope.launch(Dispatchers.Main) { callback.onSuccess(0) }
            }

            override fun onError(code: Int, message: String) {
                GlobalScope.launch(Dispatchers.Main) { callback.onError(code, message) }
            }
        })
    }

    /**
     * Keeps the fences as the current ones and saves a static map image of each under filesDir/MelreLio/map. The
     * fence-set callbacks don't get them back: the screen that hands them in has just drawn them (the map screen
     * saves the list it draws; handed back, it drew and saved it again without end).
     */
    fun setFenceStaticMaps(fences: Array<FenceSetData>, callback: ResultCallback<String>?) {
        fenceSets.clear()
        fences.forEach { if (it != null) fenceSets.add(it) }
        val userId = clientUserId
        GlobalScope.launch(Dispatchers.IO) {
            val rawApi = ApiService.instance.retrofit.create(RawApi::class.java)
            val paths = fences.filterNotNull().map {
                saveFenceStaticMap(appContext, rawApi, "$userId${it.netId}", it.centerLatitude, it.centerLongitude)
            }
            // on the main thread: the editor ends its screen from it
            withContext(Dispatchers.Main) {
                if (paths.none { it.isEmpty() }) {
                    callback?.onSuccess(paths.joinToString(","))
                } else {
                    callback?.onError(INSTRUCTION_FAILED, "static map failed")
                }
            }
        }
    }

    fun getGuardedLocationData(): MapData = guardedLocation

    fun saveGuardedLocation(mapData: MapData, isSaveCache: Boolean) {
        guardedLocation = mapData
        // The map screen hands the member it shows here (FenceActivity's intent data): its fences and location follow.
        mapData.oppoId?.let { clientUserId = it }
        if (isSaveCache && LocationUtils.isValidCoordinate(mapData.latitude, mapData.longitude)) {
            app.fence.FenceUtils.saveLocateData(appContext, mapData.oppoId ?: clientUserId,
                "${mapData.uploadTime},${mapData.latitude},${mapData.longitude}")
        }
    }

    /** Asks the server for the member's location: the cached one first, then polls for a fresh one. */
    suspend fun uploadMemberOriginInfo(info: MemberOriginInfo, listener: MapLocationListener) {
        mFenceApi.acquireLocationSync(info, listener, true)
    }

    suspend fun modifyPhone(number: String): Int {
        return mFenceApi.modifyMemberPhone(ModifyPhoneRequest(clientUserId, number))
    }

    suspend fun notifyOpenLocation(userId: String): BaseResponse<NotifyOpenLocationResponse> {
        return mFenceApi.notifyOpenLocationLack(NotifyOpenLocationRequest(userId)) ?: BaseResponse<NotifyOpenLocationResponse>().apply {
            code = INSTRUCTION_FAILED
        }
    }

    suspend fun queryPermissionCountDown(userId: String): Long {
        return mFenceApi.queryNotifyPermissionCountDown(QueryPermissionCountDownRequest(userId))
    }

    /**
     * Locates this phone once (or keeps locating when once is false) and hands each fix to the
     * listener as MapData. A failed fix is retried up to retries times, then reported as null.
     */
    suspend fun acquireLocation(listener: MapDataListener, once: Boolean = true,
                                option: AMapLocationClientOption? = null, retries: Int = 0) {
        val client = runCatching { AMapLocationClient(appContext) }.getOrElse {
            AppLog.e(TAG, "acquireLocation client ${it.message}")
            listener.onMapUpdated(null, false)
            return
        }
        client.setLocationOption(option ?: AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocation = once
            isNeedAddress = true
        })
        var left = retries
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: com.amap.api.location.AMapLocation?) {
                if (location != null && location.errorCode == 0) {
                    val mapData = MapData()
                    mapData.latitude = location.latitude
                    mapData.longitude = location.longitude
                    mapData.address = location.address
                    mapData.city = location.city
                    mapData.location = location
                    mapData.uploadTime = location.time
                    listener.onMapUpdated(mapData, false)
                } else if (left-- > 0) {
                    AppLog.i(TAG, "acquireLocation retry ${location?.errorCode}")
                    if (once) client.startLocation()
                    return
                } else {
                    listener.onMapUpdated(null, false)
                }
                if (once) {
                    client.stopLocation()
                    client.onDestroy()
                }
            }
        })
        client.startLocation()
    }

    /** Guarded side: fetches this member's fences and schedules their alerts. */
    suspend fun fetchFenceSets() {
        var wrapper: FencesInfoWrapper? = null
        mFenceApi.guardedQueryFences(object : ResultCallback<FencesInfoWrapper?> {
            override fun onSuccess(result: FencesInfoWrapper?) {
                wrapper = result
            }

            override fun onError(code: Int, message: String) {
                AppLog.e(TAG, "fetchFenceSets error $code $message")
            }
        })
        val result = wrapper ?: return
        AppLog.i(TAG, "fetchFenceSets ${result.fenceCount}")
        MapFenceUtil.cacheFences(MapFenceUtil.toFenceInfoList(result.fenceList ?: ArrayList()))
    }

    /** 142010 / 142011: the guardian added, changed or deleted a fence of this member. */
    fun handleFenceSetChange(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        AppLog.i(TAG, "handleFenceSetChange ${instruction.instructionId}")
        kotlinx.coroutines.runBlocking { fetchFenceSets() }
        return InstructionResult(true, INSTRUCTION_SUCCESS)
    }

    /** 192009: the guardian asks where this member stands against the fences: each observer's state is judged again. */
    fun handleFenceSetQuery(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        val observer = instruction.senderUserId ?: return InstructionResult(false, INSTRUCTION_FAILED)
        val fences = LocationFenceDatabase.getInstance().fenceDao.getFencesByObserver(observer).orEmpty()
        if (fences.isEmpty()) {
            return InstructionResult(true, INSTRUCTION_FAILED)
        }
        MapFenceUtil.judgeCurrentStatus(fences[0])
        return InstructionResult(true, INSTRUCTION_SUCCESS)
    }

    /** 193020: a watched member's location changed; the map screens listening for it are told. */
    fun handleFenceSetStatus(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        val bean = runCatching {
            Gson().fromJson(instruction.senderData, LocationUpdateInstructionBean::class.java)
        }.getOrNull() ?: return InstructionResult(false, INSTRUCTION_FAILED)
        bean.instruction = instruction
        updateLocationListeners.forEach { it.handleAction(bean) }
        return InstructionResult(true, INSTRUCTION_SUCCESS)
    }
}
