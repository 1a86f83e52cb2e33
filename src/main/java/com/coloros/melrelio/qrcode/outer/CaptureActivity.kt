/*
 * Runs a QR-code scan screen that decodes codes from live camera frames or a picked gallery image
 * and returns the chosen family to the caller. onStart requests camera permission. A grant builds
 * a CameraPreview, and its surface callback starts a CameraManager that feeds frames to
 * CaptureViewModel. Decode results come back through LiveData observers, which re-arm a single
 * preview frame, show a throttled invalid-code toast, or ask the view model to validate. A
 * positive family id finishes the activity with RESULT_OK and the invite extras. A lifecycle
 * observer resumes and pauses the camera and scan animation, and configuration changes or
 * destruction tear everything down through releaseAllViewAndJobs.
 */
package com.coloros.melrelio.qrcode.outer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.account.databinding.ActivityQrCodeCaptureBinding
import com.coloros.familyguard.common.extension.cameraPermissions
import com.coloros.familyguard.common.extension.hasCameraPermission
import com.coloros.familyguard.common.extension.hasStoragePermissions
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.familyguard.common.utils.TransitionUtils
import com.coloros.melrelio.qrcode.AnimView
import com.coloros.melrelio.qrcode.CameraPreview
import com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel
import app.resources2.InviteImageRes
import app.resources2.InviteStringRes
import app.resources2.ViewIds
import app.util.RsaEncryptor
import camera.CameraManager
import image.PictureCompressor
import scan.ScanConfig
import stat.StatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class CaptureActivity : Hilt_CaptureActivity() {

    /**
     * Last value passed to toggleFlash; onDestroy turns the flash off only when this is set.
     */
    private var flashOn: Boolean = false
    /**
     * Icon state of the torch button; startCameraPreview reapplies it to each new scanner, so the
     * flash setting survives camera restarts.
     */
    private var torchIconOn: Boolean = false
    private lateinit var binding: ActivityQrCodeCaptureBinding
    /**
     * Created in initCameraView; startCameraPreview returns early while this or its previewSize is
     * null.
     */
    private var cameraPreview: CameraPreview? = null
    /**
     * Built lazily in startCameraPreview and reset to null by stopCameraPreview, so the ON_RESUME
     * null check chooses between resuming an existing scanner and building a new one.
     */
    private var scanner: CameraManager? = null
    /**
     * Assigned inside the posted alignRunnable, so it stays null until the first layout pass;
     * every use is null-safe for that reason.
     */
    private var scanAnimView: AnimView? = null
    private var galleryPicking = false
    private var cameraPermissionRequested = false
    /**
     * Keeps the camera-denied dialog to one showing per activity instance, since onStart asks for
     * the permission again on every start.
     */
    private var permissionDialogShown = false
    /**
     * Throttle flag for showInvalidDeCodeToast, cleared 2000 ms after it is set.
     */
    private var invalidToastShown = false
    /**
     * Kept so releaseAllViewAndJobs can remove it from the divider's queue if it has not run yet.
     */
    private var alignRunnable: Runnable? = null
    private var screenOffReceiver: BroadcastReceiver? = null
    private var dialog: AlertDialog? = null
    private val captureViewModel: CaptureViewModel by viewModels()
    /**
     * Pending align-hint job; each preview start cancels and replaces it.
     */
    private var delayJob: Job? = null


    /**
     * A grant of every camera permission builds the preview view; a denial shows a block dialog
     * whose buttons both finish the activity.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            initCameraView()
        } else {
            if (!permissionDialogShown) {
                permissionDialogShown = true
                PermissionDialogUtil.showCameraPermissionBlockDialog(
                        this@CaptureActivity,
                        agreeClick = { finish() },
                        cancelClick = { finish() }
                )
            }
        }
    }

    /**
     * A full grant opens the picker and records the same stat key as the direct path in
     * pickImageFromGallery; a denial shows the media dialog each time, with no once-only flag.
     */
    private val galleryPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            openGallery()
            StatUtil.reportSingleKey(this@CaptureActivity, "id_qr_from_gallery")
        } else {
            PermissionDialogUtil.showMediaPermissionBlockDialog(this@CaptureActivity)
        }
    }

    /**
     * The binding must exist before setupCamera, because setupCamera posts work to
     * binding.firstDivider and may attach the preview to binding.scanner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrCodeCaptureBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupCamera()
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.secondButton.setOnClickListener(this)
        binding.firstButton.setOnClickListener(this)
        val brandName = Build.BRAND.lowercase(Locale.getDefault())
        // Hides firstText for one brand, matched against the lowercased Build.BRAND.
        binding.firstText.visibility = if (TextUtils.equals("realme", brandName)) View.GONE else View.VISIBLE
        binding.firstText.movementMethod = ScrollingMovementMethod.getInstance()
        // The container keeps its top padding but takes the navigation bar height as bottom
        // padding, with left and right forced to 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.container.run {
                val navBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                setPadding(0, paddingTop, 0, navBarBottom)
            }
            insets
        }
        observeViewModel()
        registerScreenOffReceiver()
    }

    private fun observeViewModel() {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    AppLog.d(TAG, "ON_RESUME $scanner")
                    // Without permission only the animation resumes; the permission result path
                    // builds the camera later.
                    if (!hasCameraPermission()) {
                        AppLog.w(TAG, "Camera permission not granted, skip startCameraPreview")
                        scanAnimView?.animator?.resume()
                        return@LifecycleEventObserver
                    }
                    // If startCameraPreview returns early because the preview surface is not
                    // ready, the surface-available callback starts the camera instead.
                    scanner?.run {
                        this.onResume()
                    } ?: run {
                        startCameraPreview()
                    }
                    scanAnimView?.animator?.resume()
                }

                // pauseCamera also releases and nulls the scanner when permission is held, so the
                // next ON_RESUME normally rebuilds it.
                Lifecycle.Event.ON_PAUSE -> {
                    AppLog.d(TAG, "ON_PAUSE $cameraPermissionRequested")
                    pauseCamera()
                    scanAnimView?.animator?.pause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    AppLog.d(TAG, "ON_DESTROY")
                    releaseAllViewAndJobs()
                }

                else -> {}
            }
        })
        // result type 1 comes from a picked image, type 2 from a camera frame
        captureViewModel.decodeResult.observe(this) { decodeResult ->
            val code = decodeResult.code
            val type = decodeResult.type
            val resultText = decodeResult.result
            // Branch order matters: codes 777 and 779 from a camera frame re-arm one preview frame
            // silently, before the empty-text check could show a toast.
            when {
                (code == 777 || code == 779) && type == 2 -> {
                    scanner?.requestOneShotPreview()
                }

                // Camera frames re-arm the preview for another try; a picked image (type 1) only
                // gets the toast.
                TextUtils.isEmpty(resultText) -> {
                    if (type == 2) {
                        scanner?.requestOneShotPreview()
                    }
                    showInvalidDeCodeToast(InviteStringRes.invite_scan_alert)
                }

                // Text reaching here is non-empty, and it must contain "family-guard" or
                // "melrelio" before it is sent for validation.
                resultText?.contains("family-guard") == false && resultText.contains("melrelio") == false -> {
                    if (type == 2) {
                        scanner?.requestOneShotPreview()
                    }
                    showInvalidDeCodeToast(InviteStringRes.invite_scan_alert)
                }

                else -> {
                    // Only non-empty text containing a marker substring reaches validation.
                    captureViewModel.checkValidateQrCode(type, resultText)
                }
            }
        }
        // Only a true result re-arms a preview frame here; false triggers nothing.
        captureViewModel.validated.observe(this) { isValidateQrCode ->
            if (isValidateQrCode) {
                scanner?.requestOneShotPreview()
            }
        }
        captureViewModel.resultCode.observe(this) { code ->
            AppLog.d(TAG, "inviteResponseCode is $code")
            showInviteResponseToast(code)
        }
        // The id is logged only after passing through RsaEncryptor. Values of 0 or below leave the
        // activity open.
        captureViewModel.familyId.observe(this) {
            AppLog.d(TAG, "inviteFamily is ${RsaEncryptor.encryptData(it.toString())}")
            if (it > 0L) {
                val result = Intent()
                result.putExtra("invite_family_id", it)
                result.putExtra("invite_family_name", captureViewModel.managerName)
                result.putExtra("invite_manager_avatar", captureViewModel.managerAvatar)
                setResult(RESULT_OK, result)
                finish()
            }
        }
    }

    /**
     * Any screen-off broadcast finishes the activity. From API 33 registerReceiver requires an
     * explicit export flag.
     */
    private fun registerScreenOffReceiver() {
        screenOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Intent.ACTION_SCREEN_OFF) {
                    this@CaptureActivity.finish()
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenOffReceiver, filter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(screenOffReceiver, filter)
        }
    }

    /**
     * The animation view is always queued. The camera view is built here only if permission is
     * already held; otherwise the permission result builds it.
     */
    private fun setupCamera() {
        postAnimViewInit()
        if (hasCameraPermission()) {
            initCameraView()
        }
    }

    /**
     * galleryPicking is cleared before the checks, so a cancelled pick also resets it. A bitmap
     * that is null or recycled is dropped without feedback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.d(TAG, "onActivityResult(), $requestCode, $resultCode, $data")
        galleryPicking = false
        if (data != null && requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            val uri = data.data
            lifecycleScope.launch(Dispatchers.IO) {
                // Compression runs on the IO dispatcher, off the main thread; the bitmap is
                // decoded as type 1.
                val bitmap = PictureCompressor.compressPicture2(this@CaptureActivity, uri)
                if (bitmap != null && !bitmap.isRecycled) {
                    captureViewModel.decodeBitmap(1, bitmap)
                }
            }
        }
    }

    /**
     * Runs on every start, so returning from the background triggers the permission launcher
     * again.
     */
    override fun onStart() {
        super.onStart()
        requestCameraPermission()
    }

    /**
     * Dismisses only a dialog that is still showing.
     */
    override fun onStop() {
        super.onStop()
        AppLog.d(TAG, "onStop()")
        dialog?.run {
            if (this.isShowing) {
                this.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (flashOn)
            toggleFlash(false)
        screenOffReceiver?.let { unregisterReceiver(it) }
        // The value -1 matches none of the RESULT_CODE constants, so showInviteResponseToast maps
        // it to no toast.
        captureViewModel.resultCode.postValue(-1)
        AppLog.d(TAG, "onDestroy--")
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.firstButton -> {
                toggleFlashButton()
            }

            ViewIds.secondButton -> {
                pickImageFromGallery()
            }
        }
    }

    private fun pickImageFromGallery() {
        // A fast repeat tap is ignored before any permission or picker work.
        if (NetworkUtils.isFastClick()) return
        if (hasStoragePermissions()) {
            openGallery()
            StatUtil.reportSingleKey(this@CaptureActivity, "id_qr_from_gallery")
        } else {
            galleryPermissionLauncher.launch(storagePermissions)
        }
    }

    /**
     * The icon flag and flashOn are flipped separately; the icon changes first, then the camera
     * gets the inverse of the current flashOn.
     */
    private fun toggleFlashButton() {
        torchIconOn = !torchIconOn
        val resId = if (torchIconOn) {
            InviteImageRes.ic_torch_on
        } else {
            InviteImageRes.ic_torch_off
        }
        binding.firstButton.setImageResource(resId)
        toggleFlash(!flashOn)
    }

    private fun toggleFlash(on: Boolean) {
        AppLog.d(TAG, "toggleFlash : $on")
        flashOn = on
        scanner?.switchFlash(on)
    }

    /**
     * The request code REQUEST_IMAGE is matched in onActivityResult to route the picked image to
     * decoding.
     */
    private fun openGallery() {
        val innerIntent = Intent(Intent.ACTION_PICK, null)
        innerIntent.type = "image/*"
        startActivityForResult(innerIntent, REQUEST_IMAGE)
        TransitionUtils.applyActivityTransition(this)
        galleryPicking = true
    }

    /**
     * Tears down camera, views and jobs, then setupCamera re-posts the animation setup and
     * rebuilds the preview for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.i(TAG, "onConfigurationChanged")
        releaseAllViewAndJobs()
        setupCamera()
    }

    private fun pauseCamera() {
        scanner?.onPause()
        stopCameraPreview()
    }

    private fun requestCameraPermission() {
        cameraPermissionRequested = true
        cameraPermissionLauncher.launch(cameraPermissions)
    }

    /**
     * Both guards return quietly. The scanner is created only once per preview lifetime and
     * receives the view model as the frame consumer. The align hint is scheduled 60000 ms out.
     */
    private fun startCameraPreview() {
        if (!hasCameraPermission()) {
            AppLog.w(TAG, "Camera permission not granted, cannot start preview")
            return
        }
        val localCameraPreview = cameraPreview ?: return
        val previewSize = localCameraPreview.previewSize ?: return
        if (scanner == null) {
            scanner = CameraManager(
                    this,
                    previewSize,
                    localCameraPreview
            )
        }
        scanner?.startPreview(captureViewModel)
        scanner?.switchFlash(torchIconOn)
        showDelayAlignToast(DELAY_ALIGN_TOAST_TIME)
    }

    /**
     * Release happens only while permission is held; otherwise the scanner reference is left as
     * is.
     */
    private fun stopCameraPreview() {
        if (!hasCameraPermission()) {
            return
        }
        scanner?.releaseCamera()
        scanner = null
    }

    /**
     * Posting defers ScanConfig.adjustLayout and the AnimView creation until the divider has been
     * laid out.
     */
    private fun postAnimViewInit() {
        val dividerLayout = binding.firstDivider
        alignRunnable = Runnable {
            ScanConfig.adjustLayout(dividerLayout)
            scanAnimView = AnimView(this@CaptureActivity, binding.scanner)
        }
        dividerLayout.post(alignRunnable)
    }

    /**
     * Jobs are cancelled first so no delayed toast or decode outlives the camera. Removing the
     * pending runnable stops a stale AnimView from being created after teardown.
     */
    private fun releaseAllViewAndJobs() {
        AppLog.i(TAG, "releaseAllViewAndJobs")
        cancelJobs()
        stopCameraPreview()
        binding.firstDivider.removeCallbacks(alignRunnable)
        binding.scanner.removeAllViews()
        scanAnimView?.animator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }
    }

    private fun cancelJobs() {
        delayJob?.cancel()
        captureViewModel.decodeJob?.cancel()
    }

    /**
     * Each call replaces cameraPreview inside binding.scanner. The camera starts only once the
     * surface texture exists.
     */
    private fun initCameraView() {
        val presentContext = baseContext
        cameraPreview = CameraPreview(presentContext, binding.scanner)
        AppLog.i(TAG, "initCameraView mCameraPreview: $cameraPreview")
        cameraPreview?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                AppLog.i(TAG, "initCameraView onSurfaceTextureAvailable")
                startCameraPreview()
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                AppLog.i(TAG, "initCameraView onSurfaceTextureDestroyed")
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
        // Keeps the scan animation drawn above the newly added preview.
        scanAnimView?.bringToFront()
    }

    /**
     * After delayTime (60000 ms from startCameraPreview), the hint toast shows unless the latest
     * decode code is 778 or the activity is no longer resumed. Any new preview start restarts the
     * countdown.
     */
    private fun showDelayAlignToast(delayTime: Long) {
        delayJob?.cancel()
        delayJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(delayTime)
            val alignValue = captureViewModel.decodeResult.value
            if (alignValue?.code != 778 &&
                    lifecycle.currentState == Lifecycle.State.RESUMED
            ) {
                Toast.makeText(this@CaptureActivity, InviteStringRes.invite_scan_adjust, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The first call shows a toast and opens a 2000 ms window in which later calls are dropped;
     * for example, calls at 0 s, 1.5 s and 2.1 s show toasts at 0 s and 2.1 s.
     */
    private fun showInvalidDeCodeToast(content: Int) {
        if (invalidToastShown) {
            return
        }
        invalidToastShown = true
        Toast.makeText(this@CaptureActivity, content, Toast.LENGTH_SHORT).show()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(2000L)
            invalidToastShown = false
        }
    }

    /**
     * Maps invite response codes to messages; any other code, including -1 from onDestroy, shows
     * nothing.
     */
    private fun showInviteResponseToast(resultCode: Int) {
        val resId = when (resultCode) {
            RESULT_CODE_INVITE_HAS_JOINED -> {
                InviteStringRes.invite_has_joined
            }

            RESULT_CODE_INVITE_MANAGER_INVALID -> {
                InviteStringRes.invite_invalid
            }

            RESULT_CODE_INVITE_FAMILY_ERROR -> {
                InviteStringRes.invite_family_error
            }

            RESULT_CODE_INVITE_NO_RIGHT -> {
                InviteStringRes.invite_no_right
            }

            RESULT_CODE_INVITE_CONVERT_ERROR -> {
                InviteStringRes.invite_convert_error
            }
            else -> {
                null
            }
        }
        resId?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        private const val TAG = "CaptureActivityLog"
        private const val DELAY_ALIGN_TOAST_TIME = 60000L
        /**
         * Request code for the gallery pick, 144 in decimal.
         */
        private const val REQUEST_IMAGE = 0x90
        private const val RESULT_CODE_INVITE_HAS_JOINED = 6001006
        private const val RESULT_CODE_INVITE_MANAGER_INVALID = 6001013
        private const val RESULT_CODE_INVITE_FAMILY_ERROR = 6001002
        private const val RESULT_CODE_INVITE_NO_RIGHT = 6001003
        private const val RESULT_CODE_INVITE_CONVERT_ERROR = 6001004
    }
}
