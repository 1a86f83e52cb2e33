/*
 * Hosts the phone-use-limit list for one user and switches it between a normal mode and a
 * multi-select edit mode. The switch is driven by the view model's editMode LiveData. onCreate
 * wires the toolbar, the floating add button, window-insets handling and LiveData observers,
 * attaches the list fragment, and reads the user id from the intent. The observers of editMode,
 * checkedList and allItemChecked rebuild the toolbar menu and title, and animate the bottom
 * navigation bar in or out. Deletion goes through a confirmation dialog whose texts depend on how
 * many items are checked compared with the whole list, then runs on the IO dispatcher.
 */
package com.coloros.familyguard.phonelimit.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.ClickUtils
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.phonelimit.core.PhoneLimitViewModel
import com.coloros.timemanagement.R
import com.coloros.timemanagement.databinding.ActivityDorreTraBinding
import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit
import com.coloros.timemanagement.util.AnimUtils
import com.coloros.timemanagement.util.nullToFalse
import com.coloros.timemanagement.view.BottomMarginView
import com.garberex.appcompat.bottomnavigation.COUINavigationMenuView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import dimen.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listselect.R as ListSelectR
import color.ColorUtils2
import uikit.R as UiKitR

/**
 * Screen that shows the limits list fragment, toggles edit mode through the shared view model and
 * turns bottom-bar clicks into a delete confirmation.
 */
@SuppressLint("ScreencaptureDetector")
class DorreTraSettingActivity : Hilt_DorreTraSettingActivity() {

    private lateinit var binding: ActivityDorreTraBinding
    private lateinit var viewModel: PhoneLimitViewModel
    /**
     * The four animators are built once in setupNavigationAnimators and reused by every enter or
     * exit animation; they stay null until initListeners has run.
     */
    private var exitTranslateAnimator : ObjectAnimator? = null
    private var enterTranslateAnimator : ObjectAnimator? = null
    private var enterAlphaAnimator : ObjectAnimator? = null
    private var exitAlphaAnimator : ObjectAnimator? = null
    private lateinit var bottomMarginView : BottomMarginView
    /**
     * Holds the delete dialog while it is shown; both dialog buttons reset it to null.
     */
    private var alertDialog : AlertDialog? = null

    /**
     * Assigned after setupObservers in onCreate; observers registered with this activity as owner
     * only dispatch once it is started, which is after onCreate returns.
     */
    private lateinit var fragment: DorreTraSettingFragment

    /**
     * Taken from the "userId" extra; when it is empty the activity finishes at the end of
     * onCreate.
     */
    private var userId = ""
    private var familyId = 0L

    /**
     * Last navigation-bar bottom inset written to the bottom bar's margin; starting at 0 means an
     * inset of 0 never causes a layout-params write.
     */
    private var bottomInset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_limit)
        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(this).get(PhoneLimitViewModel::class.java)

        // initAppbar inserts a top view at index 0 of the app bar, and this callback paints that
        // view with the page background colour.
        initAppbar(binding.toolbar, binding.appBarLayout, binding.statusBarView) {
            it?.setBackgroundColor(ColorUtils2.getAttrColor(this, UiKitR.attr.pageBackgroundColor))
        }

        binding.toolbar.setBackgroundColor(ColorUtils2.getAttrColor(this, UiKitR.attr.pageBackgroundColor))
        binding.toolbar.title = getString(com.coloros.familyguard.common.R.string.phone_limit)

        // Configure floating button
        binding.floatingButton.getMainFloatingButton().setElevation(0f)
        binding.floatingButton.setFloatingButtonClickListener { onAddButtonClick() }

        initListeners()
        setupObservers()

        // Reuses a fragment the fragment manager restored after recreation; only a fresh start
        // creates a new one.
        var mFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? DorreTraSettingFragment
        fragment = mFragment ?: DorreTraSettingFragment()
        // commitNow attaches the fragment synchronously, so it is in place before this method
        // returns, and the state-loss variant does not throw if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container,fragment).commitNowAllowingStateLoss()

        userId = intent?.getStringExtra("userId")?:""
        familyId = intent?.getLongExtra("familyId",0L)?: 0L
        // The id reaches the view model before the emptiness check, so an empty id is passed as
        // well, just before finish is requested.
        viewModel.updateUserId(userId)
        if (TextUtils.isEmpty(userId)) finish()
    }

    private fun initListeners() {
        setToolbarTitle(getString(com.coloros.familyguard.common.R.string.phone_limit), false)
        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        binding.navigationView.setOnNavigationItemSelectedListener {
            onNavigationItemSelected(it)
        }

        setupNavigationAnimators()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            onApplyInsets(view, insets)
        }
    }

    /**
     * Chooses the navigation-bar colour from the floating-navigation and edit-mode state, then
     * moves the bottom bar and the floating button above the system navigation bar. With
     * edge-to-edge gesture navigation it returns early and leaves all margins untouched.
     */
    private fun onApplyInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val isFloatingNav = isFloatingNavigationBarEnabled()

        if (isFloatingNav) {
            val customColor = resources.getColor(com.coloros.familyguard.common.R.color.color_list_item_bg, theme)
            if (isEdgeToEdgeGestureNav()) {
                if (viewModel.editMode.value == true) {
                    window.navigationBarColor = customColor
                } else {
                    window.navigationBarColor = ColorUtils2.getAttrColor(this, UiKitR.attr.pageBackgroundColor)
                }
                return insets
            } else {
                if (viewModel.editMode.value == true) {
                    window.navigationBarColor = customColor
                } else {
                    window.navigationBarColor = Color.TRANSPARENT
                }
                // intentionally fall through
            }
        }

        // Layout params are only reassigned when the inset really changes, which avoids requesting
        // a new layout on every insets dispatch.
        if (bottomInset != bottomInsets.bottom) {
            bottomInset = bottomInsets.bottom
            (binding.navigationView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = bottomInset
            }.let { binding.navigationView.layoutParams = it }
        }
        (binding.floatingButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Example: on a large screen with a bottom inset of 0 that is not above the mid line
            // height, the margin is just margin_large_4dp. On a phone with a 48px inset, it is
            // margin_large_4dp plus 48.
            if (isLargeScreen() && bottomInsets.bottom <= resources.getDimensionPixelSize(R.dimen.time_management_line_height_mid)) {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_large_4dp)
            } else {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_large_4dp) + bottomInsets.bottom
            }
        }.let { binding.floatingButton.layoutParams = it }

        return insets
    }

    /**
     * The close or back icon first leaves edit mode and only finishes the activity when not
     * editing; nullToFalse treats an unset value as not editing.
     */
    private fun onNavigationClick(it: View) {
        if (viewModel.editMode.value.nullToFalse()) {
            viewModel.editMode.value = false
        } else {
            finish()
        }
    }


    private fun setupObservers() {
        viewModel.editMode.observe(this) {
            onEditModeChanged(it)
        }
        // 监听列表与选中数量变化
        viewModel.checkedList.observe(this) {
            onCheckListChanged(it)
        }
        viewModel.allItemChecked.observe(this) {
            onMenuStateChanged(it)
        }

        // This check_all listener is later replaced by setToolbarTitle and enterEditMode. Every
        // handler that can end up on check_all sets editMode to false, so the order of replacement
        // does not change the result.
        binding.toolbar.menu.findItem(R.id.check_all)?.setOnMenuItemClickListener {
            onSelectAllClick(it)
        }
    }

    private fun onEditModeChanged(it: Boolean) {
        if (it) {
            enterEditMode()
        } else {
            exitEditMode()
        }
    }

    /**
     * Runs from the editMode observer and again from onPrepareOptionsMenu, so it can repeat within
     * one edit session; each run rebuilds the menu and restarts the enter animation.
     */
    private fun enterEditMode() {
        AppLog.d(TAG, "enterEditMode")
        binding.floatingButton.visibility = View.GONE
        binding.toolbar.navigationIcon = null

        supportActionBar?.title = ""
        // Title example: 3 checked items give the plural string with 3, and a null list counts as
        // 0.
        val count = viewModel.checkedList.value?.size ?: 0
        val title = resources.getQuantityString(R.plurals.app_select_amount, count, count)
        setToolbarTitle(title, true)
        inflateToolbarMenu(R.menu.menu_edit)

        val allItemChecked = viewModel.allItemChecked.value ?: false
        updateMenuItems(binding.toolbar.menu, this, allItemChecked)

        var actionView = binding.toolbar.menu.findItem(R.id.menu_item).actionView
        // Removing the action view's padding and giving it an 8dp end margin puts the select-all
        // action a fixed 8dp from the toolbar edge.
        actionView?.setPadding(0, 0, 0, 0)

        // Set after inflateToolbarMenu, because clearing the menu discards the old items together
        // with any listener attached to them earlier.
        binding.toolbar.menu.findItem(R.id.check_all).setOnMenuItemClickListener {
            onClearItemClick(it)
        }

        AppLog.d(TAG, "enterEditMode: menuItem: $actionView")
        actionView?.let { view ->
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val menuItemLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                menuItemLayoutParams.marginEnd = dpToPx(8)
                view.layoutParams = menuItemLayoutParams
            }
            AppLog.d(TAG, "enterEditMode: menuItem.layoutParams is MarginLayoutParams: ${view.layoutParams is ViewGroup.MarginLayoutParams},allItemChecked: ${allItemChecked}")
        }

        startEnterAnimation()

        // The navigation bar and the bottom bar get the same list-item colour so they read as one
        // surface while editing.
        val customColor = resources.getColor(com.coloros.familyguard.common.R.color.color_list_item_bg, theme)
        window.navigationBarColor = customColor
        binding.navigationView.background = ColorDrawable(customColor)
    }

    /**
     * Reads the current LiveData value rather than the parameter. The first bottom-bar item is
     * enabled only for a nonzero count, so the delete dialog cannot open with nothing selected.
     */
    private fun onCheckListChanged(data: List<PhoneUseLimit>?) {
        val count = viewModel.checkedList.value?.size ?: 0
        AppLog.d(TAG, "observe  checkCount $count")
        setToolbarTitle(resources.getQuantityString(R.plurals.app_select_amount,count,count),true)
        binding.navigationView.menu.getItem(0)?.let { it.isEnabled = count != 0}
    }

    private fun onMenuStateChanged(allItemChecked: Boolean) {
        val menuItem = binding.toolbar.menu
        updateMenuItems(menuItem, this, allItemChecked)
    }

    /**
     * When all items are checked, menu_item reads deselect_all and its click calls
     * fragment.deselectAll. Otherwise it reads select_all and calls fragment.selectAll. Safe calls
     * make this a no-op on a menu without menu_item.
     */
    private fun updateMenuItems(menu: Menu, context: Context, allItemChecked: Boolean) {
        if (allItemChecked) {
            menu.findItem(R.id.menu_item)?.title = context.resources.getString(ListSelectR.string.deselect_all)
            menu.findItem(R.id.menu_item)?.setOnMenuItemClickListener {
                onEditItemClick(it)
            }
        } else {
            menu.findItem(R.id.menu_item)?.title = context.resources.getString(ListSelectR.string.select_all)
            menu.findItem(R.id.menu_item)?.setOnMenuItemClickListener {
                onExitItemClick(it)
            }
        }
    }

    /**
     * Besides the title, this attaches the cancel handler to check_all when that item exists;
     * centred title style is used only in edit mode.
     */
    private fun setToolbarTitle(title: CharSequence, isTitleCenterStyle: Boolean) {
        binding.toolbar.menu.findItem(R.id.check_all)?.setOnMenuItemClickListener {
            onCancelItemClick(it)
        }
        binding.toolbar.title = title
        binding.toolbar.setIsTitleCenterStyle(isTitleCenterStyle)
    }

    /**
     * Same page-background attribute colour that onCreate applies to the toolbar.
     */
    fun getToolbarColor(): Int = ColorUtils2.getAttrColor(this, UiKitR.attr.pageBackgroundColor)

    /**
     * The menu is inflated into the toolbar's own menu, not into the menu argument, and the choice
     * follows the current edit mode.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (viewModel.editMode.value == true) {
            inflateToolbarMenu(R.menu.menu_edit)
        } else {
            inflateToolbarMenu(R.menu.menu_exit)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.select) {
            // Edit mode is not entered when there are no limits to select.
            if (viewModel.limitList.isEmpty()) return true
            viewModel.editMode.value = true
            fragment.setEditMode(true)
            // Delete starts disabled, and onCheckListChanged re-enables it once something is
            // checked.
            binding.navigationView.menu.getItem(0)?.isEnabled = false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each time the framework prepares the menu, the toolbar is rebuilt for the current mode,
     * which also restarts the matching bottom-bar animation.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (viewModel.editMode.value == true) {
            enterEditMode()
        } else {
            exitEditMode()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun onSelectAllClick(it: MenuItem): Boolean {
        viewModel.editMode.value = false
        return true
    }

    private fun onEditItemClick(it: MenuItem): Boolean {
        fragment.deselectAll()

        return true
    }

    private fun onExitItemClick(it: MenuItem): Boolean {
        fragment.selectAll()
        return true
    }

    private fun onCancelItemClick(it: MenuItem): Boolean {
        viewModel.editMode.value = false
        return true
    }

    private fun onClearItemClick(it: MenuItem): Boolean {
        viewModel.editMode.value = false
        return true
    }

    /**
     * Any bottom-bar item opens the delete confirmation.
     */
    private fun onNavigationItemSelected(it: MenuItem): Boolean {
        showDeleteAlertDialog()
        return true
    }

    /**
     * Sets the edit type and a fresh PhoneUseLimit on the view model before the fragment opens its
     * panel.
     */
    private fun onAddButtonClick() {
        viewModel.setEditType(1)
        viewModel.setCurrentLimit(PhoneUseLimit("-1",1,0,254,true))
        fragment.showPanelFragment()
    }

    private fun inflateToolbarMenu(menuRes : Int) {
        val menu : Menu?  = binding.toolbar.menu
        // Toolbar.inflateMenu adds to the existing items, so the menu is cleared first to keep
        // repeated inflations from piling up entries.
        menu?.clear()
        binding.toolbar.inflateMenu(menuRes)
    }

    private fun exitEditMode() {
        AppLog.d(TAG, "exitEditMode")
        binding.toolbar.setNavigationIcon(UiKitR.drawable.anim_close_2_more)
        supportActionBar?.title = ""
        val title = getString(com.coloros.familyguard.common.R.string.phone_limit)
        setToolbarTitle(title,false)
        inflateToolbarMenu(R.menu.menu_exit)
        startExitAnimation()
        binding.floatingButton.visibility = View.VISIBLE
        updateNavigationBarColor()
        // Clearing allItemChecked and the fragment's selection makes the next edit session start
        // with nothing selected.
        viewModel.allItemChecked.value = false
        fragment.deselectAll()
    }

    /**
     * In a floating window, or with button navigation, the bar takes the page background; with
     * gesture navigation it is transparent.
     */
    private fun updateNavigationBarColor() {
        if (isInFloatingWindow()) {
            window.navigationBarColor = ColorUtils2.getAttrColor(this, UiKitR.attr.pageBackgroundColor)
            return
        }
        if (isGestureNavigation()) {
            window.navigationBarColor = resources.getColor(android.R.color.transparent, theme)
        } else {
            window.navigationBarColor = ColorUtils2.getAttrColor(this, UiKitR.attr.pageBackgroundColor)
        }
    }

    private fun initAppbar(toolbar: COUIToolbar, appBarLayout: AppBarLayout, statusBarView: View, color: (View?) -> Unit = {}) {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            // The toolbar title is set directly on the toolbar, so the action bar's own title is
            // turned off while home-as-up keeps the navigation icon.
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)

        }
        color.invoke(createTopView().also { appBarLayout.addView(it, 0) })
        // The status-bar view is hidden whenever shouldHideDivider reports true.
        if (shouldHideDivider()) {
            statusBarView.visibility = View.GONE
        }
    }

    private fun setupNavigationAnimators() {
        bottomMarginView = BottomMarginView().apply {
            addView(binding.navigationView)
        }

        // Only a COUINavigationMenuView first child gets the slide animation; otherwise the
        // translate animators have no target.
        val navigationMenuView =
            if (binding.navigationView.getChildAt(0) is COUINavigationMenuView) {
                binding.navigationView.getChildAt(0)
            } else {
                null
            }

        // Enter fades the whole bottom bar in over 300ms after a 100ms delay, while exit fades it
        // out over 230ms with no delay.
        enterAlphaAnimator = ObjectAnimator.ofFloat(binding.navigationView, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = AnimUtils.animInterpolator
            startDelay = 100
        }

        exitAlphaAnimator = ObjectAnimator.ofFloat(binding.navigationView, "alpha", 1f, 0f).apply {
            duration = 230
            interpolator = AnimUtils.animInterpolator
        }

        val translationY = resources.getDimension(R.dimen.list_panel_submit_ui_translation_y)
        // The menu view starts pushed down by this offset. Enter slides it to 0 and exit slides it
        // back to the same offset, so both animations share one resting position.
        navigationMenuView?.translationY = translationY

        enterTranslateAnimator = ObjectAnimator.ofFloat(navigationMenuView, View.TRANSLATION_Y, 0f).apply {
            duration = 300
            interpolator = AnimUtils.animInterpolator
            startDelay = 100
        }

        exitTranslateAnimator = ObjectAnimator.ofFloat(navigationMenuView, View.TRANSLATION_Y, translationY).apply {
            duration = 230
            interpolator = AnimUtils.animInterpolator
        }
    }

    /**
     * Each call wraps the shared animators in a new AnimatorSet. A still-running exit fade is
     * ended first so it jumps to its final value before the fade-in starts.
     */
    private fun startEnterAnimation() {
        if (exitAlphaAnimator?.isRunning == true) {
            exitAlphaAnimator?.end()
            AppLog.d(TAG, "exitAlphaAnimation?.end.")
        }
        val enterAnimations = AnimatorSet()
        enterAnimations.playTogether(enterAlphaAnimator, enterTranslateAnimator)
        enterAnimations.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Made visible at the start so the fade-in can be seen.
                binding.navigationView.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animator) {
                // End listeners re-read editMode, so an animation that finishes late cannot set
                // the visibility of the wrong mode.
                if (viewModel.editMode.value == true) {
                    binding.navigationView.visibility = View.VISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        enterAnimations.start()

    }

    private fun startExitAnimation() {
        val exitAnimationSet = AnimatorSet()
        exitAnimationSet.playTogether(exitAlphaAnimator, exitTranslateAnimator)
        exitAnimationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The bar is removed only if edit mode was not re-entered while the fade-out ran.
                if (viewModel.editMode.value != true) {
                    binding.navigationView.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        exitAnimationSet.start()
    }

    /**
     * Example: 5 of 5 checked uses the delete-all title, 2 of 5 uses the plural with 2, and 1 of 5
     * uses the single-record title. 1 of 1 matches the first branch, so it counts as deleting all.
     */
    private fun getDialogTitle(checkListSize : Int,currentSize : Int) : String {
        val title: String
        if (checkListSize == currentSize) {
            title = getString(R.string.app_delete_all_record)
        } else if (checkListSize > 1) {
            title = resources.getQuantityString(R.plurals.app_deldete_selected_record,  checkListSize,checkListSize)
        } else {
            title = getString(R.string.app_delete_single_record)
        }
        return title
    }

    /**
     * The neutral button reads "delete all" only when every item is checked.
     */
    private fun getNeutralButtonText(checkListSize : Int,currentSize: Int) : String {
        return if (checkListSize == currentSize) {
            getString(R.string.all_delete)
        } else {
            getString(R.string.app_delete)
        }
    }

    /**
     * Follows the same three cases as getDialogTitle: all, more than one, and otherwise single.
     */
    private fun getDialogMessage(checkListSize: Int,currentSize: Int) : String {
        val message : String
        if (checkListSize == currentSize) {
            message = getString(R.string.app_alert_delete_and_disconnect)
        } else if (checkListSize > 1) {
            message = resources.getQuantityString(R.plurals.app_alert_delete_selected_record, checkListSize, checkListSize)
        } else {
            message = getString(R.string.app_alert_delete_single_record)
        }
        return message
    }

    private fun showDeleteAlertDialog() {
        // Both sizes are read when the dialog opens, and its texts do not change if the selection
        // changes afterwards.
        val checkList : Int = viewModel.checkedList.value?.size ?: 0
        val currentList :Int = viewModel.limitList.size
        alertDialog = COUIAlertDialogBuilder(this)
            .setTitle(getDialogTitle(checkList,currentList))
            .setMessage(getDialogMessage(checkList,currentList))
            .setNeutralButton(getNeutralButtonText(checkList,currentList)) {
                dialogInterface , i -> onDeleteConfirmed(dialogInterface, i)
            }
            .setNegativeButton(R.string.app_cancel) {
                dialogInterface , i -> onDeleteCancelled(dialogInterface, i)
            }.show()
    }

    private fun onDeleteConfirmed(
        dialogInterface: DialogInterface?,
        i: Int
    ) {
        // Without a network only a toast is shown and edit mode stays on. In both cases the dialog
        // is dismissed below.
        if (NetworkUtils.isNetworkAvailable(this)) {
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.deleteCheckedLimits()
                // postValue is used because this coroutine runs on an IO thread, where setValue on
                // LiveData is not allowed.
                viewModel.editMode.postValue(false)
            }
        } else {
            Toast.makeText(this,com.coloros.familyguard.common.R.string.app_network_error, Toast.LENGTH_SHORT).show()
        }
        dialogInterface?.dismiss()
        alertDialog = null
    }

    private fun onDeleteCancelled(
        dialogInterface: DialogInterface?,
        i: Int
    ) {
        dialogInterface?.dismiss()
        alertDialog = null
    }

    private fun isLargeScreen(): Boolean {
        // Example: a 411dp phone is not large and a 600dp tablet is.
        return resources.configuration.smallestScreenWidthDp>=480
    }

    companion object {
        private const val TAG = "DorreTraActivity"
    }

}
