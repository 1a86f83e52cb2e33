/*
 * Shows a non-draggable bottom sheet for editing a disabled time period: a start-time picker, an
 * end-time picker, a weekday picker, a switch that shows or hides those rows, and a row that opens
 * a whitelist. The view model is shared at activity scope with the nested panel fragment, which
 * owns the toolbar. All editing UI lives inside a one-item RecyclerView. Its binding exists only
 * after the view holder is created, and pickers, observers and animators are wired in that order
 * on bind. Picker expansion is driven by view-model flags: clicks set the flags, and observers
 * start height animators that grow or collapse the picker.
 */
package com.coloros.timemanagement.disabledtime

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.disabletime.ui.DisabledTimeEditDialogFragment
import com.coloros.timemanagement.databinding.LayoutDisabledTimeEditDialogBinding
import com.coloros.timemanagement.disabledtime.viewmodels.AbsDisabledTimeSettingViewModel
import com.coloros.timemanagement.model.IDisabledTimeSettings
import com.coloros.timemanagement.view.HeightView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.picker.COUITimeLimitPicker

import theme.ColorAttrs
import colorutil.ColorUtils2
import commonres.AppStrings
import commonres.CommonIdRes
import timeres.AppStringRes
import timeres.LayoutIds
import styleres.ThemeRes

/**
 * 禁用时间段编辑页面的 DialogFragment 基类。
 *
 * 负责禁用时段编辑 UI 的展示（起止时间选择、星期重复设置），
 * 以及与 [AbsDisabledTimeSettingViewModel] 的交互。
 */
@Suppress("TooManyFunctions")
abstract class AbsDisabledTimeEditDialogFragment : COUIBottomSheetDialogFragment(),
    View.OnClickListener, DisabledTimeViewModelProvider {
    /**
     * Heights in dp for the expanded pickers: J_PANEL is used for both time pickers and
     * SMALL_PANEL for the weekday picker.
     */
    companion object {
        private const val J_PANEL = 155
        private const val SMALL_PANEL = 64
    }

    lateinit var recyclerView: COUIRecyclerView
    /**
     * Assigned in onCreateViewHolder, so any access before the single list item is created fails.
     */
    lateinit var binding: LayoutDisabledTimeEditDialogBinding
    /**
     * Set in onViewCreated from the activity's ViewModelProvider, so it is the same instance the
     * panel fragment gets for the same class.
     */
    lateinit var viewModel: AbsDisabledTimeSettingViewModel

    /**
     * Animation targets, one per expandable picker, created in initAnimators; the ObjectAnimators
     * below drive their height property.
     */
    private var startHeightView: HeightView? = null
    private var endHeightView: HeightView? = null
    private var loopHeightView: HeightView? = null

    private var showStartAnim: ObjectAnimator? = null
    private var hideStartAnim: ObjectAnimator? = null
    private var showEndAnim: ObjectAnimator? = null
    private var hideEndAnim: ObjectAnimator? = null
    private var hideLoopAnim: ObjectAnimator? = null
    private var showLoopAnim: ObjectAnimator? = null
    /**
     * Text read from the "key_summary" argument and shown in textViewFirst when the list item is
     * created; null if the argument is missing.
     */
    private var summary: CharSequence? = null

    /**
     * Builds an animator that sets target's height from 1 to height; ObjectAnimator resolves this
     * by name, so target must expose a setHeight(Int) setter. The listener makes view INVISIBLE
     * when the animation starts and VISIBLE when it ends.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun getShowAnim(target: Any, view: View, height: Int = J_PANEL.dp()): ObjectAnimator {
        return ObjectAnimator.ofInt(target, "height", 1, height).apply {
            addListener(ShowAnimatorListener(view, view))
        }
    }

    /**
     * Mirror of getShowAnim: height goes from height down to 1, and view ends GONE so it no longer
     * takes space.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun getHideAnim(target: Any, view: View, height: Int = J_PANEL.dp()): ObjectAnimator {
        return ObjectAnimator.ofInt(target, "height", height, 1).apply {
            addListener(HideAnimatorListener(view, view))
        }
    }

    /**
     * Converts dp to whole pixels by truncation, e.g. 155 at density 2.75 gives 426. With no
     * context the density falls back to 0, so the result is 0.
     */
    private fun Int.dp(): Int {
        val density = context?.resources?.displayMetrics?.density ?: 0f
        return (density * this).toInt()
    }

    /**
     * Must run after the binding exists, because each HeightView wraps a picker view from it. The
     * !! calls are safe because each HeightView is assigned just above.
     */
    private fun initAnimators() {
        startHeightView = HeightView().addView(binding.startTimePicker)
        endHeightView = HeightView().addView(binding.endTimePicker)
        loopHeightView = HeightView().addView(binding.weekPicker)

        showStartAnim = getShowAnim(startHeightView!!, binding.startTimePicker)
        hideStartAnim = getHideAnim(startHeightView!!, binding.startTimePicker)
        showEndAnim = getShowAnim(endHeightView!!, binding.endTimePicker)
        hideEndAnim = getHideAnim(endHeightView!!, binding.endTimePicker)
        showLoopAnim = getShowAnim(loopHeightView!!, binding.weekPicker, SMALL_PANEL.dp())
        hideLoopAnim = getHideAnim(loopHeightView!!, binding.weekPicker, SMALL_PANEL.dp())
    }

    /**
     * Each summary row toggles its own picker through a view-model flag. When opening a picker,
     * hideAllPickers is called before the flag is set to true, so the request to close the other
     * pickers comes first.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.titleSummaryFirst -> {
                if (binding.startTimePicker.visibility == View.VISIBLE) {
                    viewModel.startPickerShown().value = false
                } else {
                    viewModel.hideAllPickers()
                    viewModel.startPickerShown().value = true
                }
            }
            binding.titleSummaryThird -> {
                if (binding.endTimePicker.visibility == View.VISIBLE) {
                    viewModel.endPickerShown().value = false
                } else {
                    viewModel.hideAllPickers()
                    viewModel.endPickerShown().value = true
                }
            }
            binding.titleSummarySecond -> {
                if (binding.weekPicker.visibility == View.VISIBLE) {
                    viewModel.loopPickerShown().value = false
                } else {
                    viewModel.hideAllPickers()
                    viewModel.loopPickerShown().value = true
                }
            }
            // Toggles the switch, then passes its new checked state to setMethod. Unchecking also
            // collapses pickers before hiding their rows.
            binding.relativeLayout -> {
                binding.switchWidget.toggle()
                viewModel.setMethod(binding.switchWidget.isChecked)
                if (binding.switchWidget.isChecked) {
                    setExtraVisibility(View.VISIBLE)
                } else {
                    viewModel.hideAllPickers()
                    setExtraVisibility(View.GONE)
                }
            }
            else -> {
                bindTarget(viewModel.clientUserId)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dragging is also turned off on the dialog's behavior in onCreateDialog.
        setDraggable(false)
    }

    /**
     * The returned root is the RecyclerView itself; the editing layout is inflated later as its
     * single item.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        summary = arguments?.getCharSequence("key_summary")
        val recyclerView = inflater.inflate(LayoutIds.disabled_time_edit_list, container, false) as COUIRecyclerView
        this.recyclerView = recyclerView
        return this.recyclerView
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no activity, viewModel stays uninitialized and the list gets no adapter.
        activity?.let {
            viewModel = ViewModelProvider(it)[getViewModelClass()]
            initRecyclerView()
        }
    }

    /**
     * Hides the first child of the sheet's content parent, if the dialog is a
     * COUIBottomSheetDialog and such a child exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 隐藏对话框内容父布局中的第一个子视图
        (dialog as? COUIBottomSheetDialog)?.contentView?.parent?.let { viewGroup ->
            (viewGroup as? ViewGroup)?.getChildAt(0)?.visibility = View.GONE
        }
    }

    @Suppress("CreateAnimator", "SwallowedException")
    @SuppressLint("ObjectAnimatorBinding", "SwallowedException")
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // A fixed single-item adapter that hosts the whole edit form, so the form scrolls with the
        // sheet.
        recyclerView.adapter = object : RecyclerView.Adapter<DisabledTimeEditViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisabledTimeEditViewHolder {
                binding = LayoutDisabledTimeEditDialogBinding
                    .inflate(LayoutInflater.from(recyclerView.context), parent, false)

                binding.textViewFirst.text = summary
                return DisabledTimeEditViewHolder(binding)
            }

            override fun getItemCount(): Int {
                return 1
            }

            // Order matters: initPickers needs the binding and viewModel, and observeViewModel
            // registers observers. initAnimators runs last, so a flag dispatched before it finds
            // null animators, and the safe calls make that dispatch do nothing.
            override fun onBindViewHolder(holder: DisabledTimeEditViewHolder, position: Int) {
                initPickers()
                observeViewModel()
                initAnimators()
            }
        }

        @Suppress("DEPRECATION")
        recyclerView.setNestedScrollingEnabled(true)
    }

    /**
     * Fills the form from the view model and wires the listeners. Time parts come as pairs, first
     * the hour and second the minute, and both pickers use 24-hour mode.
     */
    private fun initPickers() {
        binding.titleSummaryFirst.setOnClickListener(this)
        binding.titleSummaryThird.setOnClickListener(this)
        binding.titleSummarySecond.setOnClickListener(this)
        binding.jumpView.setTitleAndSummary(
            getString(AppStringRes.whitelist_apps_new),
            getString(AppStringRes.selected_app_number_summary, viewModel.getWhiteListCount()))
        binding.jumpView.setOnClickListener(this)
        binding.relativeLayout.setOnClickListener(this)
        binding.startTimePicker.apply {
            setIs24HourView(true)
            setTextVisibility(false)
            binding.titleSummaryFirst.setTitleAndSummary(
                summary = viewModel.getStartTimeText())
            val time = viewModel.getStartTimeParts()
            setCurrentHour(time.first)
            setCurrentMinute(time.second)
            setOnTimeChangedListener {
                    view: COUITimeLimitPicker,
                    hour: Int,
                    minute: Int,
                ->

                onStartTimeChanged(view, hour, minute)
            }
        }

        binding.endTimePicker.apply {
            setIs24HourView(true)
            setTextVisibility(false)
            binding.titleSummaryThird.setTitleAndSummary(
                summary = viewModel.getTimeRangeText(AppStringRes.end_time_format))
            val time = viewModel.getEndTimeParts()
            setCurrentHour(time.first)
            setCurrentMinute(time.second)
            setOnTimeChangedListener {
                    view: COUITimeLimitPicker,
                    hour: Int,
                    minute: Int,
                ->

                onEndTimeChanged(view, hour, minute)
            }
        }

        binding.weekPicker.apply {
            binding.titleSummarySecond.setTitleAndSummary(
                summary = viewModel.getDaysText())
            // A null selection from the view model leaves the picker's own default checked
            // indexes.
            val currentIndexes = viewModel.getWeekdaysSelected()
            if (currentIndexes != null) {
                checkedIndexes = currentIndexes
            }

            // Each change writes the full checked set back to the view model and then rebuilds the
            // weekday summary from it.
            onCheckedChangedListener = {
                viewModel.setWeekdaysSelected(binding.weekPicker.checkedIndexes)
                binding.titleSummarySecond.setTitleAndSummary(
                    summary = viewModel.getDaysText())
            }
        }

        // Inverts whatever checked state the layout was inflated with and passes the result to
        // setMethod. If it starts unchecked, setMethod(true) is called.
        binding.switchWidget.toggle()
        viewModel.setMethod(binding.switchWidget.isChecked)
    }

    /**
     * Both summaries are refreshed after setStartTime. The end row's text comes from
     * getTimeRangeText, so it also reflects the new start.
     */
    private fun onStartTimeChanged(view: COUITimeLimitPicker, hour: Int, minute: Int) {
        viewModel.setStartTime(hour, minute)
        binding.titleSummaryFirst.setTitleAndSummary(summary = viewModel.getStartTimeText())
        binding.titleSummaryThird.setTitleAndSummary(
            summary = viewModel.getTimeRangeText(AppStringRes.end_time_format))
    }

    private fun onEndTimeChanged(view: COUITimeLimitPicker, hour: Int, minute: Int) {
        viewModel.setEndTime(hour, minute)
        binding.titleSummaryThird.setTitleAndSummary(
            summary = viewModel.getTimeRangeText(AppStringRes.end_time_format))
    }

    /**
     * Shows or hides the three picker rows and the whitelist row together; the switch row itself
     * stays visible.
     */
    private fun setExtraVisibility(visibility: Int) {
        binding.linearLayoutThird.visibility = visibility
        binding.linearLayoutFirst.visibility = visibility
        binding.linearLayoutSecond.visibility = visibility
        binding.jumpView.visibility = visibility
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return COUIBottomSheetDialog(requireContext(), ThemeRes.DisabledTimeBottomSheetDialog).apply {
            behavior.isDraggable = false
        }
    }

    /**
     * Open so subclasses can add observers. All four use the view lifecycle, so they stop when the
     * view is destroyed.
     */
    open fun observeViewModel() {
        viewModel.loopPickerShown().observe(viewLifecycleOwner) { show: Boolean ->
            onLoopVisibilityChanged(show)
        }

        viewModel.startPickerShown().observe(viewLifecycleOwner) { show: Boolean ->
            onStartVisibilityChanged(show)
        }

        viewModel.endPickerShown().observe(viewLifecycleOwner) { show: Boolean ->
            onEndVisibilityChanged(show)
        }

        viewModel.saveEnabled.observe(viewLifecycleOwner) { show: Boolean ->
            onFuncButtonChanged(show)
        }
    }

    /**
     * A hide request for a picker that is already GONE is ignored, so it does not expand and then
     * collapse from full height. Show requests always start the show animation.
     */
    private fun onLoopVisibilityChanged(show: Boolean) {
        if (!show && binding.weekPicker.visibility == View.GONE) {
            return
        }
        if (show) {
            showLoopAnim?.start()
        } else {
            hideLoopAnim?.start()
        }
    }

    private fun onStartVisibilityChanged(show: Boolean) {
        if (!show && binding.startTimePicker.visibility == View.GONE) {
            return
        }
        if (show) {
            showStartAnim?.start()
        } else {
            hideStartAnim?.start()
        }
    }

    private fun onEndVisibilityChanged(show: Boolean) {
        if (!show && binding.endTimePicker.visibility == View.GONE) {
            return
        }
        if (show) {
            showEndAnim?.start()
        } else {
            hideEndAnim?.start()
        }
    }

    /**
     * Forwards the saveEnabled state to the OK item of the enclosing panel. It does nothing if the
     * parent is not an AbsDisabledTimePanelFragment.
     */
    private fun onFuncButtonChanged(enable: Boolean) {
        (parentFragment as? AbsDisabledTimePanelFragment)?.updateFuncButton(enable)
    }

    /**
     * endView is set VISIBLE when the animation ends; startView is set INVISIBLE when it starts.
     * Both are the same picker in this file.
     */
    class ShowAnimatorListener(
        private val endView: View,
        private val startView: View,
    ) : Animator.AnimatorListener {

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            endView.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
            startView.visibility = View.INVISIBLE
        }
    }

    /**
     * Like ShowAnimatorListener, but endView ends GONE.
     */
    class HideAnimatorListener(
        private val endView: View,
        private val startView: View,
    ) : Animator.AnimatorListener {

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            endView.visibility = View.GONE
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
            startView.visibility = View.INVISIBLE
        }
    }

    class DisabledTimeEditViewHolder(binding: LayoutDisabledTimeEditDialogBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The panel hosting the content fragment. It owns the toolbar with cancel and OK, handles back
     * and outside touches, and gets its view model from the activity scope.
     */
    abstract class AbsDisabledTimePanelFragment : COUIPanelFragment() {
        private lateinit var viewModel: AbsDisabledTimeSettingViewModel
        /**
         * Found after the toolbar is set up. Until then, updateFuncButton has no item to change.
         */
        private var buttonOk: MenuItem? = null

        /**
         * Dismisses the child fragment tagged with DisabledTimeEditDialogFragment's simple class
         * name, if one is present.
         */
        private fun dismiss() {
            (childFragmentManager.findFragmentByTag(DisabledTimeEditDialogFragment::class.simpleName)
                    as? COUIBottomSheetDialogFragment)?.dismiss()
        }

        /**
         * The title depends on isSettingsReady: the edit title when true, the add title otherwise.
         * The content fragment from createContentFragment replaces whatever is in contentResId.
         */
        override fun initView(view: View) {
            if (viewModel.isSettingsReady) {
                initToolbar(AppStringRes.disabled_time_edit_title)
            } else {
                initToolbar(AppStringRes.disabled_time_add_title)
            }

            initOutSideViewClickListener()
            initOnBackKeyListener()
            hideDragView()
            val fragmentManager = childFragmentManager.beginTransaction()
            fragmentManager.replace(contentResId, this.createContentFragment())
            fragmentManager.commit()
            this.buttonOk = toolbar?.menu?.findItem(CommonIdRes.menu_ok)
        }

        /**
         * Keeps the toolbar title in step with the settings LiveData. Without an activity, no view
         * model is obtained and no observer is added.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            activity?.let {
                viewModel = ViewModelProvider(it)[getViewModelClass()]
                viewModel.settingsLiveData.observe(viewLifecycleOwner) { settings ->
                    updateToolbarTitle(settings)
                }
            }
            draggableLinearLayout.setDividerVisibility(false)
        }

        /**
         * The dialog key listener is installed only when isAtLeastApi33 is false. The fragment
         * back callback is registered in every case.
         */
        private fun initOnBackKeyListener() {
            if (!OS16BackPressAdapter.isAtLeastApi33) {
                setDialogOnKeyListener { dialog, keyCode, event -> onBackKeyPressed(dialog, keyCode, event) }
            }
            OS16BackPressAdapter.registerFragmentBackCallback(this) { onBackPressed() }
        }

        /**
         * Returns the parent sheet to its first panel, calls resetEditInfo(true), and then
         * dismisses the tagged fragment.
         */
        @SuppressLint("RestrictedApi")
        fun onBackPressed() {
            (this.parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
            viewModel.resetEditInfo(true)
            dismiss()
        }

        /**
         * Only a back key release triggers onBackPressed, so one press acts once. The method
         * returns false for every key, so the event is never reported as handled.
         */
        private fun onBackKeyPressed(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event != null && event.action == KeyEvent.ACTION_UP) {
                    onBackPressed()
                }
                return false
            }
            return false
        }

        /**
         * Returns true for every event, so the whole outside touch sequence is consumed. Edits are
         * reset and the sheet dismissed only on ACTION_UP.
         */
        @SuppressLint("SwitchIntDef")
        private fun onOutsideTouch(v: View, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                viewModel.resetEditInfo(true)
                dismiss()
            }
            return true
        }

        private fun initOutSideViewClickListener() {
            setOutSideViewOnTouchListener { view, event -> onOutsideTouch(view, event) }
        }

        /**
         * Left button: cancel, reset edits and dismiss. Right button: save, unless sell mode is
         * on, in which case a toast is shown and nothing is saved.
         */
        private fun initToolbar(titleRes: Int) = toolbar.run {
            visibility = View.VISIBLE
            setIsTitleCenterStyle(true)

            setupToolbar(this, getString(titleRes), onLeftClick = {
                viewModel.resetEditInfo(true)
                dismiss()
            }, onRightClick = {
                if (SellModeUtils.isSellModeEnabled(BaseApplication.getAppContext())) {
                    CancelPrevToast.showToastRes(BaseApplication.getAppContext(), AppStrings.sell_mode_unsupported)
                } else {
                    viewModel.saveSettings()
                }
            })
            setToolbar(this)
        }

        /**
         * The title is recomputed from isSettingsReady, not from the settings passed in. With no
         * context the title is set to null.
         */
        private fun updateToolbarTitle(settings: IDisabledTimeSettings) {
            toolbar.title = if (viewModel.isSettingsReady) {
                context?.resources?.getString(AppStringRes.disabled_time_edit_title)
            } else {
                context?.resources?.getString(AppStringRes.disabled_time_add_title)
            }
        }

        /**
         * Must return the same class the content fragment uses, so both get the shared
         * activity-scoped instance.
         */
        abstract fun getViewModelClass(): Class<out AbsDisabledTimeSettingViewModel>
        abstract fun getSettingOkButtonColorResId(): Int
        abstract fun createContentFragment(): Fragment

        /**
         * Each time the panel is shown, the parent sheet's panel background is tinted with the
         * theme's panelBackgroundColor attribute.
         */
        override fun onShow(shown: Boolean?) {
            super.onShow(shown)
            ((this.parentFragment as? COUIBottomSheetDialogFragment)?.dialog as? COUIBottomSheetDialog)
                ?.setPanelBackgroundTintColor(ColorUtils2.getAttrColor(context, ColorAttrs.panelBackgroundColor))
        }

        /**
         * Called by the content fragment whenever saveEnabled changes, to enable or disable OK.
         */
        fun updateFuncButton(enable: Boolean) {
            buttonOk?.isEnabled = enable
        }
    }
}
