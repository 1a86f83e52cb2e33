/*
 * Hosts the leave-message screen: it places a LeaveMessageFragment under a toolbar, with a bottom
 * delete bar and a floating button that opens a panel for writing a note, and switches them all
 * between browsing and edit mode. Edit mode follows the loading LiveData of
 * querySendNotesViewModel: code posts true or false to it, and the observer set in initData runs
 * onEditModeChanged, which calls enterEditMode or exitEditMode. The selected count, the note count
 * in status and the delete result arrive through the same observers and update the title, menus
 * and list. onCreate adds the fragment and runs initViews before initData, so views, menus and
 * animators exist when the first LiveData values come in.
 */
package com.coloros.melrelio.leavemessage.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import colors.getAttrColor
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.UserIdProvider
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.leavemessage.R
import com.coloros.melrelio.leavemessage.databinding.ActivityLeaveMessageBinding
import com.coloros.melrelio.leavemessage.hepler.UiHelper
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.google.android.material.navigation.NavigationBarView
import app.leavemessage.NoteOperator
import app.leavemessage.NoteStatusListener
import app.resource.Resource

/**
 * The activity passes itself to the fragment as its click and select listener in
 * setFragmentListeners, and gives the fragment's userId as uid.
 */
class LeaveMessageActivity : BaseLeaveMessageActivity(), NoteOperator, NoteStatusListener, NavigationBarView.OnItemSelectedListener, UserIdProvider, com.garberex.appcompat.material.navigation.NavigationBarView.c{

    /**
     * The latest navigation-bar fade, kept so that the next fade can cancel it and onDestroy can
     * stop it.
     */
    private var currentAnimatorSet: AnimatorSet? = null;
    /**
     * Created once in initAnimators on the navigation view's alpha, and reused by every fade-in
     * set.
     */
    private var fadeInAnimator: ObjectAnimator? = null;
    private var fadeOutAnimator: ObjectAnimator? = null;

    private lateinit var mBinding: ActivityLeaveMessageBinding
    private var leaveMessageFragment: LeaveMessageFragment? = null
    /**
     * The last navigation-bar bottom inset applied. Starting at 0 means a first inset of 0 changes
     * no padding or margin.
     */
    private var bottomInset = 0
    /**
     * The floating button's bottom padding from the layout. Insets are added to this base, so
     * repeated inset callbacks do not stack.
     */
    private var originalPaddingBottom = 0
    private var bottomSheetFragment: COUIBottomSheetDialogFragment? = null
    /**
     * Mirrors the last value seen from the loading LiveData. Back, toolbar navigation and the
     * menus all branch on it.
     */
    private var editMode = false
    private var familyId = 0L
    /**
     * True when the status LiveData reports more than zero notes. It controls whether the search
     * item is visible outside edit mode.
     */
    private var hasNotes = false
    /**
     * Set in onCreate when the activity is recreated from saved state, so that onResume skips the
     * first query.
     */
    private var hasSavedState = false
    private var alertDialog: AlertDialog? = null
    private var userId: String? = ""
    /**
     * Makes the query in onResume run only on the first resume.
     */
    private var hasResumed= false
    companion object {
        /**
         * Cubic Bezier easings for the navigation bar's fade-in and fade-out, used by
         * initAnimators.
         */
        private val fadeInInterpolator = PathInterpolator(0.17f, 0.17f, 0.67f, 1f)
        private val fadeOutInterpolator = PathInterpolator(0.33f, 0f, 0.83f, 0.83f)

    }

    private fun setupBottomNavigation() {
        mBinding.navigationView.setNeedTextAnim(true);
        mBinding.navigationView.setBackgroundResource(R.drawable.bg_navi_bar);
        mBinding.navigationView.setOnItemSelectedListener(this)
    }
    /**
     * Entry point for every edit-mode change that arrives through the loading observer. It stores
     * the flag and sets the root view's back animation before any views are switched.
     */
    private fun onEditModeChanged(editMode: Boolean) {
        this.editMode = editMode
        this.enableRootViewBackAnim(this.editMode)
        AppLog.i("LeaveMessageActivity", "editMode:${this.editMode}")
        if (this.editMode) {
            enterEditMode()
        } else {
            exitEditMode()
        }
    }
    /**
     * Runs only in edit mode. It sets the title to the plural count and keeps selectAllState in
     * step with the fragment's note count. For example, 3 selected of 5 posts false, 5 of 5 posts
     * true, and 0 posts false even when the fragment holds no notes. A null fragment count never
     * equals count, so it also yields false.
     */
    private fun onSelectedCountChanged(count: Int) {
        if (editMode) {
            mBinding.toolbar.title = resources.getQuantityString(R.plurals.selected_count, count, count)
            if (count == 0 || count != fragmentSelectedCount) {
                querySendNotesViewModel.selectAllState.postValue(false)
            } else if (count == fragmentSelectedCount) {
                querySendNotesViewModel.selectAllState.postValue(true)
            }
            AppLog.d("LeaveMessageActivity", "selected count $count thread:${Thread.currentThread().name}")
            val isNotEmpty = count != 0
            updateDeleteMenuItem(isNotEmpty)
            // The select-all item is rebuilt on each count change so that its title and action
            // flip between select and deselect.
            mBinding.toolbar.menu?.let { updateSelectAllMenu(it, this) }
        }
    }

    /**
     * Handles deleteResult. Status 1 removes the selected notes from the list. Status 2 shows a
     * toast for the error code held in data and leaves edit mode. Any other status is ignored, and
     * a null error code only dismisses the dialog.
     */
    private fun onNoteLoadResult(result: Resource<*>) {
        when (result.status) {
            1 -> {
                deleteSelectedNotes()
            }
            2 -> {
                dismissDialog()
                val errorCode = result.data as Int?
                errorCode?.let {
                    showErrorToast(errorCode)
                    if (editMode) {
                        querySendNotesViewModel.loading.postValue(false);
                    }
                }
            }
        }
    }
    /**
     * A task-bar-adapted device always gets the themed task-bar colour. Otherwise gesture
     * navigation gets a transparent bar and button navigation gets the same themed colour.
     */
    private fun updateNavigationBarColor() {
        if (isTaskBarAdapted()) {
            window.navigationBarColor = this.getAttrColor(R.attr.taskBarNavigationColor)
            return
        }
        if (isGestureNavigation()) {
            val color = resources.getColor(com.heytap.msp.sdk.R.color.transparent, theme)
            window.setNavigationBarColor(color)
        } else {
            //not support Gesture Navigation
            window.navigationBarColor = this.getAttrColor(R.attr.taskBarNavigationColor)
        }
    }
    /**
     * status carries the note count. The search item is changed only outside edit mode, because in
     * edit mode the toolbar holds the edit menu instead.
     */
    private fun onSelectionSizeChanged(size: Int) {
        hasNotes = size > 0
        if (!editMode) {
            mBinding.toolbar.menu?.findItem(R.id.menu_search)?.isVisible = hasNotes
        }
    }
    /**
     * Adds the navigation-bar inset to the floating button's padding and to the bottom
     * navigation's margin, and picks the bar colour on devices with back gestures.
     */
    private fun setupWindowInsets() {
        mBinding.run {
            originalPaddingBottom = floatingButton.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets: WindowInsetsCompat ->
                val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                if (isBackGestureSupported) {
                    val color = resources.getColor(R.color.cell_setting_panel_bg_color, theme)
                    // While the task bar shows, only the colour is set, and the listener returns
                    // before the padding and margin are adjusted.
                    if (getTaskBarShowing()) {
                        if (editMode) {
                            window.navigationBarColor = color
                        } else {
                            window.navigationBarColor = this@LeaveMessageActivity.getAttrColor(R.attr.taskBarNavigationColor)
                        }
                        return@setOnApplyWindowInsetsListener windowInsets
                    } else {
                        if (editMode) {
                            window.navigationBarColor = color
                        } else {
                            window.navigationBarColor = Color.TRANSPARENT
                        }
                    }
                }
                // The views are only touched when the inset changes. For example, a base padding
                // of 24 and an inset of 48 give a padding of 72 and a bottom margin of 48.
                if (bottomInset != systemBarInsets.bottom) {
                    bottomInset = systemBarInsets.bottom
                    floatingButton.run {
                        setPadding(paddingLeft, paddingTop, paddingRight, originalPaddingBottom + bottomInset);
                    }
                    navigationView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = bottomInset
                    }
                }
                return@setOnApplyWindowInsetsListener windowInsets
            }
        }
    }
    /**
     * The toolbar becomes the support action bar only on a fresh start.
     */
    private fun setupToolbar(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            setSupportActionBar(mBinding.toolbar)
        }
        mBinding.toolbar.run {
            this.setNavigationIcon(R.drawable.coui_back_arrow)
            this.title = resources.getString(R.string.leave_message_title)
            this.setNavigationOnClickListener(mToolbarNavigationOnclick)
            this.setOnMenuItemClickListener(mMenuOnClick)
        }

        // The content is pushed below the status bar plus one menu height. For example, 30 + 56
        // gives a top padding of 86.
        val statusHeight = NetworkUtils.getStatusBarHeight(this)
        val marginTop = statusHeight + resources.getDimensionPixelOffset(R.dimen.cui_menu_height)
        mBinding.contentView.setPadding(0, marginTop, 0, 0)
        // The listener removes itself before doing its work, so the fragment container's top
        // margin is set once, from the first measured height of contentView.
        mBinding.contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mBinding.frameLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = mBinding.contentView.measuredHeight
                }
            }
        })
    }
    /**
     * The toolbar is set up before its menu is inflated, and the animators are built before any
     * edit-mode change can fade the navigation bar.
     */
    private fun initViews(savedInstanceState: Bundle?) {
        mBinding.run {
            setupToolbar(savedInstanceState)
            updateMenuMode(editMode)
            setupBottomNavigation()
            setupFloatingButton()
            initAnimators()
            setupWindowInsets()
            setFragmentListeners()
        }
    }
    /**
     * The search item posts true to loading, which the loading observer turns into entering edit
     * mode. Every item click is reported as handled.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        AppLog.d("LeaveMessageActivity", "menu click")
        if (item.itemId == R.id.menu_search) {
            querySendNotesViewModel.loading.postValue(true)
        }
        return true
    }
    private fun onNavigationClick(view: View) {
        if (editMode) {// 如果处于编辑模式不能退出
            querySendNotesViewModel.loading.postValue(false)
        } else {
            finish()
        }
    }
    /**
     * The panel receives the note receiver's id and the family id from the launching intent, and
     * any panel already open is replaced.
     */
    private fun showBottomSheet() {
        val args: Bundle = Bundle().apply {
            putString("receiverUserId", userId)
            putLong("familyId", familyId)
        }
        val bottomSheet: BottomSheetFragment = BottomSheetFragment().apply {
            arguments = args
        }
        showPanelFragment(bottomSheet)
    }

    /**
     * Outside edit mode, the request switches the screen into edit mode and returns true. Inside
     * edit mode nothing is posted and false is returned.
     */
    override fun removeNote(noteInfoVO: NoteInfoVO): Boolean {
        return if (!editMode) {
            querySendNotesViewModel.loading.postValue(true)
            true
        } else {
            // 处于编辑模式
            false
        }
    }
    override fun updateNoteStatus(noteInfoVO: NoteInfoVO, state: Int) {
        //no operate
    }

    override fun saveNote(noteInfoVO: NoteInfoVO) {

    }

    /**
     * In edit mode, back only leaves edit mode by posting false to loading, and the activity stays
     * open.
     */
    override fun onBackPressed() {
        AppLog.i("LeaveMessageActivity", "onBackPressed")
        if (editMode) {
            querySendNotesViewModel.loading.postValue(false)
            return
        }
        super.onBackPressed()
    }
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // setWindowTrans is called before super.onCreate, ahead of the window's content being set.
        setWindowTrans()
        super.onCreate(savedInstanceState)
        mBinding = ActivityLeaveMessageBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setTitle(R.string.leave_message_title)
        updateNavigationBarColor()
        val intent = intent
        // A missing familyId extra becomes 0, and a missing userId extra stays null.
        familyId = intent.getLongExtra("familyId", 0)
        userId = intent.getStringExtra("userId")
        // A new fragment replaces the container's content on every onCreate, including recreation.
        leaveMessageFragment = LeaveMessageFragment.newInstance(familyId, userId)
        leaveMessageFragment?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_leave_message_fragment, it)
                    .commit()
        }
        // Must be recorded before onResume, which uses it to decide whether to load notes.
        hasSavedState = savedInstanceState != null
        initViews(savedInstanceState)
        initData()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater?.inflate(R.menu.menu_leave_message, menu)
        // On first creation hasNotes is still false, so search stays hidden until status reports
        // notes.
        menu?.findItem(R.id.menu_search)?.isVisible = hasNotes
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * Stops a running fade and drops the fragment's references to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentAnimatorSet?.cancel()
        clearFragmentListeners()
    }
    /**
     * Only the delete item reacts, by opening the confirmation dialog. Every item is reported as
     * handled.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_delete) {
            showDeleteDialog()
        }
        return true
    }
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 如果之前弹窗显示中，则重新显示一遍
        val bottomSheetShowing = savedInstanceState.getBoolean("android:dialogShowing")
        if (bottomSheetShowing) {
            showBottomSheet()
        }
    }
    /**
     * Notes are queried only on the first resume of a fresh launch. A null userId is sent as an
     * empty string.
     */
    override fun onResume() {
        super.onResume()
        if (!hasResumed && !hasSavedState){//并不是热启动或者恢复
            querySendNotesViewModel.querySendNotesMessage(userId ?: "")
        }
        hasResumed = true
    }
    /**
     * In edit mode the bar matches the bottom panel's background; otherwise it takes the themed
     * page colour.
     */
    override fun getNavBarColor(): Int {
        return if (editMode) {
            getColor(R.color.cell_setting_panel_bg_color)
        } else {
            val color = this.getAttrColor(R.attr.pageNavigationColor)
            color
        }
    }
    /**
     * Created with the activity, so it exists when setupToolbar attaches it.
     */
    var mMenuOnClick: Toolbar.OnMenuItemClickListener = Toolbar.OnMenuItemClickListener {
        onMenuItemClick(it)
    }
    var mToolbarNavigationOnclick: View.OnClickListener = View.OnClickListener {
        onNavigationClick(it)
    }
    private fun setupFloatingButton() {
        mBinding.floatingButton.setFloatingButtonClickListener { showBottomSheet() }
    }
    /**
     * Asks the view model to mark every note in noteInfoList as selected. The resulting
     * selectedCount change then flips this item to deselect.
     */
    private fun onSelectAllClick(it: MenuItem): Boolean {
        querySendNotesViewModel.selectAll(querySendNotesViewModel.noteInfoList)
        return true
    }
    /**
     * The deselect is handed to the fragment's refreshNotes.
     */
    private fun onDeselectAllClick(it: MenuItem): Boolean {
        leaveMessageFragment?.refreshNotes()
        return true
    }
    /**
     * Calls exitEditMode directly, without posting to loading.
     */
    private fun onExitEditClick(it: MenuItem): Boolean {
        exitEditMode();
        return true
    }
    private fun updateMenuMode(editMode: Boolean) {
        updateToolbarMenu(editMode)
    }
    /**
     * The item reads select all while the selected count differs from the fragment's note count,
     * and deselect all once they are equal. For example, 2 of 4 shows select all, and 4 of 4 shows
     * deselect all.
     */
    private fun updateSelectAllMenu(menu: Menu, context: Context) {
        if (querySendNotesViewModel.selectedCount.value != fragmentSelectedCount) {
            menu.findItem(R.id.select_all)?.title =
                    context.resources.getString(R.string.select_all)
            menu.findItem(R.id.select_all)?.setOnMenuItemClickListener { onSelectAllClick(it) }
        } else {
            menu.findItem(R.id.select_all)?.title =
                    context.resources.getString(R.string.menu_deselect_all)
            menu.findItem(R.id.select_all)?.setOnMenuItemClickListener { onDeselectAllClick(it) }
        }
    }
    /**
     * Replaces the toolbar menu for the given mode. Edit mode gets a centred title, a cancel item,
     * the select-all item and a count title. Browsing mode gets the normal menu and title.
     */
    private fun updateToolbarMenu(editMode: Boolean) {
        with(mBinding.toolbar) {
            if (editMode) {
                menu?.clear()
                setIsTitleCenterStyle(true)
                inflateMenu(R.menu.family_note_edit_menu)
                menu?.findItem(R.id.menu_cancel)?.setOnMenuItemClickListener { onExitEditClick(it) }
                menu?.findItem(R.id.select_all)?.let {
                    val menuSelectAll = it.actionView
                    menuSelectAll?.setPadding(0, 0, this.resources.getDimensionPixelOffset(R.dimen.cui_menu_padding), 0)
                }

                menu?.let { updateSelectAllMenu(it, context) }
                // Before any count has been published, the title reads zero selected and delete
                // stays disabled.
                val selectedCount = querySendNotesViewModel.selectedCount.value
                if (selectedCount != null) {
                    AppLog.d("LeaveMessageActivity", "selectedCount:$selectedCount")
                    mBinding.toolbar.title = this@LeaveMessageActivity.resources.getQuantityString(R.plurals.selected_count, selectedCount, selectedCount)
                    updateDeleteMenuItem(selectedCount != 0)
                } else {
                    mBinding.toolbar.title = this@LeaveMessageActivity.resources.getQuantityString(R.plurals.selected_count, 0, 0)
                    updateDeleteMenuItem(false)
                }
            } else {
                menu?.clear()
                inflateMenu(R.menu.menu_leave_message)
                menu?.findItem(R.id.menu_search)?.isVisible = hasNotes
                this.title = resources.getString(R.string.leave_message_title)
            }
        }
    }
    /**
     * All four observers are bound to this activity's lifecycle, so they stop delivering after it
     * is destroyed.
     */
    private fun initData() {
        with(querySendNotesViewModel) {
            loading.observe(this@LeaveMessageActivity, Observer {
                onEditModeChanged(it)
            })
            selectedCount.observe(this@LeaveMessageActivity, Observer {
                onSelectedCountChanged(it)
            })
            deleteSendNotesViewModel.deleteResult.observe(this@LeaveMessageActivity, Observer {
                onNoteLoadResult(it)
            })
            status.observe(this@LeaveMessageActivity, Observer {
                onSelectionSizeChanged(it)
            })
        }
    }
    /**
     * Showing makes the button visible at once. Hiding runs the animator returned by C, and the
     * button becomes GONE whether that animation ends or is cancelled.
     */
    private fun animateFloatingButton(show: Boolean) {
        if (show) {
            mBinding.floatingButton.setVisibility(View.VISIBLE)
            mBinding.floatingButton.z()
        } else {
            val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    mBinding.floatingButton.setVisibility(View.GONE)
                }
                override fun onAnimationEnd(animation: Animator) {
                    mBinding.floatingButton.setVisibility(View.GONE)
                }
                override fun onAnimationRepeat(animation: Animator) {}
            }
            val animator = mBinding.floatingButton.C(listener)
            animator?.start()
        }
    }
    private fun animateNavigationBar(show: Boolean) {
        // A fade still running is cancelled first, so its end cannot hide the bar after this one.
        currentAnimatorSet?.cancel()
        // A new set is built each time around the shared fade animators, and it is stored as
        // currentAnimatorSet so the next call can cancel it.
        val animatorSet = AnimatorSet()
        if (show) {
            animatorSet.playTogether(fadeInAnimator)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The bar becomes visible as the fade-in starts, so its alpha rises from 0 on
                    // screen.
                    mBinding.navigationView.setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animatorSet.start()
            currentAnimatorSet = animatorSet
        } else {
            mBinding.navigationView.run {
                animatorSet.playTogether(fadeOutAnimator)
                animatorSet.addListener(object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator) {}
                    // The bar is set to GONE only when the fade-out ends. A cancel callback does
                    // nothing here.
                    override fun onAnimationEnd(animation: Animator) {
                        mBinding.navigationView.setVisibility(View.GONE)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animatorSet.start()
                currentAnimatorSet = animatorSet
            }
        }
    }
    /**
     * Missing values count as 0. The total comes from status, the same note count that drives the
     * search item.
     */
    private fun showDeleteDialog() {
        val selectedCount = querySendNotesViewModel.selectedCount.value ?: 0
        val totalCount = querySendNotesViewModel.status.value ?: 0

        val builder = COUIAlertDialogBuilder(this)
                .setTitle(getDeleteTitle(selectedCount, totalCount))
                .setMessage(getDeleteMessage(selectedCount, totalCount))
                .setNeutralButton(getNeutralButtonText(selectedCount, totalCount)) { dialog, which ->
                    onDeleteConfirmed(dialog, which)
                }
                .setNegativeButton(R.string.cancel_btn) { dialog, which ->
                    onDeleteCancelled(dialog, which)
                }
        builder.show()
    }
    /**
     * In sell mode a toast is shown and nothing is deleted. Otherwise the fragment submits the
     * selection, and the outcome comes back through deleteResult to onNoteLoadResult.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        if (SellModeUtils.isSellModeEnabled(applicationContext)) {
            CancelPrevToast.showToastRes(applicationContext, R.string.sell_mode_toast)
        } else {// delete the selected notes
            leaveMessageFragment?.submitSelectedNotes()
        }
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
    /**
     * Undoes enterEditMode: normal menu, bar hidden, fragment out of edit mode, floating button
     * shown, navigation colour restored, left-aligned title and back arrow.
     */
    private fun exitEditMode() {
        updateMenuMode(false)
        animateNavigationBar(false)
        leaveMessageFragment?.exitEditMode()
        animateFloatingButton(true)
        updateNavigationBarColor()
        mBinding.toolbar.setIsTitleCenterStyle(false)
        editMode = false
        enableRootViewBackAnim(false)
        mBinding.toolbar.setNavigationIcon(ContextCompat.getDrawable(mBinding.toolbar.context, R.drawable.coui_back_arrow))
    }

    /**
     * Drops the deleted notes on the client side instead of reloading. For example, 5 notes with 2
     * selected leave 3. Posting false first leaves edit mode, and the list then holds only the
     * unselected notes.
     */
    private fun deleteSelectedNotes() {
        dismissDialog()
        val result = querySendNotesViewModel.noteInfoList.value
        //过滤掉选中项
        val remainingNotes = result?.data?.filter { noteInfoVO -> !noteInfoVO.selected.get() } as MutableList<NoteInfoVO>
        querySendNotesViewModel.loading.postValue(false)
        querySendNotesViewModel.noteInfoList.postValue(Resource.success(remainingNotes))
    }

    private fun dismissDialog() {
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
    /**
     * Delete is enabled only while at least one note is selected. The icon is set again each time
     * the state changes.
     */
    private fun updateDeleteMenuItem(enabled: Boolean) {
        val item = mBinding.navigationView.menu.findItem(R.id.menu_delete)
        item?.let {
            it.isEnabled = enabled
        }

        item?.setIcon(getDrawable(R.drawable.ic_menu_delete))
    }
    @SuppressLint("ResourceAsColor")
    private fun enterEditMode() {
        updateMenuMode(true)
        animateNavigationBar(true)
        mBinding.toolbar.setNavigationIcon(null)
        leaveMessageFragment?.enterEditMode()
        animateFloatingButton(false)
        // The system navigation bar and the bottom delete bar get the same colour, so they read as
        // one panel.
        @ColorInt val barColor = resources.getColor(R.color.cell_setting_panel_bg_color, theme)
        window.setNavigationBarColor(barColor)
        mBinding.navigationView.setBackground(ColorDrawable(barColor))
    }
    /**
     * The fragment's total note count, or null when there is no fragment. The select-all logic
     * compares the selected count against it.
     */
    private val fragmentSelectedCount: Int?
        private get() = leaveMessageFragment?.getNoteCount()
    private fun setFragmentListeners() {
        leaveMessageFragment?.setMOnClickListener(this)
        leaveMessageFragment?.setOnSelectListener(this)
    }
    private fun clearFragmentListeners() {
        leaveMessageFragment?.setMOnClickListener(null)
        leaveMessageFragment?.setOnSelectListener(null)
    }
    /**
     * The single-note case is checked first. For example, 1 of 1 gives the single message, 3 of 3
     * gives the all message, 2 of 5 gives the plural message, and 0 of 4 falls back to the single
     * message.
     */
    private fun getDeleteMessage(selectedCount: Int, totalCount: Int): String {
        val message = when {
            selectedCount == 1 -> {
                getString(R.string.dialog_delete_single_message)
            }
            selectedCount == totalCount -> {
                getString(R.string.dialog_delete_all_message)
            }
            selectedCount > 1 -> {
                resources.getQuantityString(R.plurals.dialog_delete_message, selectedCount, selectedCount)
            }
            else -> {
                getString(R.string.dialog_delete_single_message)
            }
        }
        return message
    }
    /**
     * The button reads delete all when every note is selected; otherwise it reads delete.
     */
    private fun getNeutralButtonText(selectedCount: Int, totalCount: Int): String {
        val buttonText = when {
            selectedCount == totalCount -> {
                getString(R.string.all_delete)
            }
            else -> {
                getString(R.string.delete_title)
            }
        }
        return buttonText
    }
    /**
     * Unlike the message, the all case is checked first, so 1 of 1 gets the all title. 3 of 5 gets
     * the plural title, and 1 of 5 or 0 of 5 gets the single title.
     */
    private fun getDeleteTitle(selectedCount: Int, totalCount: Int): String {
        val title = when {
            selectedCount == totalCount -> {
                getString(R.string.dialog_delete_all_title)
            }
            selectedCount > 1 -> {
                resources.getQuantityString(R.plurals.dialog_delete_title, selectedCount, selectedCount)
            }
            else -> {
                getString(R.string.dialog_delete_single_title)
            }
        }
        return title
    }
    /**
     * An open sheet is dismissed before a new one is created, so at most one panel sheet is held.
     * The new sheet opens at its maximum height.
     */
    private fun showPanelFragment(fragment: COUIPanelFragment) {
        if (bottomSheetFragment != null) {
            bottomSheetFragment!!.dismiss()
        }
        bottomSheetFragment = COUIBottomSheetDialogFragment().apply {
            setIsShowInMaxHeight(true)
        }
        bottomSheetFragment!!.setMainPanelFragment(fragment)
        bottomSheetFragment!!.show(supportFragmentManager, "bottom sheet")
    }

    private fun showErrorToast(errorCode: Int) {
        // A code from 400 to 504, or exactly 599, shows the network-error toast. 6000003 shows
        // nothing, and any other code shows the generic failure toast. For example, 404 is a
        // network error and 505 is a generic failure.
        if (errorCode <= 504 && errorCode >= 400 || errorCode == 599) {
            UiHelper.showToast(this@LeaveMessageActivity, R.string.network_error)
        } else if (errorCode == 6000003) {
            //do nothing
        } else {
            UiHelper.showToast(this@LeaveMessageActivity, R.string.action_failed_toast)
        }
    }

    /**
     * Both animators target the navigation view's alpha. The fade-in waits briefly before
     * starting, and the fade-out starts at once and is shorter.
     */
    private fun initAnimators() {
        mBinding.navigationView.let {
            fadeInAnimator = ObjectAnimator.ofFloat(
                it, "alpha", 0f, 1f
            ).apply {
                duration = 300        // 3 * 100ms
                interpolator = fadeInInterpolator
                startDelay = 100      // 1 * 100ms
            }

            fadeOutAnimator = ObjectAnimator.ofFloat(
                it,
                "alpha", 1f, 0f
            ).apply {
                duration = 230        // 2.3 * 100ms
                interpolator = fadeOutInterpolator
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * A null userId is reported as an empty string.
     */
    override val uid: String
        get() = userId ?: ""

    /**
     * Always false for this screen.
     */
    override val isBackGestureEnabled: Boolean
        get() = false
}
