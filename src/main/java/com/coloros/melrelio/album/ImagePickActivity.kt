/*
 * Lets the user pick photos and videos from device folders and upload them to the album named by
 * the intent extras. The view model supplies paged media, the folder list and loading and upload
 * states. The activity binds them to a thumbnail grid and a folder panel that opens and closes.
 * The selection in viewModel.mediaMap sets the title, whether the upload menu item is enabled, and
 * what gets uploaded. The upload state that comes back decides what happens next: a toast and
 * finishing with a result, opening the image list, an options dialog that can lead to a payment
 * page, or an exit dialog.
 */
package com.coloros.melrelio.album

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.album.databinding.ActivityImagePickerBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.album.net.response.PaymentInfoResponse
import com.coloros.melrelio.album.viewmodel.ImagePickerViewModel
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.utils.IntentUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import color.ColorUtils2
import melrelio.member.db.FamilyMemberDao
import device.DeviceUtils
import res.AppStrings
import app.album.stats.AlbumStats
import theme.ColorAttrs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.net.URLDecoder
import kotlin.math.abs
import kotlin.math.roundToInt

@SuppressLint("ScreencaptureDetector")
class ImagePickActivity : Hilt_ImagePickActivity() {
    companion object {

    }

    private lateinit var binding: ActivityImagePickerBinding
    private lateinit var imageAdapter: ImageAdapter
    private lateinit var albumAdapter: AlbumAdapter

    /**
     * Obtained through ViewModelProvider with this activity as owner, so mediaMap and the query
     * state outlive recreation. That is why onCreate reads mediaMap for the first title.
     */
    private val viewModel: ImagePickerViewModel by lazy {
        ViewModelProvider(this)[ImagePickerViewModel::class.java]
    }
    /**
     * Read by the toggle icon's click handler to choose between expandPanel and collapsePanel,
     * which are the only places that change it.
     */
    private var isPanelExpanded = false
    /**
     * albumID, albumOwnerID and albumName are set at the start of onCreate. A missing extra
     * becomes an empty string, so they are initialized before any later use.
     */
    private lateinit var albumID: String
    private lateinit var albumOwnerID: String
    private lateinit var albumName: String
    /**
     * Filled in later by the database lookup launched in onCreate, so it can still be null when
     * showAlbumOptionsDialog formats its message.
     */
    private var albumOwnerName:String? = null
    /**
     * When true, leaving through back or the home item first starts AlbumListActivity.
     */
    private var isFromHome = false
    private var dialog: AlertDialog? = null
    /**
     * Time of the last accepted upload tap, used for the 400 ms debounce in onOptionsItemSelected.
     */
    private var lastClickTime = 0L

    /**
     * Splits a total gap of thumbSize between neighbouring columns. The left column of each pair
     * gets two thirds on its trailing side and the next column gets one third on its leading side.
     * Example: a raw size of 12.0 gives leftMargin 4 and rightMargin 8, so each gap is 8 + 4 = 12.
     * The first column gets no leading offset and the last gets no trailing offset.
     */
    private val imageItemDecoration: RecyclerView.ItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                (parent.layoutManager as? GridLayoutManager)?.let { layoutManager ->
                    val spanCount = layoutManager.spanCount
                    // The column comes from the layout position modulo the span count. With 4
                    // spans, position 7 is column 3, the last one, so it only receives the leading
                    // one-third offset.
                    val column =
                        (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition % spanCount
                    // Rounds a fractional pixel dimension up, so 12.3 becomes 13 before it is
                    // split.
                    val thumbSize = resources.getDimension(AlbumDimens.thumbSize).let { raw ->
                        kotlin.math.ceil(raw.toDouble()).toFloat()
                    }
                    val leftMargin = thumbSize / 3
                    val rightMargin = thumbSize - leftMargin
                    if (column != 0) {
                        // In right-to-left layouts the leading side is the right, so the two
                        // offsets swap sides.
                        if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                            outRect.left = leftMargin.roundToInt()
                        } else {
                            outRect.right = leftMargin.roundToInt()
                        }
                    }
                    if (column != spanCount - 1) {
                        if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                            outRect.right = rightMargin.roundToInt()
                        } else {
                            outRect.left = rightMargin.roundToInt()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when the selected count changes from old to new. It resets the title, and it calls
     * invalidateOptionsMenu so onPrepareOptionsMenu recomputes whether upload is enabled.
     */
    private val selectedCountChangeListener =
        { old: Int, new: Int, _: Int, _: View ->
            title = if (new == 0) {
                resources.getString(AlbumResources.emptyAlbumTitle)
            } else {
                resources.getQuantityString(PluralsRes.selectedCount, new, new)
            }
            invalidateOptionsMenu()
            if (new == 99 || old == 99) {
                binding.rvImages.adapter?.notifyItemRangeChanged(
                    0, binding.rvImages.adapter?.itemCount ?: 0
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNeedAdaptTaskBar(false)
        // Extras are read before anything else because the owner lookup just below and the
        // adapters depend on them.
        albumOwnerID = IntentUtils.getStringExtraSafe(intent, "EXTRA_ALBUM_OWNER_ID") ?: ""
        albumID = IntentUtils.getStringExtraSafe(intent, "EXTRA_ALBUM_ID") ?: ""
        albumName = IntentUtils.getStringExtraSafe(intent, "EXTRA_ALBUM_NAME") ?: ""
        isFromHome = IntentUtils.getBooleanExtraSafe(intent, "extra_album_is_from_home")
        // The member lookup runs on the IO dispatcher while the layout is built. Nothing waits for
        // it, so albumOwnerName is only set once the query returns.
        lifecycleScope.launch(Dispatchers.IO) {
            val familyMemberDao: FamilyMemberDao =
                AppDatabase.getInstance(this@ImagePickActivity).familyMemberDao()
            val albumOwnerInfo = familyMemberDao.findByUserId(albumOwnerID)
            albumOwnerName = albumOwnerInfo?.userName
        }
        binding = ActivityImagePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (isTaskBarAdapted()) {
            window.navigationBarColor = ColorUtils2.getColor(this, ColorAttrs.navBarColor)
        }
        // Matches the listener's title rule so a selection kept by the view model shows its count
        // right after recreation.
        title = if (viewModel.mediaMap.isEmpty()) {
            resources.getString(AlbumResources.emptyAlbumTitle)
        } else {
            resources.getQuantityString(
                PluralsRes.selectedCount, viewModel.mediaMap.size, viewModel.mediaMap.size
            )
        }

        imageAdapter = ImageAdapter(
            this@ImagePickActivity, viewModel.mediaMap, selectedCountChangeListener
        )
        // On a selection, the header shows the folder name, or the default name when the name is
        // empty, and the grid re-queries that folder. The panel collapses whether or not an album
        // was selected.
        albumAdapter = AlbumAdapter(this@ImagePickActivity) { album, selected ->
            if (selected) {
                binding.folderNameText.text = if (TextUtils.isEmpty(album.name)) {
                    getString(AlbumResources.defaultFolderName)
                } else {
                    album.name
                }
                viewModel.queryAlbum(album)
            }
            collapsePanel()
        }

        // The span count comes from an integer resource so it can differ by configuration.
        // onConfigurationChanged reapplies it.
        binding.rvImages.layoutManager =
            GridLayoutManager(this, resources.getInteger(IdRes.spanCount))
        // Removing the decoration before adding it keeps the same lazy instance from being added
        // twice.
        binding.rvImages.removeItemDecoration(imageItemDecoration)
        binding.rvImages.addItemDecoration(imageItemDecoration)
        binding.rvImages.adapter = imageAdapter
        binding.rvImages.setOverScrollEnable(false)

        binding.gridRecyclerView.adapter = albumAdapter

        binding.toggleIcon.setOnClickListener {
            if (isPanelExpanded) {
                collapsePanel()
            } else {
                expandPanel()
            }
        }
        // With no item animator, the full-range rebind at 99 selections redraws without change
        // animations.
        binding.rvImages.itemAnimator = null
        val appBarLayout = binding.commonAppbarLayout.appbarLayout
        addTopViewToAppBar(appBarLayout)
        setSupportActionBar(binding.commonAppbarLayout.toolBar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        binding.commonAppbarLayout.toolBar.apply {
            setIsTitleCenterStyle(true)
            navigationIcon = null
        }
        // Paging data is submitted from lifecycleScope, so collection stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.pagingFlow.collect { pagingData ->
                imageAdapter.submitData(pagingData)
            }
        }
        // Each completed folder query scrolls back to the first item, so switching folders starts
        // at the top.
        viewModel.queryComplete.observe(this@ImagePickActivity) {
            binding.rvImages.scrollToPosition(0)
        }
        viewModel.albumList.observe(this@ImagePickActivity) { albums ->
            albumAdapter.setAlbums(albums)
        }
        viewModel.photoReady.observe(this@ImagePickActivity) {
            binding.loadingView.setVisibilityIfChanged(View.GONE)
        }
        // The page-loading flag toggles the empty/loading group through updateNoMediaView.
        viewModel.pageLoading.observe(this@ImagePickActivity) { isLoading ->
            updateNoMediaView(isLoading)
        }
        viewModel.uploadState.observe(this@ImagePickActivity) {
            handleUploadResult(it)
        }
        // Starts the first media query with no album chosen, before any folder has been picked in
        // the panel.
        viewModel.queryAlbum(null)
        // Pads the grid's bottom by the mandatory system gesture inset so the last row can scroll
        // clear of the gesture area. The insets are returned unchanged for the rest of the
        // hierarchy.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.rvImages.setPadding(
                binding.rvImages.paddingLeft,
                binding.rvImages.paddingTop,
                binding.rvImages.paddingRight,
                insets.getInsets(
                    WindowInsetsCompat.Type.mandatorySystemGestures()
                ).bottom
            )
            insets
        }

    }

    /**
     * While loading, shows the gNoMedia group with the night or light animation for the current
     * dark mode. It starts playback only if the animation is not already running, so repeated true
     * signals do not restart it. False simply hides the group.
     */
    private fun updateNoMediaView(loading: Boolean) {
        if (loading) {
            binding.gNoMedia.setVisibilityIfChanged(View.VISIBLE)
            if (DeviceUtils.isDarkMode(this)) {
                binding.loadingAnimation.setAnimation(AlbumDrawables.nightAnimation)
            } else {
                binding.loadingAnimation.setAnimation(AlbumDrawables.lightAnimation)
            }

            if (!binding.loadingAnimation.isAnimating) {
                binding.loadingAnimation.playAnimation()
            }
        } else {
            binding.gNoMedia.setVisibilityIfChanged(View.GONE)
        }
    }


    /**
     * Runs in place of recreation for handled changes, so item size and span count must be
     * refreshed here by hand.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        imageAdapter.updateItemSize()
        (binding.rvImages.layoutManager as GridLayoutManager?)?.spanCount =
            resources.getInteger(IdRes.spanCount)
    }

    /**
     * Only inflates the menu; the upload item's enabled state is set in onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MiscRes.albumMenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The default back handling runs first, then the optional jump to the album list, then finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        navigateToAlbumList()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item behaves like back: it optionally opens the album list, then finishes.
            AlbumIds.homeId -> {
                navigateToAlbumList()
                finish()
                return true
            }

            AlbumIds.uploadId -> {
                val now = System.currentTimeMillis()
                // Taps are accepted only if more than 400 ms have passed; abs also covers a clock
                // that moved backwards. Example: with taps at 1000, 1300 and 1450, the 1300 tap is
                // ignored and does not update lastClickTime, so 1450 is 450 ms later and passes.
                if (abs(now - lastClickTime) > 400L) {
                    if (AlbumUploadManager.canUploadImage()) {
                        // The cellular hint appears only on a mobile network, when the summed size
                        // of the selected items exceeds 52,428,800 (50 × 1024 × 1024), and when
                        // the saved don't-ask flag is not set. For example, three items of 20 ×
                        // 1024 × 1024 each total 60 MiB and trigger it. Otherwise the upload
                        // starts at once.
                        if (NetworkUtils.isMobileNetwork(this) && viewModel.mediaMap.values.sumOf { it.size } > 50 * 1024 * 1024 && !getDataStore2(this).readBooleanSync(
                                AlbumPreferenceKeys.uploadCellarHintKey
                            )
                        ) {
                            showUploadCellarHint()
                        } else {
                            uploadSelectedImages()
                        }
                    } else {
                        // When AlbumUploadManager refuses new uploads, a toast is shown and
                        // openImageList replaces this screen.
                        CancelPrevToast.showToastRes(
                            this, AlbumResources.cannotUploadText
                        )
                        openImageList()
                    }

                    lastClickTime = now
                }
                return true
            }

            else -> {}

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean{
        menu?.findItem(AlbumIds.uploadId)?.also {
            // Upload is enabled only while something is selected. The selection listener's
            // invalidateOptionsMenu makes this run again after each change.
            it.isEnabled = viewModel.mediaMap.isNotEmpty()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * A null state does nothing. Every other state clears selectedKeys and the stored upload state
     * before any dialog or toast. An extra of 8002007 leads to the exit dialog; all other states
     * go to showUploadResult.
     */
    private fun handleUploadResult(uploadState: ImagePickerViewModel.UploadState2?){
        dialog?.dismiss()
        uploadState?.also {
            if (it.extra == 8002007) {
                viewModel.selectedKeys.clear()
                viewModel.clearUploadState()
                showExitDialog()
            } else {
                viewModel.selectedKeys.clear()
                viewModel.clearUploadState()
                showUploadResult(it)
            }
        }

    }

    private fun showExitDialog() {
        // Cannot be cancelled, so its single button, which finishes the activity, is the only way
        // out.
        COUIAlertDialogBuilder(this).setTitle(getString(AlbumResources.exitDialogTitle))
            .setMessage(getString(AlbumResources.exitDialogMessage)).setPositiveButton(
                getString(AlbumResources.confirmText)
            ) { _, _ ->
                finish()
            }.setCancelable(false).show()
    }


    /**
     * Returns the same attribute color that onCreate applies to the navigation bar when the task
     * bar is adapted.
     */
    override fun getNavBarColor(): Int {
        return ColorUtils2.getColor(this, ColorAttrs.navBarColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loading animation started by updateNoMediaView.
        binding.loadingAnimation.cancelAnimation()
    }



    /**
     * Rotates the toggle icon from 0 to 180 degrees. It fades the bottomView overlay from 0 to 0.4
     * alpha, setting alpha to 0 before making it visible so it does not flash at full opacity. The
     * folder grid appears at once.
     */
    private fun expandPanel() {
        ObjectAnimator.ofFloat(binding.toggleIcon, "rotation", 0f, 180f).start()
        binding.bottomView.alpha = 0f
        binding.bottomView.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(binding.bottomView, "alpha", 0f, 0.4f).start()
        binding.gridRecyclerView.visibility = View.VISIBLE

        binding.rvImages.setOverScrollEnable(false)
        isPanelExpanded = true
    }

    /**
     * The message includes albumOwnerName, which may still be null if the owner lookup has not
     * finished.
     */
    private fun showAlbumOptionsDialog() {
        val builder = COUIAlertDialogBuilder(this)
            .setTitle(getString(AlbumResources.albumOptionsTitle))
            .setMessage(getString(AlbumResources.albumOptionsMessage, albumOwnerName))

        // When the stored user token equals the album owner ID, the dialog offers cancel plus a
        // button that checks the network and then opens the payment flow. For anyone else it only
        // has a confirm button that closes it.
        if (albumOwnerID == SingletonRepository.getInstance().getUserTokenValue()) {
            builder.setNegativeButton(AlbumResources.cancelText) { _, _ -> }
                .setPositiveButton(AlbumResources.cloudConfirmText) { _, _ ->
                    if (checkNetworkAndToastRes(this, AppStrings.networkUnavailable)){
                        goIncreaseCloudSpace()
                    }
                }
        } else {
            builder.setNegativeButton(AlbumResources.confirmText) { _, _ -> }
        }

        // However the dialog is dismissed, AlbumUploadManager.resumeUpload is called.
        builder.show().setOnDismissListener {
            AlbumUploadManager.resumeUpload(this@ImagePickActivity)
        }
    }

    private fun showUploadCellarHint() {
        val securityDialog = COUISecurityAlertDialogBuilder(this).apply {
            setTitle(AlbumResources.securityDialogTitle)
            setMessage(AlbumResources.securityDialogMessage)
            v0(false)
            w0(true)
            x0(AlbumResources.cancelText)
            A0(AlbumResources.securityConfirmText)
            z0 { i, checked ->
                when (i) {
                    // Only the positive button acts. If its checkbox was checked, the don't-ask
                    // flag read before showing this hint is saved without waiting, and the upload
                    // starts immediately either way.
                    DialogInterface.BUTTON_POSITIVE -> {
                        if (checked) {
                            GlobalScope.launch {
                                getDataStore2(this@ImagePickActivity).saveData(
                                    AlbumPreferenceKeys.uploadCellarHintKey, true
                                )
                            }
                        }
                        uploadSelectedImages()
                    }
                }
            }
        }
        securityDialog.show()
    }


    /**
     * UploadFailed opens the options dialog and UploadRunning opens the image list; both return
     * before any toast. An extra of 8002002 shows the error text and finishes with result 8002002.
     * A code of 0 shows the no-photos text and keeps the screen open. Any other code finishes with
     * result 2. Its message is the plural for code when resultCode is 0, otherwise
     * uploadPartialText with code and resultCode; for example code 5 with resultCode 0 gives the
     * plural form for 5.
     */
    private fun showUploadResult(uploadResult: ImagePickerViewModel.UploadState2){

        var complete = false
        var result = 0
        val message = if (uploadResult == ImagePickerViewModel.UploadFailed) {
            showAlbumOptionsDialog()
            return
        } else if (uploadResult == ImagePickerViewModel.UploadRunning){
            openImageList()
            return
        }
        else if (uploadResult.extra == 8002002) {
            result = 8002002
            complete = true
            getString(AlbumResources.uploadErrorText)
        } else if (uploadResult.code == 0) {
            result = 2
            getString(AlbumResources.uploadNoPhotosText)
        } else {
            result = 2
            complete = true
            if (uploadResult.resultCode == 0){
                resources.getQuantityString(
                    PluralsRes.uploadPlural, uploadResult.code, uploadResult.code
                )
            } else{
                getString(AlbumResources.uploadPartialText, uploadResult.code, uploadResult.resultCode)
            }
        }
        // Every state that reaches here gets a toast, including the one that leaves the screen
        // open.
        CancelPrevToast.showToastText(this, message)
        if (complete) {
            // The finishing result carries EXTRA_ALBUM_ID so the caller knows which album was
            // uploaded to.
            val intent = Intent()
            intent.putExtra("EXTRA_ALBUM_ID", albumID)
            setResult(result, intent)
            finish()
        }
    }

    /**
     * Does nothing unless the network check passes. It then counts selected videos and photos for
     * the log and stats call, and hands all selected values to uploadFiles.
     */
    private fun uploadSelectedImages() {
        if (checkNetworkAndToastRes(this, AlbumResources.uploadNetworkCheck)){
            var videoCount = 0
            var photoCount = 0
            viewModel.mediaMap.forEach {
                if (it.value.isVideo()) {
                    videoCount++
                } else {
                    photoCount++
                }
            }
            AppLog.d("ImagePickActivity", "videoCount=$videoCount-----picCount=$photoCount")
            AlbumStats.trackUploadClick(this, photoCount, videoCount)
            viewModel.uploadFiles(
                albumOwnerID, albumID, viewModel.mediaMap.values.toList()
            )
        }
    }

    /**
     * Fetches payment page info, then tries the installed store app first and a web URL second. It
     * shows a failure toast only when both attempts return false.
     */
    private fun goIncreaseCloudSpace(){
        lifecycleScope.launch {
            val paymentInfoResult = viewModel.getPaymentPageInfo()
            if (!tryLaunchAppStore(paymentInfoResult)) {
                if (!tryOpenWebUrl(paymentInfoResult)) {
                    CancelPrevToast.showToastRes(
                        this@ImagePickActivity, AppStrings.openPaymentPageFailed
                    )
                }
            }
        }
    }
    /**
     * Requires packageName, appVersion and mobileUrl all to be present. The package must also be
     * installed with longVersionCode at least appVersion; for example, installed 9000 against
     * required 8500 launches. The URL is URL-decoded before parsing, and the intent is limited to
     * that package.
     */
    private fun tryLaunchAppStore(paymentInfoResult: PaymentInfoResponse?): Boolean {
        val packageName = paymentInfoResult?.packageName
        val appVersion = paymentInfoResult?.appVersion?.toLong()
        val mobileUrl = paymentInfoResult?.mobileUrl
        if (packageName != null && appVersion != null && mobileUrl != null) {
            val packageInfo = try {
                packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                AppLog.e("ImagePickActivity", e.message)
                null
            }
            if (packageInfo != null && packageInfo.longVersionCode >= appVersion) {
                Intent(Intent.ACTION_VIEW).apply {
                    setPackage(paymentInfoResult?.packageName)
                    data = Uri.parse(URLDecoder.decode(mobileUrl))
                }.also {
                    // A failed start falls through to return false, so the caller moves on to the
                    // web URL.
                    try {
                        startActivity(it)
                        return true
                    } catch (e: Exception) { }
                }
            }
        }
        return false
    }

    /**
     * Decodes webUrl and opens it with any handler of ACTION_VIEW. A missing URL or a failed start
     * returns false after logging the failure.
     */
    private fun tryOpenWebUrl(paymentInfoResult: PaymentInfoResponse?): Boolean {
        val webUrl = paymentInfoResult?.webUrl
        webUrl?.let {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(URLDecoder.decode(it))
            }.also {
                try {
                    startActivity(it)
                    return true
                } catch (e: Exception) { AppLog.e("ImagePickActivity", e.message)}
            }
        }
        return false
    }

    private fun navigateToAlbumList() {
        // Only when started from home; the album list is opened with the transition override
        // applied.
        if (isFromHome) {
            startActivity(Intent(this, AlbumListActivity::class.java))
            OS16BackPressAdapter.overrideActivityTransition(this)
        }
    }
    private fun openImageList() {
        // Builds an Album from the current user token, album ID, owner ID and name, with zero or
        // null for the remaining fields. It passes this as EXTRA_ALBUM_INFO and then finishes this
        // activity.
        Intent(this, ImageListActivity::class.java).apply {
            putExtra(
                "EXTRA_ALBUM_INFO",
                Album(0, SingletonRepository.getInstance().getUserTokenValue(), albumID, albumOwnerID, albumName, 0, null, null, null, null, null, 0L, 0)
            )
        }.also { startActivity(it) }
        this@ImagePickActivity.finish()
    }

    /**
     * Rotates the icon from 180 to 360 degrees, so it looks the same as at 0 and keeps turning the
     * same way. The overlay fades from 0.4 to 0 and is set to GONE only when the fade ends. The
     * folder grid hides at once.
     */
    private fun collapsePanel() {
        ObjectAnimator.ofFloat(binding.toggleIcon, "rotation", 180f, 360f).start()
        ObjectAnimator.ofFloat(binding.bottomView, "alpha", 0.4f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.bottomView.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }.start()
        binding.gridRecyclerView.visibility = View.GONE
        isPanelExpanded = false

    }

}
