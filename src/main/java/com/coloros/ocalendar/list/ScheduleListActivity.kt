/*
 * Hosts a four-tab schedule list: a pager of ScheduleListFragment pages, each keyed by a type
 * code, plus two floating buttons. Calendar permission drives viewModel.refreshState (1 with
 * permission, 0 without) and the left button's visibility; this is set on creation, in the
 * permission-result callback and again on later resumes. The left button, and a launch carrying
 * card type 96, open ScheduleNewActivity only after the SessionState.storedVersion,
 * calendar-package and connectivity checks pass. The right button asks the view model to scroll
 * the current page, and it fades out while syncing and back in afterwards. A network callback,
 * alive from onCreate to onDestroy, restarts sync when syncState is 3.
 */
package com.coloros.ocalendar.list

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import brarano.CalendarTracker
import anim.AnimRes
import app.calendar2.CalendarTimeFormatter
import app.permission.PermissionHelper
import app.preferences.PreferenceKeys
import app.preferences.SessionState
import com.coloros.familyguard.common.extension.calendarPermissions
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.saveDataAsync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.common.utils.PackageUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.RestoreAppUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment
import com.coloros.ocalendar.R
import com.coloros.ocalendar.edit.ScheduleNewActivity
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.tablayout.b_2
import com.garberex.appcompat.tablayout.c_2
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 日程页面
 */
class ScheduleListActivity : Hilt_ScheduleListActivity() {

    private lateinit var toolbar: COUIToolbar

    private lateinit var tabLayout: COUITabLayout

    private lateinit var viewPager: COUIViewPager2

    private lateinit var appbarLayout: AppBarLayout

    private lateinit var tabNames: Array<String>

    /**
     * Dismissed in onResume before a calendar tips dialog is shown.
     */
    private var bottomSheet: AfCOUIBottomSheetDialogFragment? = null

    private var fabLeft: COUIFloatingButton? = null // 跳转编辑日程 FAB

    private var fabRight: COUIFloatingButton? = null

    /**
     * The single running fade of fabRight; it is cancelled before each new fade so two fades never
     * run at once.
     */
    private var fabAnimator: ObjectAnimator? = null

    private val viewModel by viewModels<ScheduleListViewModel>()

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Last bottom navigation-bar inset applied to both FABs; starting at 0 means an inset of 0
     * causes no padding change.
     */
    private var bottomInset: Int = 0

    /**
     * Lets onResume skip its permission recheck on the first resume, since onCreate has just done
     * it.
     */
    private var firstResume = true

    /**
     * Built with this activity; it is registered in onCreate and unregistered in onDestroy.
     */
    private val networkCallback = ActivityNetworkCallback(this)

    private lateinit var contentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // 无日历权限时丢弃保存的状态
        if (!CalendarTimeFormatter.hasCalendarPermission(this) && savedInstanceState != null) {
            // The clear has to happen before super.onCreate, which is where saved fragments and
            // view state would otherwise be restored.
            savedInstanceState.clear()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_list)
        contentView = findViewById(R.id.cl_content)
        // Array positions match pager positions 0 to 3 and the codes from mapTypeToCode.
        tabNames = Array(4) { "" }
        tabNames[0] = getString(R.string.calendar_tab_name_all)
        tabNames[1] = getString(R.string.calendar_tab_name_birthday)
        tabNames[2] = getString(R.string.calendar_tab_name_memorable_day)
        tabNames[3] = getString(R.string.calendar_tab_name_countdown_days)
        // initView must run first: setupViewPager and observeViewModel use viewPager, tabLayout
        // and fabRight, which it binds.
        initView()
        setupViewPager()
        observeViewModel()
        // Registration has to happen during creation for the launcher to be usable. Both READ and
        // WRITE must map to true; a missing key yields null and counts as a denial.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val readCalendar = result[Manifest.permission.READ_CALENDAR]
            val writeCalendar = result[Manifest.permission.WRITE_CALENDAR]
            if (readCalendar == true && writeCalendar == true) {
                AppLog.d(TAG, "User granted permission")
                viewModel.refreshState.value = 1
                fabLeft?.visibility = View.VISIBLE
                dataStore.saveDataAsync(lifecycleScope, PreferenceKeys.requestPermissionCalendarKey, true)
            } else {
                AppLog.d(TAG, "User reject permission")
                viewModel.refreshState.value = 0
                fabLeft?.visibility = View.GONE
                PermissionDialogUtil.showCalendarPermissionBlockDialog(this)
            }
        }
        // Runs after initView so the fabLeft visibility change lands on a bound view.
        checkCalendarPermission()
        registerNetworkCallback()
        // The extra defaults to -1, so a launch without it skips the branch below; only 96 enters
        // it.
        val cardType = intent.getIntExtra(CARD_TYPE, -1)
        if (cardType == 96) {
            if (PackageUtils.needsColorOsCalendar(this)) {
                SessionState.storedVersion = 1
                if (checkCallingOrSelfPermission("oplus.permission.OPLUS_COMPONENT_SAFE") == PackageManager.PERMISSION_GRANTED) {
                    RestoreAppUtils.bindRemovableAppService(this)
                }
            } else {
                val packageName = PermissionHelper.getCalendarPackage(this, android.Manifest.permission.WRITE_CALENDAR)
                // A non-empty package name shows a tips dialog instead of opening the editor.
                if (packageName.isNotEmpty()) {
                    RestoreAppUtils.showPermissionTipsDialog(this, packageName)
                } else {
                    // This follows the same editor-launch path as the left button: with no
                    // connection a toast is shown, otherwise the selected tab's code is passed as
                    // selectType.
                    CalendarTimeFormatter.checkCalendarPermission(this) {
                        AppLog.d(TAG, "onPageSelected isNetWorkConnected ${NetworkUtils.isNetworkConnected(this)}")
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            CancelPrevToast.showToastRes(this, R.string.network_unavailable)
                        } else {
                            val intent = Intent()
                            intent.setClass(this, ScheduleNewActivity::class.java)
                            intent.putExtra("selectType", mapTypeToCode(this.viewModel.selectedType))
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkCallback()
    }

    private fun initView() {
        toolbar = findViewById(R.id.toolbar)
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.viewpager)
        appbarLayout = findViewById(R.id.appbar_layout)
        setSupportActionBar(toolbar)
        // add top area, for edit layout and refresh layout
        addTopViewToAppBar(appbarLayout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.calendar_title)
        tabLayout.setTabMode(1)

        // The cast is nullable, so a layout without this view leaves fabLeft null and every later
        // use is a safe call. The right button gets elevation 10 instead of 0.
        fabLeft = (findViewById<View?>(R.id.fabLeft) as COUIFloatingButton?)?.also {
            it.mainFloatingButton?.elevation = 0f
        }
        fabLeft?.setFloatingButtonClickListener {
            CalendarTimeFormatter.checkCalendarPermission(this) {
                val packageName = PermissionHelper.getCalendarPackage(this, android.Manifest.permission.WRITE_CALENDAR)
                // The order sets priority: a non-zero storedVersion (set in onResume) wins, then a
                // non-empty calendar package, then the connectivity check.
                if (SessionState.storedVersion != 0) {
                    RestoreAppUtils.showCalendarDialog(this)
                } else if (packageName.isNotEmpty()) {
                    RestoreAppUtils.showPermissionTipsDialog(this, packageName)
                } else {
                    AppLog.d(TAG, "onPageSelected isNetWorkConnected ${NetworkUtils.isNetworkConnected(this)}")
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        CancelPrevToast.showToastRes(this, R.string.network_unavailable)
                    } else {
                        val intent = Intent()
                        intent.setClass(this, ScheduleNewActivity::class.java)
                        intent.putExtra("selectType", mapTypeToCode(this.viewModel.selectedType))
                        startActivity(intent)
                    }
                }
            }
        }

        fabRight = (findViewById<View?>(R.id.fabRight) as COUIFloatingButton?)?.also {
            it.mainFloatingButton?.elevation = 10f
        }

        fabRight?.setFloatingButtonClickListener {
            viewModel.setScrollTarget(viewPager.getCurrentItem())
        }

        // 底部 padding 适配
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, windowInsets ->
            val binsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Padding is only re-applied when the inset changes, and the other three sides are
            // kept. For example, an inset going from 0 to 48 gives both FABs a bottom padding of
            // 48.
            if (bottomInset != binsets) {
                bottomInset = binsets
                fabLeft?.setPadding(
                    fabLeft?.paddingLeft ?: 0,
                    fabLeft?.paddingTop ?: 0,
                    fabLeft?.paddingRight ?: 0,
                    bottomInset
                )
                fabRight?.setPadding(
                    fabRight?.paddingLeft ?: 0,
                    fabRight?.paddingTop ?: 0,
                    fabRight?.paddingRight ?: 0,
                    bottomInset,
                )
            }
            // The insets are returned as they are, so child views still receive them.
            windowInsets
        }
    }

    private fun observeViewModel() {
        // true picks the slide-up icon and false the slide-down one. A change that arrives while
        // fabRight is not visible is dropped.
        viewModel.refreshing.observe(this) {
            val drawable = if (it) {
                AppCompatResources.getDrawable(this, R.drawable.ic_fab_slide_up)
            } else {
                AppCompatResources.getDrawable(this, R.drawable.ic_fab_slide_down)
            }
            if (fabRight?.visibility == View.VISIBLE) {
                fabRight?.mainFabDrawable = drawable
            }
        }

        // syncing true fades a visible fabRight out, and false fades a GONE one back in. Other
        // combinations leave it alone.
        viewModel.syncing.observe(this) {
            if (it && (fabRight?.visibility == View.VISIBLE)) {
                fabAnimator?.cancel()
                fabAnimator = hideFabAnimation(fabRight!!)
            } else if (!it && (fabRight?.visibility == View.GONE)) {
                fabAnimator?.cancel()
                fabAnimator = showFabAnimation(fabRight!!)
            }
        }
    }

    private fun setupViewPager() {
        // Child 0 of a ViewPager2 is its internal RecyclerView; nested scrolling is turned off
        // there.
        viewPager.getChildAt(0).isNestedScrollingEnabled = false
        viewPager.adapter = object : COUIFragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabNames.size

            override fun createFragment(position: Int): Fragment {
                // Each page is built with its own type code; for example, position 2 gets code 2.
                return ScheduleListFragment(mapTypeToCode(position))
            }
        }
        viewPager.k(object : ViewPager2.OnPageChangeCallback() {
            // Each page change is reported to CalendarTracker and stored as the selected type.
            // fabRight is hidden at once without a fade; in this class only the syncing observer's
            // fade-in shows it again.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppLog.d(TAG, "onPageSelected $position")
                CalendarTracker.reportEventCheckSchedule(position)
                this@ScheduleListActivity.viewModel.setSelectedType(position)
                fabRight?.visibility = View.GONE
            }
        })
        c_2(tabLayout, viewPager) { tab, position ->
            tab.o(tabNames[position])
        }.a()

        // The count of 4 matches tabNames. A null tab view gets no listener.
        repeat(4) { position ->
            getTabView(position)?.setOnTouchListener { view, event ->
                if (event?.action == MotionEvent.ACTION_UP) {
                    // 点击 Tab 时，立即设置当前位置
                    this@ScheduleListActivity.viewModel.setSelectedType(position)
                }
                // Returning the view's own onTouchEvent keeps normal tab click handling. ACTION_UP
                // sets the selected type before the pager reports the page change.
                view?.onTouchEvent(event) ?: true
            }
        }
    }

    private fun checkCalendarPermission() {
        // With permission, the refresh state is 1 and fabLeft is visible. Without it, the state is
        // 0 and fabLeft is gone, and the request flow starts only when the rationale check returns
        // true.
        if (CalendarTimeFormatter.hasCalendarPermission(this)) {
            viewModel.refreshState.value = 1
            fabLeft?.visibility = View.VISIBLE
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                viewModel.refreshState.value = 0
                fabLeft?.visibility = View.GONE
                requestPermission()
            } else {
                viewModel.refreshState.value = 0
                fabLeft?.visibility = View.GONE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            // Opens the home action inside this package with custom transitions, then finishes.
            // Returning true consumes the event.
            android.R.id.home -> {
                startActivity(Intent("com.oplus.melrelio.ACTION_HOME").setPackage(packageName))
                overridePendingTransition(AnimRes.home_enter, AnimRes.home_exit)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // storedVersion is reset on every resume to 1, 2 or 0, and the left button's click reads
        // it.
        if (PackageUtils.hasNoCalendarApp(this)) {
            bottomSheet?.dismissAllowingStateLoss()
            SessionState.storedVersion = 1
            RestoreAppUtils.showCalendarTipsDialog(this)
        } else if (PackageUtils.needsColorOsCalendar(this)) {
            bottomSheet?.dismissAllowingStateLoss()
            SessionState.storedVersion = 2
            RestoreAppUtils.showCalendarTipsDialog(this)
        } else {
            SessionState.storedVersion = 0
        }
        // Catches permission granted while the activity was in the background and flips the
        // refresh state to 1 only once.
        if (!firstResume && CalendarTimeFormatter.hasCalendarPermission(this) && viewModel.refreshState.value != 1) {
            viewModel.refreshState.value = 1
            fabLeft?.visibility = View.VISIBLE
        }
        firstResume = false
    }

    /**
     * The system request starts only from the pre-dialog's agree click. The result arrives in the
     * callback registered in onCreate.
     */
    fun requestPermission() {
        PermissionDialogUtil.checkPermissionCalendarBefore(
            context = this,
            agreeClick = {
                permissionLauncher?.launch(calendarPermissions)
            }
        )
    }

    /**
     * 按类型获得类型号
     * @param pos 当前的tab位置
     * @return 类型号
     */
    private fun mapTypeToCode(pos: Int): Int {
        // This is an identity mapping for 0 to 3; for example, 3 gives 3. Any other value, such as
        // a selectedType of 4, throws.
        return when (pos) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> throw IllegalArgumentException("Type not support")
        }
    }

    /**
     * Uses a default NetworkRequest. If the service cast fails, nothing is registered, and the
     * unregister call below is skipped the same way.
     */
    private fun registerNetworkCallback() {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    private fun unregisterNetworkCallback() {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(networkCallback)
    }

    fun setCurrentTab(pos: Int) {
        // A position change here also goes through onPageSelected, which updates the selected type
        // and hides fabRight.
        viewPager.setCurrentItem(pos)
    }

    fun getTabView(position: Int): View? {
        // Reads the tab object's non-public field named "b" by reflection and returns it only if
        // it is a View. A missing field, an access failure or a non-View value all give null.
        val tab: b_2? = tabLayout.U(position)
        var field: Field? = null
        try {
            field = b_2::class.java.getDeclaredField("b")
        } catch (e: NoSuchFieldException) {
            AppLog.d(TAG, "no such field: $e")
        }
        // Access must be opened before a non-public field can be read.
        field?.isAccessible = true
        return try {
            (field?.get(tab)) as? View
        } catch (e: IllegalAccessException) {
            AppLog.d(TAG, "IllegalAccessException: $e")
            null
        }
    }

    fun onNetworkAvailable() {
        AppLog.d(TAG, "network callback onAvailable: ${viewModel.syncState.value}")
        // Sync is restarted only when syncState is 3. The work runs on the IO dispatcher, so
        // loading is set with postValue rather than a direct assignment.
        if (viewModel.syncState.value == 3) {
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.sync()
                viewModel.loading.postValue(true)
            }
        }
    }

    fun showFabAnimation(view: View): ObjectAnimator {
        // Fades alpha from 0 to 1 over 100 ms with a linear curve. VISIBLE is set at the start so
        // the fade can be seen. The animator is returned so the syncing observer can cancel it.
        val value = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        value.duration = 100
        value.interpolator = LinearInterpolator()
        value.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                fabRight?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        value.start()
        return value
    }

    fun hideFabAnimation(view: View): ObjectAnimator {
        // The mirror fade goes from 1 to 0, and GONE is set only at the end so the button stays
        // visible while it fades. That GONE state is what the syncing observer checks before
        // fading it back in.
        val value = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        value.duration = 100
        value.interpolator = LinearInterpolator()
        value.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                fabRight?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        value.start()
        return value
    }

    companion object {
        private const val TAG = "ScheduleListActivity"
        /**
         * The intent extra key read in onCreate to pick the card-type launch path.
         */
        private const val CARD_TYPE = "card_type"
    }
}
