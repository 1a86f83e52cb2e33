/*
 * Drives album uploads from one process-wide object. init registers Wi-Fi network callbacks, marks
 * unfinished database records, and then lets the repository process pending items when validated
 * Wi-Fi is up. startUpload, stopUpload and deleteAlbumUploadItem decide from the stored overall
 * upload record what the repository should do, and write the resulting state back through the
 * upload status DAO. Per-upload jobs are kept in uploadJobMap by id, so they can be cancelled one
 * at a time or all at once. Network callbacks set isRetryOnNetwork and forward Wi-Fi or cellular
 * switches to one weakly held listener, and checkNetWorkAvailable combines both in its CHECK_NET
 * mode.
 */
package com.coloros.melrelio.album.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresPermission
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadGroupBean
import com.coloros.melrelio.album.bean.BaseUploadBean
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.album.repository.AlbumUploadRepo
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.melrelio.common.log.AppLog
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object AlbumUploadManager {

    /*====== coroutine ======*/
    private val uploadScope = MainScope()

    /**
     * Fixed pool of Constants.MAX_UPLOAD_THREAD threads. The repository, init's startup work and
     * makeUploadDeferredList all run on this pool, and getUploadDispatcher hands it out, so its
     * size caps how many of these blocks execute in parallel.
     */
    private val uploadDispatcher = Executors.newFixedThreadPool(Constants.MAX_UPLOAD_THREAD)
            .asCoroutineDispatcher()

    /**
     * Built on first use, so AlbumApi, CloudApi and AlbumDatabase are not touched until an upload
     * method needs the repository; it is handed the shared uploadDispatcher.
     */
    private val repo by lazy {
        AlbumUploadRepo(AlbumApi.api, CloudApi.getInstance(),
                AlbumDatabase.getInstance(), uploadDispatcher)
    }

    /*====== job ======*/
    private val uploadJobMapLazy: Lazy<ConcurrentSkipListMap<String, Job>> by lazy {
        // The outer lazy, synchronized by default, creates the inner unsynchronized Lazy; the map
        // itself is created on the first read of uploadJobMap.
        lazy(mode =
        LazyThreadSafetyMode.NONE, initializer = {
            ConcurrentSkipListMap()
        })
    }

    /**
     * Keys are upload ids. deleteAlbumUploadItem and cancelUploadJob cancel and remove entries,
     * and isUploading checks membership. A concurrent map lets these calls run from different
     * threads, even while another call iterates.
     */
    private val uploadJobMap: ConcurrentSkipListMap<String, Job> by uploadJobMapLazy

    /*====== method ======*/
    fun init() {
        // Callbacks are registered before the startup coroutine is launched, so network changes
        // during startup are still observed.
        registerNetwork()
        uploadScope.launch(uploadDispatcher) {
            // markPendingRecords only launches its own coroutine, so checkUploadJob below starts
            // without waiting for the records to be marked.
            markPendingRecords()
            checkUploadJob()
        }
    }

    /**
     * 执行上传任务
     *
     * @param isPause 是否是用户主动触发的 true是 用户手动 false 不是 自动
     */
    suspend fun startUpload(isPause: Boolean = false) {
        try {
            val allUpload = getUploadBeanSnapshot()
            // With no record, or a result of success, start, cancel or user-forbidden, a fresh
            // upload starts after UPLOAD_DELAY_TIME. A cancelled record takes this first branch
            // even when isPause is true, so the retry branch is reached only by a failed record
            // with isPause true. Any other code, or a failure with isPause false, does nothing.
            when {
                //首次上传
                allUpload == null || (allUpload.albumUploadResultCode
                        in
                        listOf(
                                AlbumUploadBean.ALBUM_RESULT_SUCCESS,
                                AlbumUploadBean.ALBUM_RESULT_START,
                                AlbumUploadBean.ALBUM_RESULT_CANCEL,
                                AlbumUploadBean.ALBUM_RESULT_USER_FORBIDDEN)) -> {
                    //等待任务时间梯度
                    delay(Constants.UPLOAD_DELAY_TIME)
                    repo.startAlbumsUpload()
                }

                //用户主动触发 且当前处于失败或取消 准备重新触发上传
                isPause && (allUpload.albumUploadResultCode
                        in listOf(AlbumUploadBean.ALBUM_RESULT_FAIL, AlbumUploadBean.ALBUM_RESULT_CANCEL)
                        ) -> {
                    delay(Constants.UPLOAD_GAP_TIME)
                    // Retries from the same snapshot that chose this branch, after waiting
                    // UPLOAD_GAP_TIME.
                    repo.retryAlbumUpload(allUpload)
                }
            }
        } catch (exception: Exception) {
            // Coroutine cancellation is rethrown so the calling coroutine still stops; any other
            // error is printed, and the notification is refreshed from the stored overall state.
            if (exception is CancellationException) throw exception
            exception.printStackTrace()
            //正常状态下 万一检测出错也要通知前台结束
            AlbumUploadNotificationManager.onAllUploadChange(AlbumDatabase.getInstance()
                    .albumUploadStatusDao.queryAlbumUploadState())
        }

    }

    /**
     * 停止上传任务
     *
     * @param isUserForbidden 是否是用户主动触发的 true是 用户手动 false 不是 dashboard
     */
    suspend fun stopUpload(isUserForbidden: Boolean = false) {
        val uploadStatusDao = AlbumDatabase.getInstance().albumUploadStatusDao
        // The repository is stopped first, so the status rows are rewritten only after the stop
        // call returns.
        repo.stopAlbumsUpload(isUserForbidden)
        // A user stop wipes all status rows. With no overall record, the rows under ALL_UPLOAD_PK
        // are deleted in the order item, group, then overall. Otherwise both ALL_UPLOAD_PK and
        // SINGLE_ALBUM_UPLOAD_PK are marked user-forbidden, which startUpload later treats as
        // restartable, and groups under SINGLE_ALBUM_UPLOAD_PK move from uploading to paused.
        when {
            isUserForbidden -> {
                // 额外删除状态
                uploadStatusDao.deleteAll()
            }
            getAllUploadBean() == null -> {
                // 异常的状态下 直接删除所有上传记录
                uploadStatusDao.deleteAlbumItemUploadInfo(Constants.ALL_UPLOAD_PK)
                uploadStatusDao.deleteAlbumUploadGroupInfo(Constants.ALL_UPLOAD_PK)
                uploadStatusDao.deleteAlbumUploadInfo(Constants.ALL_UPLOAD_PK)
            }
            else -> {
                uploadStatusDao.updateAlbumUploadResultStatus(Constants.ALL_UPLOAD_PK,
                        AlbumUploadBean.ALBUM_RESULT_USER_FORBIDDEN)
                uploadStatusDao.updateAlbumUploadResultStatus(Constants.SINGLE_ALBUM_UPLOAD_PK,
                        AlbumUploadBean.ALBUM_RESULT_USER_FORBIDDEN)
                uploadStatusDao.updateGroupUploadStatusBySeq(Constants.SINGLE_ALBUM_UPLOAD_PK,
                        BaseUploadBean.UPLOAD_STATE_UPLOADING,
                        BaseUploadBean.UPLOAD_STATE_PAUSE)
            }
        }
    }

    suspend fun deleteAlbumUploadItem(id: String, isDelete: Boolean) {
        // With isDelete false, the call only acts on an upload that isUploading reports as
        // running; for example, a stopped album with isDelete false returns here and the
        // repository is not called.
        if (!isDelete && !isUploading(id = id)) {
            return
        }
        // Cancellation is requested before the repository deletes the records. remove returns the
        // job, so if another thread removed it first, job is null and nothing is cancelled.
        if (uploadJobMap[id] != null) {
            val job = uploadJobMap.remove(id)
            job?.cancel()
        }
        repo.deleteAlbumUploadItem(id, isDelete)
    }

    /**
     * 配合 [suspendCheckUploadJob]使用
     */
    suspend fun checkUploadJob() = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and hands pending items to the repository only on validated
        // Wi-Fi; on cellular or with no network it does nothing.
        if (checkNetWorkAvailable(Constants.CHECK_WIFI)) {
            repo.processUnUploadItems()
        }
    }


    /**
     * 获取全部上传状态
     */
    suspend fun getAllUploadBean(): AlbumUploadBean? {
        val uploadStatusDao = AlbumDatabase.getInstance().albumUploadStatusDao
        return uploadStatusDao.queryAlbumUploadInfo(Constants.ALL_UPLOAD_PK)
    }

    /**
     * 取消上传任务
     */
    fun cancelUploadJob(uploadId: String?) {
        // A null id cancels every stored job. The map's own iterator supports remove, so entries
        // are dropped while iterating without a ConcurrentModificationException.
        if (uploadId != null) {
            uploadJobMap[uploadId]?.cancel()
            uploadJobMap.remove(uploadId)
        } else {
            val iterator = uploadJobMap.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                entity.value.cancel()
                iterator.remove()
            }
        }
    }


    /**
     * 判断相册（单个或者全部）是否正在上传 如果参数为空 则是判断全部相册
     */
    fun isUploading(id: String? = null): Boolean {
        // With an id, this is true if a job is stored under that id or the scope-wide check holds;
        // without an id, only the scope-wide check counts. For example, isUploading("a") can be
        // true while no job for "a" exists.
        return id?.let {
            uploadJobMap.contains(it)
                    || uploadScope.coroutineContext.activeJob !== null
        } ?: uploadScope.coroutineContext.activeJob !== null
    }

    /**
     * 配合 [checkUploadJob]使用
     */
    suspend fun suspendCheckUploadJob() {
        // Skips the check while an upload is reported as running, so processUnUploadItems is not
        // started again alongside it.
        if (!isUploading()) {
            checkUploadJob()
        }
    }

    private fun markPendingRecords() {
        // Runs on uploadScope's main dispatcher. Each unfinished record is marked and then written
        // back through the DAO update that matches its type; a record of any other type is marked
        // but not saved.
        uploadScope.launch {
            val uploadStateDao = AlbumDatabase.getInstance().albumUploadStatusDao
            uploadStateDao.getAllUnFinishRecords().forEach {
                it.mark()
                when (it) {
                    is AlbumItemUploadBean -> uploadStateDao.updateAlbumItemUploadInfo(it)
                    is AlbumUploadGroupBean -> uploadStateDao.updateAlbumUploadGroupInfo(it)
                    is AlbumUploadBean -> uploadStateDao.updateAlbumUploadInfo(it)
                }
            }
        }
    }

    /**
     * A getter, not a stored value: each read builds a new callback, so registerNetwork registers
     * two separate instances, each with its own lastNetwork.
     */
    private val netWorkListener: NetworkChangeCallback
            get() = NetworkChangeCallback(appContext)

    //检测网络切换
    private fun registerNetwork() {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // Matches Wi-Fi networks; from API 28 the request also requires an unmetered network.
        var networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        networkRequest = if (Build.VERSION.SDK_INT >= 28) {
            networkRequest.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        } else {
            networkRequest
        }
        cm.registerNetworkCallback(networkRequest.build(), netWorkListener)
        // The default-network callback follows whichever network is the default, including
        // cellular, which lets dispatchNetworkChange report a switch to mobile data.
        cm.registerDefaultNetworkCallback(netWorkListener)
    }

    /**
     * 网络切换回调 wifiConnect 表示是否是wifi
     */
    private lateinit var retryNetWork: WeakReference<(wifiConnect: Boolean) -> Unit?>

    /**
     * 全局网络切换注册 从wifi到数据回调
     * @param retryNetWork 网络切换回调 参数表示是否是wifi
     */
    fun registerNetWorkLiveData(retryNetWork: (wifiConnect: Boolean) -> Unit?) {
        // Only one listener is kept, and each call replaces the previous one. It is held weakly,
        // so the caller must keep its own reference to the lambda, or callbacks stop silently once
        // the lambda is collected. Until this is called, reading the lateinit field in
        // dispatchNetworkChange throws.
        this.retryNetWork = WeakReference(retryNetWork)
    }

    private fun Context.getConnectivityManager(): ConnectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** [registerNetwork] 配合使用
     *  网络变换的时候内部自动调用
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private fun dispatchNetworkChange(context: Context, networkCapabilities: NetworkCapabilities) {
        // Wi-Fi reports true and cellular reports false; any other transport, such as Ethernet,
        // notifies nothing.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            retryNetWork.get()?.invoke(true)
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            retryNetWork.get()?.invoke(false)
        }
    }

    /**
     * 网络监控
     */
    class NetworkChangeCallback(private val context: Context) :
            ConnectivityManager.NetworkCallback() {
        /**
         * The network last seen by onAvailable on this instance. It is null until the first call,
         * so the first available network is only recorded, and later ones are dispatched as
         * possible switches.
         */
        private var lastNetwork: Network? = null
        override fun onAvailable(network: Network) {
            AppLog.d(
                    "AlbumUploadManager",
                    "onAvailable: $network"
            )
            lastNetwork?.let {
                //之前已有可用网络 那么有可能是网络切换
                val connectivityManager = context
                        .getConnectivityManager()
                connectivityManager.getNetworkCapabilities(network)?.let {
                    dispatchNetworkChange(context, it)
                }
            }
            lastNetwork = network
            // Every availability, including the first, turns on the flag that lets CHECK_NET
            // accept validated cellular.
            AlbumUploadManager.setRetryOnNetwork(true)
        }

        /**
         * Empty overrides: capability and link changes on the same network are ignored, so only
         * onAvailable and onLost dispatch.
         */
        @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
        override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
        ) {
        }

        override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
        ) {
        }

        @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
        override fun onLost(network: Network) {
            AppLog.d("AlbumUploadManager", "onLost $network")
            //网络状态权限检查
            if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) !=
                    PackageManager.PERMISSION_GRANTED
            ) {
                AppLog.e("AlbumUploadManager", "onLost permission error return")
                return
            }
            // After a loss, the network that is now active is reported; for example, losing Wi-Fi
            // while cellular is active reports false. With no active network, nothing is sent.
            val connectivityManager = context
                    .getConnectivityManager()
            val activeNetwork = connectivityManager.activeNetwork
            AppLog.d("AlbumUploadManager", "activeNetwork $activeNetwork")
            activeNetwork?.let {
                val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(it)
                networkCapabilities?.let { it1 ->
                    dispatchNetworkChange(
                            context,
                            it1
                    )
                }
            }
        }
    }

    /**
     * 标记用户网络切换
     */
    private var isRetryOnNetwork = false

    /**
     * 取消网络切换状态
     */
    fun refreshNotification() {
        // Only clears the retry flag; it posts no notification, unlike the notification manager's
        // method of the same name.
        isRetryOnNetwork = false
    }

    /**
     * [refreshNotification]配合使用 标记用户网络切换
     */
    fun setRetryOnNetwork(retry: Boolean = true) {
        // Set to true by each NetworkChangeCallback.onAvailable, and read only by the CHECK_NET
        // branch of checkNetWorkAvailable.
        isRetryOnNetwork = retry
    }

    /**
     * 判断网络是否可用
     */
    fun checkNetWorkAvailable(connectWorkState: ConnectWorkState): Boolean {
        val allNetWorkSet = appContext
                .getConnectivityManager()
        // Only the active network counts; with none, or without capabilities for it, every mode
        // returns false.
        val allNetwork: Network = allNetWorkSet.activeNetwork ?: return false
        val allNetworkCapabilities = allNetWorkSet
                .getNetworkCapabilities(allNetwork)
                ?: return false
        val isWifi = allNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        // Validation is required in all three modes. For example, a validated cellular network
        // gives true for CHECK_CELL and false for CHECK_WIFI. For CHECK_NET it gives true only
        // after an onAvailable has set isRetryOnNetwork and before refreshNotification clears it.
        return when (connectWorkState) {
            Constants.CHECK_WIFI ->
                isWifi
                        && allNetworkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

            Constants.CHECK_CELL ->
                allNetworkCapabilities
                        .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && allNetworkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

            Constants.CHECK_NET ->
                (isWifi
                        && allNetworkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                        || (allNetworkCapabilities
                        .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && allNetworkCapabilities
                        .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        && isRetryOnNetwork)
        }
    }

    /**
     * 获取当前上传状态快照
     */
    fun getUploadBeanSnapshot(): AlbumUploadBean? {
        // Non-suspending read of the overall upload state, used by startUpload; getAllUploadBean
        // instead reads ALL_UPLOAD_PK from the DAO as a suspend call.
        return allUploadBeanSync.call()
    }

    /**
     * 为每个媒体创建上传任务 单个失败时返回失败记录 相册被删除时抛出
     */
    private suspend fun makeUploadDeferredList(
            albumId: String,
            albumOwner: String,
            routeAndApply: RouteAndSpaceResponse,
            mediaInfos: List<MediaInfo>
    ): List<Deferred<AlbumItemUploadBean>> = withContext(uploadDispatcher) {
        // withContext returns only after every async child finishes, so the list holds completed
        // results. One item's failure becomes a record marked by uploadFail while the rest
        // continue, and cancellation is not logged. An AlbumDeletedException is rethrown, which
        // fails the scope, cancels the sibling uploads and propagates out of this call.
        mediaInfos.mapIndexed { index, mediaInfo ->
            async {
                try {
                    uploadMediaItem(albumId, albumOwner, routeAndApply, index, mediaInfo)
                } catch (e: Exception) {
                    if (e !is CancellationException) {
                        AppLog.e("AlbumUploadManager", "upload fail: path=$mediaInfo", e)
                    }
                    if (e is CloudApi.AlbumDeletedException) {
                        throw e
                    }
                    AlbumItemUploadBean(mediaInfo = mediaInfo, albumOwner = albumOwner, albumId = albumId).apply {
                        uploadFail()
                    }
                }
            }
        }
    }

    /**
     * Exposes the shared upload pool so other code can run its work on the same threads.
     */
    fun getUploadDispatcher(): ExecutorCoroutineDispatcher {
        return uploadDispatcher
    }

}
