/*
 * Gives the home screen its data: network calls for home data, banners, tips, operations, guardian
 * checks, unread counts and version reports, plus a local layer of per-family JSON cache files and
 * member rows in the app database. The services come from createProxiedService, which wraps each
 * Retrofit proxy so that suspend calls can carry a resolving continuation. getHomeData fetches the
 * home data and then saves the family name, replaces that family's member rows and rewrites the
 * cache file. loadHomeDataCache reads that file back, and observeFamilyMembers exposes the rows as
 * LiveData. clearFamilyCache and clearAllFamilyCache remove this local state.
 */
package com.coloros.familyguard.home.repository

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import app.home.net.HomeApi
import app.member.api.MemberApi
import app.preferences.PreferenceKeys
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.common.extension.logFailResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.home.HomeArticle
import com.coloros.melrelio.home.net.request.HomeBannerAndTipsRequest
import com.coloros.melrelio.home.net.response.HomeBannerInfo
import com.coloros.melrelio.home.net.response.HomeDataResponse
import com.coloros.melrelio.home.net.response.HomeTips
import com.coloros.melrelio.home.net.response.ValidDetailResponse
import com.coloros.familyguard.map.network.INetFenceService
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.UpdateVersionRequest
import com.coloros.melrelio.member.utils.UsableContentHelper
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates a Retrofit service and wraps it so that the trailing continuation of suspend calls
 * is replaced before the call is handed to Retrofit's own invocation handler.
 */
internal inline fun <reified T> createProxiedService(): T {
    // Builds the plain Retrofit proxy first; the wrapper below keeps that proxy's invocation
    // handler and forwards every call to it.
    val service = ApiService.instance.retrofit.create(T::class.java)
    var handler: InvocationHandler? = null
    // Proxy.getInvocationHandler throws IllegalArgumentException when its argument is not a proxy
    // instance; the error is logged, handler stays null, and the unwrapped service is returned.
    runCatching {
        handler = Proxy.getInvocationHandler(service)
    }.exceptionOrNull()?.let {
        AppLog.e("proxyRetrofit", "throw ${it.message}")
    }
    return if (handler != null) {
        // The new proxy implements only T and must therefore be cast back to T.
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), InvocationHandler { proxy, method, args ->
            method.takeIf { it.isFirstParamContinuation() }
                ?.let { it.getFirstParamLowerBound() }
                ?.let { ResolverRegistry.findResolver(it) }
                ?.let { resolver ->
                    val index = args.lastIndex
                    @Suppress("UNCHECKED_CAST")
                    val continuation = args.last() as Continuation<Any?>
                    // Swaps the trailing continuation argument for a
                    // ThrowableResolvingContinuation built from the intercepted original and the
                    // resolver found for the method's first parameter bound. This happens only
                    // when the method passes the isFirstParamContinuation check and
                    // ResolverRegistry returns a resolver.
                    args.setArrayElement(index, ThrowableResolvingContinuation(continuation.intercepted(), resolver))
                }
            // Calls are passed on to Retrofit's handler whether or not they were wrapped, so
            // requests are still built and sent by Retrofit.
            handler?.invoke(proxy, method, args)
        }) as T
    } else {
        service
    }
}

/**
 * Each instance reads and writes cache files under the cacheDir of the context it is given. The
 * companion's clearAllFamilyCache instead uses the context passed to it.
 */
class HomeRepo(val context: Context) {

    companion object {
        /** The application context, handed over when the app reports it is ready (init.AppInitializer). */
        private var appContext: Context? = null

        /**
         * Only stores the context into appContext; nothing else runs here.
         */
        fun setContext(context: Context) {
            appContext = context
        }

        fun clearAllFamilyCache(context: Context) {
            // Runs as fire-and-forget on the IO dispatcher, so callers cannot wait for the
            // deletion to finish.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val dirPath = context.cacheDir.absolutePath + "/home_data/"
                    val file = File(dirPath)
                    if (file.exists()) {
                        // Removes the whole home_data directory, so every family's file written by
                        // writeHomeDataCache goes with it.
                        file.deleteRecursively()
                    }
                } catch (e: Exception) {
                    AppLog.e("HomeRepo","delete home data cache fail:${e.message}")
                }
                // Runs after the file step whether it failed or not, clearing member rows for all
                // families and then both album tables.
                AppDatabase.getInstance(context).familyMemberDao().deleteAll()
                AlbumDatabase.getInstance().apply {
                    albumDao.deleteAll()
                    albumContentItemDao.deleteAll()
                }
            }
        }
    }

    /**
     * Each service is created on first access and then reused, so the proxy wrapping runs once per
     * repository instance.
     */
    private val api: HomeApi by lazy {
        createProxiedService<HomeApi>()
    }

    private val memberDetailService: MemberApi by lazy {
        createProxiedService<MemberApi>()
    }

    private val fenceService: INetFenceService by lazy {
        createProxiedService<INetFenceService>()
    }

    /**
     * Read synchronously on every access; if no value is stored it returns "UNKNOWN".
     */
    val classifyByAge: String
        get() = dataStore.readStringSync(PreferenceKeys.classifyByAgeKey, "UNKNOWN")

    private fun writeHomeDataCache(familyId: String, data: HomeDataResponse) {
        // Each family has its own file, e.g. familyId "f1" maps to <cacheDir>/home_data/f1;
        // loadHomeDataCache and clearFamilyCache build the same path.
        val path = context.cacheDir.absolutePath + "/home_data/" + familyId
        val file = File(path)
        if (!file.exists()) {
            // Creates home_data the first time a cache is written, because createNewFile fails
            // when the parent directory is missing.
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        if (file.exists()){
            // Overwrites any earlier cache with the Gson JSON of the latest data.
            File(path).writeText(ApiService.instance.gson.toJson(data))
        }
    }

    fun clearFamilyCache(familyId: String) {
        try {
            val file = File(context.cacheDir.absolutePath + "/home_data/" + familyId)
            if (file.exists()) {
                // Deletes only this family's file and leaves its member rows in the database.
                file.delete()
            }
        } catch (e: Exception) {
            AppLog.e("clear home cache", e.message)
        }
    }

    suspend fun getGuardianList(): BaseResponse<ValidDetailResponse>? {
        return api.checkGuardianValid().parseResponse()
    }

    suspend fun getHasNewNotification(): Int {
        // Returns 0 when the response or its data is null.
        return api.getUnreadMessageInfo().parseResponse()?.data ?: 0
    }

    suspend fun getHomeBannerList(): List<HomeBannerInfo> {
        val requestData = HomeBannerAndTipsRequest(Build.BRAND,Build.MODEL,
            OsUtils.readOplusRomVersion(), "16004001", OpenIdManager.getOpenId())
        val response = api.listBanners(requestData).parseResponse()
        val list = response?.data
        // A null response, null data or empty list all give an empty list, so callers never
        // receive null here.
        return if (response == null || list == null || list.isEmpty()) {
            emptyList()
        } else {
            AppLog.i("HomeRepo", "response = $response")
            return list
        }
    }

    suspend fun getHomeTipsList(): List<HomeTips>? {
        val requestData = HomeBannerAndTipsRequest(
            Build.BRAND,
            Build.MODEL,
            OsUtils.readOplusRomVersion(), "16004001", OpenIdManager.getOpenId()
        )
        // Unlike the banner call, this returns null when the response or its data is missing.
        return api.listBulletins(requestData).parseResponse()?.data
    }

    suspend fun getOperateData(): List<HomeArticle> {
        var homeLifeData: List<HomeArticle> = listOf()
        api.listOperations().request2(
            onSuccess = {
                if (it != null) {
                    // Operation items become articles with sortOrder counting from 1, e.g. three
                    // items get 1, 2 and 3.
                    homeLifeData = it.mapIndexed { index, item ->
                        HomeArticle(id = item.id, title = item.title, coverImageUrl = item.picUrl, contentUrl = item.link, sortOrder = index + 1)
                    }
                }
            },
            onBusinessFailure = { code, message, _ ->
                AppLog.d("HomeRepo", "login onBusinessFailure $code, $message")
            }
        )
        // Returns whatever onSuccess assigned while request2 ran; on failure or null data the
        // empty list stays.
        return homeLifeData
    }

    fun loadHomeDataCache(familyId: String) : HomeDataResponse? {
        val path = context.cacheDir.absolutePath + "/home_data/" + familyId
        return try {
            // A missing file, read error or malformed JSON all end in the catch and return null.
            val json = File(path).readText()
            ApiService.instance.gson.fromJson(json, HomeDataResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun deleteFamilyMembers(familyId: String) {
        AppDatabase.getInstance(context).familyMemberDao().deleteByFamilyId(familyId)
    }

    fun observeFamilyMembers(familyId: String): LiveData<List<FamilyMemberOV>> {
        return AppDatabase.getInstance(context).familyMemberDao().findMembersLive(familyId)
    }

    /**
     * Returns the parsed BaseResponse, or null, after the side effects below, which run only when
     * the response and its data are both non-null.
     */
    suspend fun getHomeData(familyId: String) = withContext(Dispatchers.IO) {
        api.getHomeData().parseResponse()?.apply {
            data?.run {
                dataStore.saveData(PreferenceKeys.familyNameKey, familyName)
                val memberVos = memberList
                // Each member is tagged with familyId, so rows can later be found or removed per
                // family.
                val daoList = memberVos.map {
                    FamilyMemberOV(
                        it.userId, it.userCountry, it.role, it.classifyByAge,
                        it.isManager, it.avatarUrl, it.accountName, it.userName,
                        it.status, familyId, it.isLoginUser, it.guardianUserId,
                        it.subscribeContent, it.sharedFitness, it.brand)
                }
                // replaceMembers receives this family's whole member list, so it reflects the
                // latest server list.
                AppDatabase.getInstance(context).familyMemberDao().replaceMembers(familyId, daoList)
                // Here this is the HomeDataResponse data, the same type loadHomeDataCache parses
                // back.
                writeHomeDataCache(familyId, this)
            }
        }
    }

    suspend fun reportMemberLocation(memberOriginInfo: MemberOriginInfo) {
        fenceService.fetchMemberPosition(memberOriginInfo)
    }

    suspend fun setClassifyByAge(classifyByAge: String) {
        withContext(Dispatchers.IO) {
            dataStore.saveData(PreferenceKeys.classifyByAgeKey, classifyByAge)
        }
    }

    suspend fun updateLocalVersion() = withContext(Dispatchers.IO) {
        val requestData = UpdateVersionRequest().apply {
            osVersion = "${OsUtils.oPLUSOSVersion}"
            appVersion = "16.4.1"
            usableContent = UsableContentHelper.getUsableContent(context)
        }
        AppLog.d("updateLocalVersion request: $requestData")
        val response = api.modifyVersion(requestData).parseResponse()
        logFailResponse("updateLocalVersion", response)
        // True only for a non-null response that reports success; failures are logged just above.
        response != null && response.isSuccess()
    }
}
