/*
 * Tracks a single album upload in uploadBean and drives it from start to finish: startUpload
 * records every file, startUploadBeforeCheck fetches a token and applies for space, and
 * startUploadActual uploads the files in parallel batches of three on a four-thread dispatcher
 * before processUploadResults folds the per-file results into one overall status. The pause,
 * resume, stop and fail entry points cancel or restart the same uploadJob and publish the changed
 * state to registered listeners through updateAllUploadStatus or updateSingleUploadStatus. While
 * an upload runs, a ConnectivityManager callback feeds handleNetworkChange. On Wi-Fi or an
 * unrecognised transport it resumes a paused upload; on cellular it weighs the remaining bytes
 * against a stored preference. uploadBean, pausedByUser, retryOnNetwork and homeShareToken are
 * plain vars read and written by the caller's thread, the upload threads and the network callback.
 */
package com.coloros.familyguard.album.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import app.album.stats.AlbumStats
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.AlbumPreferenceKeys
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadFiles
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.manager.AlbumUploadNotificationListener
import com.coloros.melrelio.album.manager.AlbumUploadNotificationManager
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.familyguard.album.net.BaseFileResponse
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.melrelio.album.net.request.NotifyOtherMembersRequest
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.request.UploadedItem
import com.coloros.melrelio.album.net.response.FileUploadResponse
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.familyguard.album.repository.AlbumSyncApi
import com.coloros.familyguard.album.repository.AlbumUploadRepo
import com.coloros.melrelio.album.service.AlbumUploadService
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import com.coloros.melrelio.common.utils.NetworkUtils
import com.google.gson.Gson
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "AlbumUploadManager"

// 整体上传状态码：1 上传中，2 已暂停
@SuppressLint("MissingPermission")
object AlbumUploadManager {
  /**
   * Set to true by NetworkChangeCallback.onAvailable. When it is true, processUploadResults treats
   * a network failure as a chance to check the current network at once instead of just failing. It
   * is cleared when a new upload starts and after that check.
   */
  private var retryOnNetwork = false

  /**
   * The coroutine of the current upload run. Pause, stop and fail cancel it, and its completion
   * handler then cancels the space application.
   */
  private var uploadJob: Job? = null
  /**
   * Bytes still to upload that are shown to the user before continuing on cellular. Zero means no
   * prompt is pending. It is reset by onWifiConnected and whenever the overall status becomes 4 or
   * 5.
   */
  val cellularDataNeed = MutableLiveData<Long>(0)
  /**
   * True after pauseUpload runs. Resume, a new run and pauses that handleMobileNetwork triggers
   * for the network set it back to false, so only a pause the user asked for blocks automatic
   * resuming.
   */
  private var pausedByUser = false
  /**
   * Cached token used by doUpload. It is refreshed by startUploadBeforeCheck at the start of each
   * run and again on each doUpload retry.
   */
  private var homeShareToken: String? = null
  /**
   * Four threads named album-upload-0, album-upload-1 and so on, with the index taken from
   * threadIndex. Upload batches, status publishing and listener replays run here.
   */
  @JvmStatic
  val uploadDispatcher: CoroutineDispatcher = Executors.newFixedThreadPool(4,
      object : ThreadFactory {
        private val threadIndex = AtomicInteger(0)

        override fun newThread(runnable: Runnable?): Thread {
          return Thread({ runnable?.run() }, "album-upload-${threadIndex.getAndIncrement()}")
        }
      }).asCoroutineDispatcher()

  /**
   * Built on first use and bound to uploadDispatcher, so every repository call made by this object
   * shares those four threads.
   */
  val repo: AlbumSyncApi by lazy { AlbumUploadRepo(AlbumApi.api, CloudApi.api, AlbumDatabase.getInstance(), uploadDispatcher) }

  /**
   * Holds the live upload state. Only startUpload replaces it, and clearUploadBean drops it only
   * when the status is 3. Callers outside get copies through getUploadBeanSnapshot.
   */
  @JvmStatic
  var uploadBean: AlbumUploadBean? = null
    private set

  val gson = Gson()
  @JvmStatic
  val appContext: Context
    get() = BaseApplication.appContext

  // 上传监听
  private val listeners = CopyOnWriteArraySet<AlbumUploadNotificationListener>()
  /**
   * Non-null exactly while a callback is registered. registerNetworkCallback checks it to avoid
   * registering twice.
   */
  private var networkCallback: ConnectivityManager.NetworkCallback? = null


  /**
   * Only networks with the internet capability act. Wi-Fi, Wi-Fi Aware and any unlisted transport
   * take the Wi-Fi path. Cellular and Ethernet both go through the cellular data policy. A network
   * without internet is only logged.
   */
  private fun handleNetworkChange(context: Context, capabilities: NetworkCapabilities) {
    if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
      when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> {
          AppLog.d(TAG, "WIFI network")
          onWifiConnected(context)
        }

        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
          AppLog.d(TAG, "mobile network")
          handleMobileNetwork(context)
        }

        else -> {
          AppLog.d(TAG, "unknown network")
          onWifiConnected(context)
        }
      }
    } else {
      AppLog.d(TAG, "connect error")
    }
  }

  /**
   * Leaves an upload alone when the user paused it. Otherwise it resumes small remainders right
   * away and applies the stored cellular preference to larger ones.
   */
  private fun handleMobileNetwork(context: Context) {
    val bean = uploadBean ?: return
    val isPauseOnWifi = pausedByUser && bean.allUploadStatusCode == 2
    if (isPauseOnWifi) return

    // Sums the sizes of all items not yet uploaded; a missing size counts as 0. For example,
    // pending items of 30 MB and 25 MB give 55 MB, which is over the 52428800-byte limit, so the
    // preference decides. Below the limit, resumeUpload returns at once unless the status is 2 or
    // 5 with result 1, so an upload already running is not restarted.
    val netNeed = bean.itemUploadList.entries.fold(0L) { acc, (_, item) ->
      if (!item.isUploadSuccess()) acc + (item.mediaInfo?.size ?: 0L) else acc
    }
    // 剩余数据不超过 50MB 时直接继续上传
    if (!pausedByUser && netNeed <= 52428800L) {
      resumeUpload(context)
      return
    }

    // 0：提示所需流量并暂停，1：暂停，其他：恢复上传
    when (dataStore.readIntSync(AlbumPreferenceKeys.cellularDataSelectKey, 0)) {
      0 -> {
        // Posts the prompt value only when none is pending, so repeated capability changes do not
        // overwrite a value the UI may already show.
        if ((cellularDataNeed.value ?: 0L) == 0L) {
          cellularDataNeed.postValue(netNeed)
        }
        // Pauses with code 1 only while the upload is running. pausedByUser is then reset so that
        // a later Wi-Fi connection or preference change can resume it automatically.
        if (bean.allUploadStatusCode == 1) {
          pauseUpload(context, 1)
          pausedByUser = false
        }
      }

      1 -> {
        if (bean.allUploadStatusCode == 1) {
          pauseUpload(context, 1)
          pausedByUser = false
        }
      }

      else -> {
        // Resumes only an upload that was paused (status 2) or that ended on a network failure
        // (status 5 with result 1), and only if the user did not pause it.
        if (!pausedByUser &&
          (bean.allUploadStatusCode == 2 ||
            (bean.allUploadStatusCode == 5 &&
                bean.allUploadResultCode == 1))
        ) {
          resumeUpload(context)
        }
      }
    }
  }

  // 暂停正在进行的上传
  @JvmStatic
  fun pauseUpload(context: Context, pauseCode: Int = 0) {
    // Only acts when the status is 1. The order matters: cancelling the job first stops further
    // batches, and its completion handler then cancels the space application. pauseCode is passed
    // to uploadPause; handleMobileNetwork passes 1, while callers that omit it pass 0.
    AppLog.i(TAG, "pauseUpload pauseCode: $pauseCode")
    val bean = uploadBean
    val pause = bean != null && bean.allUploadStatusCode == 1
    if (pause) {
      uploadJob?.cancel()
      uploadBean?.uploadPause(pauseCode)
      GlobalScope.launch(uploadDispatcher) {
          updateAllUploadStatus(uploadBean)
      }
      // Set on every successful pause. Callers pausing for network reasons clear it again right
      // after.
      pausedByUser = true
    } else {
      AppLog.e(TAG, "pauseUpload not start status")
    }
  }

  // 注册网络变化监听
  private fun registerNetworkCallback(context: Context) {
    // Without ACCESS_NETWORK_STATE no callback is registered, so the upload gets no automatic
    // pause or resume.
    val status = context.checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    if (PackageManager.PERMISSION_GRANTED != status) {
      AppLog.e(TAG, "registerNetworkCallback permission error return")
      return
    }
    // Registers with an empty NetworkRequest, so capability changes of any network reach
    // handleNetworkChange.
    if (networkCallback == null) {
      networkCallback = NetworkChangeCallback(context)
      getConnectivityManager(context).registerNetworkCallback(
          NetworkRequest.Builder().build(),
          networkCallback!!
      )
    }
  }

  /**
   * A listener added twice is kept once by the set. With sendCurrentStatus, the current uploadBean
   * itself is passed, not a deepCopy, and nothing is sent when no upload exists.
   */
  @JvmStatic
  fun registerUploadListener(
      listener: AlbumUploadNotificationListener,
      sendCurrentStatus: Boolean = false
  ) {
    listeners.add(listener)
    if (sendCurrentStatus) {
      GlobalScope.launch(uploadDispatcher) {
          val bean = uploadBean ?: return@launch
        listener.onAllUploadChange(bean)
      }
    }
  }

  // 仅保留已上传成功的条目
  private fun keepUploadedItems() {
    // Used by stop and fail so that the stored state afterwards lists only uploaded files. The
    // replacement LinkedHashMap keeps the original insertion order.
    val itemUploadList = uploadBean?.let { all -> all.itemUploadList?.let { map -> map to all } }
    val result = itemUploadList?.first?.filterValues { it.isUploadSuccess() }
    if (result != null) {
      uploadBean?.itemUploadList = LinkedHashMap<String, AlbumItemUploadBean>(result)
    }
  }

  // 恢复已暂停或因网络失败结束的上传
  @JvmStatic
  fun resumeUpload(context: Context) {
    // pausedByUser is cleared before the status checks, so even a rejected resume ends the user
    // pause.
    pausedByUser = false
    AppLog.i(TAG, "resumeUpload")

    val allStatus = uploadBean
    if (allStatus == null) {
      AppLog.e(TAG, "resumeUpload allUploadStatus==null")
      return
    }

    // Status 5 with result 1 is the network-failure state that the resume paths accept alongside
    // the paused status 2.
    val isFailNetPause = (allStatus.allUploadStatusCode == 5 &&
            allStatus.allUploadResultCode == 1)
    if (!isFailNetPause && allStatus.allUploadStatusCode != 2) {
      AppLog.e(TAG, "resumeUpload not pause status")
      return
    }

    val pendingMedia = mutableListOf<MediaInfo>()
    // Collects, in map order, the MediaInfo of each item not yet uploaded. Uploaded items stay in
    // uploadBean. For example, with 10 files and 6 done, 4 are sent again, and
    // processUploadResults judges the run by those 4.
    allStatus.itemUploadList?.forEach { key, value ->
      if (!value.isUploadSuccess()) {
        value.mediaInfo?.let { mediaInfo ->
          pendingMedia.add(mediaInfo)
        }
      }
    }

    // Keeps the existing uploadBean and its items rather than building a new one as startUpload
    // does.
    uploadBean?.let {
      startUploadActual(context, it.albumOwner, it.albumId, pendingMedia)
    }
  }

  // 以失败状态结束上传
  @JvmStatic
  fun setUploadStatusFail(context: Context, failCode: Int) {
    // Cancels first so no batch keeps changing items, then trims the list, stops the service,
    // applies failCode and publishes. The network callback is dropped last, so no automatic resume
    // follows.
    uploadJob?.cancel()
    keepUploadedItems()
    stopUploadService(context)
    uploadBean?.uploadFail(failCode)
    GlobalScope.launch(uploadDispatcher) {
        updateAllUploadStatus(uploadBean)
    }
    unregisterNetworkCallback(context)
  }

  // 外部入口，启动上传流程
  @JvmStatic
  fun startUpload(context: Context, albumUploadFile: AlbumUploadFiles) {
    // The foreground service starts before any work, and startUploadActual runs asynchronously on
    // uploadDispatcher.
    AppLog.i(TAG, "startUpload")
    startUploadService(context)

    val mediaInfoList = albumUploadFile.fileList
    val itemMap = linkedMapOf<String, AlbumItemUploadBean>()
    // Items are keyed by file path. Two entries with the same path leave one map item holding the
    // later MediaInfo, but both list entries are still uploaded and both use that one item.
    albumUploadFile.fileList.forEachIndexed { index, mediaInfo ->
      itemMap[mediaInfo.path] =
        AlbumItemUploadBean(mediaInfo = mediaInfo, albumOwner = albumUploadFile.albumOwner, albumId = albumUploadFile.albumId)
    }
    uploadBean = AlbumUploadBean(
        albumUploadFile.albumOwner, albumUploadFile.albumId, 0, itemUploadList = itemMap
    )
    // Passes the full file list, while resumeUpload passes only the pending files.
    startUploadActual(context, albumUploadFile.albumOwner, albumUploadFile.albumId, mediaInfoList)
  }

  // 真正启动上传流程，第一步申请空间，第二步分批上传文件
  @JvmStatic
  private fun startUploadActual(
      context: Context,
      albumOwner: String,
      albumId: String,
      mediaInfoList: List<MediaInfo>
  ) {
    // Everything runs inside one job. Space left over from an earlier run is cancelled first. The
    // check either returns a response or has already set and published a failure status, and in
    // that case the job just ends.
    AppLog.i(TAG, "startUploadActual size:${mediaInfoList.size}")
    var routeAndApply: RouteAndSpaceResponse? = null
    val job = GlobalScope.launch(uploadDispatcher) {
      // Clears space applications left in local records by a run that never cancelled them.
      cancelOldApplySpace(albumOwner)
      val response = startUploadBeforeCheck(albumOwner, mediaInfoList) ?: return@launch

      uploadBean?.uploadStart()
      pausedByUser = false
      retryOnNetwork = false
      updateAllUploadStatus(uploadBean)
      delay(1000)

      AppLog.d(TAG, "startUploadActual upload start")
      // Registration happens only once the check has passed, so failures found by the check never
      // start network monitoring.
      registerNetworkCallback(context)
      routeAndApply = response.data
      val applyResponse = routeAndApply ?: return@launch
      // routeAndApply is set before this point, so from here on any completion, including
      // cancellation, triggers cancelApplySpace for this application.
      repo.removeLocalRecord(applyResponse.spaceApply.applyId)

      try {
        val resultList = arrayListOf<AlbumItemUploadBean>()
        // 每批并行上传 3 个文件
        for (start in 0 until mediaInfoList.size step 3) {
          var end = start + 3
          if (end > mediaInfoList.size) {
            end = mediaInfoList.size
          }
          val batch = mediaInfoList.subList(start, end)
          val deferredList =
            makeUploadDeferredList(batch, albumId, albumOwner, applyResponse)
          // makeUploadDeferredList returns only after its coroutineScope has finished every child,
          // so these awaits return at once. The index each file receives is its position inside
          // the batch (0 to 2), not in the whole list.
          resultList.addAll(deferredList.map { it.await() })
        }
        delay(1000)
        processUploadResults(resultList, mediaInfoList)
      } catch (e: CloudApi.AlbumDeletedException) {
        // Reached when any file reports response code 8002002. The exception cancels the remaining
        // uploads in that batch and skips processUploadResults.
        delay(1000)
        AppLog.i(TAG, "startUploadActual fail album delete")
        uploadBean?.uploadFailSpaceAlbumDelete()
        updateAllUploadStatus(uploadBean)
      }
    }
    // Runs on success, failure and cancellation alike. It does nothing if the job ended before the
    // space response arrived.
    job.invokeOnCompletion {
      routeAndApply?.let { cancelApplySpace(albumOwner, it.spaceApply.applyId) }
    }
    uploadJob = job
  }

  /**
   * Uses startForegroundService, so AlbumUploadService is expected to enter the foreground state.
   */
  @JvmStatic
  fun startUploadService(context: Context) {
    val intent = Intent(context, AlbumUploadService::class.java)
    context.startForegroundService(intent)
  }

  // 手动停止上传
  @JvmStatic
  fun stopUpload(context: Context, needCancelNotify: Boolean) {
    // The same order as setUploadStatusFail, but the state is set with uploadStop and no fail code
    // is applied.
    uploadJob?.cancel()
    keepUploadedItems()
    uploadBean?.uploadStop()
    // Cancelling the notification comes after publishing in the same coroutine, so listeners see
    // the stopped status first.
    GlobalScope.launch(uploadDispatcher) {
      updateAllUploadStatus(uploadBean)
      if (needCancelNotify) {
        AlbumUploadNotificationManager.suspendCancelNotification()
      }
    }
    stopUploadService(context)
    unregisterNetworkCallback(context)
  }

  @JvmStatic
  fun stopUploadService(context: Context) {
    val intent = Intent(context, AlbumUploadService::class.java)
    context.stopService(intent)
  }

  // 取消网络监听
  private fun unregisterNetworkCallback(context: Context) {
    // The field is cleared so that a later upload can register a new callback.
    networkCallback?.let {
      getConnectivityManager(context).unregisterNetworkCallback(it)
      networkCallback = null
    }
  }

  // 暂停状态下，把服务端已存在的条目标记为上传完成
  @JvmStatic
  suspend fun updatePauseStatus(albumId: String, files: List<AlbumContentItem>) {
    // Applies only to the album currently being uploaded and only while it is paused (status 2).
    val all = uploadBean ?: return
    if (albumId != all.albumId) return
    if (all.allUploadStatusCode != 2) return
    val waitNodes = arrayListOf<AlbumItemUploadBean>()
    // Candidates are items that already have an uploaded record and whose single status is 1 or 3.
    // These are the ones whose server result may have been lost by the pause.
    all.itemUploadList.values.forEach { item ->
      if (item.uploadItem == null) return@forEach
      if (item.singleUploadStatusCode != 1 && item.singleUploadStatusCode != 3) return@forEach
      waitNodes.add(item)
    }
    var isChange = false
    if (waitNodes.size > 0) {
      all.logUploadItem()
      // For each server file, the first candidate with the same fileId gets single status 2 and
      // result 0. It is removed from the list and the inner loop breaks at once, so the list is
      // never iterated after it changes. The outer loop stops once no candidates remain.
      for (i in files.indices) {
        for (item in waitNodes) {
          if (files[i].fileId == item.uploadItem?.fileId) {
            item.singleUploadStatusCode = 2
            item.singleUploadResultCode = 0
            AppLog.d(TAG, "updatePauseStatus change:${item.uploadItem?.fileId} ")
            waitNodes.remove(item)
            isChange = true
            break
          }
        }
        if (waitNodes.size <= 0) {
          break
        }
      }
    }
    AppLog.i(TAG, "updatePauseStatus needUpdate:$isChange")
    if (isChange) {
      all.logUploadItem()
      GlobalScope.launch(Dispatchers.IO) {
          updateAllUploadStatus(uploadBean)
      }
    }
  }

  // 真正上传文件，调用上传接口，完成失败的几种处理
  @JvmStatic
  suspend fun uploadSingleFile(
      albumId: String,
      albumOwner: String,
      routeAndApply: RouteAndSpaceResponse,
      index: Int,
      mediaInfo: MediaInfo
  ): AlbumItemUploadBean {
    // Reuses the item from uploadBean keyed by path so that status changes show in the shared
    // state. A newly built fallback item is returned but never put into the map.
    AppLog.i(TAG, "uploadSingleFile")
    val mapItem = uploadBean?.itemUploadList?.get(mediaInfo.path)
    val item = mapItem ?: run {
        AppLog.i(TAG, "uploadSingleFile origin map null")
        AlbumItemUploadBean(mediaInfo = mediaInfo, albumOwner = albumOwner, albumId = albumId)
    }
    item.mediaInfo = mediaInfo
    item.uploading()
    updateSingleUploadStatus(item)

    try {
      val file = File(mediaInfo.path)
      // A null response means no token could be obtained, or the repository returned nothing.
      // Either way the item fails without a network flag.
      val uploadResponse = doUpload(index, file, mediaInfo, albumId, albumOwner, routeAndApply, 0)
      if (uploadResponse == null) {
        AppLog.e(TAG, "uploadSingleFile response null")
        item.uploadFail()
        updateSingleUploadStatus(item)
        return item
      }
      // Network errors use uploadNetFail so that processUploadResults can treat the whole run as a
      // network failure.
      if (NetworkUtils.isNetworkError(uploadResponse.code)) {
        AppLog.e(TAG, "uploadSingleFile net error")
        item.uploadNetFail()
        updateSingleUploadStatus(item)
        return item
      }

      val uploadInfo = uploadResponse.data
      AppLog.i(TAG, "uploadSingleFile upload response null:${uploadInfo == null}")
      val uuid = UUID.randomUUID().toString()
      if (uploadInfo == null) {
        item.uploadFail()
        updateSingleUploadStatus(item)
        return item
      }
      // The MD5 comes from the upload response when present; otherwise it is computed from the
      // local file. The first field is the index inside the batch.
      val uploadedItems = UploadedItem(
          index.toString(),
          uploadInfo.md5 ?: DigestUtils.getFileMd5(file),
          uploadInfo.key,
          mediaInfo.path,
          mediaInfo.height ?: 0,
          mediaInfo.width ?: 0,
          mediaInfo.duration,
          file.length(),
          file.lastModified(),
          mediaInfo.type,
          mediaInfo.orientation
      )
      // Falls back to a random id when uploadBean has no batchTaskId, so each file can then carry
      // a different id.
      val batchTaskId = uploadBean?.batchTaskId ?: UUID.randomUUID().toString()
      AppLog.d(TAG, "uploadSingleFile  mediaInfo.orientation:${mediaInfo.orientation}")
      item.uploadItem = uploadedItems
      // Each file is added to the album on its own, right after its upload, so a later failure
      // does not undo earlier files.
      val response = repo.addUploadedItems(
          albumId, routeAndApply.spaceApply.applyId, batchTaskId, listOf(uploadedItems)
      )
      AppLog.i(TAG, "uploadSingleFile add result:${response?.code}")
      when {
        response?.isSuccess() == true -> {
          item.uploadSuccess()
          // The success status is set before the thumbnail is made. Because item.uploadItem is the
          // same UploadedItem object, the cache path and orientation written here show up in the
          // item published next.
          val filePath = AlbumFileUtil.generateThumbnailCache(
            appContext, uploadInfo.key, mediaInfo
          )
          if (filePath != null) {
            uploadedItems.filePath = filePath
            uploadedItems.orientation = mediaInfo.orientation
          }
          updateSingleUploadStatus(item)
        }

        response != null && NetworkUtils.isNetworkError(response.code) -> {
          item.uploadNetFail()
          updateSingleUploadStatus(item)
        }

        // Code 8002002 is turned into AlbumDeletedException. The catch below marks the item failed
        // and throws it again so that startUploadActual can end the run.
        response?.code == 8002002 -> {
          throw CloudApi.AlbumDeletedException()
        }

        else -> {
          item.uploadFail()
          updateSingleUploadStatus(item)
        }
      }

      return item
    } catch (e: Exception) {
      AppLog.e(TAG, "uploadSingleFile $e")
      // Cancellation also lands here. The item is marked failed and returned, and only the full
      // error log is skipped. An item already added to the album stays uploaded (a pause that
      // lands while its success is told), so a resume does not send it again.
      if (e !is CancellationException) {
        AppLog.e(TAG, "upload fail: path=$mediaInfo", e)
      }
      // Items that already succeeded keep their success. All others are marked failed before the
      // single-item status is published.
      if (!item.isUploadSuccess()) item.uploadFail()
      updateSingleUploadStatus(item)
      if (e is CloudApi.AlbumDeletedException) {
        throw e
      }
      return item
    }
  }

  // 非蜂窝网络下恢复上传，并清除流量提示
  private fun onWifiConnected(context: Context) {
    // Does nothing when no upload exists. In every other case a pending cellular prompt is
    // cleared, whether or not the upload resumes.
    uploadBean?.let {
      AppLog.d(
          TAG,
          "wifiConnected pauseByUser:$pausedByUser  it.allUploadStatusCode=${it.allUploadStatusCode}   it.allUploadResultCode=${it.allUploadResultCode}"
      )
      if (!pausedByUser &&
        (it.allUploadStatusCode == 2 ||
            (it.allUploadStatusCode == 5 &&
                it.allUploadResultCode == 1))
      ) {
        resumeUpload(context)
      }
      cellularDataNeed.postValue(0)
    }
  }

  /**
   * Returns false while uploading (1), paused (2) or ended by a network failure (5 with result 1).
   * With no upload at all it returns true, because the null comparisons are all false.
   */
  @JvmStatic
  fun canUploadImage(): Boolean {
    val all = getUploadBeanSnapshot()
    AppLog.d(
        TAG,
        "canUploadImage getAllUploadStatus allUploadStatusCode = ${all?.allUploadStatusCode}, allUploadResultCode = ${all?.allUploadResultCode}"
    )
    return !((all?.allUploadStatusCode == 5 && all.allUploadResultCode == 1) ||
        all?.allUploadStatusCode == 2 || all?.allUploadStatusCode == 1)
  }

  // 取消空间申请
  @JvmStatic
  private fun cancelApplySpace(albumOwner: String, requestId: String) {
    // Skips empty ids. On the default dispatcher, not uploadDispatcher, it calls repo.unshareAlbum
    // with the apply id and calls repo.deleteAlbum only if that succeeds.
    if (requestId.isNotEmpty()) {
      GlobalScope.launch {
        val response = repo.unshareAlbum(albumOwner, requestId)
        if (response?.isSuccess() == true) {
          repo.deleteAlbum(requestId)
        }
      }
    }
  }

  // 取消之前遗留的空间申请
  @JvmStatic
  suspend fun cancelOldApplySpace(albumOwner: String) {
    // Local records are cleared only after the server accepts the removal, so a failed call leaves
    // them for the next run to try again.
    val localAlbumIds = repo.getLocalAlbumIds()
    if (localAlbumIds.isEmpty()) {
      return
    }
    val response = repo.removeItems(albumOwner, localAlbumIds)
    if (response?.isSuccess() == true) {
      repo.clearUploadCache(localAlbumIds)
    }
  }

  // 为每个文件启动一个并行上传任务
  @JvmStatic
  private suspend fun makeUploadDeferredList(
      fileList: List<MediaInfo>,
      albumId: String,
      albumOwner: String,
      routeAndApply: RouteAndSpaceResponse
  ) = coroutineScope {
    // coroutineScope makes the first failing child cancel its siblings and rethrow here. The
    // Deferred list is returned only after every child has finished.
    fileList.mapIndexed { index, mediaInfo ->
      async { uploadSingleFile(albumId, albumOwner, routeAndApply, index, mediaInfo) }
    }
  }

  @JvmStatic
  fun unregisterUploadListener(listener: AlbumUploadNotificationListener) {
    listeners.remove(listener)
  }

  /**
   * Listeners get a deepCopy of the bean. An exception from one listener is logged and does not
   * stop the others.
   */
  @JvmStatic
  private suspend fun updateAllUploadStatus(allUpload: AlbumUploadBean?) {
    return withContext(Dispatchers.IO) {
      if (allUpload == null) {
          AppLog.e(TAG, "updateAllUploadStatus null")
          return@withContext
      }
      val copy = allUpload.deepCopy()
      for (listener in listeners) {
        try {
          listener.onAllUploadChange(copy)
        } catch (e: Exception) {
          AppLog.e(TAG, "onAllUploadChange exception: $e")
        }
      }
      // When the status becomes 4 or 5, the cellular prompt is cleared. The network callback stays
      // registered only when the result is 1, which lets a network change resume the upload later.
      if (allUpload.allUploadStatusCode == 5 ||
          allUpload.allUploadStatusCode == 4
      ) {
        cellularDataNeed.postValue(0)
        if (uploadBean?.allUploadResultCode != 1) {
          unregisterNetworkCallback(appContext)
        }
      }
      // Reloads the album's items from the server after at least one file succeeded, using the
      // user's email from SingletonRepository and PageReqVo(300).
      if (allUpload.isUploadSomeSuccess()) {
        repo.getAlbumItems(SingletonRepository.getInstance().getUserEmail(),
            allUpload.albumId,
            PageReqVo(300))
      }
    }
  }

  /**
   * Runs on Dispatchers.IO like the overall status. Each listener gets a deepCopy of the item, and
   * its exceptions are only logged.
   */
  @JvmStatic
  private suspend fun updateSingleUploadStatus(singleUpload: AlbumItemUploadBean) {
    return withContext(Dispatchers.IO) {
      val itemCopy = singleUpload.deepCopy()
      for (listener in listeners) {
        try {
          listener.onSingleUploadChange(itemCopy)
        } catch (e: Exception) {
            AppLog.e(TAG, "onSingleUploadChange exception: $e")
        }
      }
    }
  }

  /**
   * Drops the state only in status 3. In every other status the bean is kept, so stopped, paused
   * or failed uploads stay visible.
   */
  fun clearUploadBean() {
    if (uploadBean?.allUploadStatusCode == 3) {
      uploadBean = null
    }
  }

  // 凭证失效时刷新凭证并重试，最多重试 3 次
  @JvmStatic
  private suspend fun doUpload(
      index: Int,
      file: File,
      mediaInfo: MediaInfo,
      albumId: String,
      albumOwner: String,
      routeAndApply: RouteAndSpaceResponse,
      retryCount: Int
  ): BaseFileResponse<FileUploadResponse?>? {
    // Uses the cached token and fetches one only when none is cached. If no token can be had, it
    // returns null and no upload is attempted.
    val token = homeShareToken ?: repo.getHomeShareToken()?.data
    if (token == null) return null
    val uploadResponse =
      repo.uploadFile(mediaInfo.path, albumId, albumOwner, token, routeAndApply)

    // On code 940222 the token is fetched again and the upload repeated, with retryCount growing
    // from 0. So at most 4 upload calls are made. The last response is returned whatever its code.
    if (uploadResponse?.code == 940222 && retryCount < 3) {
      homeShareToken = repo.getHomeShareToken()?.data
      return doUpload(
          index, file, mediaInfo, albumId, albumOwner, routeAndApply, retryCount + 1
      )
    }

    return uploadResponse
  }

  /**
   * Returns null when no upload exists. Otherwise it returns a deepCopy, so callers never hold the
   * live state.
   */
  @JvmStatic
  fun getUploadBeanSnapshot(): AlbumUploadBean? {
    return uploadBean?.deepCopy()
  }

  @JvmStatic
  fun getConnectivityManager(context: Context): ConnectivityManager {
    return context.applicationContext.getSystemService(ConnectivityManager::class.java)
  }

  /**
   * An empty result list counts as a failure. Otherwise the outcome is judged against
   * mediaInfoList, which is every file of this run.
   */
  suspend fun processUploadResults(
    resultList: List<AlbumItemUploadBean>,
    mediaInfoList: List<MediaInfo>
  ) {
    if (resultList.isEmpty()) {
      uploadBean?.uploadFail()
      updateAllUploadStatus(uploadBean)
      return
    }
    var failCount = 0
    var isNetError = false
    // The scan stops at the first network failure, so failCount covers only the items before it.
    // For example, [failed, net-failed, failed] gives failCount 1 and isNetError true.
    for (item in resultList) {
      if (item.isUploadFailByNet()) {
        isNetError = true
        break
      }
      if (!item.isUploadSuccess()) {
        failCount++
      }
    }
    AppLog.i(
        TAG, "processUploadResults all：${mediaInfoList.size} fail:${failCount} net:${isNetError}"
    )

    if (isNetError) {
      // Only when a network became available during the run. With no active network or no
      // capabilities, the run fails as a network failure. Otherwise the status is set to a network
      // failure and passed straight to handleNetworkChange, which may resume at once on Wi-Fi or
      // apply the cellular policy.
      if (retryOnNetwork) {
        val context = appContext
        val connMgr = getConnectivityManager(context)
        val activeNetwork = connMgr.activeNetwork
        if (activeNetwork == null) {
          // 无网络
          uploadBean?.uploadFailNet()
          updateAllUploadStatus(uploadBean)
          AlbumStats.trackUploadFail(context, 0, failCount)
        } else {
          AppLog.d(TAG, "activeNetwork $activeNetwork")
          val connInfo = connMgr.getNetworkCapabilities(activeNetwork)
          if (connInfo == null) {
            uploadBean?.uploadFailNet()
            updateAllUploadStatus(uploadBean)
            AlbumStats.trackUploadFail(context, 0, failCount)
          } else {
            uploadBean?.uploadFailNet()
            handleNetworkChange(context, connInfo)
          }
        }
        retryOnNetwork = false
      } else {
        uploadBean?.uploadFailNet()
        updateAllUploadStatus(uploadBean)
        AlbumStats.trackUploadFail(appContext, 0, failCount)
      }
    } else if (failCount == 0) {
      AlbumStats.trackUploadSuccess(appContext, mediaInfoList.size)
      uploadBean?.let {
        it.uploadSuccess()
        repo.notifyOtherMembers(
            NotifyOtherMembersRequest(
                it.albumId, it.batchTaskId
            )
        )
      }
      updateAllUploadStatus(uploadBean)
    } else if (failCount == mediaInfoList.size) {
      AlbumStats.trackUploadFail(appContext, 0, failCount)
      uploadBean?.uploadFail()
      updateAllUploadStatus(uploadBean)
    } else {
      // A partial success is reported with the success and failure counts. For example, 7 files
      // with 2 failures give (5, 2). Other members are notified as with full success.
      AlbumStats.trackUploadFail(appContext, mediaInfoList.size - failCount, failCount)
      uploadBean?.let {
        it.uploadSuccessSome()
        repo.notifyOtherMembers(
            NotifyOtherMembersRequest(
                it.albumId, it.batchTaskId
            )
        )
      }
      updateAllUploadStatus(uploadBean)
    }
  }

  // 获取上传凭证，并按文件总大小（MB）申请空间
  suspend fun startUploadBeforeCheck(
    albumOwner: String,
    mediaInfoList: List<MediaInfo>
  ): BaseResponse<RouteAndSpaceResponse>? {
    // With nothing to upload the run is marked successful at once, and null stops
    // startUploadActual.
    if (mediaInfoList.isEmpty()) {
      uploadBean?.uploadSuccess()
      updateAllUploadStatus(uploadBean)
      return null
    }
    // The token is cached for doUpload. A missing token is a network failure when its code is a
    // network error, and a general failure otherwise.
    val tokenResponse = repo.getHomeShareToken()
    homeShareToken = tokenResponse?.data
    if (tokenResponse?.data == null) {
      if (NetworkUtils.isNetworkError(tokenResponse?.code ?: 0)) {
        uploadBean?.uploadFailNet()
        updateAllUploadStatus(uploadBean)
      } else {
        uploadBean?.uploadFail()
        updateAllUploadStatus(uploadBean)
      }
      return null
    }
    // Space is requested in whole MB, rounded down and then plus one. For example, 5,000,000 bytes
    // give 4 + 1 = 5, and exactly 2 MiB gives 3. Missing files add 0 through File.length().
    var totalSize = 0L
    for (mediaInfo in mediaInfoList) {
      totalSize += File(mediaInfo.path).length()
    }
    val applyResult = repo.getRouteAndSpace(albumOwner, (totalSize / 1048576 + 1).toInt())
    AppLog.d(
        TAG, "startUploadBeforeCheck token:${homeShareToken == null},applyResult code = ${applyResult?.code}"
    )
    // Codes 8003001, 8002007 and 599 each set their own failure status and return null.
    if (applyResult != null) {
      if (applyResult.code == 8003001) {
        AppLog.i(TAG, "startUploadActual space full")
        uploadBean?.uploadFailSpace()
        updateAllUploadStatus(uploadBean)
        return null
      }
      if (applyResult.code == 8002007) {
        uploadBean?.uploadFailSpaceAlbumActive()
        updateAllUploadStatus(uploadBean)
        return null
      }
      if (applyResult.code == 599) {
        uploadBean?.uploadFailNet()
        updateAllUploadStatus(uploadBean)
        return null
      }
      // Any other code is returned as is. startUploadActual goes on only when its data is
      // non-null.
      return applyResult
    }
    uploadBean?.uploadFail()
    updateAllUploadStatus(uploadBean)
    return null
  }

  @JvmStatic
  fun canUploadAlbum(albumId: String): Boolean {
    // An upload of a different album never blocks this one. The same rule as canUploadImage then
    // applies to the album being uploaded.
    if (uploadBean?.albumId != albumId) {
      return true
    }

    val bean = uploadBean
    val isFailNetPause = (bean?.allUploadStatusCode == 5 &&
            bean.allUploadResultCode == 1)

    return !(isFailNetPause ||
        bean?.allUploadStatusCode == 2 ||
        bean?.allUploadStatusCode == 1)
  }

  /**
   * Hands every change of a network's capabilities to handleNetworkChange. A network that becomes
   * available allows the next network failure to retry at once.
   */
  private class NetworkChangeCallback(private val context: Context) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      AppLog.d(TAG, "onAvailable: $network")
      retryOnNetwork = true
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
      handleNetworkChange(context, networkCapabilities)
    }
  }
}
