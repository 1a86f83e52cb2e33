/*
 * Shows the fences of one account, named by the "oppo_id" and "photo" intent extras, and lets the
 * user pick fences in an edit mode and delete them. The `editMode` flag is shared state:
 * `enterEditMode` and `exitEditMode` switch it and, in order, rebuild the toolbar, fade the bottom
 * navigation bar, shift the list's bottom margin, redraw the row checkboxes and recolour the
 * system navigation bar. Selection lives in `NewFenceSetViewModel`; rows report toggles to it, and
 * LiveData observers push the changes back into the title, the delete item and the select-all
 * item. Delete runs confirm dialog, then loading dialog, then a coroutine call to the view model,
 * then either leaves edit mode or shows a failure dialog.
 */
package com.coloros.melrelio.map

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.setLoadingText
import com.coloros.melrelio.map.data.MixFenceData
import com.coloros.melrelio.map.databinding.ActivityFenceSettingNewBinding
import com.coloros.melrelio.map.ui.vh.BaseViewHolder
import com.coloros.melrelio.map.vm.NewFenceSetViewModel
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.material.navigation.NavigationBarView
import stat.StatUtil
import device.DeviceUtils
import color.ColorUtils2
import style.ColorAttrs
import res.AppStrings
import res.CommonColorRes
import res.CommonStyleRes
import res.DimenIds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity hosting the fence list; it also serves as the bottom navigation bar's item listener, so
 * the bar's delete item reaches `onNavigationItemSelected`.
 */
@SuppressLint("ScreencaptureDetector")
class NewFenceSettingActivity : Hilt_NewFenceSettingActivity(),
    NavigationBarView.OnItemSelectedListener {

    companion object {
        private const val TAG = "NewFenceSettingActivity"
        /**
         * Curve for the 230 ms fade-out of the bottom bar; ENTER_INTERPOLATOR below drives the 300
         * ms fade-in.
         */
        private val EXIT_INTERPOLATOR = PathInterpolator(0.33f, 0f, 0.83f, 0.83f)
        private val ENTER_INTERPOLATOR = PathInterpolator(0.17f, 0.17f, 0.67f, 1f)
    }

    /**
     * Decides toolbar content, back handling, list margin, bar colour and whether the selection
     * observers act; saved under "edit_mode" so a recreated activity returns to the same mode.
     */
    private var editMode: Boolean = false
    private lateinit var viewBinding: ActivityFenceSettingNewBinding
    /**
     * Dialog references are kept so each can be dismissed before a new one is shown and again in
     * onDestroy.
     */
    private var exitConfirmDialog: AlertDialog? = null
    /**
     * Holds the menu_enter_edit_mode item found in onPrepareOptionsMenu, so the fenceList observer
     * can change its visibility when the list changes.
     */
    private var deleteMenuItem: MenuItem? = null
    private var deleteConfirmDialog: AlertDialog? = null

    private val viewModel: NewFenceSetViewModel by viewModels()
    /**
     * Filled from the intent in initData on every onStart; empty when the extra is absent, and
     * used for both refetch and delete.
     */
    private var oppoId: String = ""
    private var photoUrl: String = ""

    /**
     * Cleared when the toolbar returns to normal mode; the showAllSelected observer calls it
     * through a safe call, so a null value makes that update a no-op.
     */
    private var selectAllCheckBox: COUICheckBox? = null

    /**
     * Read lazily on the first decoration pass, so resources are only touched once the list lays
     * out.
     */
    private val itemOffset by lazy {
        application.resources.getDimensionPixelSize(DimenIds.fence_item_spacing)
    }

    private var exitAnimator: ObjectAnimator? = null
    private var enterAnimator: ObjectAnimator? = null
    private var currentAnimatorSet: AnimatorSet? = null

    /**
     * First access runs createLoadingDialog, whose builder call already shows the dialog.
     */
    private val loadingDialog by lazy {
        createLoadingDialog()
    }

    private lateinit var fenceAdapter: NewFenceSetAdapter
    /**
     * One lazily made instance, so setupRecyclerView can remove and re-add the same object without
     * stacking gaps.
     */
    private val fenceItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Gives each row, the last included, a gap below it; with itemOffset 24 and top 0,
                // bottom becomes 24 px.
                outRect.bottom = outRect.top + itemOffset
            }
        }
    }

    private val saveCallback = object : FenceNameProvider {
        // The adapter awaits this to get a fence's name; the string returned by the view model's
        // upload is what the row receives.
        override suspend fun getFenceName(fence: MixFenceData): String {
            return viewModel.uploadFenceData(fence)
        }
    }

    /**
     * Row checkbox toggles only change the view model; the selectedFenceIds observer then
     * refreshes title, delete item and select-all title.
     */
    private val itemClickListener = object : FenceOptionListener {
        override fun onOptionSelected(fenceId: String) {
            viewModel.selectFence(fenceId)
        }

        override fun onOptionCancelled(fenceId: String) {
            viewModel.deselectFence(fenceId)
        }
    }

    private val selectAllListener = object : FenceLongClickListener {
        // A long press on a row switches the whole screen into edit mode.
        override fun onLongClick() {
            enterEditMode()
        }
    }

    override val isBackGestureEnabled: Boolean = false

    /**
     * Order matters: editMode is restored before the back animation is configured, the adapter
     * exists before initView attaches it, and views exist before a restored edit mode is replayed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityFenceSettingNewBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // A missing bundle means a fresh start, so editMode keeps its false default.
        savedInstanceState?.let {
            editMode = it.getBoolean("edit_mode", false)
            AppLog.i(TAG, "onCreate() editMode = $editMode")
        } ?: AppLog.i(TAG, "onCreate() savedInstanceState = null")
        enableRootViewBackAnim(editMode)

        // Requires the view model to expose a non-null fence list already, since `!!` throws
        // otherwise.
        fenceAdapter =
            NewFenceSetAdapter(viewModel.fenceList.value!!, saveCallback, itemClickListener, selectAllListener)
        initView()
        // A restored edit mode goes through enterEditMode so toolbar, bar, margin and checkboxes
        // all match; normal mode only needs the bar colour.
        if (editMode) {
            enterEditMode()
        } else {
            initNavigationBarColor()
        }
        initListener()
    }

    override fun onStart() {
        // Refetches before super.onStart, so the list reloads each time the screen becomes visible
        // again, not only on creation.
        initData()
        super.onStart()
    }

    override fun onResume() {
        AppLog.d(TAG, "onResume()")
        super.onResume()
    }

    /**
     * Edit mode uses the quaternary background token, normal mode the theme's colorBackground
     * attribute.
     */
    fun getBackgroundColor(): Int {
        return if (editMode) {
            getColor(CommonColorRes.tokenColorBackgroundQuaternary)
        } else {
            ColorUtils2.getAttrColor(this, ColorAttrs.colorBackground)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        AppLog.i(TAG, "onSaveInstanceState editMode:$editMode")
        // Read back in onCreate under the same "edit_mode" key.
        outState.putBoolean("edit_mode", editMode)
        super.onSaveInstanceState(outState)
    }

    /**
     * Dialogs are closed and a running bar fade is cancelled so nothing stays attached to the
     * destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDeleteConfirmDialog()
        dismissLoadingDialog()
        dismissExitDialog()
        currentAnimatorSet?.cancel()
    }

    /**
     * Outside edit mode the activity menu is inflated; in edit mode the toolbar's own menu is
     * rebuilt instead and nothing is inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        AppLog.d(TAG, "onCreateOptionsMenu edit mode $editMode")
        if (!editMode) {
            menuInflater.inflate(FenceStringIds.FENCE_STRING_ID_SECOND, menu)
            return true
        }
        toolBarContent(isEdit = editMode)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLog.d(TAG, "onOptionsItemSelected :$item")
        // Entering via the menu sets the edit bar colour after enterEditMode has set its own, so
        // this later call decides the final colour.
        if (item.itemId == MapIds.menu_enter_edit_mode) {
            StatUtil.reportKeyCountByDevice(this, "event_click_menu")
            enterEditMode()
            setSystemBarColor(false)
            return true
        }
        // Home in edit mode only leaves the mode; outside it the activity finishes and the call
        // still falls through to super.
        if (item.itemId == android.R.id.home) {
            if (editMode) {
                // Runs before exitEditMode, whose initNavigationBarColor then sets the colour that
                // remains.
                setSystemBarColor(true)
                exitEditMode()
                return true
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back in edit mode leaves the mode instead of closing the screen.
     */
    override fun onBackPressed() {
        if (editMode) {
            exitEditMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request code 9 reloads the fences, using the id and url stored by
        // initData.
        if (resultCode == RESULT_OK && requestCode == 9) {
            viewModel.fetchMixFenceData(oppoId, photoUrl)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        // Every exit through finish reports RESULT_OK to the caller, whatever happened on this
        // screen.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // In edit mode this menu lacks the item, so deleteMenuItem becomes null and the fenceList
        // observer skips it.
        deleteMenuItem = menu?.findItem(MapIds.menu_enter_edit_mode)?.also {
            val full = menu.let {
                // The enter-edit item shows only while at least one fence has type 2; with an
                // empty or null list it is hidden.
                viewModel.fenceList.value?.filter { fence -> fence.type == 2 }
                    ?.isNotEmpty() ?: false
            }
            it.isVisible = full
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any other item returns false so the bar treats it as not handled.
        if (item.itemId != MapIds.menu_delete) return false
        StatUtil.reportKeyCountByDevice(this, "event_nv_click")
        showDeleteConfirmDialog()
        return true
    }

    /**
     * The delete item is enabled from the current selection, so a selection kept across
     * recreation, e.g. 2 ids, leaves it enabled.
     */
    private fun enterEditMode() {
        editMode = true
        enableRootViewBackAnim(true)
        AppLog.i(TAG, "enterEditMode()")
        toolBarContent(editMode)
        setDeleteEnabled(viewModel.selectedFenceIds.value?.run { size > 0 } ?: false)
        animateNavigationView(true)
        configList()
        configCheckBox(true)
        viewBinding.navigationView.setBackground(
            ColorDrawable(
                resources.getColor(
                    CommonColorRes.tokenColorBackgroundQuaternary,
                    theme
                )
            )
        )
        initNavigationBarColor()
    }


    /**
     * Dark mode always uses the theme attribute; light mode picks the quaternary token in edit
     * mode and the secondary token otherwise.
     */
    private fun initNavigationBarColor() {
        if (DeviceUtils.isDarkMode(this)) {
            window.navigationBarColor = ColorUtils2.getAttrColor(this, ColorAttrs.colorNavigationBar)
        } else if (!DeviceUtils.isDarkMode(this)) {
            if (editMode) {
                window.navigationBarColor =
                    resources.getColor(CommonColorRes.tokenColorBackgroundQuaternary, theme)
            } else {
                window.navigationBarColor =
                    resources.getColor(CommonColorRes.tokenColorBackgroundSecondary, theme)
            }
        } else {
            window.navigationBarColor = ColorUtils2.getAttrColor(this, ColorAttrs.colorNavigationBar)
        }
    }

    /**
     * Visible rows are switched directly, then the adapter is told to rebind the rest.
     */
    private fun configCheckBox(isEdit: Boolean) {
        fenceAdapter.editMode = isEdit
        val layoutManager = viewBinding.fenceRecyclerView.layoutManager as LinearLayoutManager?
        var start = 0
        var end = 0
        if (layoutManager != null) {
            // Without a layout manager start and end stay 0, so only position 0 is handled in the
            // loop.
            start = layoutManager.findFirstVisibleItemPosition()
            end = layoutManager.findLastVisibleItemPosition()
        }
        AppLog.d(TAG, "configCheckBox start:$start end:$end")
        // Example with 10 items and rows 2–5 visible: rows 2–5 get a payload change of 4, then
        // rows 0–1 and 6–9 get full rebinds.
        val adapter = fenceAdapter
        for (position in start..end) {
            // 获取指定位置对应的ViewHolder
            val baseViewHolder: BaseViewHolder =
                viewBinding.fenceRecyclerView.findViewHolderForLayoutPosition(position) as? BaseViewHolder
                    ?: continue
            if (isEdit) {
                baseViewHolder.showEditModeView(true)
            } else {
                baseViewHolder.showNoEditModeView(true)
            }
        }
        // Passing a payload lets bound rows take a partial update instead of a full rebind.
        adapter.notifyItemRangeChanged(start, end - start + 1, Any())
        if (start != 0) {
            adapter.notifyItemRangeChanged(0, start)
        }
        // Rows past the last visible one are rebound so they show the new mode when scrolled into
        // view.
        if (adapter.itemCount > end + 1) {
            adapter.notifyItemRangeChanged(end + 1, adapter.itemCount - end - 1)
        }
    }

    private fun animateNavigationView(isShow: Boolean) {
        // A fade still running is cancelled first, so its end cannot hide the bar after this one.
        currentAnimatorSet?.cancel()
        val animatorSet: AnimatorSet
        if (isShow) {
            animatorSet = AnimatorSet()
            // Fade-in uses the shared enterAnimator, which also carries a 100 ms start delay.
            animatorSet.playTogether(enterAnimator)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The bar is made visible but transparent as the set starts, so it cannot
                    // appear at full alpha before the delayed fade begins.
                    viewBinding.navigationView.visibility = View.VISIBLE
                    viewBinding.navigationView.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        } else {
            animatorSet = AnimatorSet()
            animatorSet.playTogether(exitAnimator)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The bar is removed from layout only once the fade-out is over, so it stays
                    // visible while fading.
                    viewBinding.navigationView.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }
        animatorSet.start()
        currentAnimatorSet = animatorSet
    }

    /**
     * Edit mode swaps the toolbar menu for the edit menu; normal mode rebuilds the activity menu
     * through invalidateOptionsMenu and restores indicator and title.
     */
    private fun toolBarContent(isEdit: Boolean) {
        AppLog.d(TAG, "updateToolBarContent $isEdit")
        val toolbar = viewBinding.toolbar
        if (isEdit) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.navigationIcon = null
            toolbar.menu.clear()
            toolbar.inflateMenu(FenceStringIds.FENCE_STRING_ID_FIRST)
            toolbar.isTitleCenterStyle = true
            // findItem is assumed to return an item here; a missing id in the inflated menu would
            // throw.
            toolbar.menu.findItem(MapIds.menu_select_all)
                .setOnMenuItemClickListener(onSelectAllListener)
            toolbar.menu.findItem(MapIds.menu_deselect)
                .setOnMenuItemClickListener(onDeselectMenuListener)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            invalidateOptionsMenu()
            supportActionBar?.setHomeAsUpIndicator(R.drawable.curved_indicator_arrow_back)
            supportActionBar?.setDisplayShowTitleEnabled(true) // 显示标题
            supportActionBar?.title = resources.getString(MapStrings.fence_setting_title)
            selectAllCheckBox = null
        }
    }

    private val onSelectAllListener = MenuItem.OnMenuItemClickListener { item ->
        onSelectAllClicked(item)
    }

    private val onDeselectMenuListener = MenuItem.OnMenuItemClickListener {
        // Leaving through this item turns off the centred title before the toolbar is reset.
        viewBinding.toolbar.isTitleCenterStyle = false
        exitEditMode()
        true
    }

    /**
     * Equal counts clear the selection, anything else selects all; with 3 fences of type 2, 3
     * selected clears, 1 selected selects all.
     */
    private fun onSelectAllClicked(it: MenuItem): Boolean {
        val total: Int = viewModel.fenceList.value
            ?.filter { fence -> fence.type == 2 }
            ?.toList()
            ?.size ?: 0
        // Null selection counts as 0, so 0 of 0 also takes the clear path.
        val selectedCount = viewModel.selectedFenceIds.value?.size ?: 0
        val isSelectAll = selectedCount == total

        if (isSelectAll) {
            it.title = getString(MapStrings.select_all)
            handleSelectAll(0)
        } else {
            it.title = getString(MapStrings.deselect_all)
            handleSelectAll(2)
        }
        return true
    }

    // state 为复选框状态：0 全不选，2 全选
    private fun handleSelectAll(state: Int) {
        // State 0 clears only when the view model reports every fence selected; values other than
        // 0 and 2 do nothing.
        when (state) {
            0 -> {
                if (viewModel.isAllSelected()) {
                    viewModel.clearSelection()
                } else {
                    AppLog.i(TAG, "not need un selected All")
                }
            }

            2 -> {
                viewModel.selectAllFences()
            }
        }
    }

    private fun exitEditMode() {
        // The guard stops a second exit from running the steps again, which matters because
        // configList subtracts its margin on every call.
        if (!editMode) {
            AppLog.i(TAG, "not in edit mode.")
            return
        }
        editMode = false
        enableRootViewBackAnim(false)
        toolBarContent(editMode)
        animateNavigationView(false)
        // Selection is cleared before rows are rebound, so rows redraw against an empty selection.
        viewModel.clearSelection()
        configCheckBox(false)
        configList()
        AppLog.d(TAG, "exitEditMode()")
        initNavigationBarColor()
    }

    private fun setSystemBarColor(isEditMode: Boolean) {
        // true maps to colorNavigationBar and false to colorEditNavigationBar.
        val color = when (isEditMode) {
            true -> ColorUtils2.getAttrColor(this, ColorAttrs.colorNavigationBar)

            false -> ColorUtils2.getAttrColor(this, ColorAttrs.colorEditNavigationBar)
        }
        window.navigationBarColor = color
    }

    /**
     * Edit mode adds edit_bottom_margin and normal mode subtracts it, so calls must alternate;
     * with base 0 and margin 56 the list goes 0, 56, 0.
     */
    private fun configList() {
        val layoutParams = viewBinding.fenceRecyclerView.layoutParams as FrameLayout.LayoutParams
        val bottomMargin = resources.getDimensionPixelOffset(MapDimens.edit_bottom_margin)
        layoutParams.bottomMargin = if (editMode) {
            layoutParams.bottomMargin + bottomMargin
        } else {
            layoutParams.bottomMargin - bottomMargin
        }
        viewBinding.fenceRecyclerView.layoutParams = layoutParams
    }

    private fun doDeleteAction() {
        showLoadingDialog()
        // Runs on the main thread inside lifecycleScope, so the suspended delete is cancelled with
        // the activity.
        lifecycleScope.launch(Dispatchers.Main) {
            // Success leaves edit mode, which also clears the selection; failure shows the failure
            // dialog unless abnormalBlocked is true.
            if (viewModel.deleteSelectedFenceIds(oppoId)) {
                dismissLoadingDialog()
                exitEditMode()
            } else {
                dismissLoadingDialog()
                if (viewModel.abnormalBlocked.value != true) showExitDialog()
            }
        }
    }

    private fun createLoadingDialog(): AlertDialog {
        val dialog = COUIAlertDialogBuilder(this, CommonStyleRes.loading_dialog).show()
        // The loading text is set after the builder has already shown the dialog.
        dialog?.setLoadingText(getString(MapStrings.loading_delete_fence))
        return dialog
    }

    private fun showDeleteConfirmDialog() {
        // oldSize counts fences of type 2 and newSize counts selected ids; the text builders
        // compare the two.
        val oldSize = viewModel.fenceList.value?.filter { fence ->
            fence.type == 2
        }?.toList()?.size ?: 0
        dismissDeleteConfirmDialog()
        val newSize = viewModel.selectedFenceIds.value?.size ?: 0
        deleteConfirmDialog = COUIAlertDialogBuilder(this)
            .setTitle(buildDeleteMessage(newSize, oldSize))
            .setMessage(buildFenceRangeMessage(newSize, oldSize))
            .setNeutralButton(getDeleteButtonText(newSize, oldSize)) { _, _ ->
                dismissDeleteConfirmDialog()
                // The confirm dialog is closed before the loading dialog opens for the delete.
                doDeleteAction()
                StatUtil.reportKeyCountByDevice(this, "event_nv_click_agree")
            }
            .setNegativeButton(AppStrings.cancel) { _, _ ->
                StatUtil.reportKeyCountByDevice(this, "event_nv_click_no")
                dismissDeleteConfirmDialog()
            }.show()
    }

    private fun showLoadingDialog() {
        // A dialog already showing is dismissed and shown again, so the first lazy creation ends
        // up showing it once more.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        loadingDialog.show()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    private fun dismissDeleteConfirmDialog() {
        if (deleteConfirmDialog?.isShowing == true) deleteConfirmDialog?.dismiss()
    }

    private fun buildDeleteMessage(select: Int, total: Int): String {
        // Equality is checked first, so 2 of 2 gets the delete-all title rather than the plural
        // one; 2 of 3 gets the plural with 2, and 1 of 3 the single title.
        return if (select == total) getString(MapStrings.delete_all_title)
        else if (select > 1) resources.getQuantityString(FenceDimenIds.FENCE_DIMEN_ID_SECOND, select, select)
        else getString(MapStrings.delete_one_title)
    }

    /**
     * Same branch order as buildDeleteMessage, so title and message always pick the same case.
     */
    private fun buildFenceRangeMessage(select: Int, total: Int): String {
        return if (select == total) getString(MapStrings.delete_all_message)
        else if (select > 1) resources.getQuantityString(FenceDimenIds.FENCE_DIMEN_ID_FIRST, select, select)
        else getString(MapStrings.delete_one_message)
    }

    private fun getDeleteButtonText(isSelectAll: Int, selectedCount: Int): String {
        // Compares its two ints; the call site passes the selected count first and the type-2
        // count second.
        return if (isSelectAll == selectedCount) getString(MapStrings.all_delete)
        else getString(MapStrings.setting_delete)
    }

    private fun showExitDialog() {
        // Any earlier failure dialog is closed before a new one is created.
        dismissExitDialog()
        exitConfirmDialog = COUIAlertDialogBuilder(this)
            .setTitle(MapStrings.delete_failed_title)
            .setMessage(MapStrings.delete_failed_message)
            .setPositiveButton(AppStrings.ok) { _, _ ->
                dismissExitDialog()
            }
            .setOnDismissListener {
                AppLog.i(TAG, "dismiss")
            }
            .create()
        exitConfirmDialog?.show()
    }

    private fun dismissExitDialog() {
        if (exitConfirmDialog?.isShowing == true) {
            exitConfirmDialog?.dismiss()
        }
    }

    private fun setDeleteEnabled(enable: Boolean) {
        // A missing delete item is ignored through the safe call.
        viewBinding.navigationView.menu.findItem(MapIds.menu_delete)?.setEnabled(enable)
    }

    private fun initView() {
        // The toolbar becomes the support action bar before the title and up button are set on it.
        addTopViewToAppBar(viewBinding.appBarLayout)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(MapStrings.fence_setting_title)
        }
        // Posted because the app bar height is only known after layout.
        viewBinding.appBarLayout.post {
            adjustContentMargin()
        }
        viewBinding.navigationView.setOnItemSelectedListener(this)
        setupWindowInsets()
        setupRecyclerView()
        initAnimators()
    }


    private fun setupWindowInsets() {
        // The bottom inset of the navigation bars becomes the bottom bar's margin and the list's
        // bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val navBarHeight = navBarInsets.bottom
            // 避免重复设置相同值
            if (navigationBarBottom != navBarHeight) {
                navigationBarBottom = navBarHeight
                viewBinding.navigationView.layoutParams =
                    (viewBinding.navigationView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = navigationBarBottom
                    }

                viewBinding.fenceRecyclerView.setPadding(
                    viewBinding.fenceRecyclerView.paddingLeft,
                    viewBinding.fenceRecyclerView.paddingTop,
                    viewBinding.fenceRecyclerView.paddingRight,
                    navBarHeight
                )
            }
            // Insets are returned unchanged, so child views still receive them.
            insets
        }
    }

    private fun setupRecyclerView() {
        with(viewBinding.fenceRecyclerView) {
            // No item animator, so the range changes from configCheckBox rebind rows without
            // animation.
            itemAnimator = null
            adapter = fenceAdapter
            layoutManager = LinearLayoutManager(context)
            // Remove before add keeps the gap single if this runs again.
            removeItemDecoration(fenceItemDecoration)
            addItemDecoration(fenceItemDecoration)
        }
        updateRecyclerViewParams()
    }

    /***
     * 调整recyclerview滑动列表的上边距，使toolbar不再遮挡
     * **/
    private fun updateRecyclerViewParams() {
        viewBinding.fenceRecyclerView.layoutParams =
            (viewBinding.fenceRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = viewBinding.appBarLayout.measuredHeight
            }
    }

    /**
     * Last bottom inset applied by setupWindowInsets.
     */
    private var navigationBarBottom = 0
    private fun initData() {
        // A missing extra or intent becomes an empty string.
        oppoId = intent?.getStringExtra("oppo_id").orEmpty()
        photoUrl = intent?.getStringExtra("photo").orEmpty()
        viewModel.fetchMixFenceData(oppoId, photoUrl)
    }

    private fun initAnimators() {
        // Both animators target the bar's alpha and are built once, then reused by every
        // AnimatorSet.
        enterAnimator = ObjectAnimator.ofFloat(viewBinding.navigationView, "alpha", 0f, 1f).apply {
            duration = 300L
            interpolator = ENTER_INTERPOLATOR
            startDelay = 100L
        }
        exitAnimator = ObjectAnimator.ofFloat(viewBinding.navigationView, "alpha", 1f, 0f).apply {
            duration = 230L
            interpolator = EXIT_INTERPOLATOR
        }
    }

    private fun adjustContentMargin() {
        // Margins are set only when the container's layout params are CoordinatorLayout params.
        val layoutParams =
            viewBinding.contentContainer.layoutParams as? CoordinatorLayout.LayoutParams
        layoutParams?.setMargins(0, viewBinding.appBarLayout.height, 0, 0)
        viewBinding.contentContainer.layoutParams = layoutParams
    }

    private fun initListener() {
        // true shows the toast with the app name filled in; false shows the account-exit toast.
        viewModel.exitStatus.observe(this) {
            if (it) {
                CancelPrevToast.showToastText(
                    applicationContext,
                    getStringWithAppName(MapStrings.fence_error_app_name)
                )
            } else {
                CancelPrevToast.showToastText(
                    applicationContext,
                    resources.getString(MapStrings.fence_error_exit_account)
                )
            }
        }
        // Each new list updates the enter-edit item's visibility and the adapter's rows.
        viewModel.fenceList.observe(this) { fenceList ->
            deleteMenuItem?.let {
                it.isVisible = fenceList.filter { fence -> fence.type == 2 }
                    .isNotEmpty()
            }
            fenceAdapter.updateData(fenceList)
        }

        // Outside edit mode selection changes are only logged; in edit mode the title shows the
        // quantity string for the selected count.
        viewModel.selectedFenceIds.observe(this) { selectedFenceIds ->
            if (editMode) {
                supportActionBar?.apply {
                    val size = selectedFenceIds.size
                    title = resources.getQuantityString(FenceDimenIds.FENCE_DIMEN_ID_THIRD, size, size)
                }
                setDeleteEnabled(selectedFenceIds.size > 0)
                val selectAllItem = viewBinding.toolbar.getMenu().findItem(MapIds.menu_select_all)
                // Keeps the select-all title in step after each selection change, including ones
                // made by rows.
                updateSelectAllMenuTitle(selectAllItem)

            } else {
                AppLog.i(TAG, "selectedIds not in editMode = $editMode")
            }
        }

        // Maps the view model's flag to checkbox state 2 or 0, the same codes handleSelectAll
        // uses.
        viewModel.showAllSelected.observe(this) { isAllSelected ->
            if (editMode) {
                val state =
                    if (isAllSelected) 2 else 0
                selectAllCheckBox?.setState(state)
            } else {
                AppLog.i(TAG, "showAllSelected not in editMode = $editMode")
            }
        }
    }

    /**
     * The title offers the opposite action: with 2 of 2 type-2 fences selected it shows
     * deselect_all, with 1 of 2 select_all.
     */
    private fun updateSelectAllMenuTitle(item: MenuItem) {
        val total: Int = viewModel.fenceList.value
            ?.filter { fence -> fence.type == 2 }
            ?.toList()
            ?.size ?: 0
        val selectedCount = viewModel.selectedFenceIds.value?.size ?: 0
        val isSelectAll = selectedCount == total

        if (isSelectAll) {
            item.setTitle(getString(MapStrings.deselect_all))
        } else {
            item.setTitle(getString(MapStrings.select_all))
        }
    }
}
