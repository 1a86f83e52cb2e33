/*
 * Shows the family's albums in a grid that can be pulled to refresh or load more, and lets the
 * user create new albums. AlbumListViewModel supplies the albums and a loading flag, and both feed
 * LiveData observers that switch between the list, empty and error states. The inner
 * AlbumListAdapter binds each album and fetches missing thumbnails inside the activity's
 * lifecycleScope. Creating an album first passes through the storage permission launcher, then
 * AlbumDialogCreateUtils, then ImagePickActivity. The shared goImageListLauncher receives results
 * from both the image list and the picker and triggers a refresh.
 */
package com.coloros.melrelio.album

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.coloros.familyguard.album.databinding.ActivityAlbumListBinding
import com.coloros.melrelio.album.databinding.ItemAlbumListBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.db.getThumbType
import com.coloros.melrelio.album.db.isCloudAsset
import com.coloros.melrelio.album.utils.AlbumDialogCreateUtils
import com.coloros.melrelio.album.viewmodel.AlbumListViewModel
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.melrelio.common.base.ui.refresh.DefaultFooter
import com.coloros.melrelio.common.base.ui.refresh.DefaultHeader
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker
import com.coloros.melrelio.common.base.ui.refresh.DragCallback
import com.coloros.melrelio.common.base.ui.refresh.RefreshListener
import com.coloros.familyguard.common.extension.checkNetworkAndToast
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.familyguard.common.extension.hasMediaOrStoragePermissions
import com.coloros.melrelio.common.extension.saveDataAsync
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.MultiClickFilter
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import dagger.hilt.android.AndroidEntryPoint
import device.DeviceUtils
import app.image.target.TagBitmapImageViewTarget
import app.image.target.ThreadSafeDrawableImageViewTarget
import app.preferences.PreferenceKeys
import app.album.stats.AlbumStats
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlbumListActivity : Hilt_AlbumListActivity() {
    /**
     * Assigned in onCreate before any observer or callback reads it, so the adapter, the bounce
     * callbacks and the show*View helpers rely on onCreate having run first.
     */
    private lateinit var activityAlbumListBinding: ActivityAlbumListBinding
    private lateinit var adapter: AlbumListAdapter

    /**
     * Registered in onCreate, which runs before the activity is started, as the Activity Result
     * API requires; launching it later re-enters the callback that prepares files and opens the
     * create dialog.
     */
    private lateinit var uploadPicPermissionChecker: ActivityResultLauncher<Array<String>>
    /**
     * Shared by goImageList and showCreateAlbumDialog, so a result from either ImageListActivity
     * or ImagePickActivity lands in the same refresh handler.
     */
    private lateinit var goImageListLauncher: ActivityResultLauncher<Intent>
    /**
     * Set by checkCreateAlbumFromCard and passed to showCreateAlbumDialog so creation can be
     * tracked as coming from the card; it is also saved across recreation in onSaveInstanceState.
     */
    private var fromCard: Boolean = false
    /**
     * Kept so onDestroy can dismiss a permission-explanation dialog that is still open.
     */
    private var permissionDialog: AlertDialog? = null

    private val viewModel: AlbumListViewModel by viewModels()

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Only result code 2 that carries an EXTRA_ALBUM_ID causes a reaction; any other result
        // leaves the list untouched.
        goImageListLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 2) {
                val albumId = result.data?.getStringExtra("EXTRA_ALBUM_ID")
                if (albumId != null) {
                    lifecycleScope.launch {
                        // Waits one second inside lifecycleScope, so the coroutine is cancelled if
                        // the activity is destroyed first; the list then scrolls to the top before
                        // the reload.
                        delay(1000)
                        activityAlbumListBinding.rvAlbumList.scrollToPosition(0)
                        viewModel.refreshAlbums()
                    }
                }


            }
        }
        // Starts with an empty list; real data arrives via updateAlbums from the albums observer.
        adapter = AlbumListAdapter(mutableListOf())
        uploadPicPermissionChecker = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val isGrant = result.values.all { it }
            if (isGrant) {
                AlbumFileUtil.prepare(this)
                showCreateAlbumDialog(fromCard)
                // Records in the DataStore that the media permission has been requested, writing
                // asynchronously in lifecycleScope.
                getDataStore2().saveDataAsync(
                    job = lifecycleScope,
                    key = PreferenceKeys.instance.requestPermissionMediaKey, default = true
                )
            } else {
                // The block dialog's action opens NoPermissionActivity; nothing else happens on
                // denial.
                PermissionDialogUtil.showMediaPermissionBlockDialog(this) {
                    goNoPermissionPage()
                }
            }
        }

        activityAlbumListBinding = ActivityAlbumListBinding.inflate(layoutInflater)
        setContentView(activityAlbumListBinding.root)
        addTopViewToAppBar(activityAlbumListBinding.appBarLayout)
        setSupportActionBar(activityAlbumListBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(R.string.title_album)
            setHomeAsUpIndicator(R.drawable.family_guard_action_common_previous)
        }
        activityAlbumListBinding.rvAlbumList.setOverScrollEnable(false)
        // The span count comes from a resource so it can differ per configuration;
        // onConfigurationChanged reads it again.
        activityAlbumListBinding.rvAlbumList.layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.album_list_span_count))
        activityAlbumListBinding.rvAlbumList.also {
            it.adapter = adapter
        }

        activityAlbumListBinding.toolbar.setNavigationOnClickListener { goHome() }
        val header = DefaultHeader(activityAlbumListBinding.root.context)
        val footer = DefaultFooter(activityAlbumListBinding.root.context)
        activityAlbumListBinding.bounceLayout.apply {
            // The scroll checker looks at the first child, which is presumably the RecyclerView,
            // to decide whether the list can still scroll or the bounce layout should take over
            // the drag.
            setScrollChecker(DefaultScrollChecker(), getChildAt(0))
            setHeaderView(header, this)
            setFooterView(footer, this)
            setEventForwardingHelper(AlbumListEventForwarder())
            setBounceCallBack(object : RefreshListener {
                // Releasing a top pull reloads from the start when the network check passes. When
                // it fails, finishing the refresh is posted to the layout's queue so the release
                // gesture finishes before the header collapses, and the empty view appears if no
                // albums are loaded.
                override fun onPullRelease() {
                    if (checkNetworkAndToastRes(this@AlbumListActivity, com.coloros.melrelio.common.R.string.album_net_work_unavailable)) {
                        viewModel.refreshAlbums()
                    } else {
                        this@apply.post {
                            this@apply.finishRefresh()
                            if (viewModel.albums.value.isNullOrEmpty()) {
                                showEmptyView()
                            }
                        }
                    }
                }

                override fun onRefreshComplete() {}

                override fun onReset() {}

                // A bottom pull loads more albums. Its offline branch mirrors onPullRelease.
                override fun onPullStart() {
                    if (checkNetworkAndToastRes(this@AlbumListActivity, com.coloros.melrelio.common.R.string.album_net_work_unavailable)) {
                        viewModel.loadMoreAlbums()
                    } else {
                        this@apply.post {
                            activityAlbumListBinding.bounceLayout.finishRefresh()
                            if (viewModel.albums.value.isNullOrEmpty()) {
                                showEmptyView()
                            }
                        }
                    }
                }
            })
        }
        // Lets rows draw into the bottom padding that the insets listener adds, so the list
        // scrolls under the gesture area instead of being cut off.
        activityAlbumListBinding.rvAlbumList.setClipToPadding(false)
        val headerHeight = activityAlbumListBinding.rvAlbumList.resources.getDimensionPixelSize(com.coloros.melrelio.common.R.dimen.space_46)
        val dimen30 = activityAlbumListBinding.rvAlbumList.resources.getDimensionPixelOffset(com.coloros.melrelio.common.R.dimen.space_30)
        val dimen8 = activityAlbumListBinding.rvAlbumList.resources.getDimensionPixelOffset(com.coloros.melrelio.common.R.dimen.space_8)
        val headlayoutParams = header.layoutParams as ViewGroup.MarginLayoutParams
        // A negative top margin hides the header above the visible area until it is pulled. For
        // example, with headerHeight 138 px and dimen30 90 px, the margin is -228 px.
        headlayoutParams.topMargin = -(headerHeight + dimen30)
        header.layoutParams = headlayoutParams
        val footerHeight = activityAlbumListBinding.rvAlbumList.resources.getDimensionPixelSize(com.coloros.melrelio.common.R.dimen.space_42)
        val footlayoutParams = footer.layoutParams as ViewGroup.MarginLayoutParams
        // The footer is hidden below the bottom edge the same way; the insets listener later
        // pushes it down further by dimen8.
        footlayoutParams.bottomMargin = -(footerHeight + dimen30)
        footer.layoutParams = footlayoutParams

        val dimen50 = activityAlbumListBinding.rvAlbumList.resources.getDimensionPixelOffset(com.coloros.melrelio.common.R.dimen.space_50)
        // The pull has to travel past the header's hidden height plus the spacing, for example 138
        // + 24 + 90 = 252 px, before it counts. mMaxDragDistance is set separately from dimen50.
        activityAlbumListBinding.bounceLayout.mDragDistanceThreshold = headerHeight + dimen8 + dimen30
        activityAlbumListBinding.bounceLayout.mMaxDragDistance = dimen50
        // Every time loading turns false, the spinner of the bounce layout is closed. The empty
        // view appears only when albums is non-null and empty; a null value means nothing has been
        // loaded yet and shows nothing.
        viewModel.loading.observe(this) { loading ->
            if (loading.not()) {
                activityAlbumListBinding.bounceLayout.finishRefresh()
                if (viewModel.albums.value?.isEmpty() == true) {
                    showEmptyView()
                }
            }
        }

        // Each emission first re-checks the card intent, then switches views. An empty list shows
        // the empty view only when checkNetworkAndToast passes; otherwise the current views stay
        // as they are. Indexing it[0] is reached only for a non-empty list.
        viewModel.albums.observe(this) {
            checkCreateAlbumFromCard(intent, it)
            if (it.isEmpty()) {
                if (checkNetworkAndToast(null)) {
                    showEmptyView()
                }
            } else {
                showListView()
                AppLog.d("AlbumListActivity", "albumListViewModel.albumList.observe:" + it[0].orientation)
                adapter.updateAlbums(it)
            }
            // Rebuilds the options menu after each album update.
            invalidateOptionsMenu()
        }
        // Starts the first load only after both observers are attached, so the first result is not
        // missed.
        viewModel.refreshAlbums()
        ViewCompat.setOnApplyWindowInsetsListener(activityAlbumListBinding.root) { _, windowInsets ->
            val dimen8 = resources.getDimensionPixelOffset(com.coloros.melrelio.common.R.dimen.space_8)
            // Uses the mandatory system-gesture insets, so the bottom padding matches the gesture
            // navigation area.
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
            // Apply the insets paddings to the view.
            activityAlbumListBinding.bounceLayout.run {
                setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom)
            }
            activityAlbumListBinding.rvAlbumList.run {
                setPadding(paddingLeft, paddingTop, paddingRight, insets.bottom)
                val layoutParams = activityAlbumListBinding.rvAlbumList.layoutParams as ViewGroup.MarginLayoutParams
                // The negative bottom margin extends the list under the padded area, so content
                // reaches the screen edge while its last items can still scroll above the gesture
                // bar.
                layoutParams.bottomMargin = -insets.bottom
                activityAlbumListBinding.rvAlbumList.layoutParams = layoutParams
            }
            val footerHeight = resources.getDimensionPixelSize(com.coloros.melrelio.common.R.dimen.space_42)
            val dimen30 = resources.getDimensionPixelOffset(com.coloros.melrelio.common.R.dimen.space_30)

            activityAlbumListBinding.bounceLayout.footerView?.run {
                val footlayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                // Repeats the footer offset from onCreate, with dimen8 added, so the footer stays
                // hidden below the shifted list.
                footlayoutParams.bottomMargin = -(footerHeight + dimen30 + dimen8)
                this.layoutParams = footlayoutParams
            }
            // Return CONSUMED if you don't want want the window insets to keep being
            // passed down to descendant views.
            windowInsets
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_album_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on the loading animation view during teardown, before the permission dialog is
        // dismissed and its reference cleared.
        activityAlbumListBinding.loadingAnimation.i()
        permissionDialog?.dismiss()
        permissionDialog = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val consume = when (item.itemId) {
            R.id.create_album_menu -> {
                // Taps that MultiClickFilter rejects still return true, so the menu item counts as
                // handled and is not passed on to super.
                if (MultiClickFilter.isEffectiveClick()) {
                    // 创建相册
                    if (SellModeUtils.isSellModeEnabled(this)) {
                        // 当前是售卖模式，不允许创建相册
                        CancelPrevToast.showToastRes(this, com.coloros.melrelio.common.R.string.album_list_not_allow_create)
                        true
                    } else {
                        // Tracked before the permission check, so the event is counted even if the
                        // user later denies access.
                        AlbumStats.trackAddAtlas(this)
                        // Even when access is already held, the launcher still runs; the request
                        // returns at once and goes through the same callback that prepares
                        // AlbumFileUtil and opens the create dialog, giving a single path for both
                        // cases.
                        if (hasMediaOrStoragePermissions()) {
                            uploadPicPermissionChecker.launch(storagePermissions)
                        } else {
                            // Without permission, an explanation dialog comes first and launches
                            // the request from its confirm action; it is stored so onDestroy can
                            // dismiss it.
                            permissionDialog = PermissionDialogUtil.checkPermissionMediaBefore(this) {
                                uploadPicPermissionChecker.launch(storagePermissions)
                            }
                        }
                        true
                    }
                } else {
                    true
                }
            }

            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                false
            }
        }
        // Unhandled items, and handled items too, fall through to super only when consume is
        // false, because of the short-circuit.
        return consume || super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Item and thumbnail sizes are recomputed before the span count is updated, because both
        // depend on the new screen width and span resource. Existing holders keep their old sizes;
        // the changed view type is what separates them from newly sized ones.
        adapter.updateItemSize()
        (activityAlbumListBinding.rvAlbumList.layoutManager as GridLayoutManager).spanCount =
            resources.getInteger(R.integer.album_list_span_count)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The key matches the one written in onSaveInstanceState. When absent, it defaults to
        // false and no dialog is reopened.
        val isShow = savedInstanceState.getBoolean("AlbumDialogCreateUtils_isShow", false)
        AppLog.d("AlbumListActivity", "ALBUM_DIALOG=$isShow")
        if (isShow) {
            val savedFromCard = savedInstanceState.getBoolean("fromCard", false)
            // Uses the saved flag rather than the field, because the field has been reset to false
            // on the recreated instance at this point.
            showCreateAlbumDialog(savedFromCard)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val isShow = AlbumDialogCreateUtils.isDialogShowing()
        // isDialogShowing may return null, and then no key is written, so the restore step reads
        // the default false.
        if (isShow != null) {
            outState.putBoolean("AlbumDialogCreateUtils_isShow", isShow)
        }
        outState.putBoolean("fromCard", fromCard)
    }


    /**
     * Back goes to the home screen via goHome instead of plain finish, so this screen never simply
     * returns to whatever was below it.
     */
    override fun onBackPressed() {
        goHome()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun goHome() {
        // An implicit action restricted to this app's package, so only this app's home activity
        // can receive it.
        startActivity(Intent("com.oplus.melrelio.ACTION_HOME").apply {
            setPackage(this@AlbumListActivity.packageName)
        })
        // The transition is overridden after startActivity and before finish so the custom
        // animation applies to this switch.
        OS16BackPressAdapter.overrideActivityTransition(this)
        finish()
    }

    /**
     * Album is put into the intent as a Parcelable or Serializable extra; the result comes back
     * through goImageListLauncher.
     */
    private fun goImageList(album: Album) {
        val intent = Intent(this, ImageListActivity::class.java)
        intent.putExtra("EXTRA_ALBUM_INFO", album)
        goImageListLauncher.launch(intent)
    }

    /**
     * Bound to the activity because it uses its resources, lifecycleScope and goImageList. Holds a
     * reference to the list instead of a copy, which updateAlbums swaps out.
     */
    inner class AlbumListAdapter(private var albums: List<Album>) : RecyclerView.Adapter<AlbumListViewHolder>() {
        private var itemWidth = 0
        private var thumbSize = 0

        init {
            updateItemSize()
        }
        /**
         * Divides the screen width, minus padding on both sides, by the span count, then subtracts
         * the thumbnail margin on both sides. For example, 360 dp at density 3 is 1080 px; with 48
         * px padding and 3 spans, itemWidth = (1080 - 96) / 3 = 328; with an 8 px margin,
         * thumbSize = 328 - 16 = 312.
         */
        fun updateItemSize() {
            val spanCount = resources.getInteger(R.integer.album_list_span_count)
            val screenWidth = resources.configuration.screenWidthDp * resources.displayMetrics.density
            val padding = resources.getDimension(R.dimen.album_list_padding)
            itemWidth = ((screenWidth - 2 * padding) / spanCount).toInt()
            thumbSize = (itemWidth - 2 * resources.getDimension(R.dimen.album_list_thumb_margin)).toInt()
        }

        override fun onBindViewHolder(holder: AlbumListViewHolder, position: Int) {
            val album = albums[position]
            holder.binding.nameText.text = albums[position].albumName
            holder.binding.countText.text = albums[position].picCount.toString()
            val fileId = album.thumbFileId
            val userId = album.thumbUserId
            // A thumbnail is attempted only when both ids are present; otherwise the image is
            // cleared so a recycled holder does not keep another album's picture.
            if (fileId != null && userId != null) {
                val existSourcePath = AlbumFileUtil.getExistingThumbPath(
                    this@AlbumListActivity,
                    fileId,
                )
                if (existSourcePath != null) {
                    // Orientation 0 and cloud assets are loaded as they are; every other
                    // orientation gets a rotation transform by that value.
                    val retDrawable = (album.orientation == 0 || album.isCloudAsset)
                    if (retDrawable) {
                        CommonImageLoader.getBitmapRequest(existSourcePath)
                            .placeholder(null)
                            .error(com.heytap.msp.sdk.R.drawable.download_corner)
                            .into(TagBitmapImageViewTarget(holder.binding.sivAlbumThumb, R.id.album_glide_sign, existSourcePath))
                    } else {
                        CommonImageLoader.getBitmapRequest(existSourcePath)
                            .placeholder(null)
                            .error(com.heytap.msp.sdk.R.drawable.download_corner)
                            .apply(RequestOptions.bitmapTransform(ThreadSafeDrawableImageViewTarget.RotateTransformation(album.orientation)))
                            .into(TagBitmapImageViewTarget(holder.binding.sivAlbumThumb, R.id.album_glide_sign, existSourcePath))
                    }
                } else {
                    // With no cached file, the fetch runs in the activity's lifecycleScope, so it
                    // stops when the activity is destroyed rather than when the holder is
                    // recycled.
                    this@AlbumListActivity.lifecycleScope.launch {
                        // getThumbDir with this fileId gives the path the fetched thumbnail is
                        // written to, presumably the same location getExistingThumbPath checks on
                        // the next bind.
                        val outputFile = AlbumFileUtil.getThumbDir(this@AlbumListActivity, fileId).absolutePath
                        val success = AlbumFileUtil.uploadImage(
                            album.ownerId, userId,
                            album.albumId, fileId,
                            album.thumbFileGlobalId.orEmpty(), outputFile,
                            album.getThumbType(),
                        )
                        if (success) {
                            // The position is looked up again by albumId because updateAlbums may
                            // have replaced or reordered the list while the fetch ran. A result of
                            // -1 means the album is gone and nothing is notified.
                            val currentPosition = albums.indexOfFirst { it.albumId == album.albumId }
                            if (currentPosition >= 0) {
                                // Rebinding the item re-enters onBindViewHolder, which now finds
                                // the cached file and loads it.
                                notifyItemChanged(currentPosition)
                            }
                        }
                    }
                    // Clears the view right away so the recycled holder shows nothing while the
                    // fetch runs.
                    holder.binding.sivAlbumThumb.setImageDrawable(null)
                }
            } else {
                holder.binding.sivAlbumThumb.setImageDrawable(null)
            }
            holder.binding.root.setOnClickListener {
                goImageList(album)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumListViewHolder {
            // Inflated without a parent, so the root may have no layout params; the layout
            // manager's defaults are used then, and the width is set explicitly.
            val itemBinding = ItemAlbumListBinding.inflate(LayoutInflater.from(parent.context))
            val layoutManager = (parent as RecyclerView).layoutManager
            val layoutParams = itemBinding.root.layoutParams ?: layoutManager?.generateDefaultLayoutParams()
            layoutParams?.let {
                it.width = itemWidth
                itemBinding.root.layoutParams = it
            }
            // Thumbnails are forced square at thumbSize. If the view has no layout params, the
            // size is left as inflated.
            itemBinding.sivAlbumThumb.layoutParams?.let {
                it.width = thumbSize
                it.height = thumbSize
                itemBinding.sivAlbumThumb.layoutParams = it
            }
            return AlbumListViewHolder(itemBinding)
        }

        override fun getItemViewType(position: Int): Int {
            // Using the item width as the view type makes RecyclerView's recycled-view pool match
            // only holders built at the same width, so after a resize, holders sized for another
            // width are not reused.
            return itemWidth
        }

        /**
         * Replaces the whole list and rebinds everything; no diffing is done.
         */
        fun updateAlbums(albums: List<Album>) {
            this.albums = albums
            notifyDataSetChanged()
        }

        override fun getItemCount() = albums.size
    }

    class AlbumListEventForwarder : DragCallback {
        /**
         * Always returns true, whatever the drag offsets are.
         */
        override fun onDrag(x: Float, y: Float, offsetX: Float, offsetY: Float): Boolean {
            return true
        }
    }

    /**
     * Runs on every albums emission, so the card extra is cleared after the first match to stop
     * later emissions from starting creation again.
     */
    private fun checkCreateAlbumFromCard(intent: Intent, list: List<Album>) {
        AppLog.i2("AlbumListActivity", "checkCreateAlbumFromCard")
        lifecycleScope.launch {
            // Reading the extra can fail if it holds another type; the error is logged and an
            // empty string is used, which matches no action.
            val type = try {
                intent.getStringExtra("ACTION_ALBUM_EXTRA_TYPE")
            } catch (e: ClassCastException) {
                AppLog.e("AlbumListActivity", "startAlbumListActivityByConditions album type error")
                ""
            }
            AppLog.d("AlbumListActivity", "list size=" + list.size)
            if (type == "ACTION_ALBUM_CARD_ADD_ALBUM") {
                // fromCard stays true only when the list already has albums; for an empty list it
                // is reset to false before the permission flow starts, so creation from that path
                // is not tracked as card-initiated.
                fromCard = true
                if (list.isEmpty()) {
                    fromCard = false
                    if (hasMediaOrStoragePermissions()) {
                        uploadPicPermissionChecker.launch(storagePermissions)
                    } else {
                        permissionDialog = PermissionDialogUtil.checkPermissionMediaBefore(this@AlbumListActivity) {
                            uploadPicPermissionChecker.launch(storagePermissions)
                        }
                    }
                }
                // Overwriting with an empty string makes later checks fall through, because ""
                // never equals the card action.
                intent.putExtra("ACTION_ALBUM_EXTRA_TYPE", "")
            }
        }
    }


    private fun showCreateAlbumDialog(fromCard: Boolean) {
        AppLog.i2("AlbumListActivity", "showCreateAlbumDialog")
        // familyId is converted with toString, so a null value would pass on as the string "null".
        val familyId = viewModel.familyId.toString()
        AlbumDialogCreateUtils.createAlbumDialog(
            AlbumDialogCreateUtils.AlbumDialogParameter(familyId),
            this,
            this,
            lifecycleScope,
            0,
        ) { albumActionResult ->
            if (fromCard) {
                AlbumStats.trackCreateAlbumFromCard(applicationContext)
            }
            // Only result code 0 opens the picker for the new album. It goes through
            // goImageListLauncher, so coming back with code 2 scrolls to the top and refreshes the
            // list.
            if (albumActionResult.code == 0) {
                val intent = Intent(this, ImagePickActivity::class.java)
                intent.putExtra("EXTRA_ALBUM_OWNER_ID", albumActionResult.ownerID)
                intent.putExtra("EXTRA_ALBUM_ID", albumActionResult.albumID)
                goImageListLauncher.launch(intent)
            }

        }

    }

    private fun goNoPermissionPage() {
        // On OS 13 and above, the read-image permission name and read description are shown; below
        // it, the write-storage texts are used.
        val permissionName = if (OsUtils.isAboveOs13()) R.string.write_read_image_permission_name else R.string.write_storage_permission_name
        val permissionDes = if (OsUtils.isAboveOs13()) R.string.permission_read_des else R.string.permission_write_des
        val bundle = Bundle().apply {
            putInt("EXTRA_PERMISSION_DES", permissionDes)
            putInt("EXTRA_PERMISSION_NAME", permissionName)
            // Along with the type, the same storagePermissions array used for the request is
            // passed, so NoPermissionActivity can ask for exactly those.
            putInt("EXTRA_PERMISSION_TYPE", 1)
            putStringArray("EXTRA_PERMISSION_ARRAY", storagePermissions)
        }
        Intent(this, NoPermissionActivity::class.java).also {
            it.putExtras(bundle)
            startActivity(it)
        }
    }

    private fun showEmptyView() {
        // checkNetworkAndToast decides between the two states: when it passes, the empty-album
        // state is shown; otherwise the error state is shown.
        if (checkNetworkAndToast(null)) {
            activityAlbumListBinding.rvAlbumList.visibility = View.GONE
            activityAlbumListBinding.emptyText.visibility = View.VISIBLE
            activityAlbumListBinding.loadingAnimation.visibility = View.VISIBLE
            // Animation setup runs only when p() on the view returns false. The dark or light
            // asset is chosen by night mode, and the animation view is then started with v().
            if (!activityAlbumListBinding.loadingAnimation.p()) {
                if (DeviceUtils.isNightMode(this)) {
                    activityAlbumListBinding.loadingAnimation.setAnimation(R.raw.album_loading_failed_drak)
                } else {
                    activityAlbumListBinding.loadingAnimation.setAnimation(R.raw.album_loading_failed)
                }
                activityAlbumListBinding.loadingAnimation.v()
            }
            activityAlbumListBinding.emptyText.setText(R.string.album_empty_hint)
            // The empty state hides titleText, while the error state shows it; this is the only
            // visible difference between the two layouts.
            activityAlbumListBinding.titleText.visibility = View.GONE
        } else {
            showErrorView()
        }
    }

    /**
     * Shares the same layout switch as the empty state, but uses the request-failed animation and
     * hint text.
     */
    private fun showErrorView() {
        activityAlbumListBinding.rvAlbumList.visibility = View.GONE
        activityAlbumListBinding.emptyText.visibility = View.VISIBLE
        activityAlbumListBinding.loadingAnimation.visibility = View.VISIBLE
        if (!activityAlbumListBinding.loadingAnimation.p()) {
            if (DeviceUtils.isNightMode(this)) {
                activityAlbumListBinding.loadingAnimation.setAnimation(com.coloros.melrelio.common.R.raw.request_fail_dark)
            } else {
                activityAlbumListBinding.loadingAnimation.setAnimation(com.coloros.melrelio.common.R.raw.request_fail)
            }
            activityAlbumListBinding.loadingAnimation.v()
        }
        activityAlbumListBinding.emptyText.setText(com.coloros.melrelio.common.R.string.album_request_fail_hint)
        activityAlbumListBinding.titleText.visibility = View.VISIBLE
    }

    /**
     * Hides every placeholder view, so returning to the list from the empty or error state needs
     * no further cleanup.
     */
    private fun showListView() {
        activityAlbumListBinding.rvAlbumList.visibility = View.VISIBLE
        activityAlbumListBinding.emptyText.visibility = View.GONE
        activityAlbumListBinding.loadingAnimation.visibility = View.GONE
        activityAlbumListBinding.titleText.visibility = View.GONE
    }

}
