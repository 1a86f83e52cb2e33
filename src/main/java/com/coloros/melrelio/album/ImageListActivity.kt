/*
 * Shows one album's items in a grid where date title rows head each day, an optional upload-status
 * tip row sits on top, and a last row or an empty view shows owner text. ViewModel LiveData drives
 * it: each list change becomes a position-to-title map built off the main thread under a mutex,
 * then goes to ImageAdapter, while upload state picks the tip row and forces the same rebuild.
 * Select mode, entered by long press or the menu, lets the bottom buttons delete or download
 * checked items, and downloads end in a media scan. Adding, deleting and paging check the network
 * first.
 */
package com.coloros.melrelio.album

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.bean.AlbumItemUploadBean
import com.coloros.melrelio.album.bean.AlbumUploadBean
import com.coloros.familyguard.album.databinding.ActivityImageListBinding
import com.coloros.melrelio.album.databinding.ItemAlbumOwnerDesBinding
import com.coloros.melrelio.album.databinding.ItemDateImageListBinding
import com.coloros.melrelio.album.databinding.ItemEmptyImageListBinding
import com.coloros.melrelio.album.databinding.ItemImageListItemBinding
import com.coloros.melrelio.album.databinding.ItemTopTipFailSomeBinding
import com.coloros.melrelio.album.databinding.ItemTopTipNoNetworkBinding
import com.coloros.melrelio.album.databinding.ItemTopTipPauseBinding
import com.coloros.melrelio.album.databinding.ItemTopTipUploadSuccessBinding
import com.coloros.melrelio.album.databinding.ItemTopTipUploadingBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.isOwnedBySelf
import com.coloros.melrelio.album.db.isVideo
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.manager.AlbumUploadNotificationManager
import com.coloros.melrelio.album.utils.AlbumDialogCreateUtils
import com.coloros.melrelio.album.utils.TimeFormatter
import com.coloros.melrelio.album.utils.sortUploadItems
import com.coloros.melrelio.album.utils.copyFromUploadStatus
import com.coloros.melrelio.album.viewmodel.ImageListViewModel
import com.coloros.melrelio.album.viewmodel.MediaInfo
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.melrelio.common.base.ui.refresh.BounceCallBack
import com.coloros.melrelio.common.base.ui.refresh.BounceLayout
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker
import com.coloros.melrelio.common.base.ui.refresh.DefaultFooter
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader
import com.coloros.melrelio.common.base.ui.refresh.EventForwardingHelper
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.familyguard.common.extension.mediaOrStoragePermissions
import com.coloros.melrelio.common.extension.saveDataAsync
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.extension.updateVisibility
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.EmptyImageHelper
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.utils.NumberFormatUtils
import feature.FeatureSupport
import com.coloros.melrelio.common.utils.PageExitUtil
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar
import com.oplus.compat.utils.util.VersionUtils
import colorutil.ContextColorUtil
import commonres.R as CommonR
import couiattrs.R as CouiAttrR
import couires.R as CouiR
import feedback.PressFeedbackUtil
import app.image.target.ThreadSafeDrawableImageViewTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import device.DeviceUtils
import app.preferences.PreferenceKeys
import app.album.stats.AlbumStats
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The Album in the launching intent's "EXTRA_ALBUM_INFO" extra is required: onCreate and
 * onNewIntent both assert it is non-null, so a launch without it throws before anything is shown.
 */
class ImageListActivity : Hilt_ImageListActivity() {

    /**
     * One launcher serves both the image picker and the image browser, so a result from either
     * child arrives in onActivityResultReceived, where result code 2 refreshes the list and is
     * passed on to this activity's caller.
     */
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    lateinit var activityImageListBinding: ActivityImageListBinding
    private lateinit var albumListItem: Album
    private var windowInsets: WindowInsetsCompat = WindowInsetsCompat(null)
    private val viewModel by lazy {
        ViewModelProvider(this).get(ImageListViewModel::class.java)
    }

    private lateinit var imageAdapter: ImageAdapter
    private var spanHint: Int = 0
    /**
     * Read from dimen resources in onCreate. Image cells take T and U as halved gaps on each side;
     * every other row takes V and W as left and right spacing.
     */
    private var spacingT: Int = 0
    private var spacingU: Int = 0
    private var spacingV: Int = 0
    private var spacingW: Int = 0
    private var alertDialog: AlertDialog? = null
    private var secondaryDialog: AlertDialog? = null
    private var progressDialog: AlertDialog? = null

    private lateinit var downLoadPermissionChecker: ActivityResultLauncher<Array<String>>
    private lateinit var addPicPermissionChecker: ActivityResultLauncher<Array<String>>

    /**
     * Download folders waiting for a scan in legacy mode. Each onScanCompleted pulls the next one
     * from the front, so this works as a queue that empties one folder per finished scan.
     */
    private var scanDirectories = CopyOnWriteArrayList<String>()
    private lateinit var mediaScannerConnection: MediaScannerConnection
    /**
     * Set when a download finishes before the scanner connection is up; onMediaScannerConnected
     * then runs the scan once and clears the flag.
     */
    private var scanPending = false
    /**
     * True below Android Q. There each downloaded path is queued and scanned on its own; from Q
     * on, only the album directory is scanned.
     */
    private var useLegacyScan = false
    /**
     * False until uploadDataSetChanged has run once. While it is false, a list change for this
     * album during an upload goes through the tip logic instead of the plain rebuild.
     */
    private var topTipInitialized = false
    /**
     * Holds the tip holders that onCreateViewHolder created last, so animateRemoveItems can
     * collapse the tip view on screen. Each stays null until its tip type has been created once,
     * and a null binding makes the animation do nothing.
     */
    private var uploadSuccessHolder: UploadSuccessViewHolder? = null
    private var failSomeHolder: FailSomeViewHolder? = null
    private var noNetworkHolder: NoNetworkViewHolder? = null
    private var pauseHolder: PauseViewHolder? = null

    /**
     * Serialises imageDataSetChanged and uploadDataSetChanged. One title-map build and its setData
     * finish before the next starts, so a slower build cannot overwrite a newer list.
     */
    private val dataMutex = Mutex()

    /**
     * Set when the adapter's near-the-end callback sends a page request and cleared when the
     * loading LiveData fires. While it is set, checkLoadMore and startLoadingMore send no new
     * request.
     */
    private var isLoadingMore = false
    private var jumpFromId = false

    /**
     * Lazy because imageAdapter is lateinit and exists only after onCreate builds it. Offsets are
     * worked out per child at layout time.
     */
    private val imageItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                // Type 3 is an image cell. Half the spacing on every side leaves neighbouring
                // cells a full spacing apart. Title, tip and trailing rows get only the left and
                // right spacing.
                if (imageAdapter.getItemViewType(position) == 3) {
                    outRect.set(spacingT / 2, spacingU / 2, spacingT / 2, spacingU / 2)
                } else {
                    outRect.set(spacingV, spanHint, spacingW, 0)
                }
            }
        }
    }

    /**
     * Handles the buttons of the upload tip rows; ImageAdapter passes this listener to each tip
     * holder. Ignore, stop and got-it end the upload and collapse the matching tip view through
     * animateRemoveItems.
     */
    private val topTipActionListener = object : TopTipActionListener {
        override fun onContinueClick() {
            AlbumUploadManager.resumeUpload(this@ImageListActivity)
            AppLog.d("ImageListActivityLog", "onContinueClick")
        }

        override fun onSetNetworkClick() {
            AppLog.d("ImageListActivityLog", "onSetNetworkClick")
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }

        override fun onUploadIgnoreClick() {
            AppLog.d("ImageListActivityLog", "onUploadIgnoreClick")
            val uploadBean = viewModel.uploadStatus.value ?: return
            val allCount = uploadBean.itemUploadList.size
            // Counts cover the whole upload. For example, 10 items with 7 done select the plural
            // for 3, formatted with "3" and "7".
            val uploadSuccessCount =
                uploadBean.itemUploadList.filter { it.value.isUploadSuccess() }.size
            val msg = resources.getQuantityString(
                R.plurals.album_upload_cancel_message, allCount - uploadSuccessCount,
                NumberFormatUtils.format(allCount - uploadSuccessCount),
                NumberFormatUtils.format(uploadSuccessCount)
            )
            COUIAlertDialogBuilder(this@ImageListActivity).apply {
                setTitle(R.string.album_upload_ignore_title)
                setMessage(msg)
                setPositiveButton(R.string.album_upload_ignore) { _, _ ->
                    AlbumUploadManager.stopUpload(this@ImageListActivity, true)
                    // Collapses the no-network tip after the upload is stopped.
                    animateRemoveItems(noNetworkHolder?.binding)
                }
                setNegativeButton(
                    CommonR.string.cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                show()
            }
        }

        override fun onPauseClick() {
            AppLog.d("ImageListActivityLog", "onPauseClick")
            AlbumUploadManager.pauseUpload(this@ImageListActivity)
        }

        override fun onStopClick() {
            AppLog.d("ImageListActivityLog", "onStopClick")
            showUploadCancelDialog()
        }

        override fun onGotItClick() {
            AppLog.d("ImageListActivityLog", "onGotItClick")
            // The fail-some tip is collapsed first, with its height read at that moment; the
            // upload is stopped afterwards.
            animateRemoveItems(failSomeHolder?.binding)
            AlbumUploadManager.stopUpload(this@ImageListActivity, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asserted non-null, so a missing album extra throws here.
        albumListItem = intent.getParcelableExtra<Album>("EXTRA_ALBUM_INFO")!!
        // Activity Result launchers must be registered before the activity reaches STARTED. That
        // is why all three launchers are created in onCreate and not when a button is tapped.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResultReceived(it)
        }
        useLegacyScan = !VersionUtils.isQ()
        // Runs before the content view exists. showUploadCancelDialog needs only the ViewModel,
        // and it returns without a dialog when no upload status has been posted yet.
        launchJumpSourceCheck()
        // Opened once per activity and released in onDestroy. A connect that finishes later runs
        // the scan that scanPending deferred. In legacy mode each completed scan pulls the next
        // queued folder, so three downloaded folders give three chained scans.
        mediaScannerConnection = MediaScannerConnection(this, object : MediaScannerConnection.MediaScannerConnectionClient {
            override fun onMediaScannerConnected() {
                if (scanPending) {
                    scanPending = false
                    scanMediaFile()
                }
            }

            override fun onScanCompleted(path: String?, uri: Uri?) {
                if (useLegacyScan) {
                    scanMediaFile()
                }
            }
        }).apply { connect() }
        downLoadPermissionChecker =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                onDownloadPermissionsResult(it)
            }
        addPicPermissionChecker =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                onUploadPermissionsResult(it)
            }
        spacingT = resources.getDimension(R.dimen.image_list_spacing_t).toInt()
        spacingU = resources.getDimension(R.dimen.image_list_spacing_u).toInt()
        spacingV = resources.getDimension(R.dimen.image_list_spacing_v).toInt()
        spacingW = resources.getDimension(R.dimen.image_list_spacing_w).toInt()
        // Built before any observer below can call into it. It starts with an empty list, so its
        // first bind shows the single empty row.
        imageAdapter = ImageAdapter(ArrayList(), topTipActionListener = topTipActionListener)
        imageAdapter.apply {
            // With 100 rows of slack, binding any row in the last 101 positions while the list is
            // scrolling asks for the next page. For example, 250 rows trigger from position 149.
            lastItemRemain = 100
            lastItem = {
                if (checkNetworkAndToastRes(CommonR.string.network_unavailable)) {
                    // isLoadingMore is set only when a request is actually sent; onLoadingFinished
                    // clears it.
                    isLoadingMore = true
                    viewModel.loadNextPageItems(albumListItem.albumId, albumListItem.ownerId)
                }
            }
        }
        // The album row keeps the title current. A null row means the album is gone and finishes
        // the screen through authExpired.
        viewModel.getAlbumLiveData(albumListItem.albumId).observe(this) { onAlbumInfoChanged(it) }
        viewModel.initAlbumOwnerName(this, albumListItem.ownerId)
        viewModel.init(albumListItem.albumId)
        viewModel.ownerName.observe(this) { onTopTipMessage(it) }
        activityImageListBinding = ActivityImageListBinding.inflate(layoutInflater)
        setContentView(activityImageListBinding.root)
        addTopViewToAppBar(activityImageListBinding.appBarLayout)
        setSupportActionBar(activityImageListBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = albumListItem.albumName

        val header = DefaultHeader(this)
        val footer = DefaultFooter(this)
        val bounceLayout = activityImageListBinding.bounceLayout
        bounceLayout.setScrollChecker(DefaultScrollChecker(), bounceLayout.getChildAt(0))
        bounceLayout.setHeaderView(header, bounceLayout)
        bounceLayout.setFooterView(footer, bounceLayout)
        bounceLayout.setEventForwardingHelper(object : EventForwardingHelper {
            override fun notForwarding(downX: Float, downY: Float, moveX: Float, moveY: Float): Boolean {
                return true
            }
        })
        // Pull-down refresh and pull-up load-more. Without network, completion is posted to run
        // after this callback returns, and the empty view is shown if nothing has loaded yet.
        bounceLayout.setBounceCallBack(object : BounceCallBack {
            override fun startRefresh() {
                if (checkNetworkAndToastRes(CommonR.string.network_unavailable)) {
                    viewModel.refreshItems(albumListItem.albumId, albumListItem.ownerId)
                } else {
                    bounceLayout.post {
                        bounceLayout.setRefreshCompleted()
                        if (viewModel.albumPhotoList.value.isNullOrEmpty()) {
                            showEmptyState()
                        }
                    }
                }
            }

            override fun startLoadingMore() {
                if (checkNetworkAndToastRes(CommonR.string.network_unavailable)) {
                    if (isLoadingMore) {
                        return
                    }
                    viewModel.loadNextPageItems(albumListItem.albumId, albumListItem.ownerId)
                } else {
                    bounceLayout.post {
                        bounceLayout.setRefreshCompleted()
                        if (viewModel.albumPhotoList.value.isNullOrEmpty()) {
                            showEmptyState()
                        }
                    }
                }
            }
        })

        val rvImages = activityImageListBinding.rvImages
        // With no item animator, the whole-range change notices that setData sends redraw cells in
        // place and do not animate each one.
        rvImages.itemAnimator = null
        rvImages.adapter = imageAdapter
        val gridLayoutManager = GridLayoutManager(rvImages.context, rvImages.resources.getInteger(R.integer.album_span_count))
        // image items take one cell, titles, tips and footers take the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (rvImages.adapter?.getItemViewType(position) == 3) 1 else gridLayoutManager.spanCount
            }
        }
        rvImages.layoutManager = gridLayoutManager
        // Removing before adding keeps only one instance of the decoration attached.
        rvImages.removeItemDecoration(imageItemDecoration)
        rvImages.addItemDecoration(imageItemDecoration)
        rvImages.clipToPadding = false
        val headerHeight = rvImages.resources.getDimensionPixelSize(CommonR.dimen.refresh_header_height)
        val headerOffset = rvImages.resources.getDimensionPixelOffset(CommonR.dimen.refresh_top_offset)
        val dragExtra = rvImages.resources.getDimensionPixelOffset(CommonR.dimen.refresh_drag_extra)
        val headerParams = header.layoutParams as ViewGroup.MarginLayoutParams
        // Negative margins park the header above the content and the footer below it, each by its
        // height plus the top offset. The drag threshold adds the extra distance on top; with a
        // header of 60 px, extra 20 and offset 10 it is 90 px.
        headerParams.topMargin = -(headerHeight + headerOffset)
        header.layoutParams = headerParams
        val footerSpacing = rvImages.resources.getDimensionPixelSize(CommonR.dimen.refresh_footer_height) +
            rvImages.resources.getDimensionPixelOffset(CommonR.dimen.refresh_top_offset)
        val footerParams = footer.layoutParams as ViewGroup.MarginLayoutParams
        footerParams.bottomMargin = -footerSpacing
        footer.layoutParams = footerParams
        val maxDragDistance = rvImages.resources.getDimensionPixelOffset(CommonR.dimen.refresh_max_drag_distance)
        activityImageListBinding.bounceLayout.mDragDistanceThreshold = headerHeight + dragExtra + headerOffset
        activityImageListBinding.bounceLayout.mMaxDragDistance = maxDragDistance

        val imageListBinding = activityImageListBinding
        PressFeedbackUtil.attach(imageListBinding.btnDelete)
        imageListBinding.btnDelete.setOnClickListener { toastAlbumPermission(it) }
        PressFeedbackUtil.attach(imageListBinding.btnDownload)
        imageListBinding.btnDownload.setOnClickListener { openDownloadList(it) }
        imageListBinding.fbAddPhoto.setFloatingButtonClickListener { onFloatingAddClick() }
        // Posted so the root's window insets exist when onApplyFloatingMargin reads the navigation
        // bar height.
        imageListBinding.fbAddPhoto.post { onApplyFloatingMargin(imageListBinding) }

        // deleteResult, authExpired and deleteSelectedResult end in toasts or finish.
        // downloadProgress and downloadResult drive the progress dialog and the media scan.
        // selectAll and selectedCount switch the layout and the title.
        viewModel.deleteResult.observe(this) { onSelectCancelled(it) }
        viewModel.authExpired.observe(this) { onAlbumRemoved(it) }
        viewModel.deleteSelectedResult.observe(this) { onDeleteItemsResult(it) }
        viewModel.albumPhotoList.observe(this) { onAlbumPhotoListChanged(it) }
        viewModel.uploadStatus.observe(this) { onUploadBeanChanged(it) }
        viewModel.selectAll.observe(this) { onSelectModeChanged(it) }
        viewModel.selectedCount.observe(this) { onCheckedCountChanged(it) }
        viewModel.downloadProgress.observe(this) { onDeleteProgressChanged(it) }
        viewModel.loading.observe(this) { onLoadingFinished(it) }
        viewModel.downloadResult.observe(this) { onDeleteResult(it) }
        // Null values from singleUploadStatus are ignored.
        viewModel.singleUploadStatus.observe(this) { onSingleUploadUpdated(it ?: return@observe) }
        // Loads the first page. Its list arrives through albumPhotoList, whose handler also ends
        // the pull-refresh state.
        viewModel.refreshItems(albumListItem.albumId, albumListItem.ownerId)
        // Insets are stored and applied for the current mode in onApplyInsets.
        ViewCompat.setOnApplyWindowInsetsListener(activityImageListBinding.root) { view, compat ->
            onApplyInsets(view, compat)
        }
    }

    /**
     * Reads how the screen was opened. With extra_jump_from_id set, it offers to cancel the upload
     * at once. Source 1 cancels the upload notification and resets the extra to 0, so a later
     * check on the same intent does not repeat the cancel.
     */
    private fun launchJumpSourceCheck() {
        jumpFromId = intent.getBooleanExtra("extra_jump_from_id", false)
        if (jumpFromId) {
            showUploadCancelDialog()
        }
        val source = intent.getIntExtra("extra_hump_source", 0)
        if (source == 1) {
            AlbumUploadNotificationManager.cancelNotification()
            intent.putExtra("extra_hump_source", 0)
        }
        AppLog.i(
            "ImageListActivityLog",
            "checkJumpSource $jumpFromId $source"
        )
    }

    private fun openDownloadList(onClick: View) {
        applyTipWith()
    }

    private fun applyTipWith() {
        // The answer arrives in onDownloadPermissionsResult, which may show a security alert
        // before any download starts.
        downLoadPermissionChecker.launch(mediaOrStoragePermissions)
    }

    private fun toastAlbumPermission(onClick: View) {
        // In sell mode deletion is refused with a toast; otherwise the delete confirmation opens.
        if (SellModeUtils.isSellModeEnabled(applicationContext)) {
            CancelPrevToast.showToastRes(applicationContext, CommonR.string.restricted_toast)
            return
        }
        showDeleteAlbumDialog()
    }

    /**
     * Opens NoPermissionActivity with the storage permission set and its texts; from Android T on
     * the storage-specific wording is used. Reached when download permissions are refused.
     */
    private fun showStoragePermissionDialog() {
        val permissionName =
            if (FeatureSupport.isAtLeastT) R.string.album_permission_storage_name else R.string.album_permission_name
        val permissionDes =
            if (FeatureSupport.isAtLeastT) R.string.album_permission_storage_des else R.string.album_permission_des
        val bundle = Bundle()
        bundle.putInt("EXTRA_PERMISSION_DES", permissionDes)
        bundle.putInt("EXTRA_PERMISSION_NAME", permissionName)
        bundle.putInt("EXTRA_PERMISSION_TYPE", 1)
        bundle.putStringArray("EXTRA_PERMISSION_ARRAY", storagePermissions)
        val intent = Intent(this@ImageListActivity, NoPermissionActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Asks whether to stop this album's upload. It returns without a dialog when no upload status
     * exists. The message counts what is left and what is done; on confirm the upload stops and
     * the pause tip collapses.
     */
    private fun showUploadCancelDialog() {
        val uploadBean = viewModel.uploadStatus.value ?: return
        val allCount = uploadBean.itemUploadList.size
        val uploadSuccessCount =
            uploadBean.itemUploadList.filter { it.value.isUploadSuccess() }.size
        val msg = resources.getQuantityString(
            R.plurals.album_upload_cancel_message, allCount - uploadSuccessCount,
            NumberFormatUtils.format(allCount - uploadSuccessCount),
            NumberFormatUtils.format(uploadSuccessCount)
        )
        COUIAlertDialogBuilder(this).apply {
            setTitle(R.string.album_upload_cancel_title)
            setMessage(msg)
            setPositiveButton(R.string.album_upload_stop) { _, _ ->
                AlbumUploadManager.stopUpload(this@ImageListActivity, true)
                animateRemoveItems(pauseHolder?.binding)
            }
            setNegativeButton(CommonR.string.cancel) { dialog, which ->
                onAlbumOptionNegative(dialog, which)
            }
            show()
        }
    }

    private fun showSecurityAlert() {
        val sAlertDialog = COUISecurityAlertDialogBuilder(this)
        sAlertDialog.setTitle(R.string.album_security_title)
        sAlertDialog.setMessage(R.string.album_security_message)
        sAlertDialog.v0(false)
        sAlertDialog.w0(true)
        sAlertDialog.x0(R.string.album_cancel)
        sAlertDialog.A0(R.string.album_continue)
        sAlertDialog.z0 { which, isChecked ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (isChecked) {
                    // GlobalScope, not lifecycleScope, so saving the ticked hint is not cancelled
                    // if the activity is destroyed right after the dialog.
                    GlobalScope.launch {
                        saveDownloadCellarHint(this@ImageListActivity)
                    }
                }
                startDownloadProgress()
            }
        }
        sAlertDialog.show()
    }

    private fun startDownloadProgress() {
        // progressDialog also works as a busy flag. While it is non-null, a download is running
        // and further requests are ignored; its dismiss listener sets it back to null.
        if (progressDialog == null) {
            showProgressDialog()
            viewModel.downloadItems(
                this,
                albumListItem.ownerId,
                albumListItem.albumName,
                albumListItem.albumId
            )
        }
    }

    /**
     * Runs after every plain rebuild. In select mode an empty list ends select mode and a
     * non-empty one reapplies its layout; outside select mode the browsing layout is applied.
     */
    private fun updatePhotoViews(images: List<AlbumContentItem>) {
        if (viewModel.selectAll.value == true) {
            if (images.isEmpty()) {
                viewModel.setSelectAll(false)
            } else {
                enterSelectMode()
            }
        } else {
            showEmptyState()
        }
    }

    /**
     * Picks the toast for a finished batch. Traced: 5 of 5 ok, and also 0 of 0, leave select mode
     * with the done toast. 3 ok, 0 failed of 5 shows the count. 0 ok, 0 failed of 5 shows nothing.
     * 0 ok, 2 failed shows the fail toast only after the network check passes and keeps select
     * mode. 3 ok, 2 failed shows both numbers.
     */
    private fun showUploadResultToast(
        successCount: Int,
        failCount: Int,
        totalCount: Int
    ) {
        if (successCount == totalCount) {
            viewModel.setSelectAll(false)
            CancelPrevToast.showToastRes(this, R.string.album_upload_cancel_done)
        } else if (successCount > 0 && failCount == 0) {
            viewModel.setSelectAll(false)
            val text = getString(R.string.album_upload_succeed_count, successCount)
            CancelPrevToast.showToastText(this, text)
        } else if (successCount == 0 && failCount == 0) {
            // do nothing
        } else if (successCount == 0) {
            if (checkNetworkAndToastRes(R.string.album_upload_fail_all)) {
                CancelPrevToast.showToastRes(this, R.string.album_upload_fail_toast)
            }
        } else {
            viewModel.setSelectAll(false)
            val text = getString(
                R.string.album_upload_partial,
                successCount,
                failCount
            )
            CancelPrevToast.showToastText(this, text)
        }
    }

    /**
     * Order of checks: network, then upload state, then stats, then permissions. Any failing check
     * returns after a toast.
     */
    private fun onAddPhotoClick() {
        val noNetworkRes = R.string.album_permission_toast
        if (!checkNetworkAndToastRes(noNetworkRes)) {
            return
        }
        val uploadBean = viewModel.uploadStatus.value
        // Only an upload of this same album is judged by its codes: status 1 or 2 gives the busy
        // toast, and status 5 with result 1 gives the network toast. For any other upload, or
        // none, AlbumUploadManager.canUploadImage decides.
        if (uploadBean?.albumId == albumListItem.albumId) {
            if (uploadBean.allUploadStatusCode == 1 ||
                uploadBean.allUploadStatusCode == 2
            ) {
                CancelPrevToast.showToastRes(this, R.string.album_uploading_busy, 0)
                return
            } else if (uploadBean.allUploadStatusCode == 5 && uploadBean.allUploadResultCode == 1) {
                CancelPrevToast.showToastRes(this, noNetworkRes, 0)
                return
            }
        } else if (!AlbumUploadManager.canUploadImage()) {
            CancelPrevToast.showToastRes(this, R.string.album_other_uploading, 0)
            return
        }
        AlbumStats.trackAddAtlas(this)
        // The flag is saved in onUploadPermissionsResult after the first grant. Until then an
        // explanatory dialog comes before the system request.
        if (getDataStore2().readBooleanSyncOrDefault(PreferenceKeys.instance.requestPermissionMediaKey, false)) {
            addPicPermissionChecker.launch(mediaOrStoragePermissions)
        } else {
            PermissionDialogUtil.checkPermissionMediaBefore(
                this,
                {
                    addPicPermissionChecker.launch(
                        mediaOrStoragePermissions
                    )
                }
            )
        }
    }

    private fun onDeleteProgressConfirm(activity: ImageListActivity, dialog: DialogInterface, which: Int) {
        // Both the button and a cancel cancel the download; dismissing clears progressDialog so a
        // later download can open a new dialog.
        activity.viewModel.cancelDownload()
    }

    private fun onDeleteProgressDismiss(activity: ImageListActivity, dialog: DialogInterface) {
        activity.progressDialog = null
    }

    private fun onDeleteProgressCancel(activity: ImageListActivity, dialog: DialogInterface) {
        activity.viewModel.cancelDownload()
    }

    /**
     * Builds a non-cancelable horizontal progress dialog titled with 0 of the selected count.
     * onDeleteProgressChanged then moves its bar and rewrites its title.
     */
    private fun showProgressDialog() {
        val progressAlertDialog = COUIAlertDialogBuilder(
            this@ImageListActivity,
            CouiR.style.horizontalProgressDialog
        )

        progressAlertDialog.setPositiveButton(
            progressAlertDialog.context.resources.getString(CommonR.string.cancel)
        ) { dialog, which -> onDeleteProgressConfirm(this@ImageListActivity, dialog, which) }
        progressAlertDialog.setOnDismissListener { dialog -> onDeleteProgressDismiss(this@ImageListActivity, dialog) }
        progressAlertDialog.setOnCancelListener { dialog -> onDeleteProgressCancel(this@ImageListActivity, dialog) }
        progressAlertDialog.setCancelable(false)
        val dataCount = viewModel.selectedCount.value ?: 0
        progressAlertDialog.setTitle(getString(R.string.album_delete_progress_title, 0, dataCount))
        progressDialog = progressAlertDialog.create()

        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    /**
     * Matching counts give the all label, for example 10 checked of 10 loaded.
     */
    private fun buildDeleteButtonText(count: Int, dataCount: Int): String {
        return if (count == dataCount) {
            getString(R.string.all_delete)
        } else {
            getString(R.string.album_delete)
        }
    }

    /**
     * Equal counts win first, so 1 checked of 1 loaded shows the all-photo title and not the
     * single-photo one. Three checked of ten gives the plural for 3.
     */
    private fun buildDeleteConfirmTitle(count: Int, dataCount: Int): String {
        return when {
            count == dataCount -> getString(R.string.album_delete_confirm_all_photo)
            count > 1 -> resources.getQuantityString(
                R.plurals.album_delete_confirm_count,
                count,
                count
            )
            else -> getString(R.string.album_delete_confirm_this_photo)
        }
    }

    private fun buildSelectedDataMessage(count: Int, dataCount: Int): String {
        return when {
            count == dataCount -> getString(R.string.album_select_all_photo_data)
            count > 1 -> resources.getQuantityString(
                R.plurals.album_selected_count,
                count,
                count
            )
            else -> getString(R.string.album_select_this_photo_data)
        }
    }

    /**
     * Adds up the size of each checked item that has no local file. For example, three items of 2,
     * 5 and 1 MB where the 5 MB one is local give 3 MB. Zero means nothing needs fetching.
     */
    private suspend fun unDownloadedItemSize(): Long {
        var size = 0L
        for (item in viewModel.checkedItems.values) {
            val mediaFilePath = AlbumFileUtil.findLocalFile(
                this@ImageListActivity,
                item.fileId,
                item.albumId,
                item.fileSize,
                null
            )
            size += if (mediaFilePath != null) 0L else item.fileSize
        }
        return size
    }

    private fun showDeleteAlbumDialog() {
        val album = albumListItem
        // An album owner may delete every checked item. Others may delete only items whose
        // imageOwner equals the signed-in user's email, so 5 checked with 2 of theirs gives 2.
        val deleteCount =
            if (album.isOwnedBySelf()) {
                viewModel.checkedItems.size
            } else {
                viewModel.checkedItems.filter {
                    SingletonRepository.getInstance().getUserEmail() == it.value.imageOwner
                }.size
            }

        val dataList = viewModel.albumPhotoList.value
        val dataCount =
            if (dataList.isNullOrEmpty()) {
                0
            } else {
                dataList.size
            }

        // When deleteCount differs from the selected count, the title and message switch to the
        // failure texts. secondaryDialog is set from show(), so it is already showing when the
        // rows are rebound below.
        secondaryDialog = COUIAlertDialogBuilder(this@ImageListActivity)
            .setTitle(
                if (deleteCount == viewModel.selectedCount.value) {
                    buildDeleteConfirmTitle(deleteCount, dataCount)
                } else {
                    getString(R.string.album_delete_failed)
                }
            )
            .setMessage(
                if (deleteCount == viewModel.selectedCount.value) {
                    buildSelectedDataMessage(deleteCount, dataCount)
                } else {
                    getString(R.string.album_delete_videos)
                }
            )
            .setNeutralButton(buildDeleteButtonText(deleteCount, dataCount)) { _, _ ->
                onDeleteAlbumConfirm(this@ImageListActivity, deleteCount)
            }
            .setOnDismissListener {
                onAlbumDialogDismiss(this@ImageListActivity, it)
            }
            .setNegativeButton(
                R.string.album_cancel
            ) { _, _ ->
            }
            .show()
        // The rebind lets ImageViewHolder.bind mask items the user cannot delete while this dialog
        // is showing.
        activityImageListBinding.rvImages.adapter?.let { adapter ->
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }

    private fun onAlbumOptionNegative(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onDeleteAlbumConfirm(activity: ImageListActivity, deleteCount: Int) {
        // Needs network. Owners pass true for all checked items; others pass false, and only when
        // they own at least one checked item.
        if (activity.checkNetworkAndToastRes(R.string.album_permission_toast)) {
            if (activity.albumListItem.isOwnedBySelf()) {
                activity.viewModel.deleteSelectedPictures(activity.albumListItem.albumId, true)
            } else {
                if (deleteCount > 0) {
                    activity.viewModel.deleteSelectedPictures(activity.albumListItem.albumId, false)
                } else {
                    CancelPrevToast.showToastRes(activity, R.string.album_nothing_to_delete)
                }
            }
        }
    }

    private fun onAlbumDialogDismiss(activity: ImageListActivity, dialog: DialogInterface) {
        // Clearing the dialog and rebinding every row removes the ownership masks.
        activity.secondaryDialog = null
        activity.activityImageListBinding.rvImages.adapter?.let { adapter ->
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }

    /**
     * Non-cancelable confirmation for deleting the whole album; the delete button re-checks the
     * network before calling the ViewModel.
     */
    private fun showRemoveAlbumDialog() {
        val dialog = COUIAlertDialogBuilder(this)
            .setCancelable(false)
            .setTitle(R.string.album_delete_album_title)
            .setMessage(R.string.album_delete_album_message)
            .setNeutralButton(resources.getString(R.string.album_delete)) { _, _ ->
                if (checkNetworkAndToastRes(R.string.album_permission_toast)) {
                    viewModel.deleteAlbum(albumListItem.albumId)
                }
            }
            .setOnDismissListener { alertDialog = null }
            .setNegativeButton(R.string.album_cancel) { _, _ -> }
            .show()
        // The neutral button has the id android.R.id.button3, and it is tinted with the delete
        // text colour.
        val button = dialog?.findViewById<Button>(android.R.id.button3)
        button?.setTextColor(getColor(R.color.album_delete_text_color))
    }

    private fun getNavigationBarHeight2(): Int {
        val insets = ViewCompat.getRootWindowInsets(activityImageListBinding.root)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
        return insets?.bottom ?: 0
    }

    /**
     * Bottom margin is 40 dp plus the navigation bar, for example 120 px at density 3 plus a 66 px
     * bar, 186 px.
     */
    private fun onApplyFloatingMargin(binding: ActivityImageListBinding) {
        val params = binding.fbAddPhoto.layoutParams as ConstraintLayout.LayoutParams
        val bottomMarginPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics
        ).toInt()
        params.bottomMargin = bottomMarginPx + getNavigationBarHeight2()
        binding.fbAddPhoto.layoutParams = params
    }

    /**
     * Select-mode layout: the add button hides, the divider and bottom buttons show, rows rebind
     * with checkboxes, and bottom insets move to the button bar.
     */
    fun enterSelectMode() {
        val imageListBinding = activityImageListBinding
        imageListBinding.fbAddPhoto.updateVisibility(View.GONE)

        imageListBinding.vBottomDivider.updateVisibility(View.VISIBLE)
        imageListBinding.rvImages.updateVisibility(View.VISIBLE)

        imageListBinding.btnDelete.updateVisibility(View.VISIBLE)
        imageListBinding.btnDownload.updateVisibility(View.VISIBLE)

        imageAdapter.updateSelectedMode(true)
        // The last row is rebound on the next frame, after the visibility changes above have taken
        // effect.
        imageListBinding.root.post {
            if (imageAdapter.imageItemHeight >= 1) {
                imageAdapter.notifyItemChanged(imageAdapter.itemCount - 1)
            }
        }
        applyFullBottomInsets()
        refreshTitleAndMenu()
    }

    /**
     * In select mode the list has no bottom padding or negative margin. The download button's
     * bottom margin equals the stored navigation bar inset, so the button bar clears the system
     * bar.
     */
    private fun applyFullBottomInsets() {
        val imageListBinding = activityImageListBinding
        imageListBinding.bounceLayout.setPadding(
            imageListBinding.bounceLayout.paddingLeft,
            imageListBinding.bounceLayout.paddingTop,
            imageListBinding.bounceLayout.paddingRight,
            0
        )
        imageListBinding.rvImages.setPadding(
            imageListBinding.rvImages.paddingLeft,
            imageListBinding.rvImages.paddingTop,
            imageListBinding.rvImages.paddingRight,
            0
        )
        val rvLayoutParams = imageListBinding.rvImages.layoutParams as ViewGroup.MarginLayoutParams
        rvLayoutParams.bottomMargin = 0
        imageListBinding.rvImages.layoutParams = rvLayoutParams
        val selectParams = imageListBinding.btnDownload.layoutParams as ViewGroup.MarginLayoutParams
        selectParams.bottomMargin = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        imageListBinding.btnDownload.layoutParams = selectParams
    }

    /**
     * Browsing layout, used when select mode ends and when the list is empty. Load-more is
     * disabled while no items have loaded, the add button shows and the select buttons hide.
     */
    private fun showEmptyState() {
        val imageListBinding = activityImageListBinding
        imageListBinding.bounceLayout.setDisableLoadingMore(viewModel.albumPhotoList.value.isNullOrEmpty())
        imageListBinding.fbAddPhoto.updateVisibility(View.VISIBLE)

        imageListBinding.vBottomDivider.updateVisibility(View.GONE)
        imageListBinding.rvImages.updateVisibility(View.VISIBLE)

        imageListBinding.btnDelete.updateVisibility(View.GONE)
        imageListBinding.btnDownload.updateVisibility(View.GONE)

        imageAdapter.updateSelectedMode(false)
        imageListBinding.root.post {
            if (imageAdapter.imageItemHeight >= 1) {
                imageAdapter.notifyItemChanged(imageAdapter.itemCount - 1)
            }
        }
        insetsForBottom(windowInsets)
        refreshTitleAndMenu()
    }

    /**
     * The cell height and span count are worked out again from resources for the new screen width.
     * In select mode the last row is rebound after a post.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        imageAdapter.refreshItemHeight()
        (activityImageListBinding.rvImages.layoutManager as GridLayoutManager).spanCount =
            resources.getInteger(R.integer.album_span_count)
        val adapter = activityImageListBinding.rvImages.adapter as ImageAdapter?
        if (adapter != null && adapter.selectMode) {
            activityImageListBinding.rvImages.post {
                adapter.notifyItemChanged(adapter.itemCount - 1)
            }
        }
    }

    /**
     * Same page as the storage one, but with camera wording and mediaOrStoragePermissions. Reached
     * when permissions for adding photos are refused.
     */
    private fun showCameraPermissionPage() {
        val permissionName =
            if (FeatureSupport.isAtLeastT) R.string.album_camera_permission_name else R.string.album_permission_name
        val permissionDes =
            if (FeatureSupport.isAtLeastT) R.string.album_camera_permission_des else R.string.album_camera_permission_des_alt
        val bundle = Bundle()
        bundle.putInt("EXTRA_PERMISSION_DES", permissionDes)
        bundle.putInt("EXTRA_PERMISSION_NAME", permissionName)
        bundle.putInt("EXTRA_PERMISSION_TYPE", 1)
        bundle.putStringArray("EXTRA_PERMISSION_ARRAY", mediaOrStoragePermissions)
        val intent = Intent(this@ImageListActivity, NoPermissionActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun onActivityResultReceived(result: ActivityResult) {
        // Result code 2 from the picker or browser reloads from the top and reports 2 with this
        // album's id to the caller. Result code 8002002 closes this screen.
        if (result.resultCode == 2) {
            viewModel.refreshItems(albumListItem.albumId, albumListItem.ownerId)
            activityImageListBinding.rvImages.scrollToPosition(0)
            val resultIntent = Intent()
            resultIntent.putExtra("EXTRA_ALBUM_ID", albumListItem.albumId)
            setResult(2, resultIntent)
        } else if (result.resultCode == 8002002) {
            finish()
        }
    }

    private fun onFloatingAddClick() {
        if (SellModeUtils.isSellModeEnabled(this)) {
            CancelPrevToast.showToastRes(this, CommonR.string.restricted_toast)
            return
        }
        onAddPhotoClick()
    }

    /**
     * deleteResult: true finishes, false shows a toast, and null is ignored.
     */
    private fun onSelectCancelled(cancelled: Boolean?) {
        if (cancelled == true) {
            finish()
        } else if (cancelled == false) {
            CancelPrevToast.showToastRes(this, R.string.album_cancel_toast)
        }
    }

    /**
     * authExpired true shows a toast, returns RESULT_CANCELED and finishes. The album observer and
     * the rename result both post it.
     */
    private fun onAlbumRemoved(removed: Boolean) {
        if (removed) {
            CancelPrevToast.showToastRes(this, R.string.album_deleted)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * A successful delete ends select mode; the selectAll observer then restores the browsing
     * layout.
     */
    private fun onDeleteItemsResult(deleted: Boolean?) {
        if (deleted == true) {
            viewModel.setSelectAll(false)
        } else if (deleted == false) {
            CancelPrevToast.showToastRes(this, R.string.album_cancel_toast)
        }
    }

    private fun onAlbumPhotoListChanged(list: List<AlbumContentItem>) {
        AppLog.i(
            "ImageListActivityLog",
            "albumPhotoList changed, isTopTipTypeInitialized =$topTipInitialized"
        )
        // Every delivered list ends the refresh and load-more animations first.
        activityImageListBinding.bounceLayout.setRefreshCompleted()
        activityImageListBinding.bounceLayout.setLoadingMoreCompleted()
        var handled = false
        // Until the first tip rebuild, an upload for this album goes through checkUploadData with
        // fromSingleUpdate true. That always reaches uploadDataSetChanged and sets
        // topTipInitialized, and it replaces the plain rebuild for this list.
        if (!topTipInitialized) {
            val uploadBean = viewModel.uploadStatus.value
            if (uploadBean != null && uploadBean.albumId == albumListItem.albumId) {
                imageAdapter.checkUploadData(uploadBean, true)
                handled = true
            }
        }
        if (!handled) {
            imageDataSetChanged(list)
        }
    }

    /**
     * Upload changes for other albums are ignored here.
     */
    private fun onUploadBeanChanged(bean: AlbumUploadBean?) {
        if (bean != null &&
            bean.albumId == albumListItem.albumId
        ) {
            AppLog.i(
                "ImageListActivityLog",
                "albumUploadBean changed, " +
                        "$${bean.allUploadStatusCode}, ${bean.allUploadResultCode}"
            )
            imageAdapter.checkUploadData(bean)
        }
    }

    private fun onSelectModeChanged(isSelectMode: Boolean) {
        if (isSelectMode) {
            enterSelectMode()
        } else {
            showEmptyState()
        }
    }

    /**
     * The delete and download buttons work only with at least one item checked.
     */
    private fun onCheckedCountChanged(count: Int) {
        refreshTitleAndMenu()
        activityImageListBinding.btnDelete.isEnabled = count > 0
        activityImageListBinding.btnDownload.isEnabled = count > 0
    }

    /**
     * Example: 3 of 8 gives 0.375, rounded HALF_UP to 0.38 at scale 2, so the bar shows 38.
     * Progress equal to the count, or a count of 0, fills the bar to 100. The title always shows
     * progress of count.
     */
    private fun onDeleteProgressChanged(progress: Int?) {
        val dataCount = viewModel.selectedCount.value ?: 0
        val progressBar: ProgressBar? =
            progressDialog?.findViewById<COUIHorizontalProgressBar>(CouiR.id.progress)
        if (progress != dataCount && dataCount != 0) {
            val percentage = BigDecimal(progress!!)
                .divide(BigDecimal(dataCount), 2, RoundingMode.HALF_UP)
            progressBar?.progress = (percentage.toDouble() * 100).toInt()
        } else {
            progressBar?.progress = 100
        }
        progressDialog?.setTitle(getString(R.string.album_delete_progress_title, progress, dataCount))
    }

    /**
     * Runs on every loading emission, whatever its value.
     */
    private fun onLoadingFinished(finished: Boolean?) {
        isLoadingMore = false
        activityImageListBinding.bounceLayout.setRefreshCompleted()
        if (viewModel.albumPhotoList.value.isNullOrEmpty()) {
            showEmptyState()
        }
    }

    /**
     * The triple holds successes, failures and total. In legacy mode downloaded paths are queued
     * before the result is cleared. A scan is started only if something succeeded, or deferred
     * until the scanner connects.
     */
    private fun onDeleteResult(result: Triple<Int, Int, Int>?) {
        result?.let { (success, fail, total) ->
            if (useLegacyScan) {
                scanDirectories.addAll(viewModel.downloadedPaths)
            }
            viewModel.clearDownloadResult()
            progressDialog?.dismiss()
            progressDialog = null
            showUploadResultToast(success, fail, total)
            if (success > 0) {
                if (mediaScannerConnection.isConnected) {
                    scanMediaFile()
                } else {
                    scanPending = true
                }
            }
        }
    }

    /**
     * Legacy mode pops the first queued folder, and onScanCompleted calls back here for the next
     * until the queue is empty. Otherwise one scan covers the album directory, and its completion
     * starts nothing more.
     */
    private fun scanMediaFile() {
        if (useLegacyScan) {
            if (scanDirectories.isNotEmpty()) {
                val dir = scanDirectories.removeAt(0)
                AppLog.d("ImageListActivity", "model is pccmoo, scan dir:$dir")
                mediaScannerConnection.scanFile(dir, null)
            }
        } else {
            val dir = AlbumFileUtil.getAlbumDirectory()
            AppLog.d("ImageListActivityLog", "scan dir:$dir")
            mediaScannerConnection.scanFile(dir, null)
        }
    }

    private fun onSingleUploadUpdated(bean: AlbumItemUploadBean) {
        AppLog.i("ImageListActivityLog", "singleUpload update")
        imageAdapter.updateItems(bean)
    }

    /**
     * Stored for later mode switches and returned unconsumed, so child views still receive the
     * insets.
     */
    private fun onApplyInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        windowInsets = compat
        if (viewModel.selectAll.value == true) {
            applyFullBottomInsets()
        } else {
            insetsForBottom(compat)
        }
        return compat
    }

    private fun onUploadPermissionsResult(permissions: Map<String, Boolean>) {
        // Every permission must be granted. Then the file area is prepared, the picker opens and
        // the asked-before flag is saved; any refusal shows the block dialog leading to the
        // permission page.
        val isPermissionsGranted = permissions.values.all { it }
        if (isPermissionsGranted) {
            AlbumFileUtil.prepare(this)
            openImagePicker()
            getDataStore2().saveDataAsync(
                lifecycleScope,
                PreferenceKeys.instance.requestPermissionMediaKey,
                true
            )
        } else {
            PermissionDialogUtil.showMediaPermissionBlockDialog(this) { showCameraPermissionPage() }
        }
    }

    private fun openImagePicker() {
        val intent = Intent(this, ImagePickActivity::class.java)
        intent.putExtra("EXTRA_ALBUM_OWNER_ID", albumListItem.ownerId)
        intent.putExtra("EXTRA_ALBUM_ID", albumListItem.albumId)
        intent.putExtra("EXTRA_ALBUM_NAME", albumListItem.albumName)
        imagePickerLauncher.launch(intent)
    }

    /**
     * Keeps the title current as the album is renamed. A null album posts authExpired, which
     * finishes the screen.
     */
    private fun onAlbumInfoChanged(album: Album?) {
        if (album != null) {
            albumListItem.albumName = album.albumName
            refreshTitleAndMenu()
        } else {
            viewModel.authExpired.postValue(true)
        }
    }

    private fun onTopTipMessage(message: String?) {
        imageAdapter.familyName = getString(R.string.album_top_tip, message)
    }

    /**
     * Browsing mode: the list gets bottom padding equal to the navigation bar and an equal
     * negative margin. With a 66 px bar, the grid extends 66 px under the bar, while clipToPadding
     * false lets the last rows scroll above it. The first row is rebound when items exist, and the
     * footer margin is reset.
     */
    private fun insetsForBottom(windowInsets: WindowInsetsCompat?) {
        val navigationBarInsets =
            windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val bottomInset = navigationBarInsets?.bottom ?: 0
        val imageListBinding = activityImageListBinding
        imageListBinding.bounceLayout.setPadding(
            imageListBinding.bounceLayout.paddingLeft,
            imageListBinding.bounceLayout.paddingTop,
            imageListBinding.bounceLayout.paddingRight,
            bottomInset
        )
        imageListBinding.rvImages.setPadding(
            imageListBinding.rvImages.paddingLeft,
            imageListBinding.rvImages.paddingTop,
            imageListBinding.rvImages.paddingRight,
            bottomInset
        )
        val rvLayoutParams = imageListBinding.rvImages.layoutParams as ViewGroup.MarginLayoutParams
        rvLayoutParams.bottomMargin = -bottomInset
        imageListBinding.rvImages.layoutParams = rvLayoutParams
        if (!viewModel.albumPhotoList.value.isNullOrEmpty()) {
            imageListBinding.root.post {
                imageAdapter.notifyItemChanged(0)
            }
        }
        val selectParams = imageListBinding.btnDownload.layoutParams as ViewGroup.MarginLayoutParams
        selectParams.bottomMargin = bottomInset
        imageListBinding.btnDownload.layoutParams = selectParams
        val spacingTop = resources.getDimensionPixelSize(CommonR.dimen.refresh_footer_height)
        val spacingBottom = resources.getDimensionPixelOffset(CommonR.dimen.refresh_top_offset)
        val bottomSpacing = spacingTop + spacingBottom
        val footerView = imageListBinding.bounceLayout.footerView
        footerView?.let { footer ->
            val footerParams = footer.layoutParams as ViewGroup.MarginLayoutParams
            footerParams.bottomMargin = -bottomSpacing
            footer.layoutParams = footerParams
        }
    }

    private fun onDownloadPermissionsResult(permissions: Map<String, Boolean>) {
        // Launched in lifecycleScope because unDownloadedItemSize suspends. A non-zero size shows
        // the security alert first; zero starts the download directly.
        lifecycleScope.launch {
            if (permissions.values.all { it }) {
                if (unDownloadedItemSize() > 0) {
                    showSecurityAlert()
                } else {
                    startDownloadProgress()
                }
            } else {
                PermissionDialogUtil.showMediaPermissionBlockDialog(this@ImageListActivity) {
                    showStoragePermissionDialog()
                }
            }
        }
    }

    /**
     * Select mode with nothing checked shows the select title, n checked shows the plural for n,
     * and otherwise the album name. The menu is invalidated after a post so onPrepareOptionsMenu
     * sees the new state.
     */
    private fun refreshTitleAndMenu() {
        val title = if (viewModel.selectAll.value == true) {
            if (viewModel.getCheckedCount() == 0) {
                getString(R.string.album_select_title)
            } else {
                resources.getQuantityString(
                    R.plurals.album_selected_title,
                    viewModel.getCheckedCount(),
                    viewModel.getCheckedCount()
                )
            }
        } else {
            albumListItem.albumName
        }
        this.title = title
        activityImageListBinding.root.post {
            invalidateOptionsMenu()
        }
    }

    private fun showRenameFolderDialog() {
        AlbumDialogCreateUtils.createAlbumDialog(
            AlbumDialogCreateUtils.AlbumDialogParameter(null, albumListItem.albumId, albumListItem.albumName),
            this,
            this,
            lifecycleScope,
            1
        ) { result ->
            if (result.code == 8002002) {
                viewModel.authExpired.postValue(true)
            }
        }
    }

    /**
     * Collapses a tip row. Height falls to 0 over 400 ms while children of top_tip_content fade
     * over 183 ms, played together. When it ends, updateTopTip(0, false) rebuilds without a tip,
     * or only rebinds row 0 if the type is already 0. A null binding does nothing.
     */
    private fun animateRemoveItems(binding: ViewBinding?) {
        if (binding != null) {
            val animators = ArrayList<Animator>()
            val originHeight = binding.root.height
            val heightAnimator = ValueAnimator.ofInt(originHeight, 0)
            heightAnimator.duration = 400L
            heightAnimator.addUpdateListener {
                val layoutParams = binding.root.layoutParams
                layoutParams.height = it.animatedValue as Int
                binding.root.layoutParams = layoutParams
            }
            heightAnimator.interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
            animators.add(heightAnimator)
            val contentView = binding.root.findViewById<View>(R.id.top_tip_content)
            val container = contentView as? ViewGroup
            if (container != null) {
                for (index in 0 until container.childCount) {
                    val alphaAnimator = ObjectAnimator.ofFloat(container.getChildAt(index), "alpha", 1.0f, 0.0f)
                    alphaAnimator.duration = 183L
                    alphaAnimator.interpolator = PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f)
                    animators.add(alphaAnimator)
                }
            }
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animators)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    Log.d("ImageListActivityLog", "onAnimationEnd")
                    imageAdapter.updateTopTip(0, false)
                    lifecycleScope.launch {
                        // restore the recycled tip view for its next use
                        val layoutParams = binding.root.layoutParams
                        layoutParams.height = originHeight
                        binding.root.layoutParams = layoutParams
                        container?.let {
                            for (index in 0 until it.childCount) {
                                it.getChildAt(index).alpha = 1.0f
                            }
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            animatorSet.start()
        }
    }

    /**
     * Plain rebuild. Passing null makes buildData keep the adapter's current tip offset; after
     * setData, updatePhotoViews reapplies the mode layout.
     */
    private fun imageDataSetChanged(list: List<AlbumContentItem>) {
        lifecycleScope.launch {
            dataMutex.withLock {
                AppLog.i("ImageListActivityLog", "imageDataSetChanged")
                val titleMap = buildData(list, null)
                withContext(Dispatchers.Main) {
                    imageAdapter.setData(list, titleMap, false)
                    updatePhotoViews(list)
                }
            }
        }
    }

    /**
     * Tip rebuild. topTipType is set before setData on the main thread, so the item count and view
     * types agree with the new map, and topTipNotify makes setData refresh everything.
     */
    private fun uploadDataSetChanged(list: List<AlbumContentItem>, topTipTypeTemp: Int) {
        lifecycleScope.launch {
            dataMutex.withLock {
                AppLog.i(
                    "ImageListActivityLog",
                    "uploadDataSetChanged, topTipTypeTemp = $topTipTypeTemp"
                )
                val titleMap = buildData(list, topTipTypeTemp)
                withContext(Dispatchers.Main) {
                    imageAdapter.topTipType = topTipTypeTemp
                    topTipInitialized = true
                    imageAdapter.setData(list, titleMap, true)
                }
            }
        }
    }

    /**
     * Maps adapter positions to DateTitle rows, built on the Default dispatcher so date formatting
     * of a long list stays off the main thread.
     */
    private suspend fun buildData(
        list: List<AlbumContentItem>,
        topTipTypeTemp: Int?
    ): ArrayMap<Int, DateTitle> = withContext(Dispatchers.Default) {
        val titleMap = ArrayMap<Int, DateTitle>()
        // A passed type wins over the adapter's current one; any positive type reserves position 0
        // for the tip.
        val topTipCount = if ((topTipTypeTemp ?: imageAdapter.topTipType) > 0) 1 else 0
        // Items are grouped by their LONG date string in the default locale, so two uploads on the
        // same day share one title.
        val dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
        var lastDate: String? = null
        var currentTitle: DateTitle? = null
        list.forEachIndexed { index, item ->
            val date = dateFormat.format(Date(item.uploadTime))
            if (date != lastDate || currentTitle == null) {
                // Trace with a tip and dates A, A, B, B, B: index 0 gives key 0+1-1+1 = 1, index 2
                // gives key 2+2-1+1 = 4. Rows are then tip 0, title A 1, images 2 and 3, title B
                // 4, images 5 to 7.
                val titleCount = titleMap.size + 1
                val title = DateTitle(date, titleCount, 0)
                // a title sits right before the first image of its date
                titleMap[index + titleCount - 1 + topTipCount] = title
                currentTitle = title
                lastDate = date
            }
            currentTitle?.let { it.imageCount++ }
        }
        titleMap
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.menu_image_list, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The scanner connection is released here, whether or not it has finished connecting.
        mediaScannerConnection.disconnect()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one, so later reads of its extras see the new album; a
        // missing album extra throws.
        setIntent(intent)
        albumListItem = intent?.getParcelableExtra<Album>("EXTRA_ALBUM_INFO")!!
        viewModel.refreshItems(albumListItem.albumId, albumListItem.ownerId)
        launchJumpSourceCheck()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Rename, album delete and select return false in sell mode after a toast; handled items
        // return true.
        when (item.itemId) {
            R.id.menu_rename -> {
                if (SellModeUtils.isSellModeEnabled(this)) {
                    CancelPrevToast.showToastRes(this, CommonR.string.restricted_toast)
                    return false
                }
                AlbumStats.trackEditAtlas(this)
                showRenameFolderDialog()
            }
            R.id.menu_delete_album -> {
                if (SellModeUtils.isSellModeEnabled(this)) {
                    CancelPrevToast.showToastRes(this, CommonR.string.restricted_toast)
                    return false
                }
                if (albumListItem.isOwnedBySelf()) {
                    AlbumStats.trackDeleteAtlas(this)
                    showRemoveAlbumDialog()
                } else {
                    CancelPrevToast.showToastRes(this, R.string.album_delete_album_not_owner)
                }
            }
            R.id.menu_select -> {
                if (SellModeUtils.isSellModeEnabled(this)) {
                    CancelPrevToast.showToastRes(this, CommonR.string.restricted_toast)
                    return false
                }
                // Select mode opens only when the upload manager allows editing this album.
                if (AlbumUploadManager.canUploadAlbum(albumListItem.albumId)) {
                    viewModel.setSelectAll(true)
                } else {
                    CancelPrevToast.showToastRes(this, R.string.album_upload_edit_after_done)
                }
            }
            android.R.id.home -> navigateBack()
            R.id.menu_cancel_select -> navigateBack()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Select mode hides the browsing items, adds the select-mode menu, centres the title and
        // drops the up arrow; leaving it restores them.
        if (viewModel.selectAll.value == true) {
            menu?.findItem(R.id.menu_select)?.isVisible = false
            menu?.findItem(R.id.menu_more)?.isVisible = false
            menu?.findItem(R.id.menu_rename)?.isVisible = false
            menu?.findItem(R.id.menu_delete_album)?.isVisible = false
            menuInflater.inflate(R.menu.menu_select_mode, menu)
            activityImageListBinding.toolbar.setIsTitleCenterStyle(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            menu?.findItem(R.id.menu_select)?.let {
                it.isVisible = true
                it.isEnabled = viewModel.hasCheckedItems()
            }
            menu?.findItem(R.id.menu_more)?.isVisible = true
            menu?.findItem(R.id.menu_rename)?.isVisible = true
            menu?.findItem(R.id.menu_delete_album)?.isVisible = true
            activityImageListBinding.toolbar.setIsTitleCenterStyle(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        activityImageListBinding.toolbar.menuView?.setItemSpecialColor(
            R.id.menu_delete_album,
            ContextColorUtil.getAttrColor(this, CouiAttrR.attr.couiColorError)
        )
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        navigateBack()
    }

    /**
     * Rows run: optional tip at 0, then each date title followed by its images, then one trailing
     * row while selectMode holds. An empty list shows a single empty row. setData replaces
     * imageItemMetaData as a whole.
     */
    inner class ImageAdapter(
        private val imageItemMetaData: MutableList<AlbumContentItem>,
        var familyName: String? = null,
        var selectMode: Boolean = true,
        private val topTipActionListener: TopTipActionListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Cell height in pixels; refreshItemHeight sets it, and it is given to each new image
         * cell.
         */
        var imageItemHeight = 0
            private set
        private var topTipContent = ""
        /**
         * 0 means no tip row. Otherwise it is the view type of row 0, one of 5 to 9.
         */
        var topTipType = 0

        var lastItem: (() -> Unit)? = null
        var lastItemRemain = 0
        private var mLastScrollState = 0
        private var selectedMode: Boolean = false

        val indexToTitleMap = ArrayMap<Int, DateTitle>()

        init {
            refreshItemHeight()
        }

        /**
         * Turns the album-wide upload status into a tip type and its text, then asks updateTopTip
         * to show it.
         */
        fun checkUploadData(
            albumUpload: AlbumUploadBean,
            fromSingleUpdate: Boolean = false
        ) {
            val uploadFileCount = albumUpload.itemUploadList.size
            val uploadSuccessCount = albumUpload.itemUploadList.filter { it.value.isUploadSuccess() }.size
            // 8 (the fail-some row) stays for status 4 with result 5 and for status 5 with any
            // result but 1.
            var tempTopTipType = 8
            when (albumUpload.allUploadStatusCode) {
                1 -> {
                    // Example: 3 of 10 done selects the plural for 10, formatted with "3" and
                    // "10".
                    topTipContent = resources.getQuantityString(
                        R.plurals.album_upload_progress,
                        uploadFileCount,
                        NumberFormatUtils.format(uploadSuccessCount),
                        NumberFormatUtils.format(uploadFileCount)
                    )
                    tempTopTipType = 5
                }
                2 -> {
                    tempTopTipType = 6
                    topTipContent = resources.getQuantityString(
                        R.plurals.album_upload_fail,
                        uploadFileCount - uploadSuccessCount,
                        NumberFormatUtils.format(uploadFileCount - uploadSuccessCount)
                    )
                }
                4 -> {
                    if (albumUpload.allUploadResultCode == 5) {
                        topTipContent = resources.getString(
                            R.string.album_upload_result,
                            NumberFormatUtils.format(uploadSuccessCount),
                            NumberFormatUtils.format(uploadFileCount - uploadSuccessCount)
                        )
                    } else if (albumUpload.allUploadResultCode == 0) {
                        tempTopTipType = 9
                        topTipContent = resources.getQuantityString(
                            R.plurals.album_upload_success,
                            uploadSuccessCount,
                            NumberFormatUtils.format(uploadSuccessCount)
                        )
                        // Launched to the main dispatcher, so it runs after this call returns, on
                        // whichever success holder was created last.
                        lifecycleScope.launch(Dispatchers.Main) {
                            animateRemoveItems(uploadSuccessHolder?.binding)
                        }
                    } else {
                        tempTopTipType = 0
                    }
                }
                5 -> {
                    if (albumUpload.allUploadResultCode == 1) {
                        tempTopTipType = 7
                        topTipContent = resources.getQuantityString(
                            R.plurals.album_upload_no_network,
                            uploadFileCount - uploadSuccessCount,
                            NumberFormatUtils.format(uploadFileCount - uploadSuccessCount)
                        )
                    } else {
                        topTipContent = resources.getString(
                            R.string.album_upload_result,
                            NumberFormatUtils.format(uploadSuccessCount),
                            NumberFormatUtils.format(uploadFileCount - uploadSuccessCount)
                        )
                    }
                }
                else -> tempTopTipType = 0
            }
            AppLog.i(
                "ImageListActivityLog",
                "checkUploadData $fromSingleUpdate $tempTopTipType"
            )
            // A type of 0 without fromSingleUpdate leaves the current tip alone; fromSingleUpdate
            // rebuilds even with type 0.
            if (tempTopTipType != 0 || fromSingleUpdate) {
                updateTopTip(tempTopTipType, fromSingleUpdate)
            }
        }

        /**
         * Cell size is screen width over span count, for example 360 dp at density 3 over 4 spans
         * gives 270 px.
         */
        fun refreshItemHeight() {
            val spanCount = resources.getInteger(R.integer.album_span_count)
            val itemWidth = resources.configuration.screenWidthDp * resources.displayMetrics.density / spanCount
            imageItemHeight = itemWidth.toInt()
        }

        /**
         * Example: 5 images, 2 titles, a tip and selectMode give 5+1+2+1 = 9 rows.
         */
        override fun getItemCount(): Int {
            return if (imageItemMetaData.size == 0) {
                1
            } else {
                val count = (if (selectMode) imageItemMetaData.size + 1 else imageItemMetaData.size) +
                    indexToTitleMap.size
                if (topTipType > 0) count + 1 else count
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The tip check comes before the title check, so position 0 with a tip is never read
            // as a title.
            val space = if (topTipType > 0) 1 else 0
            return when {
                imageItemMetaData.size == 0 -> 1
                topTipType > 0 && position == 0 -> topTipType
                // Position 8 in the 9-row example is the trailing row; type 4 falls to the else
                // branch of onCreateViewHolder and becomes an OwnerDescViewHolder.
                selectMode && position == imageItemMetaData.size + indexToTitleMap.size + space -> 4
                indexToTitleMap.containsKey(position) -> 2
                else -> 3
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> EmptyHolder(ItemEmptyImageListBinding.inflate(parent.inflater, parent, false))
                2 -> DateViewHolder(ItemDateImageListBinding.inflate(parent.inflater, parent, false))
                3 -> {
                    val imageBinding = ItemImageListItemBinding.inflate(parent.inflater, parent, false)
                    val layoutManager = (parent as RecyclerView).layoutManager
                    layoutManager?.let {
                        val layoutParams = imageBinding.root.layoutParams
                            ?: it.generateDefaultLayoutParams()
                        layoutParams?.apply {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            // A fixed height beside a span-wide width makes cells close to square.
                            height = imageItemHeight
                        }
                        imageBinding.root.layoutParams = layoutParams
                    }
                    ImageViewHolder(imageBinding)
                }
                5 -> {
                    UploadingViewHolder(
                        ItemTopTipUploadingBinding.inflate(parent.inflater, parent, false),
                        topTipActionListener
                    )
                }
                6 -> {
                    val pauseHolderLocal = PauseViewHolder(
                        ItemTopTipPauseBinding.inflate(parent.inflater, parent, false),
                        topTipActionListener
                    )
                    // Kept so the pause tip can be collapsed after stop is confirmed.
                    pauseHolder = pauseHolderLocal
                    pauseHolderLocal
                }
                7 -> {
                    val noNetworkHolderLocal = NoNetworkViewHolder(
                        ItemTopTipNoNetworkBinding.inflate(parent.inflater, parent, false),
                        topTipActionListener
                    )
                    noNetworkHolder = noNetworkHolderLocal
                    noNetworkHolderLocal
                }
                8 -> {
                    val failSomeHolderLocal = FailSomeViewHolder(
                        ItemTopTipFailSomeBinding.inflate(parent.inflater, parent, false),
                        topTipActionListener
                    )
                    failSomeHolder = failSomeHolderLocal
                    failSomeHolderLocal
                }
                9 -> {
                    val uploadSuccessHolderLocal = UploadSuccessViewHolder(
                        ItemTopTipUploadSuccessBinding.inflate(parent.inflater, parent, false)
                    )
                    uploadSuccessHolder = uploadSuccessHolderLocal
                    uploadSuccessHolderLocal
                }
                else -> {
                    OwnerDescViewHolder(ItemAlbumOwnerDesBinding.inflate(parent.inflater, parent, false))
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Titles before this row, plus the tip offset, turn the position into an index into
            // imageItemMetaData; in the example, position 5 gives 5-2-1 = image 2.
            val headSpacing = getTitleCountBefore(position)
            // 0 or 1
            val topSpaceOffset = if (topTipType > 0) 1 else 0
            when (holder) {
                is UploadingViewHolder -> holder.bind(topTipContent)
                is PauseViewHolder -> holder.bind(topTipContent)
                is NoNetworkViewHolder -> holder.bind(topTipContent)
                is FailSomeViewHolder -> holder.bind(topTipContent)
                is UploadSuccessViewHolder -> holder.bind(topTipContent)
                is DateViewHolder -> {
                    holder.bind(indexToTitleMap[position]?.date ?: "")
                }
                is ImageViewHolder -> {
                    holder.bind(
                        albumListItem.ownerId,
                        imageItemMetaData[position - headSpacing - topSpaceOffset],
                        lifecycleScope,
                        this,
                        position,
                        selectedMode,
                        headSpacing + topSpaceOffset
                    )
                }
                is OwnerDescViewHolder -> holder.bind(familyName)
                is EmptyHolder -> {
                    holder.bind(familyName, activityImageListBinding.rvImages)
                }
            }
            checkLoadMore(position)
        }

        /**
         * Fires only while the list is not idle (scroll state 0), so rows bound during a plain
         * layout do not request pages.
         */
        private fun checkLoadMore(position: Int) {
            if (position >= max(itemCount - 1 - lastItemRemain, 0) &&
                mLastScrollState != 0 && !isLoadingMore
            ) {
                lastItem?.invoke()
            }
        }

        /**
         * Keeps the count of the last title key below the position. Integer keys sit in ArrayMap
         * in hash order, which for Integers is ascending value order, so this is the nearest title
         * before the row.
         */
        private fun getTitleCountBefore(position: Int): Int {
            var count = 0
            for (key in indexToTitleMap.keys) {
                if (position > key) {
                    count = indexToTitleMap[key]?.topDateTitleCount ?: 0
                }
            }
            return count
        }

        /**
         * Rebinds only titles and images, and only when the mode really changes.
         */
        fun updateSelectedMode(selectedMode: Boolean) {
            if (this.selectedMode != selectedMode) {
                this.selectedMode = selectedMode
                notifyItemRangeChanged(0, imageItemMetaData.size + indexToTitleMap.size)
            }
        }

        fun updateTopTip(
            tempTopTipType: Int,
            fromSingleUpdate: Boolean
        ) {
            AppLog.d(
                "ImageListActivityLog",
                "topTipContent = $topTipContent, topTipType = $topTipType, " +
                        "topTipTypeTemp = $tempTopTipType"
            )
            // An unchanged tip type only rebinds row 0 for new text. A new type, or a
            // single-update call, rebuilds the title map, since every key shifts with the tip
            // offset.
            if (!fromSingleUpdate && topTipType == tempTopTipType) {
                notifyItemRangeChanged(0, 1)
            } else {
                viewModel.albumPhotoList.value?.let {
                    uploadDataSetChanged(it, tempTopTipType)
                }
            }
        }

        fun setData(
            contentItems: List<AlbumContentItem>,
            titleMap: ArrayMap<Int, DateTitle>,
            topTipNotify: Boolean
        ) {
            AppLog.i(
                "ImageListActivityLog", "topTipNotify = $topTipNotify"
            )
            // Counts are taken before the contents are replaced, so growth and shrinkage compare
            // old and new.
            val originCount = imageItemMetaData.size + indexToTitleMap.size
            val newCount = contentItems.size + titleMap.size
            indexToTitleMap.clear()
            for ((key, value) in titleMap) {
                indexToTitleMap[key] = value
            }
            imageItemMetaData.clear()
            imageItemMetaData.addAll(contentItems)
            // The first load, and any tip rebuild, refresh everything at once.
            if (originCount != 0 && !topTipNotify) {
                val topSpace = if (topTipType > 0) 1 else 0
                val totalCount = newCount + topSpace + if (selectMode) 1 else 0
                // Example: 8 images and 2 titles growing to 15 rows with a tip inserts 5 rows at
                // position 11, then rebinds all so the shifted titles redraw.
                if (newCount > originCount) {
                    notifyItemRangeInserted(
                        topSpace + originCount,
                        newCount - originCount
                    )
                    notifyItemRangeChanged(0, totalCount)
                } else if (newCount < originCount) {
                    // When rows are lost, checked items missing from the new list are dropped in
                    // the ViewModel.
                    notifyDataSetChanged()
                    viewModel.retainCheckedItems(contentItems)
                } else {
                    notifyItemRangeChanged(0, totalCount)
                }
                return
            }
            notifyDataSetChanged()
        }

        /**
         * The recorded scroll state is what checkLoadMore reads.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    mLastScrollState = newState
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        /**
         * Fills upload placeholders, items with an empty fileId at the start of the list, from the
         * current upload's items in status 2. Items already matched by fileId are removed from
         * that pool, and filling stops once the pool is empty.
         */
        fun updateItems(item: AlbumItemUploadBean) {
            if (imageItemMetaData.size > 0) {
                val uploadingList = ArrayList<AlbumItemUploadBean>()
                AlbumUploadManager.getUploadBeanSnapshot()?.itemUploadList?.values?.filter {
                    it.uploadItem != null && it.singleUploadStatusCode == 2
                }?.let { uploadingList.addAll(it) }
                sortUploadItems(0, uploadingList)
                val uploadBeanAllSize = AlbumUploadManager.getUploadBeanSnapshot()?.itemUploadList?.size ?: 0
                if (uploadBeanAllSize > 0) {
                    // Only the first items are checked, up to the size of the upload.
                    for (index in 0 until min(imageItemMetaData.size, uploadBeanAllSize)) {
                        if (imageItemMetaData[index].fileId.isEmpty()) {
                            if (uploadingList.size <= 0) {
                                return
                            }
                            val inFoundSingle = uploadingList.firstOrNull { it.uploadItem != null } ?: continue
                            uploadingList.remove(inFoundSingle)
                            imageItemMetaData[index].copyFromUploadStatus(inFoundSingle)
                            AppLog.d(
                                "ImageListActivityLog",
                                "updateItems index:$index ${inFoundSingle.uploadItem?.fileId}"
                            )
                            notifyItemChanged(index + 2)
                        } else {
                            for (bean in uploadingList) {
                                val uploadItem = bean.uploadItem
                                if (uploadItem != null && uploadItem.fileId == imageItemMetaData[index].fileId) {
                                    uploadingList.remove(bean)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One date header. Its key in the adapter's map is the header's own position.
     */
    data class DateTitle(
        /**
         * formatted date
         */
        val date: String,
        /**
         * number of date titles up to and including this one
         */
        val topDateTitleCount: Int,
        /**
         * number of images under this title
         */
        var imageCount: Int
    )

    /**
     * Tip rows show the text from checkUploadData. Where they have buttons, those call the shared
     * listener.
     */
    inner class UploadSuccessViewHolder(val binding: ItemTopTipUploadSuccessBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: String) {
            binding.tvContent.text = content
        }
    }

    private inner class FailSomeViewHolder(
        val binding: ItemTopTipFailSomeBinding,
        private val topTipActionListener: TopTipActionListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: String) {
            binding.tvContent.text = content
            binding.tvGotIt.setOnClickListener {
                topTipActionListener.onGotItClick()
            }
        }
    }

    private inner class NoNetworkViewHolder(
        val binding: ItemTopTipNoNetworkBinding,
        private val topTipActionListener: TopTipActionListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: String) {
            binding.tvContent.text = content
            binding.tvIgnore.text = " ${resources.getString(R.string.album_upload_ignore)} "
            binding.tvIgnore.setOnClickListener {
                topTipActionListener.onUploadIgnoreClick()
            }
            binding.tvSetNetwork.setOnClickListener {
                topTipActionListener.onSetNetworkClick()
            }
        }
    }

    private inner class PauseViewHolder(
        val binding: ItemTopTipPauseBinding,
        private val topTipActionListener: TopTipActionListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: String) {
            binding.tvContent.text = content
            binding.tvStop.setOnClickListener {
                topTipActionListener.onStopClick()
            }
            binding.tvContinue.setOnClickListener {
                topTipActionListener.onContinueClick()
            }

            // Under a Nepali default locale, the stop and continue labels get a trailing space.
            if (NEPALI_LOCALE.language == Locale.getDefault().language) {
                binding.tvStop.text = "${resources.getString(R.string.album_upload_stop)} "
                binding.tvContinue.text = "${resources.getString(R.string.album_continue)} "
            }
        }
    }

    private inner class UploadingViewHolder(
        private val binding: ItemTopTipUploadingBinding,
        private val topTipActionListener: TopTipActionListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: String) {
            binding.tvContent.text = content
            binding.tvPause.text = " ${resources.getString(R.string.album_upload_view)} "
            binding.tvPause.setOnClickListener {
                topTipActionListener.onPauseClick()
            }
        }
    }

    inner class ImageViewHolder(private val binding: ItemImageListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * indexTopTipSpace is the number of titles and tip rows before this cell, so position
         * minus it is the image's index.
         */
        fun bind(
            albumOwnerId: String,
            albumContentItem: AlbumContentItem,
            scope: CoroutineScope,
            adapter: ImageAdapter,
            position: Int,
            selectMode: Boolean,
            indexTopTipSpace: Int
        ) {
            var isDownloadClear = false
            val needDownloaded: Boolean
            // The placeholder of an item still uploading has no file yet: it shows no image.
            val fileId: String? = albumContentItem.fileId
            // Cached thumbnails count as ready. An existing thumbnail is shown but still marked
            // for the local-file check below, and no thumbnail at all leaves the cell blank.
            var imagePath = fileId?.let { AlbumFileUtil.getCachedThumbPath(itemView.context, it) }
            if (imagePath == null) {
                imagePath = fileId?.let { AlbumFileUtil.getExistingThumbPath(itemView.context, it) }
                if (imagePath == null) {
                    isDownloadClear = true
                }
                needDownloaded = true
            } else {
                needDownloaded = false
            }
            AppLog.d(
                "ImageListActivityLog",
                "bind position:$position $needDownloaded $isDownloadClear " +
                        "fileid:${albumContentItem.fileId} path:$imagePath"
            )
            // A non-zero orientation adds a rotate transform to the request.
            if (imagePath != null) {
                if (albumContentItem.orientation != 0) {
                    CommonImageLoader.getDrawableRequest(imagePath)
                        .apply(RequestOptions.bitmapTransform(ThreadSafeDrawableImageViewTarget.RotateTransformation(albumContentItem.orientation)))
                        .into(ThreadSafeDrawableImageViewTarget(binding.ivImage, R.id.image_path_tag, imagePath))
                } else {
                    CommonImageLoader.getDrawableRequest(imagePath)
                        .into(ThreadSafeDrawableImageViewTarget(binding.ivImage, R.id.image_path_tag, imagePath))
                }
                AppLog.d(
                    "ImageListActivityLog",
                    "ImageViewHolder orientation:${albumContentItem.orientation}"
                )
            } else {
                binding.ivImage.setImageDrawable(null)
            }
            // Launched in the lifecycleScope passed in, so the lookup is cancelled with the
            // activity.
            if (needDownloaded && !albumContentItem.fileId.isNullOrEmpty()) {
                scope.launch {
                    val localPath = AlbumFileUtil.findLocalFile(
                        this@ImageListActivity,
                        albumContentItem.fileId,
                        albumContentItem.albumId,
                        albumContentItem.fileSize,
                        null
                    )
                    // A local file that turned up for an item that had nothing at all to show is
                    // made into its thumbnail, and the row is rebound once that thumbnail is there.
                    // A thumbnail that is already displayed is not replaced.
                    if (localPath != null && isDownloadClear) {
                        withContext(Dispatchers.IO) {
                            AlbumFileUtil.generateThumbnailCache(this@ImageListActivity, albumContentItem.fileId,
                                MediaInfo(0, null, localPath, 0, albumContentItem.fileSize, null, albumContentItem.width?.toInt(),
                                    albumContentItem.height?.toInt(), if (albumContentItem.isVideo()) 103 else 101, orientation = 0))
                        }
                        if (AlbumFileUtil.getCachedThumbPath(this@ImageListActivity, albumContentItem.fileId) != null) {
                            activityImageListBinding.rvImages.post {
                                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { adapter.notifyItemChanged(it) }
                            }
                        }
                    } else if (isDownloadClear) {
                        // Nothing on the phone shows the item: its thumbnail is fetched from the
                        // album's files, and the row is bound again once it is there.
                        bindItemCoroutine(albumOwnerId, albumContentItem, this@ImageViewHolder,
                            Ref.BooleanRef().apply { element = true }, this@ImageListActivity, adapter)
                    }
                }
            }

            binding.cbSelect.setState(
                if (viewModel.isChecked(albumContentItem.imageId)) 2 else 0
            )
            binding.cbSelect.k()
            binding.cbSelect.visibility = if (selectMode) View.VISIBLE else View.GONE

            if (albumContentItem.isVideo()) {
                binding.tvVideoDuration.updateVisibility(View.VISIBLE)
                binding.tvVideoDuration.text = TimeFormatter.formatDuration(
                    albumContentItem.duration ?: 0L
                )
            } else {
                binding.tvVideoDuration.updateVisibility(View.GONE)
            }

            binding.vGifMarker.updateVisibility(
                if (albumContentItem.filePath?.endsWith("gif", true) == true) View.VISIBLE else View.GONE
            )

            // In select mode a tap toggles the item. Otherwise items without a filePath, such as
            // upload placeholders, do not open.
            binding.root.setOnClickListener {
                if (selectMode) {
                    binding.cbSelect.toggle()
                    viewModel.toggleItem(albumContentItem)
                } else {
                    if (albumContentItem.filePath.isNullOrEmpty()) {
                        return@setOnClickListener
                    }
                    openImageBrowser(position - indexTopTipSpace, albumContentItem)
                }
            }

            // The mask shows on checked items, and while the delete dialog is open, on items of
            // other owners in an album the user does not own.
            binding.vMask.visibility =
                if (albumContentItem.check != 2) {
                    if (secondaryDialog?.isShowing == true &&
                        albumContentItem.imageOwner != SingletonRepository.getInstance().getUserEmail() &&
                        !albumListItem.isOwnedBySelf()
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.VISIBLE
                }
            if (albumContentItem.check == 2) {
                binding.ivChecked.visibility = View.VISIBLE
            } else {
                binding.ivChecked.visibility = View.GONE
            }

            binding.root.setOnLongClickListener {
                if (AlbumUploadManager.canUploadAlbum(albumListItem.albumId)) {
                    // Ignored and not consumed while the bounce layout is pulled or select mode is
                    // already on; otherwise it opens select mode with this item checked.
                    if (abs(activityImageListBinding.bounceLayout.scrollY) != 0 ||
                        (viewModel.selectAll.value != null && viewModel.selectAll.value != false)
                    ) {
                        return@setOnLongClickListener false
                    }
                    viewModel.setSelectAll(true)
                    viewModel.toggleItem(albumContentItem)
                } else {
                    CancelPrevToast.showToastText(
                        this@ImageListActivity, getString(
                            R.string.album_upload_edit_after_done
                        ), 0
                    )
                }
                true
            }
        }
    }

    /**
     * Uses the shared launcher, so a result code 2 from the browser also refreshes this list.
     */
    private fun openImageBrowser(position: Int, item: AlbumContentItem) {
        val intent = Intent(this@ImageListActivity, ImgBrowserActivity::class.java)
        intent.putExtra("extra_click_file_id", item.fileId)
        intent.putExtra("extra_click_album_id", albumListItem.albumId)
        intent.putExtra("extra_click_owner_id", albumListItem.ownerId)
        intent.putExtra("extra_click_owner_name", albumListItem.albumName)
        intent.putExtra("extra_click_data_owner", albumListItem.dataOwner)
        imagePickerLauncher.launch(intent)
    }

    private class DateViewHolder(private val binding: ItemDateImageListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(date: String) {
            binding.tvDate.text = date
        }
    }

    private class OwnerDescViewHolder(private val binding: ItemAlbumOwnerDesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(familyName: String?) {
            binding.root.text = familyName
        }
    }

    /**
     * The empty row shows owner text with an empty-album or no-network animation, chosen by
     * connectivity at bind time and by night mode.
     */
    private class EmptyHolder(val binding: ItemEmptyImageListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var animRes: Int = -1
        private val emptyImageHelper by lazy {
            (binding.root.context as? Activity)?.let { EmptyImageHelper(it) }
        }

        fun bind(familyNames: String?, parent: ViewGroup) {
            emptyImageHelper?.adaptPosition(parent, binding.ivEmpty)
            binding.tvOwnerDes.text = familyNames
            binding.let {
                if (NetworkUtils.isNetworkConnected(it.root.context)) {
                    it.tvEmptyTitle.setText(R.string.album_empty_title)
                    it.tvEmptyDes.updateVisibility(View.GONE)
                    if (!it.ivEmpty.p()) {
                        if (DeviceUtils.isNightMode(binding.root.context)) {
                            it.ivEmpty.setAnimation(R.raw.album_empty_night)
                        } else {
                            it.ivEmpty.setAnimation(R.raw.album_empty)
                        }
                        it.ivEmpty.v()
                        animRes = R.drawable.album_empty
                    }
                } else {
                    it.tvEmptyTitle.setText(CommonR.string.no_network)
                    it.tvEmptyDes.updateVisibility(View.VISIBLE)
                    if (!it.ivEmpty.p()) {
                        if (DeviceUtils.isNightMode(binding.root.context)) {
                            it.ivEmpty.setAnimation(CommonR.raw.no_network_night)
                        } else {
                            it.ivEmpty.setAnimation(CommonR.raw.no_network)
                        }
                        it.ivEmpty.v()
                        animRes = CommonR.drawable.no_network
                    }
                }
            }
        }
    }

    /**
     * Buttons of the upload tip rows, implemented by topTipActionListener.
     */
    interface TopTipActionListener {
        fun onContinueClick()
        fun onSetNetworkClick()
        fun onUploadIgnoreClick()
        fun onPauseClick()
        fun onStopClick()
        fun onGotItClick()
    }

    companion object {
        private val NEPALI_LOCALE = Locale("ne")
    }

    /**
     * Back, home and cancel-select first leave select mode; only outside it do they exit the page.
     */
    private fun navigateBack() {
        if (viewModel.selectAll.value == true) {
            viewModel.setSelectAll(false)
        } else {
            PageExitUtil.onExit(this)
            finish()
        }
    }
}
