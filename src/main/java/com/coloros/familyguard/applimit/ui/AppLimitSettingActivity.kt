/*
 * Runs the app limit settings screen for the user id passed in the intent. It hosts
 * AppLimitSettingFragment and drives that fragment's toolbar from AppLimitSettingViewModel
 * LiveData. When the deleting value turns true, edit mode starts: the toolbar gets cancel and
 * select-all items and a centred selected-count title, and the bottom navigation fades and slides
 * in. When it turns false, this is reversed and the view model's selection state is cleared.
 * Tapping a bottom navigation item opens a delete confirmation whose texts depend on how many
 * records are selected, and a save response leaves edit mode. Window insets set the navigation bar
 * colour and the bottom navigation's bottom margin.
 */
package com.coloros.familyguard.applimit.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel
import com.coloros.melrelio.applimit.ui.AppLimitSettingFragment
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.UserIdProvider
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.timemanagement.R
import com.coloros.timemanagement.databinding.ActivityApplimitBinding
import com.coloros.timemanagement.util.AnimUtils
import com.coloros.timemanagement.util.nullToFalse
import com.coloros.timemanagement.view.BottomMarginView
import com.garberex.appcompat.bottomnavigation.COUINavigationMenuView
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import color.ColorUtils2
import dagger.hilt.android.AndroidEntryPoint
import dimen.dpToPx
import applimit.ui.AppLimitSettingProvider
import javax.inject.Inject

/**
 * Serves as the UserIdProvider for its screen; uid is the "userId" intent extra, and an empty
 * extra makes onCreate finish the activity.
 */
@AndroidEntryPoint
@SuppressLint("ScreencaptureDetector")
class AppLimitSettingActivity : Hilt_AppLimitSettingActivity(), UserIdProvider {

    companion object {
        private const val TAG = "AppLimitSettingActivity"
    }

    /**
     * Cached fragment; set directly on a fresh start, otherwise filled lazily by
     * getAppLimitFragment from the fragment manager by tag.
     */
    private var fragment: AppLimitSettingFragment? = null
    private var checkBox: COUICheckBox? = null

    /**
     * Current delete confirmation dialog, kept so onDestroy can dismiss it; every button path sets
     * it back to null.
     */
    private var dialog: AlertDialog? = null
    private var userId: String = ""
    /**
     * Guards enterEditMode against running twice and tells the slide-out end listener whether the
     * navigation view may be hidden.
     */
    private var editModeActive = false
    /**
     * Last navigation bar bottom inset applied as the navigation view's bottom margin; the layout
     * params are only rewritten when this changes.
     */
    private var bottomInset = 0

    @Inject
    lateinit var appLimitViewModelFactory: AppLimitSettingProvider
    /**
     * Built lazily on first access with the injected provider and the intent's "userId" extra,
     * read here on its own because the userId field may not be set yet.
     */
    private val viewModel: AppLimitSettingViewModel by viewModels {
        val factory = appLimitViewModelFactory
        val userId = intent.getStringExtra("userId") ?: ""
        AppLimitSettingViewModel.provideFactory(factory, userId)
    }

    private lateinit var binding: ActivityApplimitBinding

    /**
     * Frame layout bottom padding captured in initObservers before edit mode adds to it, so
     * exitEditMode can restore the exact original value.
     */
    private var defaultPaddingBottom = 0
    private lateinit var bottomMarginView: BottomMarginView

    /**
     * The four animators are built once in setupBottomNavigation and reused on every edit mode
     * transition.
     */
    private var fadeInAnimator: ObjectAnimator? = null

    private var fadeOutAnimator: ObjectAnimator? = null

    private var slideInAnimator: ObjectAnimator? = null

    private var slideOutAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_applimit)
        setTitle(R.string.app_usage_main_app_limit_time)
        initViews()
        initObservers()
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only on a fresh start and is otherwise found by tag later.
        if (savedInstanceState == null) {
            fragment = AppLimitSettingFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment!!, AppLimitSettingFragment::class.simpleName)
                .commit()
        }

        userId = intent.getStringExtra("userId") ?: ""
        // The check runs after views, observers and the fragment transaction are set up, so finish
        // is requested on an already initialised activity.
        if (TextUtils.isEmpty(userId)) {
            finish()
        }
    }

    private fun initViews() {
        val appLimitTitle = getString(R.string.app_usage_main_app_limit_time)
        setToolbarTitle(appLimitTitle, false)
        // Any item selection ends in showDeleteConfirmDialog; the item itself is not inspected.
        binding.navigationView.setOnNavigationItemSelectedListener { item ->
            onBottomNavItemSelected(item)
        }
        setupBottomNavigation()
        // Insets drive both the navigation bar colour and the navigation view's bottom margin, see
        // onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot()) { v, insets ->
            onApplyWindowInsets(v, insets)
        }
    }

    private fun setupBottomNavigation() {
        // Wraps the navigation view via addView; the wrapper is not read again in this class.
        bottomMarginView = BottomMarginView().apply {
            addView(binding.navigationView)
        }
        // The slide animators target the first child only when it is a COUINavigationMenuView;
        // otherwise they are created with a null target.
        val navigationMenuView = if (binding.navigationView.getChildAt(0) is COUINavigationMenuView) {
            binding.navigationView.getChildAt(0) as COUINavigationMenuView
        } else null
        // Fade-in waits 100 ms while fade-out starts at once, so hiding reacts immediately and
        // showing lags slightly behind the toolbar change.
        fadeInAnimator = ObjectAnimator.ofFloat(binding.navigationView, "alpha", 0.0f, 1.0f).apply {
            duration = 300L
            this.interpolator = AnimUtils.animInterpolator
            startDelay = 100L
        }
        fadeOutAnimator = ObjectAnimator.ofFloat(binding.navigationView, "alpha", 1.0f, 0.0f).apply {
            duration = 300L
            this.interpolator = AnimUtils.animInterpolator
        }
        // The menu view starts hidden below its final position and slides in on edit mode
        val slideOffset = resources.getDimension(R.dimen.slide_offset)
        navigationMenuView?.translationY = slideOffset
        slideInAnimator = ObjectAnimator.ofFloat(
            navigationMenuView,
            View.TRANSLATION_Y,
            0.0f
        ).apply {
            duration = 300L
            this.interpolator = AnimUtils.animInterpolator
            startDelay = 100L
        }
        slideOutAnimator = ObjectAnimator.ofFloat(
            navigationMenuView,
            View.TRANSLATION_Y,
            slideOffset
        ).apply {
            duration = 300L
            this.interpolator = AnimUtils.animInterpolator
        }
    }

    /**
     * Returns true so the selection is consumed.
     */
    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        showDeleteConfirmDialog()
        return true
    }

    private fun initObservers() {
        // Read before the observers are registered, because LiveData can deliver a current
        // deleting value right away and enterEditMode then changes this padding.
        defaultPaddingBottom = binding.frameLayout.paddingBottom
        viewModel.getDeleting().observe(this) { deleting: Boolean -> onEditModeChanged(deleting) }
        viewModel.getSelectedLimitList().observe(this) { list -> onSelectionChanged(list) }
        viewModel.getResetFlag().observe(this) { resetFlag: Boolean -> onSelectAllChanged(resetFlag) }
        viewModel.getSaveResponse().observe(this) { response: BaseResponse<*> -> onDataResponse(response) }
    }

    private fun onEditModeChanged(deleting: Boolean) {
        if (deleting) {
            enterEditMode()
        } else {
            exitEditMode()
        }
        // The callback first leaves delete mode if it is still on. Otherwise it finishes the
        // activity, but only when OS16BackPressAdapter.isAtLeastApi36 is false.
        enableRootViewBackAnim(viewModel.getDeleting().value.nullToFalse()) {
            if (viewModel.getDeleting().value.nullToFalse()) {
                viewModel.getDeleting().setValue(false)
            } else if (!OS16BackPressAdapter.isAtLeastApi36) {
                finish()
            }
        }
    }

    private fun onSelectionChanged(list: List<*>) {
        // The title is only replaced in edit mode, so clearing the selection in exitEditMode does
        // not overwrite the normal title. Example: three selected items give the selected_count
        // plural for 3.
        if (viewModel.getDeleting().value.nullToFalse()) {
            val count = list.size
            val selectedCount = resources.getQuantityString(R.plurals.selected_count, count, count)
            setToolbarTitle(selectedCount, true)
        }
        val saveItem = binding.navigationView.getMenu().findItem(R.id.save_item)
        // Save is enabled only with at least one selected item; an empty list, including the one
        // set by exitEditMode, disables it.
        saveItem?.isEnabled = !list.isEmpty()
    }

    private fun onSelectAllChanged(resetFlag: Boolean) {
        // Check box states: 0 = none selected, 2 = all selected
        val originState = checkBox?.state ?: 0
        val currentState = if (resetFlag) 2 else 0
        viewModel.limitRoundLiveData.setValue(currentState)
        if (originState != currentState) {
            viewModel.setPageIndex(1)
            checkBox?.setState(currentState)
        }
        // After exitEditMode clears the toolbar menu, findItem returns null and the title update
        // is skipped.
        val toolbar = getAppLimitFragment()?.getToolbar()
        if (toolbar != null) {
            val menuItem = toolbar.menu.findItem(R.id.select_all_item)
            menuItem?.title = toolbar.context.resources.getString(if (currentState == 2) R.string.deselect_all else R.string.select_all)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the key-up of BACK while deleting is consumed, and it just leaves edit mode;
        // key-down and all other keys go to the default dispatch.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && viewModel.getDeleting().value.nullToFalse()) {
            viewModel.getDeleting().setValue(false)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun enterEditMode() {
        if (editModeActive) {
            AppLog.d(TAG, "enterEditMode already in progress, skipping")
            return
        }
        // Set before the fragment lookup, so a second call is skipped even when the first found no
        // fragment.
        editModeActive = true
        val appLimitFragment = getAppLimitFragment()
        if (appLimitFragment != null) {
            AppLog.d(TAG, "enterEditMode")
            val saveItem = binding.navigationView.getMenu().findItem(R.id.save_item)
            // Save starts disabled; onSelectionChanged enables it once something is selected.
            saveItem?.isEnabled = false
            // Removing the navigation icon and inflating menu_edit_mode replaces the normal
            // toolbar items with cancel and select-all.
            appLimitFragment.getToolbar()?.apply {
                navigationIcon = null
                menu?.clear()
                inflateMenu(R.menu.menu_edit_mode)
            }
            val actionView = appLimitFragment.getToolbar()?.menu?.findItem(R.id.select_all_item)?.actionView
            actionView?.setPadding(0, 0, 0, 0)
            appLimitFragment.getToolbar()?.menu?.apply {
                // These listeners are attached to the freshly inflated items, so they must be set
                // after inflateMenu on every entry.
                findItem(R.id.cancel_item).setOnMenuItemClickListener { item ->
                    onCancelMenuItemClick(item)
                }
                findItem(R.id.select_all_item).setOnMenuItemClickListener { item ->
                    onSelectAllMenuItemClick(item)
                }
            }
            // The title is set from the current selection here, because onSelectionChanged only
            // runs when the list changes.
            val selectedCount = viewModel.getSelectedLimitList().value?.size ?: 0
            val selectedCountText = resources.getQuantityString(
                R.plurals.selected_count,
                selectedCount,
                selectedCount
            )
            setToolbarTitle(selectedCountText, true)
            // The 8 dp end margin is applied only when the action view has ActionMenuView params,
            // and the params are assigned back so the view lays out again.
            val layoutParams = actionView?.layoutParams
            val params = if (layoutParams is ActionMenuView.LayoutParams) layoutParams else null
            params?.setMarginEnd(dpToPx(8))
            if (params != null) actionView?.layoutParams = params
            animateNavigationIn()
            // The window navigation bar and the navigation view share one colour so they read as a
            // single surface.
            val navBarBgColor = resources.getColor(R.color.navigation_bar_background, theme)
            window.navigationBarColor = navBarBgColor
            binding.navigationView.background = ColorDrawable(navBarBgColor)
            val frameLayout = binding.frameLayout
            // Computed from the captured baseline rather than the current padding, so repeated
            // entries never stack the extra default_bottom_padding.
            val paddingBottom = defaultPaddingBottom +
                    resources.getDimensionPixelSize(R.dimen.default_bottom_padding)
            frameLayout.setPadding(frameLayout.paddingLeft, frameLayout.paddingTop, frameLayout.paddingRight, paddingBottom)
        }
    }

    private fun onCancelMenuItemClick(item: MenuItem): Boolean {
        // The round value is reset before deleting turns false, so the exitEditMode triggered by
        // the deleting observer starts from state 0.
        viewModel.limitRoundLiveData.value = 0
        viewModel.getDeleting().value = false
        viewModel.getResetFlag().value = false
        return true
    }

    private fun onSelectAllMenuItemClick(item: MenuItem): Boolean {
        // Posts true when the round value is 0, i.e. nothing is selected yet, and false otherwise,
        // including when it is null; postValue delivers it later on the main thread.
        viewModel.getOpenFlag().postValue(viewModel.limitRoundLiveData.value == 0)
        return true
    }

    private fun animateNavigationIn() {
        AnimatorSet().apply {
            playTogether(fadeInAnimator, slideInAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Made visible when the set starts, so the delayed fade from alpha 0 is what
                    // the user sees.
                    binding.navigationView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    private fun animateNavigationOut() {
        AnimatorSet().apply {
            playTogether(fadeOutAnimator, slideOutAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // If edit mode was entered again while fading out, the view stays visible for
                    // the new fade-in.
                    if (!editModeActive) {
                        binding.navigationView.visibility = View.GONE
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    private fun exitEditMode() {
        AppLog.d(TAG, "exitEditMode")
        // Cleared first so a pending fade-out end hides the navigation view, and so enterEditMode
        // may run again.
        editModeActive = false
        // Without the fragment, the view model resets, colour change, animation and padding
        // restore below are all skipped.
        val appLimitFragment = getAppLimitFragment() ?: return
        appLimitFragment.getToolbar()?.setNavigationIcon(R.drawable.navigation_back)
        val title = getString(R.string.app_usage_main_app_limit_time)
        setToolbarTitle(title, false)
        appLimitFragment.getToolbar()?.menu?.clear()
        // Each write notifies its observer at once: the empty list disables save, and the false
        // reset flag stores round 0 and finds no select-all item in the cleared menu.
        viewModel.getSelectedLimitList().value = emptyList()
        viewModel.getResetFlag().value = false
        viewModel.limitRoundLiveData.value = 0
        // limitChangedLiveData set to true is written last, after the selection, reset flag and
        // round values are cleared.
        viewModel.getOpenFlag().postValue(false)
        viewModel.limitChangedLiveData.value = true
        updateNavigationBarColor()
        animateNavigationOut()
        val frameLayout = binding.frameLayout
        frameLayout.setPadding(frameLayout.paddingLeft, frameLayout.paddingTop, frameLayout.paddingRight, defaultPaddingBottom)
    }

    /**
     * Looks the fragment up by its class simple name tag only while the cache is null; the result
     * can still be null before the transaction commits.
     */
    private fun getAppLimitFragment(): AppLimitSettingFragment? {
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag(
                AppLimitSettingFragment::class.simpleName
            ) as? AppLimitSettingFragment
        }
        return fragment
    }

    /**
     * Does nothing when the fragment or its toolbar is missing; isCenter is true for edit mode
     * titles.
     */
    private fun setToolbarTitle(title: CharSequence, isCenter: Boolean) {
        val appLimitFragment = getAppLimitFragment()
        if (appLimitFragment != null) {
            val toolbar = appLimitFragment.getToolbar()
            if (toolbar != null) {
                toolbar.title = title
                toolbar.setIsTitleCenterStyle(isCenter)
            }
        }
    }

    private fun showDeleteConfirmDialog() {
        // Missing LiveData values count as 0, so with no data both counts are 0 and the texts take
        // the "all" branch.
        val totalCount = viewModel.getLimitRecordList().value?.size ?: 0
        val selectedCount = viewModel.getSelectedLimitList().value?.size ?: 0
        // The neutral button confirms the delete and the negative button only closes the dialog.
        dialog = COUIAlertDialogBuilder(this, R.style.DeleteConfirmDialogTheme)
            .setTitle(getDeleteTitle(selectedCount, totalCount))
            .setMessage(getSelectedCountMessage(selectedCount, totalCount))
            .setNeutralButton(getNeutralButtonText(selectedCount, totalCount)) { dialog, which ->
                confirmDelete(
                    dialog,
                    which
                )
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                dismissDeleteDialog(
                    dialog,
                    which
                )
            }
            .show()
    }

    private fun confirmDelete(dialogInterface: DialogInterface?, which: Int) {
        // In sell mode a toast is shown and the dialog closes without calling
        // deleteSelectedLimits.
        if (SellModeUtils.isSellModeEnabled(applicationContext)) {
            CancelPrevToast.showToastRes(
                applicationContext,
                R.string.sell_mode_not_supported,
                Toast.LENGTH_SHORT
            )
            if (dialogInterface != null) {
                dialogInterface.dismiss()
            }
            dialog = null
            return
        }
        viewModel.deleteSelectedLimits()
        if (dialogInterface != null) {
            dialogInterface.dismiss()
        }
        dialog = null
    }

    private fun dismissDeleteDialog(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
        dialog = null
    }

    private fun getDeleteTitle(selectedCount: Int, totalCount: Int): String {
        // Equality is checked first: 5 of 5 and 1 of 1 give the "all" title, 3 of 5 gives the
        // plural for 3, and 1 of 5 falls to the single text.
        return when {
            selectedCount == totalCount -> getString(R.string.all_devices_need_if)
            selectedCount > 1 -> resources.getQuantityString(
                R.plurals.selected_need_delete,
                selectedCount,
                selectedCount
            )

            else -> getString(R.string.single_devices_need_if)
        }
    }

    private fun getNeutralButtonText(selectedCount: Int, totalCount: Int): String {
        // Only two texts exist here: several but not all selected still gets
        // single_setting_delete.
        return if (selectedCount == totalCount) {
            getString(
                R.string.all_delete
            )
        } else {
            getString(
                R.string.single_setting_delete
            )
        }
    }

    private fun getSelectedCountMessage(selectedCount: Int, totalCount: Int): String {
        // Same branch order as getDeleteTitle, so title and message always describe the same case.
        return when {
            selectedCount == totalCount -> getString(R.string.all_limit_from_devices)
            selectedCount > 1 -> resources.getQuantityString(
                R.plurals.selected_from_devices,
                selectedCount,
                selectedCount
            )
            else -> getString(R.string.single_limit_from_devices)
        }
    }

    private fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // With back gesture support and a task bar, only the colour changes and the method returns
        // before the bottom margin update below.
        if (isBackGestureSupported) {
            val navBarBgColor = resources.getColor(R.color.navigation_bar_background, theme)
            if (isTaskBarSupported()) {
                if (viewModel.getDeleting().value.nullToFalse()) {
                    window.navigationBarColor = navBarBgColor
                } else {
                    window.navigationBarColor = getNavBarColor()
                }
                return insets
            }
            // With back gesture support but no task bar, the bar is transparent outside edit mode
            // and falls through to the margin update.
            window.navigationBarColor = if (viewModel.getDeleting().value.nullToFalse()) navBarBgColor else Color.TRANSPARENT
        }
        // Example: an inset going from 0 to 48 px sets a 48 px bottom margin once; later passes
        // with 48 leave the layout params alone.
        if (bottomInset != bottom) {
            bottomInset = bottom
            binding.navigationView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, bottomInset)
            }
        }
        // Insets are returned unconsumed so child views still receive them.
        return insets
    }

    private fun updateNavigationBarColor() {
        // The first matching case wins; the task bar case and the fallback both use
        // getNavBarColor, so only gesture navigation without the task bar case gets transparent.
        when {
            isTaskBarAdapted() -> {
                window.navigationBarColor = getNavBarColor()
            }
            isGestureNavigation() -> {
                window.navigationBarColor = resources.getColor(
                    android.R.color.transparent,
                    theme
                )
            }
            else -> {
                window.navigationBarColor = getNavBarColor()
            }
        }
    }

    override fun onDestroy() {
        // Dismissed here so an open confirmation does not outlive the activity window.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override val uid: String
        get() = userId

    override fun getNavBarColor(): Int {
        // Resolved from the theme attribute navigationBarBackground on each call.
        return ColorUtils2.resolveColor(this, R.attr.navigationBarBackground)
    }

    override val isBackGestureEnabled: Boolean = false

    private fun onDataResponse(response: BaseResponse<*>) {
        // Any save response, whatever its content, runs exitEditMode directly without writing the
        // deleting value.
        exitEditMode()
    }
}
