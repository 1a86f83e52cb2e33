/*
 * Shows one album entry, either a still image or a video, inside a zoomable image view and fetches
 * whatever local copy is missing through the activity-scoped ImageDetailViewModel. The entry
 * travels from newInstance through the arguments bundle into mediaItem in onCreate; onViewCreated
 * then wires the views and calls startLoadData. That method tries the original file first, then
 * the album thumbnail, then the cached thumbnail, and starts downloads whose LiveData results load
 * the image again. The play button goes through tryPlayVideo, which plays a local or downloaded
 * file through an ACTION_VIEW intent and may first ask for confirmation on mobile data. Taps and
 * scale changes are passed to the host activity when it implements ImgBrowserCallback.
 */
package com.coloros.familyguard.album

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.coloros.familyguard.album.databinding.FragmentImgBrowserBinding
import com.coloros.melrelio.album.db.AlbumContentItem
import com.coloros.melrelio.album.db.isVideo
import com.coloros.familyguard.album.utils.ImageFileUtils
import com.coloros.melrelio.album.viewmodel.ImageDetailViewModel
import com.coloros.familyguard.album.widget.ScaleImageView
import com.coloros.familyguard.common.extension.dataStore
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.familyguard.common.extension.hasStoragePermissions
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.image.target.ThreadSafeDrawableImageViewTarget
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.AlbumPreferenceKeys
import com.coloros.melrelio.album.AlbumResources
import com.coloros.melrelio.album.AlbumIds
import com.coloros.melrelio.album.R
import com.coloros.melrelio.album.fileExtension
import com.coloros.melrelio.album.fileName
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.bumptech.glide.request.target.Target

@AndroidEntryPoint
class ImgBrowserFragment : Hilt_ImgBrowserFragment(), ScaleImageView.OnStateChangedListener {

    companion object {
        private const val TAG = "ImgBrowserFragmentLog"
        /**
         * Bundle key shared by newInstance and loadArguments; both must use the same key or
         * mediaItem stays null.
         */
        private const val FRAGMENT_MEDIA_ENTITY = "img_browser_fragment_media_entity"

        /**
         * Puts the entry in the arguments bundle, which the framework restores when the fragment
         * is recreated, so loadArguments finds it again after a restore.
         */
        fun newInstance(entity: AlbumContentItem): ImgBrowserFragment {
            val fragment = ImgBrowserFragment()
            val bundle = Bundle()
            bundle.putParcelable(FRAGMENT_MEDIA_ENTITY, entity)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Implemented by the host activity; onAttach only picks it up when the activity itself
     * implements it.
     */
    interface ImgBrowserCallback {
        fun onScaleChanged()
        fun onBack()
    }

    /**
     * Set in onAttach and cleared in onDetach; while it is null, back taps and scale changes are
     * dropped.
     */
    private var callback: ImgBrowserCallback? = null

    /**
     * Assigned in onCreateView; the loading and status methods read it directly, so they must not
     * run before the view exists.
     */
    private lateinit var viewBinding: FragmentImgBrowserBinding

    /**
     * Scoped to the activity, so currentPage, albumPhotoList, imageOwner and downloadingItems are
     * shared with every other page fragment of the same activity.
     */
    private val viewModel: ImageDetailViewModel by activityViewModels()

    /**
     * Stays null when the arguments hold no entry; startLoadData and the status observers in
     * onViewCreated then return without doing anything.
     */
    private var mediaItem: AlbumContentItem? = null

    // 弱引用持有 Binding，供 releaseScaleImage 使用
    private var viewBindingRef: WeakReference<FragmentImgBrowserBinding>? = null

    /**
     * One lazily built listener, attached only when loadImage is called with needListener true,
     * which happens on the first load from onViewCreated.
     */
    private val glideRequestListener: RequestListener<Drawable> by lazy {
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                AppLog.e(TAG, "onLoadFailed: ${e?.message}")
                // On a failed load it looks up the path again with the md5, deletes that file if
                // it exists and reloads with needListener false. A second failure therefore does
                // not retry again.
                getMediaItem()?.let { entity ->
                    lifecycleScope.launch {
                        val fileUrl = AlbumFileUtil.getRemoteUrl(
                            requireContext(),
                            entity.fileId,
                            entity.albumId,
                            entity.fileSize,
                            entity.md5
                        )
                        fileUrl?.let {
                            File(it).takeIf { f -> f.exists() }?.delete()
                            startLoadData(false)
                        }
                    }
                }
                // Returning true tells Glide the failure is handled, so the target's own failure
                // handling, including the error drawable, is skipped.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide deliver the drawable to the target as usual.
                return false
            }
        }
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        val wrApp = WeakReference(activity).get()
        // True only when the activity is non-null and neither finishing nor destroyed.
        return wrApp != null && !wrApp.isFinishing && !wrApp.isDestroyed
    }

    private fun setupViews() {
        val mediaItem = this.mediaItem
        // The cover and play button are shown only for video entries and hidden for everything
        // else.
        if (mediaItem != null && mediaItem.isVideo()) {
            viewBinding.vVideoCover.setVisibilityIfChanged(View.VISIBLE)
            viewBinding.vPlayButton.setVisibilityIfChanged(View.VISIBLE)
        } else {
            viewBinding.vVideoCover.setVisibilityIfChanged(View.GONE)
            viewBinding.vPlayButton.setVisibilityIfChanged(View.GONE)
        }

        viewBinding.vPlayButton.setOnClickListener {
            val item = this.mediaItem
            // Reads mediaItem again at click time instead of capturing it when the listener is
            // set.
            if (item != null && item.isVideo()) {
                tryPlayVideo(item)
            }
        }

        viewBinding.scaleView.setOnStateChangedListener(this)
        // A tap on either the image or the video cover closes the browser through the callback.
        setClickToBack(viewBinding.scaleView)
        setClickToBack(viewBinding.vVideoCover)
    }

    /**
     * Requests the full item through downloadItem. When the status turns Success, it loads the
     * file found by getRemoteUrl (no md5 passed) as the original image. Without an owner id or a
     * live view lifecycle, nothing is requested or observed.
     */
    private fun startThumbDownload(mediaEntity: AlbumContentItem) {
        val ownerId = viewModel.imageOwner.value
        if (ownerId != null) {
            val liveDownload = viewModel.downloadItem(requireContext(), ownerId, mediaEntity)
            // This value is null before the view is created and after it is destroyed, and then no
            // observer is registered.
            val lifecycleOwner = viewLifecycleOwnerLiveData.value
            lifecycleOwner?.let {
                liveDownload.observe(it) { status: ImageDetailViewModel.DownloadStatus ->
                    if (status == ImageDetailViewModel.Success) {
                        lifecycleScope.launch {
                            val originImage = AlbumFileUtil.getRemoteUrl(
                                requireContext(),
                                mediaEntity.fileId,
                                mediaEntity.albumId,
                                mediaEntity.fileSize,
                                null
                            )
                            if (originImage != null) {
                                showOriginImage(originImage, false)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun startVideoDownload(mediaEntity: AlbumContentItem) {
        val ownerId = viewModel.imageOwner.value
        if (ownerId != null) {
            // For videos only the thumbnail is fetched; on Success the thumbnail path is loaded
            // with the entry's orientation but with the rotation transform turned off.
            val liveDownload = viewModel.downloadThumb(requireContext(), ownerId, mediaEntity)
            val lifecycleOwner = viewLifecycleOwnerLiveData.value
            lifecycleOwner?.let {
                liveDownload.observe(it) { status: ImageDetailViewModel.DownloadStatus ->
                    if (status == ImageDetailViewModel.Success) {
                        val thumbPath = AlbumFileUtil.getAlbumThumbPath(requireContext(), mediaEntity.fileId)
                        if (thumbPath != null) {
                            loadImage(thumbPath, mediaEntity.orientation, false, false)
                        }
                    }
                }
            }
        }
    }

    private fun startDownload(ownerId: String, mediaEntity: AlbumContentItem) {
        // Pairs a full download with observeDownloadStatus, which plays the video once it arrives.
        observeDownloadStatus(viewModel.downloadItem(requireContext(), ownerId, mediaEntity), mediaEntity)
    }

    private fun isCurrentItem(mediaEntity: AlbumContentItem): Boolean {
        val curPosition = viewModel.currentPage.value
        val photoItems = viewModel.albumPhotoList.value.orEmpty()
        // Example: with currentPage 2 and three list entries, index 2 is compared by fileId; with
        // only two entries it returns false instead of indexing past the end.
        return curPosition != null && photoItems.size > curPosition && photoItems[curPosition].fileId == mediaEntity.fileId
    }

    private fun observeDownloadStatus(
        live: LiveData<ImageDetailViewModel.DownloadStatus>,
        mediaEntity: AlbumContentItem
    ) {
        val lifecycleOwner = viewLifecycleOwnerLiveData.value
        lifecycleOwner?.let {
            // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
            live.observe(it) { status: ImageDetailViewModel.DownloadStatus ->
                when (status) {
                    // While downloading, the spinner replaces the play button.
                    ImageDetailViewModel.Downloading -> {
                        viewBinding.vPlayButton.setVisibilityIfChanged(View.GONE)
                        viewBinding.lvLoading.setVisibilityIfChanged(View.VISIBLE)
                    }
                    ImageDetailViewModel.Success -> {
                        viewBinding.vPlayButton.setVisibilityIfChanged(View.VISIBLE)
                        viewBinding.lvLoading.setVisibilityIfChanged(View.GONE)
                        // Only the page currently shown starts playback or shows a toast, so pages
                        // downloading off screen stay quiet.
                        if (isCurrentItem(mediaEntity)) {
                            lifecycleScope.launch {
                                val videoPath = AlbumFileUtil.getRemoteUrl(
                                    requireContext(),
                                    mediaEntity.fileId,
                                    mediaEntity.albumId,
                                    mediaEntity.fileSize,
                                    null
                                )
                                if (videoPath != null) {
                                    playVideo(videoPath, mediaEntity)
                                } else {
                                    CancelPrevToast.showToastRes(requireContext(), AlbumResources.toastFailedRes)
                                }
                            }
                        }
                    }
                    ImageDetailViewModel.Failed -> {
                        viewBinding.vPlayButton.setVisibilityIfChanged(View.VISIBLE)
                        viewBinding.lvLoading.setVisibilityIfChanged(View.GONE)
                        if (isCurrentItem(mediaEntity)) {
                            CancelPrevToast.showToastRes(requireContext(), AlbumResources.toastFailedRes)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun playVideo(url: String, mediaEntity: AlbumContentItem) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Shares the file through a FileProvider URI whose display name is taken from
            // filePath, or video.mp4 when filePath is null. The read grant flag lets the receiving
            // player open it.
            val uri = FileProvider.getUriForFile(
                requireContext(), "com.coloros.familyguard.fileprovider", File(url),
                mediaEntity.filePath?.fileName() ?: "video.mp4"
            )
            // The MIME type is video/ followed by the extension of filePath, or video/mp4 when
            // filePath is null.
            intent.setDataAndType(uri, "video/${mediaEntity.filePath?.fileExtension() ?: "mp4"}")
            startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "No application to play this video.")
        }
    }

    /**
     * Asks before a download on mobile data. The positive button starts the download whether or
     * not the checkbox is ticked; any other button does nothing.
     */
    private fun showDownloadConfirm(ownerId: String, mediaEntity: AlbumContentItem) {
        val builder = COUISecurityAlertDialogBuilder(requireContext())
        builder.setTitle(AlbumResources.titleRes)
        builder.setMessage(AlbumResources.messageRes)
        builder.v0(false)
        builder.w0(true)
        builder.x0(AlbumResources.positiveRes)
        builder.A0(AlbumResources.negativeRes)
        builder.z0 { which, checked ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // A ticked box stores downloadCellarHintKey as true, so later calls to
                // tryPlayVideo skip the dialog.
                if (checked) {
                    val appContext = requireContext().applicationContext
                    // Runs in GlobalScope with the application context, so the write is not
                    // cancelled when the fragment goes away.
                    GlobalScope.launch {
                        appContext.dataStore.saveData(AlbumPreferenceKeys.downloadCellarHintKey, true)
                    }
                }
                startDownload(ownerId, mediaEntity)
            }
        }
        builder.show()
    }

    private fun loadImage(url: String, orientation: Int = 0, useTransition: Boolean = false, needListener: Boolean = false) {
        // The current drawable serves as the placeholder, so the previous image stays visible
        // until the new one is ready.
        val placeHolder = viewBinding.scaleView.drawable
        AppLog.d(TAG, "orientation = $orientation      needRotate:$useTransition")
        // Rotation is applied only when orientation is non-zero and useTransition is true. For
        // example, orientation 90 with useTransition false loads the image unrotated.
        val requestBuilder = if (orientation != 0 && useTransition) {
            CommonImageLoader.getDrawableRequest(url)
                .placeholder(placeHolder)
                .dontTransform()
                .error(R.drawable.ic_no_net)
                .apply(RequestOptions.bitmapTransform(ThreadSafeDrawableImageViewTarget.RotateTransformation(orientation)))
        } else {
            CommonImageLoader.getDrawableRequest(url)
                .placeholder(placeHolder)
                .dontTransform()
                .error(R.drawable.ic_no_net)
        }
        if (needListener) {
            requestBuilder.listener(glideRequestListener)
        }
        requestBuilder.into(ThreadSafeDrawableImageViewTarget(viewBinding.scaleView, AlbumIds.thumbPathTag, url))
    }

    private fun showOriginImage(url: String, needListener: Boolean = false) {
        AppLog.d(TAG, "current file is originImage")
        // GIF files switch the view to matrix scaling and mark it as a GIF before the load starts.
        if (ImageFileUtils.isGifImage(url)) {
            viewBinding.scaleView.scaleType = ImageView.ScaleType.MATRIX
            viewBinding.scaleView.setCurrentGifImage(true)
        }
        loadImage(url, needListener = needListener)
    }

    /**
     * Picks the best available source in a fixed order: the original, then the album thumbnail,
     * then the cached thumbnail plus a download. Each branch returns once it has something to
     * show.
     */
    private fun startLoadData(needListener: Boolean) {
        if (!isActivityAlive(activity)) return
        AppLog.d(TAG, "startLoadData")
        // Gestures are turned off before any source is chosen.
        viewBinding.scaleView.setGestureEnabled(false)
        val mediaEntity = this.mediaItem ?: return
        lifecycleScope.launch {
            // 优先展示原图
            val originImage = AlbumFileUtil.getRemoteUrl(requireContext(), mediaEntity.fileId, mediaEntity.albumId, mediaEntity.fileSize, mediaEntity.md5)
            if (originImage != null) {
                showOriginImage(originImage, needListener)
                return@launch
            }
            // 显示缩略图
            val thumbPath = AlbumFileUtil.getAlbumThumbPath(requireContext(), mediaEntity.fileId)
            if (thumbPath != null) {
                AppLog.d(TAG, "current file is thumbImage")
                // The album thumbnail is rotated for images only, and for images the original is
                // downloaded afterwards.
                loadImage(thumbPath, mediaEntity.orientation, !mediaEntity.isVideo(), false)
                if (!mediaEntity.isVideo()) {
                    // 下载原图
                    startThumbDownload(mediaEntity)
                }
                return@launch
            }

            AppLog.d(TAG, "current file is not originImage and not thumbImage")
            // 先显示缓存的缩略图，再去下载
            val thumbUrl = AlbumFileUtil.getCachedThumbPath(requireContext(), mediaEntity.fileId)
            val orientation = mediaEntity.orientation
            if (thumbUrl != null) {
                AppLog.d(TAG, "show thumb cache image")
                // The cached thumbnail is shown rotated for both images and videos, and a download
                // follows whether or not a cache entry existed.
                loadImage(thumbUrl, orientation, true, false)
            }
            if (mediaEntity.isVideo()) {
                // 先下载缩略图
                startVideoDownload(mediaEntity)
            } else {
                // 下载原图
                startThumbDownload(mediaEntity)
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host is stored only if it implements the callback interface; otherwise callback
        // stays null.
        if (activity is ImgBrowserCallback) {
            callback = activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentImgBrowserBinding.inflate(layoutInflater, container, false)
        // Keeps a weak reference alongside the binding so releaseScaleImage can reach the scale
        // view without needing the lateinit field.
        viewBindingRef = WeakReference(viewBinding)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // The scale view is released before the view hierarchy is torn down.
        viewBinding.scaleView.release()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.d(TAG, "onViewCreated")
        setupViews()
        // Only this first load attaches the failure listener; reloads started by the listener pass
        // false.
        startLoadData(true)

        val mediaEntity = this.mediaItem ?: return
        // Reflects the view model's per-file status, so a page recreated mid-download shows the
        // spinner again.
        viewModel.getFileStatus(mediaEntity.fileId).observe(viewLifecycleOwner) { status ->
            if (status == ImageDetailViewModel.Downloading) {
                viewBinding.lvLoading.setVisibilityIfChanged(View.VISIBLE)
                viewBinding.vPlayButton.setVisibilityIfChanged(View.GONE)
            } else {
                viewBinding.lvLoading.setVisibilityIfChanged(View.GONE)
                val item = this.mediaItem
                // The play button is shown again only for videos; for images it stays hidden.
                if (item != null && item.isVideo()) {
                    viewBinding.vPlayButton.setVisibilityIfChanged(View.VISIBLE)
                }
            }
        }
        if (mediaEntity.isVideo()) {
            // 恢复下载中的视频监听
            viewModel.downloadingItems[mediaEntity.fileId]?.takeIf {
                it.value == ImageDetailViewModel.Downloading
            }?.let {
                observeDownloadStatus(it, mediaEntity)
            }
        }
    }

    private fun loadArguments() {
        mediaItem = arguments?.getParcelable(FRAGMENT_MEDIA_ENTITY)
    }

    private fun getMediaItem(): AlbumContentItem? {
        return mediaItem
    }

    private fun notifyClose() {
        callback?.onBack()
    }

    private fun setClickToBack(view: View) {
        view.setOnClickListener {
            notifyClose()
        }
    }

    private fun tryPlayVideo(mediaEntity: AlbumContentItem) {
        lifecycleScope.launch {
            // 1. 本地视频播放
            val filePath = mediaEntity.filePath
            val videoPath = filePath?.let { path ->
                File(path)
            }
            // Prefers the path from getRemoteUrl. Otherwise it uses the local filePath, but only
            // with storage permission, an existing file and a length equal to fileSize. Example:
            // fileSize 1000 with a 999-byte file is rejected.
            val playPath = AlbumFileUtil.getRemoteUrl(requireContext(), mediaEntity.fileId, mediaEntity.albumId, mediaEntity.fileSize, mediaEntity.md5) ?: context?.takeIf {
                it.hasStoragePermissions() && videoPath != null && videoPath.exists() && videoPath.length() == getMediaItem()?.fileSize
            }?.let { filePath }
            if (playPath != null) {
                playVideo(playPath, mediaEntity)
                return@launch
            }

            // 2. 远程视频下载后播放
            val ownerId = viewModel.imageOwner.value
            if (ownerId != null) {
                // The size check runs only on mobile data when the user has not yet accepted the
                // hint; on other networks the download starts directly.
                if (NetworkUtils.isMobileNetwork(requireContext()) && !requireContext().getDataStore2().readBooleanSync(AlbumPreferenceKeys.downloadCellarHintKey)) {
                    // 移动数据网络且未接受过下载确认提示时，大文件需请求确认
                    if ((getMediaItem()?.fileSize ?: 0L) >= 50L * 1024 * 1024) {
                        showDownloadConfirm(ownerId, mediaEntity)
                    } else {
                        startDownload(ownerId, mediaEntity)
                    }
                } else {
                    startDownload(ownerId, mediaEntity)
                }
            } else {
                // Without an owner id there is nothing to download from, so the user only sees the
                // failure toast.
                AppLog.d(TAG, "download fail for empty ownerId")
                CancelPrevToast.showToastRes(requireContext(), AlbumResources.toastFailedRes)
            }
        }
    }

    fun releaseScaleImage() {
        // Does nothing if the binding was never created or has already been collected.
        viewBindingRef?.get()?.scaleView?.release()
    }

    override fun onScaleStateChanged() {
        // Forwards scale changes to the host, if one is attached.
        callback?.onScaleChanged()
    }

}
