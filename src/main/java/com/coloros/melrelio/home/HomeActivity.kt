/*
 * Family home screen: a RecyclerView of cards fed by HomeViewModel, plus a toolbar whose title and
 * settings icon follow the family data, and the result launchers that the album, calendar, invite
 * and permission flows start from. onCreate binds the views and subscribes to the view model's
 * LiveData and flows. It then either loads the demo family (sell mode) or runs the normal start-up
 * checks and permission requests, and both paths end in handleIntent, which onNewIntent repeats
 * for card launches. Invitations go through input(), which keeps the latest PhoneInputDialog so
 * that the contact picker's result can fill in its number.
 */
package com.coloros.melrelio.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BindableItem
import app.preferences.PreferenceKeys
import com.coloros.familyguard.album.viewmodel.SellModeViewModel
import com.coloros.familyguard.settings.SettingsActivity
import com.coloros.melrelio.R
import com.coloros.melrelio.album.home.HomeLaunchers
import com.coloros.melrelio.album.utils.AlbumDialogCreateUtils
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.observeString
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.TypedAdapter
import com.coloros.melrelio.common.utils.PickContactNumber
import com.coloros.melrelio.common.utils.pickedPhoneNumber
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.home.viewmodel.HomeViewModel
import com.coloros.melrelio.invite.InviteManager
import com.coloros.melrelio.invite.ui.IHomeInviteSupport
import com.coloros.melrelio.invite.ui.InputInviteDialogListener
import com.coloros.melrelio.utils.PhoneInputDialog
import com.coloros.ocalendar.homeitem.PermissionLauncherHost
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIToolbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 家庭首页：成员、横幅与公告、相册、日程、问卷与权限提示
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), HomeLaunchers, PermissionLauncherHost, IHomeInviteSupport,
    InputInviteDialogListener {

    companion object {
        private const val TAG = "HomeActivityLog"
    }

    private val homeViewModel by viewModels<HomeViewModel>()
    private val sellModeViewModel by viewModels<SellModeViewModel>()

    private lateinit var toolbar: COUIToolbar
    private lateinit var subtitleView: TextView
    /**
     * Starts with no data; each emission of homeCardsLiveData replaces its whole list.
     */
    private val homeAdapter = TypedAdapter<Any>(null)
    /**
     * The last icon handed over through setSettingsIcon; it only reaches the menu item when
     * onCreateOptionsMenu runs.
     */
    private var settingsIcon: Drawable? = null
    /**
     * The most recent invite number dialog, null until input() first runs; pickContactLauncher
     * writes the picked number into it.
     */
    private var phoneInputDialog: PhoneInputDialog? = null

    /**
     * Registered while the activity is being constructed, which the Activity Result API requires
     * before the activity is started; every result, granted or not, first refreshes the current
     * family.
     */
    override val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            homeViewModel.refreshCurrentFamily(false)
            // 相册空卡片：取得媒体权限后新建相册，建好后选图；日历卡片取得日历权限后只刷新
            if (result.values.any { it } && Manifest.permission.WRITE_CALENDAR !in result) {
                // The test reads the result's keys: a request that listed WRITE_CALENDAR never
                // opens the album dialog, even when granted, while a media request with at least
                // one grant does. The family id is read synchronously from the data store and
                // passed as text.
                AlbumDialogCreateUtils.createAlbumDialog(
                    AlbumDialogCreateUtils.AlbumDialogParameter(
                        getDataStore().readLongSync(PreferenceKeys.familyIdKey).toString()
                    ),
                    this, this, lifecycleScope, 0, CreateAlbumDialogCallback(false, this)
                )
            }
        }

    override val mediaPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are not read, so the album refresh also runs after a
            // cancelled picker; albumLauncher behaves the same way.
            lifecycleScope.launch { refreshAlbumAfterDelay(this@HomeActivity) }
        }

    override val albumLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch { refreshAlbumAfterDelay(this@HomeActivity) }
        }

    // 系统设置页返回后刷新权限提示
    private val pageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            homeViewModel.getHasNewNotification()
        }

    // 通讯录选号码填入邀请输入框
    private val pickContactLauncher: ActivityResultLauncher<Any> =
        registerForActivityResult(PickContactNumber()) { uri: Uri? ->
            uri ?: return@registerForActivityResult
            // A cancelled picker gives a null uri. A contact without a readable number, or no
            // dialog created yet, leaves the input unchanged.
            pickedPhoneNumber(uri)?.let { phoneInputDialog?.setPhoneText(it) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls, and the toolbar must become the
        // action bar before the options menu is built.
        setContentView(R.layout.activity_home)
        toolbar = findViewById(R.id.home_toolbar)
        subtitleView = findViewById(R.id.home_subtitle)
        setSupportActionBar(toolbar)
        findViewById<RecyclerView>(R.id.home_list).apply {
            layoutManager = LinearLayoutManager(this@HomeActivity)
            adapter = homeAdapter
        }

        homeViewModel.homeCardsLiveData.observe(this) {
            // The adapter is typed Any and the cast is unchecked, so the list's elements are not
            // tested here.
            @Suppress("UNCHECKED_CAST")
            homeAdapter.updateData(it as List<BindableItem<Any>>)
        }
        homeViewModel.familyNameLiveData.observe(this) {
            toolbar.title = it
        }
        // Once the family is loaded, the settings icon shows the user's own photo
        homeViewModel.homeLoadingLiveData.observe(this) { loading ->
            if (!loading) lifecycleScope.launch { updateSettingsIcon(this@HomeActivity) }
        }
        // Each collect suspends for as long as lifecycleScope lives, so the two flows need
        // separate launches; both end when the activity is destroyed.
        lifecycleScope.launch {
            getDataStore().observeString(PreferenceKeys.familyNameKey).collect(TitleTextCollector(this@HomeActivity))
        }
        lifecycleScope.launch {
            homeViewModel.inviteNotifyFlow.collect(InviteNotifyCollector(this@HomeActivity))
        }
        // Demo mode: albums that differ from the sample pictures are built again from them
        homeViewModel.albumRebuiltLiveData.observe(this) { rebuilt ->
            if (rebuilt) {
                // taken once: a screen made again (rotation) keeps the view model and its value
                homeViewModel.albumRebuiltLiveData.value = false
                sellModeViewModel.startAutoBuild(getDataStore().readLongSync(PreferenceKeys.familyIdKey).toString())
            }
        }

        // In sell mode only the demo family is loaded, under the stored family id with 0 as the
        // default. The version check, register id check and start permissions run only outside
        // sell mode.
        if (SellModeUtils.isSellModeEnabled(this)) {
            homeViewModel.loadDemoFamily(getDataStore().readLongSync(PreferenceKeys.familyIdKey, 0L).toString())
        } else {
            homeViewModel.updateLocalVersion()
            homeViewModel.checkRegisterID()
            requestStartPermissions()
        }
        // Runs on both paths, so a card launch that also creates the activity is handled.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newer intent from now on.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, including the return from the settings page. The family is
        // refreshed only when the view model asks for auto refresh and sell mode is off, because
        // sell mode shows the demo family instead.
        homeViewModel.getHasNewNotification()
        if (homeViewModel.isAutoRefresh && !SellModeUtils.isSellModeEnabled(this)) {
            homeViewModel.refreshCurrentFamily(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        // A cached icon is applied at once, and then updateSettingsIcon runs again, so the menu
        // does not wait for it.
        settingsIcon?.let { menu.findItem(R.id.menu_settings)?.icon = it }
        lifecycleScope.launch { updateSettingsIcon(this@HomeActivity) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // 消息：打开信箱，带上未读消息数
        if (item.itemId == R.id.menu_notifications) {
            // A count the view model has not set yet is passed as 0.
            openNotifications(this, homeViewModel.permissionCount.value ?: 0)
            return true
        }
        if (item.itemId == R.id.menu_settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 卡片进入（card_type）时按卡片类型处理
     */
    private fun handleIntent(intent: Intent?) {
        // -1 means no card: it is the result for a null intent, a missing extra or one that cannot
        // be read as an Int, and then nothing is launched. For example, card_type 2 with a
        // widgetCode extra calls processCardType(2, this, widgetCode); without widgetCode the code
        // is null.
        val cardType = try {
            intent?.getIntExtra("card_type", -1) ?: -1
        } catch (e: ClassCastException) {
            -1
        }
        AppLog.d(TAG, "handleIntent cardType: $cardType")
        if (cardType != -1) {
            lifecycleScope.launch {
                processCardType(cardType, this@HomeActivity, intent?.getStringExtra("widgetCode"))
            }
        }
    }

    /**
     * 首次进入申请通知权限；被守护的孩子还需定位权限（含后台）
     */
    private fun requestStartPermissions() {
        // The notification permission exists only from Android 13 (TIRAMISU). Because of the else,
        // a child user who still lacks it is asked only for notifications on this start; location
        // is asked only when notifications are already granted or the device is older.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestHomeStartPermissions(this, listOf(Manifest.permission.POST_NOTIFICATIONS))
        } else if (homeViewModel.isChildUser()) {
            lifecycleScope.launch { requestLocationPermissions(this@HomeActivity, true) }
        }
    }

    /**
     * Returns the view model of the given activity, this one by default.
     */
    fun getHomeViewModelOf(activity: HomeActivity = this): HomeViewModel = activity.homeViewModel

    fun getToolbarOf(): COUIToolbar = toolbar

    fun getSubtitleViewOf(): TextView = subtitleView

    /**
     * Only stores the icon; it appears when onCreateOptionsMenu next runs.
     */
    fun setSettingsIcon(icon: Drawable) {
        settingsIcon = icon
    }

    /**
     * 尚未授予的定位权限
     */
    fun getLocationPermissionsFor(isBackgroundNeed: Boolean): List<String> {
        // Example: fine granted, coarse not, background needed and not granted gives
        // [ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION]; the list is empty when everything
        // asked for is granted.
        val permissions = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (isBackgroundNeed) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 打开本应用的系统设置页，在那里开启被拒绝的权限
     */
    fun invokeOpenPage() {
        // The package Uri names this app; the return from the page arrives at pageLauncher.
        pageLauncher.launch(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }

    fun showInviteWayDialog() {
        // The callback reaches input(), the same entry that IHomeInviteSupport exposes.
        InviteManager.showInviteWayDialog(this) { input() }
    }

    /**
     * 邀请方式中的“输入号码”
     */
    override fun input() {
        // Each call makes a new dialog and replaces the reference, so a contact picked later fills
        // the most recent dialog.
        phoneInputDialog = PhoneInputDialog().apply {
            // show() drops the listener of an earlier dialog: the listener is set after it
            show(this@HomeActivity)
            setOnButtonClickListener(object : PhoneInputDialog.PhoneInputListener {
                override fun onPhoneSelected(phoneNumber: String) {
                    // Sending runs in lifecycleScope and is cancelled if the activity is destroyed
                    // first.
                    lifecycleScope.launch { inviteByPhone(phoneNumber) }
                }

                override fun onAddressBookClick() {
                    // The picked contact comes back to pickContactLauncher, which fills this
                    // dialog.
                    pickContactLauncher.launch(Any())
                }
            })
        }
    }

    /**
     * The invite ways of home's invite offer (after a family of one's first album or event): the number as above
     */
    override fun showInputInviteDialog(code: String?) = input()

    /**
     * 邀请已发出
     */
    fun showInviteMaxTimeDialogFor(activity: HomeActivity) {
        // Built on the activity passed in; the OK button has no listener, so it only closes the
        // dialog.
        COUIAlertDialogBuilder(activity)
            .setTitle(R.string.invite_sent_title)
            .setMessage(R.string.invite_sent_message)
            .setPositiveButton(R.string.invite_dialog_ok, null)
            .show()
    }

    /**
     * 邀请失败，失败原因已由提示给出；号码问题时重新输入
     */
    fun showErrorDialogFor(activity: HomeActivity, code: Int) {
        // The code is only logged; the dialog does not show it.
        AppLog.d(TAG, "invite by phone fail code: $code")
        // Retry reopens the number input through this activity's input(), whatever activity the
        // dialog is built on; Cancel only closes it.
        COUIAlertDialogBuilder(activity)
            .setTitle(R.string.invite_failed_title)
            .setPositiveButton(R.string.invite_dialog_retry) { _, _ -> input() }
            .setNegativeButton(R.string.invite_dialog_cancel, null)
            .show()
    }
}
