/*
 * Implements the fence list's fetching, deletion and map-image saving on Dispatchers.IO. Each
 * failure (null body, unsuccessful code, thrown error) is logged and turned into an empty list or
 * "", so callers never see an exception from these calls. saveFenceStaticMap sits at file level
 * and writes one PNG per name under filesDir.
 */
package com.coloros.melrelio.map.data

import android.app.Application
import android.content.Context
import app.fence.FenceUtil
import app.fence.LocationUtils
import com.coloros.familyguard.map.network.INetFenceService
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.network.ClientUser
import com.coloros.melrelio.map.network.FenceDeleteBeanV2
import com.coloros.melrelio.map.network.RawApi
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * FenceSetRepo over the fence service and the raw (static map) service.
 */
class NewFenceSetRepo(
    private val application: Application,
    private val service: INetFenceService,
    private val rawApi: RawApi
) : FenceSetRepo {

    override suspend fun fetchFenceFromNet(userId: String): List<FenceSetData> = withContext(Dispatchers.IO) {
        runCatching {
            val body = service.getAllObserverFences(ClientUser(userId)).body()
            // A failed request and a member with no fences both come back as an empty list, so
            // callers cannot tell them apart.
            if (body == null || !body.isSuccess()) {
                AppLog.e(TAG, "fetchFenceFromNet fail ${body?.code} ${body?.message}")
                emptyList()
            } else {
                FenceUtil.convertFences(body.data)
            }
        }.getOrElse {
            AppLog.e(TAG, "fetchFenceFromNet ${it.message}")
            emptyList()
        }
    }

    override suspend fun deleteSelectedFence(fenceIds: List<String>, userId: String?): List<String> = withContext(Dispatchers.IO) {
        // Ids that are not integers are dropped silently: ["12", "x"] sends [12] and returns
        // ["12"]. The returned ids are re-printed, so "012" comes back as "12".
        val ids = fenceIds.mapNotNull { it.toIntOrNull() }
        // An empty or null user, or no numeric ids at all, returns empty without a request.
        if (ids.isEmpty() || userId.isNullOrEmpty()) {
            return@withContext emptyList<String>()
        }
        runCatching {
            val body = service.deleteFenceV2(FenceDeleteBeanV2(ids, userId)).body()
            if (body != null && body.isSuccess()) ids.map { it.toString() } else {
                AppLog.e(TAG, "deleteSelectedFence fail ${body?.code} ${body?.message}")
                emptyList()
            }
        }.getOrElse {
            AppLog.e(TAG, "deleteSelectedFence ${it.message}")
            emptyList()
        }
    }

    /**
     * The file name joins userId and netId directly; for example, "u1" and 23 give u123.png.
     */
    override suspend fun fetchMapImageByFenceData(userId: String, data: FenceSetData): String =
        saveFenceStaticMap(application, rawApi, "$userId${data.netId}", data.centerLatitude, data.centerLongitude)

    companion object {
        private const val TAG = "FenceMap_NewFenceSetRepo"
    }
}

/**
 * Fetches the static map around (latitude, longitude) and saves it as filesDir/MelreLio/map/<name>.png;
 * returns the file's path, or "" when the position is invalid or the image can't be had.
 */
internal suspend fun saveFenceStaticMap(context: Context, rawApi: RawApi, name: String,
                                        latitude: Double, longitude: Double): String = withContext(Dispatchers.IO) {
    if (!LocationUtils.isValidCoordinate(latitude, longitude)) {
        return@withContext ""
    }
    val params = HashMap<String, Any>()
    // Longitude comes first. Locale.US keeps '.' as the decimal mark on any device, so latitude
    // 31.2 and longitude 121.5 give "121.500000,31.200000".
    params["location"] = String.format(Locale.US, "%.6f,%.6f", longitude, latitude)
    params["scale"] = 2
    params["zoom"] = 17
    params["size"] = "416*240"
    params["key"] = "YOUR_MAP_API_KEY"
    runCatching {
        val body = rawApi.fetchByUrl("https://restapi.amap.com/v3/staticmap", params)
        // A body that is not an image returns "" and writes no file.
        if (body.contentType()?.type != "image") {
            AppLog.d("FenceMap_StaticMap", "not an image: ${body.contentType()}")
            return@runCatching ""
        }
        val dir = File(context.filesDir, "MelreLio${File.separator}map")
        dir.mkdirs()
        val file = File(dir, "$name.png")
        // Any existing file of that name is overwritten; use closes both streams even when the
        // copy throws.
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    }.getOrElse {
        AppLog.e("FenceMap_StaticMap", "fetch failed ${it.message}")
        ""
    }
}
