/*
 * Shows one album's images and videos full screen in a ViewPager2 backed by ImageBrowserAdapter.
 * The toolbar title and subtitle come from each item's upload time and uploader. Intent extras
 * pick the album, owner and starting item. ImageDetailViewModel LiveData (photo list, current
 * page, save, delete and error results) drive the screen, and page swipes are posted back through
 * currentPage. Download runs as permission request, then an optional cellular large-file dialog,
 * then saveToSdCard, then a MediaScannerConnection scan. Delete is gated by sell mode,
 * AlbumUploadManager upload state and ownership. Much of the behaviour hangs on currentPosition,
 * operationsAllowed, targetFileId and firstLoad.
 */
package com.coloros.melrelio.album

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.coloros.melrelio.album.adapter.ImageBrowserAdapter
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.familyguard.album.databinding.ActivityImgBrowserBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.isVideo
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.manager.AlbumUploadNotificationListener
import com.coloros.melrelio.album.utils.TimeFormatter
import com.coloros.melrelio.album.viewmodel.ImageDetailViewModel
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.album.ImgBrowserFragment
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import com.oplus.compat.utils.util.VersionUtils
import dagger.hilt.android.AndroidEntryPoint
import app.album.stats.AlbumStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import res.AnimRes
import res.AppStrings
import res.DimenIds

// 图片详情界面 | Image Detail Activity (ViewPager2 image switching, download, permission handling, file deletion, immersive mode)
@AndroidEntryPoint
class ImgBrowserActivity : Hilt_ImgBrowserActivity(), ImgBrowserFragment.ImgBrowserCallback {
    /**
     * True when VersionUtils.isQ() is false. It picks scanning each saved file path from
     * pendingScanDirs instead of scanning the whole album directory.
     */
    private var legacyScan = false
    private var uploadListener: AlbumUploadNotificationListener? = null
    private lateinit var mBinding: ActivityImgBrowserBinding
    /**
     * Immersive state read by toggleSystemBars; onScaleChanged forces it to true so the next tap
     * brings the bars back.
     */
    private var systemBarsHidden = false
    private var adapter: ImageBrowserAdapter? = null
    /**
     * Index into albumPhotoList used by download, delete and the toolbar. It is rewritten by page
     * changes, by the one-time target-file match and by list refreshes that keep the same file on
     * screen.
     */
    private var currentPosition = 0
    /**
     * Used only when viewModel.currentPage holds no value yet, so a page already held by the view
     * model takes priority.
     */
    private var initialPosition = 0
    private lateinit var downLoadPermissionChecker: ActivityResultLauncher<Array<String>>
    private lateinit var mediaScannerConnection: MediaScannerConnection
    /**
     * Set when a save finishes before the scanner has connected; onMediaScannerConnected clears it
     * and runs scanCurrentDir once.
     */
    private var scanPending = false
    /**
     * When true, no target file id is read from the intent and the item list is refreshed in
     * initObservers.
     */
    private var fromCard = false
    private var albumId: String = ""
    private var ownerName = ""
    private var ownerId = ""
    private var dataOwner = ""
    private val viewModel: ImageDetailViewModel by viewModels()
    /**
     * Lets an empty list on the first emission pass without closing the screen; later empty lists
     * finish the activity.
     */
    private var firstLoad = true

    //扫描队列
    private val pendingScanDirs =
        CopyOnWriteArrayList<String>()

    private fun initClickListeners() {
        // Download enters the permission flow; delete goes through the sell-mode, upload and
        // ownership checks in handleBottomClick.
        mBinding.downloadButton.setOnClickListener(::onDownloadClick)
        mBinding.deleteButton.setOnClickListener(::handleBottomClick)
    }

    // 下载按钮点击 | Download button click handler
    private fun onDownloadClick(view: View) {
        requestDownloadPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNeedAdaptTaskBar(false)
        setTopViewAdded(true)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(true)
        }
        mBinding = ActivityImgBrowserBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // A missing string extra below becomes the text "null" through toString() on a null
        // String?, not an empty string.
        initialPosition = intent.getIntExtra(EXTRA_CLICK_POSITION, 0)
        albumId = intent.getStringExtra(EXTRA_CLICK_ALBUM_ID).toString()
        ownerId = intent.getStringExtra(EXTRA_CLICK_OWNER_ID).toString()
        ownerName = intent.getStringExtra(EXTRA_CLICK_OWNER_NAME).toString()
        dataOwner = intent.getStringExtra(EXTRA_CLICK_DATA_OWNER).toString()
        fromCard = intent.getBooleanExtra(EXTRA_CLICK_FROM_CARD, false)
        if (!fromCard) {
            // A file id to jump to once the list arrives; an absent extra becomes "" so no match
            // is attempted.
            targetFileId = intent.getStringExtra(EXTRA_CLICK_FILE_ID)?:""
        }
        // postValue delivers on the main thread later, so these values are not yet readable on the
        // next lines.
        viewModel.imageOwner.postValue(ownerId)
        viewModel.albumId.postValue(albumId)
        currentPosition = viewModel.currentPage.value ?: initialPosition
        viewModel.initDataBaseItems(albumId)
        viewModel.checkButtonStatus(currentPosition)
        // Registered inside onCreate, since AndroidX requires result launchers to be registered
        // before the activity is started.
        downLoadPermissionChecker = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            onPermissionResult(result)
        }
        //兼容两种扫描方式
        legacyScan = !VersionUtils.isQ()
        // The connection is created and connected once here. A scan requested before the
        // connection is up is remembered through scanPending or pendingScanDirs.
        mediaScannerConnection =
            MediaScannerConnection(
                this,
                object : MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                        // Runs the scan for a save that completed while the connection was still
                        // being established.
                        if (scanPending) {
                            scanPending = false
                            scanCurrentDir()
                        }
                    }

                    override fun onScanCompleted(
                        path: String?,
                        uri: Uri?
                    ) {
                        // In legacy mode each finished scan starts the next queued path, so the
                        // queue drains one path per callback, newest first.
                        if (legacyScan)
                            scanCurrentDir()
                    }
                },
            ).also {
                it.connect()
            }
        // Only a null album matters: it raises errorState, whose observer shows a toast, sets the
        // result code and finishes.
        viewModel.getAlbum(albumId).observe(this) { album: Album? ->
            onAlbumLoaded(
                album
            )
        }
        // initView also registers the observers, creates the adapter and installs the insets
        // listener.
        initView()
        // Cleared so the first photo-list emission updates the adapter; the delete observer sets
        // it to true after a successful deletion.
        viewModel.isDelete.postValue(false)
        AlbumStats.trackEnterDetail(this)
    }

    private fun onAlbumLoaded(album: Album?) {
        // A non-null album is ignored; only the missing-album case is acted on.
        if (album == null) {
            viewModel.errorState.postValue(true)
        }
    }

    override fun onDestroy() {
        // The scanner connection is released here, whether or not it has finished connecting.
        mediaScannerConnection.disconnect()
        // Present only if initViewPager registered it, which happens when the album could not
        // upload at start.
        uploadListener?.let { AlbumUploadManager.unregisterUploadListener(it) }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home opens ImageListActivity for this album and finishes; the super result is still
            // returned.
            navigateToImageList()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onScaleChanged() {
        // Zooming hides the bars and records the hidden state, so the following onBack toggle
        // shows them again.
        setSystemBarsVisible(false)
        systemBarsHidden = true
    }

    // 设置请求方向 | Set Requested Orientation
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
        AppLog.i2(TAG, "requestedOrientation:$requestedOrientation")
        // Refreshes the fragment on the current page after any orientation request.
        syncAdapterPosition(currentPosition)
    }

    private fun syncAdapterPosition(pos: Int) {
        // The safe call makes this a no-op before initViewPager has created the adapter.
        adapter?.refreshFragment(pos)
    }

    private fun onSubtitleChanged(value: String?) {
        mBinding.toolbar.subtitle = value
    }

    // 处理删除点击 | Handle Delete Click
    private fun handleBottomClick(view: View) {
        // Priority, traced: uploading (operationsAllowed false) shows the uploading tip even in
        // sell mode. Sell mode with operations allowed shows the sell-mode tip. Only without sell
        // mode and with operations allowed does the ownership check run. For example, isSelf false
        // and selfUploaded null shows the not-self tip and no dialog.
        if (!SellModeUtils.isSellModeEnabled(this) && operationsAllowed) {
            if (!isSelf && viewModel.selfUploaded.value != true) {
                CancelPrevToast.showToastRes(this, AlbumResources.delete_not_self_tip)
                return
            }
            showDeleteDialog()
        } else if (!operationsAllowed) {
            CancelPrevToast.showToastRes(this, AlbumResources.file_uploading_tip)
        } else {
            CancelPrevToast.showToastRes(this, AppStrings.sell_mode_not_supported)
        }
    }

    // 所有者与数据所有者是否相同 | Whether owner and data owner match
    private val isSelf: Boolean
        get() = ownerId == dataOwner

    /**
     * Cleared after its first match so later list emissions do not jump back to that file.
     */
    private var targetFileId: String = ""
    /**
     * False while the current page's file appears in the upload snapshot. onPageSelected
     * recomputes it, and the upload listener sets it back to true once the album can upload.
     */
    private var operationsAllowed = true

    private fun initObservers() {

        if (fromCard) viewModel.refreshItems(albumId)
        viewModel.albumPhotoList.observe(this) { list: List<AlbumContentItem>? ->

            if (list == null) {
                AppLog.e(TAG, "album list null finish")
                return@observe
            }
            // Finds the requested file by fileId once and moves the page to it. If nothing
            // matches, the id stays set and is retried on the next emission.
            if (targetFileId.isNotEmpty()) {
                for (idx in list.indices) {
                    if (list[idx].fileId == targetFileId) {
                        currentPosition = idx
                        AppLog.i2(TAG, "initObserver find match file $idx")
                        viewModel.checkButtonStatus(currentPosition)
                        targetFileId=""
                        break
                    }
                }
            }
            AppLog.d(TAG, "isDelete:${viewModel.isDelete.value}")
            // While isDelete is true, emissions skip all adapter and toolbar updates; only
            // firstLoad is still cleared below.
            if (viewModel.isDelete.value != true) {
                // Keeps the same file on screen when items shift. For example, viewing fileId X at
                // index 3, a new list with two items inserted before it puts X at index 5, so
                // currentPosition becomes 5.
                val adapterCount = adapter?.itemCount ?: 0
                val cur =
                    if (adapterCount > 0) {
                        adapter?.getItem(currentPosition)
                    } else {
                        null
                    }
                if (cur != null) {
                    for (idx in list.indices) {
                        if (list[idx].fileId == cur.fileId) {
                            AppLog.i2(TAG, "initObserver refresh $idx")
                            currentPosition = idx
                            break
                        }
                    }
                }
                adapter?.setItems(list as MutableList<AlbumContentItem>)
                // Clamps a position past the end. For example, with 4 items and currentPosition 6
                // it becomes 3.
                if (list.isNotEmpty()&&currentPosition>=list.size) {
                    currentPosition = list.size - 1
                }
                AppLog.i2(TAG, "initObserver mCurrentPosition $currentPosition")
                // The list shrank and the file on screen is gone, so a deleted tip is shown. It
                // chooses video or image by the old item's isVideo().
                if (adapterCount > list.size) {
                    val isDeleteFile: Boolean = cur?.isVideo() ?: false
                    if (cur == null || !list.contains(cur)) {
                        if (isDeleteFile) {
                            Toast.makeText(this, AlbumResources.video_deleted_tip, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, AlbumResources.image_deleted_tip, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Returns before touching the pager, because list[currentPosition] below would
                // have no element.
                if (list.isEmpty()) {
                    AppLog.e(TAG, "album list empty $firstLoad")
                    if (!firstLoad) {
                        finish()
                    }
                    return@observe
                }
                // Jumps without smooth scrolling so a refresh does not animate across pages.
                mBinding.viewPager.setCurrentItem(
                    currentPosition,
                    false
                )
                val itemInfo: AlbumContentItem = list[currentPosition]
                val time: Long = itemInfo.uploadTime
                mBinding.toolbar.title = TimeFormatter.getDayLabel(this, time)
                mBinding.toolbar.subtitle = TimeFormatter.formatTimestamp(time)
                viewModel.getCurrentImageUploader(this, currentPosition)
            }
            if(firstLoad) firstLoad=false
        }
        viewModel.uploaderText.observe(this, ::onSubtitleChanged)
        // A result of 1 is success. When connected, legacy mode scans the saved path and newer
        // systems scan the album directory. When not connected, legacy mode queues the path and
        // both modes set scanPending for onMediaScannerConnected.
        viewModel.saveResult.observe(this) { result: Int? ->
            if (result == 1) {
                CancelPrevToast.showToastRes(this, AlbumResources.save_success)
                val connection = mediaScannerConnection
                if (connection.isConnected) {
                    if (legacyScan) {
                        viewModel.savedPath.value?.let {
                            connection.scanFile(it, null)
                        }
                    } else {
                        scanCurrentDir()
                    }
                } else {
                    if (legacyScan) {
                        viewModel.savedPath.value?.let {
                            pendingScanDirs.add(
                                it
                            )
                        }
                    }
                    scanPending = true
                }
            }
        }
        // A true value takes the success path: the page is removed, isDelete blocks list
        // re-application, and the deleted tip is shown.
        viewModel.deleteFailed.observe(this) { isDeleteSuccess: Boolean ->
            if (isDeleteSuccess) {
                removeCurrentItem()
                viewModel.isDelete.postValue(true)
                CancelPrevToast.showToastRes(this, AlbumResources.image_deleted_tip)
            } else {
                CancelPrevToast.showToastRes(this, AlbumResources.delete_failed)
            }
        }
        viewModel.errorState.observe(this) { result: Boolean ->
            if (result) {
                CancelPrevToast.showToastRes(this, AlbumResources.album_deleted_tip)
                // The result code is set before finish so the caller receives it.
                setResult(RESULT_SCALED_IMAGE_BROWWER)
                finish()
            }
        }
        viewModel.selfUploaded.observe(this, ::onSelfChanged)

        viewModel.currentPage.observe(this) { position: Int ->
            val images = viewModel.albumPhotoList.value ?: emptyList()
            AppLog.d(TAG, "currentPosition:$position")
            // Ignores stale positions; for example, position 5 with 5 items is logged and dropped,
            // leaving currentPosition unchanged.
            if (position >= images.size) {
                AppLog.e(TAG, "current pos invalid,return," + position + " " + images.size)
                return@observe
            }
            // Each valid page updates the position, the upload-time title, the uploader subtitle
            // request and the button status.
            currentPosition = position
            mBinding.toolbar.title = viewModel.formatUploadTime(this, position)
            viewModel.getCurrentImageUploader(this, position)
            viewModel.checkButtonStatus(position)
        }
    }

    private fun onSelfChanged(result: Boolean) {
        AppLog.d(TAG, "isSelf mIsMine:$result $isSelf")
        // The delete button looks enabled only for the owner or the uploader, and then only while
        // operationsAllowed is true; otherwise it shows disabled.
        if (isSelf||result) updateDeleteButton(operationsAllowed)
        else updateDeleteButton(false)
    }

    private fun initStatusBar() {
        // White title, subtitle and navigation icon sit on the browser background colour used for
        // both the app bar and the navigation bar.
        StatusBarUtil.setNavigationBarColor(window, getColor(AlbumColors.browser_background))
        setToolbarTitleColor(getColor(android.R.color.white))
        setToolbarSubtitleColor(getColor(android.R.color.white))
        mBinding.appBarLayout.setBackgroundColor(getColor(AlbumColors.browser_background))
        mBinding.toolbar.navigationIcon
            ?.setTint(getColor(android.R.color.white))
    }

    private fun initToolbar() {
        addTopViewToAppBar(mBinding.appBarLayout)
        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // Top padding is the status bar height plus the toolbar offset dimension.
        mBinding.appBarLayout.setPadding(
            0,
            NetworkUtils.getStatusBarHeight(this) + resources.getDimensionPixelOffset(
                DimenIds.toolbar_top_offset
            ),
            0,
            0
        )
    }

    private fun initView() {
        // In gesture navigation the bottom bar has no margin and a bottom padding equal to the
        // navigation bar inset. Otherwise the inset becomes its bottom margin and the padding is
        // zeroed. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { _, insets ->
            AppLog.i2(
                TAG, "initView " + isGestureNavigation() + " " + insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).bottom + " " + insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures()).bottom
            )
            if(isGestureNavigation())
                mBinding.bottomView.let {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = 0
                    it.layoutParams = params

                    // 手势导航模式
                    // 通过设置 Padding来 避免内容被系统区域遮挡
                    val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    it.updatePadding(
                        left = it.paddingLeft,
                        right = it.paddingRight,
                        bottom = bottomInset
                    )
                }
            else
                mBinding.bottomView.let {
                    // Use WindowInsetsCompat to get the navigation bar height, then set margin
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin =
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    it.setLayoutParams(params)
                    it.updatePadding(
                        left = it.paddingLeft,
                        right = it.paddingRight,
                        bottom = 0
                    )
                }
            insets
        }
        // Observers are added before the adapter exists. Lifecycle-bound LiveData only delivers
        // once the activity is started, and by then initViewPager below has set the adapter.
        initObservers()
        initToolbar()
        initStatusBar()
        initClickListeners()

        setSystemBarsVisible(true)
        initViewPager()
    }

    // 初始化 ViewPager | Init ViewPager
    private fun initViewPager() {
        adapter = ImageBrowserAdapter(this)
        mBinding.viewPager.setBackgroundColor(resources.getColor(android.R.color.black))
        mBinding.viewPager.adapter = adapter
        // Watches uploads only when the album cannot upload yet. When it becomes uploadable,
        // operations are re-allowed and the delete button is refreshed on the Main dispatcher,
        // since it changes views.
        if (!AlbumUploadManager.canUploadAlbum(albumId)) {
            uploadListener = object : AlbumUploadNotificationListener {
                override suspend fun onAllUploadChange(bean: AlbumUploadBean) {
                    if (AlbumUploadManager.canUploadAlbum(albumId)) {
                        operationsAllowed = true
                        CoroutineScope(Dispatchers.Main).launch {
                            updateDeleteButton(isSelf || viewModel.selfUploaded.value == true)
                        }
                    }
                }
                override suspend fun onSingleUploadChange(bean: AlbumItemUploadBean){ }
            }.also {
                AlbumUploadManager.registerUploadListener(
                    it, true
                )

            }
        }
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // 页面选择回调 | onPageSelected
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Recomputes operationsAllowed for the new page: true unless the page's fileId is
                // among the items in the upload snapshot.
                if (!AlbumUploadManager.canUploadAlbum(albumId)) {
                    viewModel.albumPhotoList.value?.let {
                        operationsAllowed = true
                        val uploadingList = AlbumUploadManager.getUploadBeanSnapshot()?.itemUploadList
                        uploadingList?.entries?.forEach { (_, value) ->
                            if (value.uploadItem?.fileId == it[position].fileId) {
                                operationsAllowed = false
                                // return@forEach ends only the current entry; the remaining
                                // entries are still checked, and a false value set earlier stays
                                // false.
                                return@forEach
                            }
                        }
                    }
                }
                // Delivered to the currentPage observer, which updates the position, title,
                // uploader and button status.
                viewModel.currentPage.postValue(position)
                // Refreshes the neighbouring fragments; the bounds checks skip index -1 on the
                // first page and itemCount on the last.
                val pre = position - 1
                val next = position + 1
                val itemCount = adapter?.itemCount ?: 0
                if (pre >= 0)
                    adapter?.refreshFragment(pre)
                if (next < itemCount)
                    adapter?.refreshFragment(next)
            }
        })
    }

    fun removeCurrentItem() {
        // Nothing happens if there is no adapter. With one item or fewer the screen finishes;
        // otherwise the view model removes the pager's current item from the adapter.
        val itemCount = adapter?.itemCount ?: return
        if (itemCount <= 1) {
            finish()
            return
        }
        val currentItem = mBinding.viewPager.currentItem
        AppLog.d(TAG, "currentItem:$currentItem")
        viewModel.deleteCurrentPage(currentItem, adapter)
    }

    // 权限请求结果回调 | Permission Result Callback
    private fun onPermissionResult(result: Map<String, Boolean>) {
        // Downloads only if every requested permission was granted; all on an empty map returns
        // true.
        val granted = result.values.all { it }
        if (granted) {
            // On cellular, and unless the user chose not to be reminded, files of at least
            // 50*1024*1024 = 52,428,800 bytes show the warning first. A missing item counts as
            // size 0 and downloads directly.
            if (NetworkUtils.isMobileNetwork(this) &&
                !dataStore.readBooleanSync(AlbumPreferenceKeys.downloadCellarHintKey)
            ) {
                val image =
                    viewModel.albumPhotoList.value?.get(currentPosition)
                val fileSize = image?.fileSize ?: 0L
                if (fileSize >= 50 * 1024 * 1024L) {
                    showLargeFileDialog()
                    return
                }
            }
            startDownload()
        } else {
            openNoPermissionPage()
        }
    }

    // 开始下载 | Start Download
    private fun startDownload() {
        // Online it always saves. Offline it saves only if the item is cached, otherwise it shows
        // the network toast.
        lifecycleScope.launch {
            if (NetworkUtils.isNetworkAvailable(this@ImgBrowserActivity)) {
                viewModel.saveToSdCard(this@ImgBrowserActivity, currentPosition)
            } else if (!viewModel.cached(this@ImgBrowserActivity, currentPosition)) {
                CancelPrevToast.showToastRes(this@ImgBrowserActivity, AlbumResources.network_unavailable)
            } else {
                viewModel.saveToSdCard(this@ImgBrowserActivity, currentPosition)
            }
        }
    }

    private fun scanCurrentDir() {
        // Legacy mode pops and scans one queued file path, and does nothing when the queue is
        // empty. Newer systems always scan the album directory.
        if (legacyScan) {
            if (pendingScanDirs.isNotEmpty()) {
                // Only the most recently queued path is scanned; it is removed from the queue.
                val path = pendingScanDirs.removeAt(pendingScanDirs.size - 1)
                AppLog.d("ImageListActivity", "scan dir:$path")
                mediaScannerConnection.scanFile(
                    path, null
                )
            }
        } else {
            val path = AlbumFileUtil.getAlbumDirectory()
            AppLog.d("ImageListActivity", "scan dir:$path")
            mediaScannerConnection.scanFile(path, null)
        }
    }

    // 设置系统栏可见性 | Set System Bars Visible
    private fun setSystemBarsVisible(visible: Boolean) {
        // Visible restores the status bar, toolbar and bottom bar and leaves fullscreen; hidden
        // does the reverse. The light status bar flag is cleared in both cases, keeping status
        // icons light on the dark background.
        if (visible) StatusBarUtil.setImmersiveStatusBar(this) else StatusBarUtil.hideSystemBars(
            this
        )
        setToolbarVisible(visible)
        if (visible) StatusBarUtil.exitFullscreen(this) else StatusBarUtil.enterFullscreen(this)
        StatusBarUtil.clearLightStatusBar(window)

        setBottomVisible(visible)
    }

    // 设置标题颜色 | Set Title Color
    fun setToolbarTitleColor(color: Int) {
        mBinding.toolbar.setTitleTextColor(color)
    }

    // 设置副标题颜色 | Set Subtitle Color
    fun setToolbarSubtitleColor(color: Int) {
        mBinding.toolbar.setSubtitleTextColor(color)
    }

    // 设置工具栏可见性 | Set Toolbar Visible
    private fun setToolbarVisible(visible: Boolean) {
        mBinding.appBarLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 设置底部可见性 | Set Bottom Visible
    private fun setBottomVisible(visible: Boolean) {
        mBinding.bottomView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 更新删除按钮状态 | Update Delete Button State
    private fun updateDeleteButton(enabled: Boolean) {
        if (enabled) {
            mBinding.deleteButton.setCompoundDrawablesWithIntrinsicBounds(0, AlbumDrawables.ic_delete_enabled, 0, 0)
            mBinding.deleteButton.setTextColor(ContextCompat.getColor(this, AlbumColors.delete_text_enabled))
        } else {
            mBinding.deleteButton.setCompoundDrawablesWithIntrinsicBounds(0, AlbumDrawables.ic_delete_disabled, 0, 0)
            mBinding.deleteButton.setTextColor(ContextCompat.getColor(this, AlbumColors.delete_text_disabled))
        }
    }

    // 显示删除确认对话框 | Show Delete Confirm Dialog
    private fun showDeleteDialog() {
        // Delete is confirmed through the neutral button; cancel just dismisses the dialog.
        COUIAlertDialogBuilder(this).setTitle(AlbumResources.delete_dialog_title)
            .setMessage(AlbumResources.delete_dialog_message)
            .setNeutralButton(getString(AlbumResources.delete_confirm)) { _: DialogInterface, _: Int ->
                onDeleteConfirmed()
            }
            .setNegativeButton(AlbumResources.cancel) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }

    // 确认删除当前图片 | Delete Current Image After Confirm
    private fun onDeleteConfirmed() {
        // Deletion needs a network. It sends the imageId of the item at currentPosition, which is
        // null if getItem finds nothing.
        if (NetworkUtils.isNetworkAvailable(this)) {
            viewModel.deleteImageItem(albumId, viewModel.getItem(currentPosition)?.imageId)
        } else {
            CancelPrevToast.showToastRes(this, AlbumResources.network_unavailable)
        }
    }

    // 请求下载权限 | Request Download Permission
    private fun requestDownloadPermission() {
        // The result arrives in onPermissionResult through the launcher registered in onCreate.
        downLoadPermissionChecker.launch(storagePermissions)
    }

    // 显示大文件对话框 | Show Large File Dialog
    private fun showLargeFileDialog() {
        val builder = COUISecurityAlertDialogBuilder(this)
        builder.setTitle(AlbumResources.large_file_dialog_title)
        builder.setMessage(AlbumResources.large_file_dialog_message)
        builder.v0(false)
        builder.w0(true)
        builder.x0(AlbumResources.cancel)
        builder.A0(AlbumResources.large_file_dialog_positive)
        // The callback receives the pressed button and the checkbox state, both forwarded to
        // onLargeFileDialogClick.
        builder.z0 { which: Int, isChecked: Boolean ->
            onLargeFileDialogClick(
                which,
                isChecked
            )
        }
        builder.show()
    }

    private fun onLargeFileDialogClick(which: Int, isChecked: Boolean) {
        // Only the positive button downloads. A ticked box stores the hint flag so later cellular
        // downloads skip the dialog, and GlobalScope keeps that write independent of this
        // activity's lifecycle.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (isChecked) {
                GlobalScope.launch {
                    dataStore.saveData(
                        AlbumPreferenceKeys.downloadCellarHintKey,
                        true
                    )
                }
            }
            startDownload()
        }
    }

    // 打开无权限页面 | Open No Permission Page
    private fun openNoPermissionPage() {
        // Android 13 and above use the media permission texts, older systems the storage texts;
        // the permission type passed is 1.
        val permissionName =
            if (OsUtils.isAboveOs13()) AlbumResources.permission_name_media else AlbumResources.permission_name_storage
        val permissionDes =
            if (OsUtils.isAboveOs13()) AlbumResources.permission_des_media else AlbumResources.permission_des_storage
        val bundle = Bundle()
        bundle.putInt(EXTRA_PERMISSION_DES, permissionDes)
        bundle.putInt(EXTRA_PERMISSION_NAME, permissionName)
        bundle.putInt(EXTRA_PERMISSION_TYPE, 1)
        bundle.putStringArray(
            EXTRA_PERMISSION_ARRAY,
            storagePermissions
        )
        val intent = Intent(this, NoPermissionActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // 切换系统栏可见性 | Toggle System Bars Visible
    private fun toggleSystemBars() {
        // Flips the bars and stores the new hidden state, returning true when they were just
        // hidden.
        systemBarsHidden = if (systemBarsHidden) {
            setSystemBarsVisible(true)
            false
        } else {
            setSystemBarsVisible(false)
            true
        }
    }

    // 导航到图片列表界面 | Navigate to Image List Activity
    fun navigateToImageList() {
        // Only dataOwner, albumId, ownerId and ownerName come from this screen; the other
        // constructor arguments are fixed literals.
        val album = Album(
            0,
            dataOwner,
            albumId,
            ownerId,
            ownerName,
            0,
            null,
            null,
            null,
            null,
            null,
            1,
            0
        )
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_ALBUM_INFO", album)
        val intent = Intent(this, ImageListActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        // The custom transition is applied, then finish removes this browser from the back stack.
        overridePendingTransition(AnimRes.activity_enter, AnimRes.activity_exit)
        finish()
    }

    // 回调：切换系统栏显示 | Callback: Toggle System Bars
    override fun onBack() {
        // The fragment callback toggles the bars instead of leaving the screen.
        toggleSystemBars()
    }

    override fun getNavBarColor(): Int {
        return getColor(AlbumColors.browser_background)
    }

    /**
     * Intent keys for this screen and for NoPermissionActivity, plus the result code set when the
     * album is missing.
     */
    companion object {
        private const val TAG = "ImgBrowserActivityLog"
        private const val EXTRA_CLICK_POSITION = "extra_click_position"
        private const val EXTRA_CLICK_ALBUM_ID = "extra_click_album_id"
        private const val EXTRA_CLICK_OWNER_ID = "extra_click_owner_id"
        private const val EXTRA_CLICK_OWNER_NAME = "extra_click_owner_name"
        private const val EXTRA_CLICK_DATA_OWNER = "extra_click_data_owner"
        private const val EXTRA_CLICK_FROM_CARD = "extra_click_from_card"
        private const val EXTRA_CLICK_FILE_ID = "extra_click_file_id"
        private const val EXTRA_PERMISSION_DES = "EXTRA_PERMISSION_DES"
        private const val EXTRA_PERMISSION_NAME = "EXTRA_PERMISSION_NAME"
        private const val EXTRA_PERMISSION_TYPE = "EXTRA_PERMISSION_TYPE"
        private const val EXTRA_PERMISSION_ARRAY = "EXTRA_PERMISSION_ARRAY"
        private const val RESULT_SCALED_IMAGE_BROWWER = 8002002
    }
}
