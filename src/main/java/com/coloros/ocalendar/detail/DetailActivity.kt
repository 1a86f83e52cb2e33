/*
 * Shows one calendar event's details in a single-item list and lets the event's creator edit or
 * delete it. onCreate reads any saved entity before it may clear the saved state, then sets up the
 * views, the LiveData observers, the event data and the buttons in that order. initData takes the
 * event from the saved entity, the "schedule_info" extra, a notification JSON extra, or an id that
 * DetailModel loads. When none of these applies and calendar permission is missing, it opens the
 * schedule list instead. DetailModel's LiveData then drives the list refresh, menu visibility, the
 * delete result and the exit to the list.
 */
package com.coloros.ocalendar.detail

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.common.extension.calendarPermissions
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.saveDataAsync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.common.utils.PackageUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.RestoreAppUtils
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.edit.BottomSheetFragment
import com.coloros.ocalendar.edit.ScheduleEditViewModule
import com.coloros.ocalendar.edit.ScheduleNewActivity
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.init.InstructionProcessor
import com.coloros.ocalendar.list.ScheduleListActivity
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import commonres.AnimRes
import commonres.CommonIdRes
import app.calendar2.CalendarTimeFormatter
import app.preferences.PreferenceKeys
import app.preferences.SessionState
import app.util.RsaEncryptor
import brarano.CalendarTracker

/**
 * 展示日程详情页面
 */
@SuppressLint("ScreencaptureDetector")
@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity() {
    companion object {
        const val TAG = "DetailActivity"
        /**
         * Fragment manager tag for the edit bottom sheet; the same text is also sent as an extra
         * when ScheduleNewActivity opens.
         */
        const val SHEET_TAG = "schedule_edit_bottom_sheet"
    }

    /**
     * uiMode and locales hold the configuration recorded in initData, so onConfigurationChanged
     * can tell which part changed.
     */
    private var uiMode = 0
    private var locales: LocaleList? = null
    private var scrollAdapter: ScrollAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Kept so an open sheet can be dismissed before a new one is shown, and in onResume when the
     * calendar tips dialog appears.
     */
    private var bottomSheetDialog: AfCOUIBottomSheetDialogFragment? = null
    /**
     * Holds the last alert shown (the delete dialog); a ui mode or locale change dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * 添加权限请求回调
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * bottomInset is the last navigation bar inset added to the list's padding, and
     * basePaddingBottom is the padding before any inset. Example: base 16 and inset 48 give
     * padding 64; a repeat dispatch with 48 skips setPadding.
     */
    private var bottomInset = 0
    private var basePaddingBottom = 0

    /**
     * 日程详情
     */
    private var eventEntity: EventEntity? = null

    /**
     * 下方按钮菜单布局
     */
    private var menuLayout: RelativeLayout? = null
    private val detailViewModel: DetailModel by viewModels()
    private val scheduleEditViewModel: ScheduleEditViewModule by viewModels()
    /**
     * Stores the latest insets from the decor view listener; it starts empty until the first
     * dispatch.
     */
    private var windowInsets: WindowInsetsCompat = WindowInsetsCompat(null)

    private fun onLocaleChanged(list: LocaleList) {
        dialog?.dismiss()
        AppLog.d(TAG, "onLocaleChanged: $list")
    }

    private fun onUiModeChanged(mode: Int) {
        dialog?.dismiss()
        AppLog.d(TAG, "onUiModeChanged: $mode")
    }

    /**
     * Acts only when permission is missing. The explanatory dialog's callback launches the
     * request, and the callback registered in onCreate handles the result. Nothing launches while
     * permissionLauncher is still null.
     */
    private fun requestPermission() {
        if (!CalendarTimeFormatter.checkCalendarPermission(this)) {
            PermissionDialogUtil.checkPermissionCalendarBefore(
                this@DetailActivity,
                { permissionLauncher?.launch(calendarPermissions) }
            )
        }
    }

    /**
     * 显示删除提醒弹窗
     */
    private fun showDeleteDialog() {
        // The shown dialog is stored so a later ui mode or locale change can dismiss it; the
        // neutral button starts deleteEvent.
        dialog =
            COUIAlertDialogBuilder(this).setTitle(StringRes2.deleteDialogTitle)
                .setMessage(StringRes2.deleteDialogMessage)
                .setNeutralButton(StringRes2.deleteConfirmButton) { _, _ ->
                    deleteEvent()
                }
                .setNegativeButton(StringRes2.deleteCancelButton) { _, _ ->
                    dialog?.dismiss()
                }.show()
    }

    /**
     * 跳转到编辑日程界面
     */
    private fun openEditSchedule() {
        val intent = Intent()
        intent.setClass(this, ScheduleNewActivity::class.java)
        intent.putExtra("schedule_edit_bottom_sheet", "schedule_edit_bottom_sheet")
        // Passes detailViewModel.event, so the editor gets whichever event initData bound. The
        // eventEntity field is set only on the notification JSON path.
        intent.putExtra("eventEntity", detailViewModel.event)
        this.startActivity(intent)
    }

    /**
     * 根据日程创建人显示或隐藏菜单
     * @param show 是否显示
     */
    private fun showOrHideMenus(show: Boolean) {
        // Hiding sets the menu layout to GONE but the jump widgets to INVISIBLE, so the rows keep
        // their layout. It does nothing to the rows while the adapter has no currentHolder.
        AppLog.d(TAG, "showOrHideMenus show: $show")
        menuLayout?.visibility = if (show) View.VISIBLE else View.GONE
        scrollAdapter?.currentHolder?.remindView?.isEnabled = show
        scrollAdapter?.currentHolder?.repeatView?.isEnabled = show
        val visibility = if (show) View.VISIBLE else View.INVISIBLE
        scrollAdapter?.currentHolder?.repeatView?.couiPreferenceWidgetJump?.visibility =
            visibility
        scrollAdapter?.currentHolder?.remindView?.couiPreferenceWidgetJump?.visibility =
            visibility
    }

    private fun showEditBottomSheet() {
        // Dismissing first means this field only ever refers to the sheet that was shown last.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = AfCOUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(BottomSheetFragment((detailViewModel.event)))
        }
        bottomSheetDialog?.show(supportFragmentManager, SHEET_TAG)
    }

    /**
     * 按导航栏高度设置菜单布局的底部边距
     * @param windowInsetsCompat 窗口边衬区
     */
    private fun applyBottomInset(windowInsetsCompat: WindowInsetsCompat?) {
        // Replaces, rather than adds to, the menu layout's bottom margin with the navigation bar
        // height; null insets give a margin of 0.
        val insets = windowInsetsCompat?.getInsets(WindowInsetsCompat.Type.navigationBars())
        val bottom = insets?.bottom ?: 0
        menuLayout?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = bottom
            it.layoutParams = lp
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // The toolbar is set up first so the support action bar exists before the list is built.
        initToolbar()
        recyclerView = findViewById(ResourceIds.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        scrollAdapter = ScrollAdapter(this, detailViewModel, scheduleEditViewModel)
        recyclerView?.adapter = scrollAdapter

        recyclerView?.apply {
            // 记录原始 paddingBottom（XML 里可能设置过）
            basePaddingBottom = paddingBottom

            // The bottom padding is the original padding plus the inset, so repeated dispatches
            // never add the inset twice.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                if (bottomInset != bottom) {
                    bottomInset = bottom
                    setPadding(
                        paddingLeft, paddingTop, paddingRight, basePaddingBottom + bottom
                    )
                }
                // Returns the insets unconsumed, so other views still receive them.
                insets
            }
        }
    }

    /**
     * 删除日程
     */
    private fun deleteEvent() {
        // Deletion needs a network connection; the outcome arrives later through
        // deleteResultLiveData.
        if (NetworkUtils.isNetworkConnected(applicationContext)) {
            detailViewModel.deleteSchedule()
        } else {
            Toast.makeText(
                applicationContext,
                StringRes2.networkUnavailable,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * 初始化数据
     * @param entity 传入的日程，为空时从Intent中读取
     */
    private fun initData(entity: EventEntity?) {
        // Records the current configuration as the baseline for onConfigurationChanged.
        uiMode = resources.configuration.uiMode
        locales = resources.configuration.locales
        var entity = entity
        if (entity == null) {
            // A passed-in entity, such as one restored from saved state, takes priority over the
            // intent extra.
            entity = intent.getParcelableExtra("schedule_info")
        }
        // The entity text is encrypted before it is logged.
        AppLog.d(TAG, "onCreate entity " + RsaEncryptor.encryptData(entity?.toString()))
        val notifyEventJson = intent.extras?.getString("key_notify_event_JSON") ?: ""
        val eventId = intent.extras?.getString("notify_event_id")
        // from defaults to 1 both when the key is absent and when the intent has no extras.
        val from = intent.extras?.getInt("key_from", 1)
            ?: 1
        CalendarTracker.reportCalendarEnterDetail(from)
        // Order of sources: entity object, then notification JSON, then loading by
        // notify_event_id.
        if (entity != null) {
            detailViewModel.bindEvent(entity)
            requestPermission()
        } else if (notifyEventJson.isNotEmpty()) {
            lifecycleScope.launch {
                // The parsed event is kept in eventEntity, then bound and the permission prompt
                // shown on the main dispatcher.
                eventEntity = GsonUtil.fromJson(notifyEventJson, EventEntity::class.java)
                withContext(Dispatchers.Main) {
                    detailViewModel.bindEvent(eventEntity)
                    requestPermission()
                }
            }
        } else {
            // With no entity and no JSON, a missing permission sends the user to the list.
            // Otherwise the event is loaded by id, which may be null.
            if (!CalendarTimeFormatter.checkCalendarPermission(this)) {
                openScheduleList()
                return
            } else {
                AppLog.d(TAG, "onCreate eventID $eventId")
                detailViewModel.loadEvent(eventId)
                requestPermission()
            }
        }
    }

    /**
     * 初始化按钮
     */
    private fun initButtons() {
        val editButton = findViewById<AppCompatTextView>(ResourceIds.btnEdit)
        val deleteButton = findViewById<AppCompatTextView>(ResourceIds.btnDelete)
        // menuLayout is only found here, so applyBottomInset and showOrHideMenus leave it alone
        // until initButtons has run.
        menuLayout = findViewById(ResourceIds.menuLayout)
        editButton.setOnClickListener {
            openEditSchedule()
        }
        deleteButton.setOnClickListener {
            showDeleteDialog()
        }
    }

    /**
     * 添加自定义toolbar
     */
    private fun initToolbar() {
        val toolbar = findViewById<COUIToolbar>(ResourceIds.toolbar)
        setSupportActionBar(toolbar)

        val appBarLayout = findViewById<AppBarLayout>(CommonIdRes.appBarLayout)
        addTopViewToAppBar(appBarLayout)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun observeViewModel() {
        detailViewModel.eventChangedLiveData.observe(this) { aBoolean ->
            if (aBoolean == true) {
                openScheduleList()
            }
        }

        detailViewModel.deleteResultLiveData.observe(this) { response ->
            if (response?.isSuccess() == true) {
                finish()
            } else {
                AppLog.d(TAG, "deleteResponse " + response?.message)
            }
        }

        detailViewModel.readyLiveData.observe(this) {
            // The list has its detail holder at position 0, so only that item is redrawn.
            scrollAdapter?.notifyItemChanged(0)
        }

        detailViewModel.progressLiveData.observe(this) {
            AppLog.d(
                TAG,
                "extendDataLoaded, creator: " + RsaEncryptor.encryptData(detailViewModel.detailCreator) + ", isSelf: " + detailViewModel.isEventCreateBySelf
            )
            // 重绘日程创建人
            scrollAdapter?.currentHolder?.creatorView?.text = detailViewModel.detailCreator

            // 刷新时间
            scrollAdapter?.currentHolder?.timeView?.text = detailViewModel.timeText

            // 刷新重复
            scrollAdapter?.currentHolder?.repeatView?.subTitleView?.text =
                detailViewModel.repeatText
            // Menus follow whether the current user created the event.
            showOrHideMenus(detailViewModel.isEventCreateBySelf)

            val eventTitle = detailViewModel.eventTitle
            // The event title's hashCode is used as the notification id, so the matching
            // notification is cancelled.
            InstructionProcessor.cancelNotification(this, eventTitle.hashCode())
        }
    }

    private fun openScheduleList() {
        val intent = Intent(this, ScheduleListActivity::class.java)
        // CLEAR_TOP reuses an existing list activity in the task, and finish removes this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivity(intent)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Locales are compared only when uiMode is unchanged. If both change at once, only uiMode
        // is updated and the stored locales stay old until a later change.
        if (uiMode != newConfig.uiMode) {
            onUiModeChanged(newConfig.uiMode)
            uiMode = newConfig.uiMode
        } else {
            val newLocales = resources.configuration.locales
            if (locales != newLocales) {
                onLocaleChanged(newLocales)
                locales = newLocales
            }
        }
    }

    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Read before the state may be cleared below, so the event survives even when the bundle
        // is emptied.
        val savedEntity =
            savedInstanceState?.get("schedule_info") as? EventEntity

        // Without permission, the restored state is cleared before super.onCreate, so no saved
        // view or fragment state is restored.
        if (!CalendarTimeFormatter.checkCalendarPermission(this) && savedInstanceState != null) {
            savedInstanceState.clear()
        }

        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.detailActivity)

        // 注册权限请求回调
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
                val granted = permissions.values.all { it }
                if (granted) {
                    AppLog.d(
                        TAG,
                        "registerForActivityResult: User granted permission " + detailViewModel.isEventCreateBySelf
                    )
                    showOrHideMenus(detailViewModel.isEventCreateBySelf)
                    // Records in the data store that the calendar permission was granted.
                    getDataStore2().saveDataAsync(
                        lifecycleScope,
                        PreferenceKeys.requestPermissionCalendarKey,
                        true
                    )
                } else {
                    AppLog.d(TAG, "registerForActivityResult: User reject permission")
                    showOrHideMenus(false)
                    PermissionDialogUtil.showCalendarPermissionBlockDialog(this@DetailActivity)
                }
            }
        // initView creates the adapter that the observers use, and the observers exist before
        // initData binds or loads the event, so its results reach them.
        initView()
        observeViewModel()
        initData(savedEntity)
        initButtons()

        // Registered after initButtons, so menuLayout exists when the first insets arrive.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            windowInsets = insets
            applyBottomInset(insets)
            insets
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent lets initData read the new extras, and passing null makes the intent the
        // source instead of any saved entity.
        setIntent(intent)
        initData(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation opens the list in this package with a custom transition and closes
                // the page.
                val intent = Intent(this, ScheduleListActivity::class.java)
                intent.setPackage(packageName)
                startActivity(intent)
                overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim)
                finish()
            }

            ResourceIds.menuEdit -> {
                showEditBottomSheet()
            }

            ResourceIds.menuDelete -> {
                showDeleteDialog()
            }
        }
        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Menu visibility is reapplied each time the options menu is prepared.
        showOrHideMenus(detailViewModel.isEventCreateBySelf)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // storedVersion is 1 when the ColorOS calendar is needed, 2 when no calendar app is
        // present, and 0 otherwise. The sheet is dismissed allowing state loss because onResume
        // can run after state was saved.
        if (PackageUtils.needsColorOsCalendar(this)) {
            bottomSheetDialog?.dismissAllowingStateLoss()
            SessionState.storedVersion = 1
            RestoreAppUtils.showCalendarTipsDialog(this@DetailActivity, true)
        } else if (PackageUtils.hasNoCalendarApp(this)) {
            bottomSheetDialog?.dismissAllowingStateLoss()
            SessionState.storedVersion = 2
            RestoreAppUtils.showCalendarTipsDialog(this@DetailActivity, true)
        } else {
            SessionState.storedVersion = 0
        }
        // Only shows the menus again when permission is held and the user is the creator; it never
        // hides them here.
        if (CalendarTimeFormatter.checkCalendarPermission(this) && detailViewModel.isEventCreateBySelf) {
            showOrHideMenus(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads back as savedEntity.
        outState.putParcelable(
            "schedule_info",
            detailViewModel.event
        )
    }
}
