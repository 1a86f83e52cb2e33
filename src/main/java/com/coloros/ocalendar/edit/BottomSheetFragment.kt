/*
 * Hosts a ScheduleNewFragment editor inside a bottom-sheet panel and wires the panel's toolbar,
 * outside-touch and back-key handling around it. The constructor's entity and type seed the shared
 * ScheduleEditViewModule in onCreate. The selected type and card flag are written to the
 * saved-state bundle so they survive recreation. The toolbar's confirm action saves through the
 * embedded fragment, and its cancel action dismisses the parent COUIBottomSheetDialogFragment.
 * Back presses all go to onBackPressed, which switches whether that parent dialog may be
 * cancelled.
 */
package com.coloros.ocalendar.edit

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import brarano.CalendarTracker
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.ocalendar.R
import com.coloros.ocalendar.entity.EventEntity
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import app.calendar2.convertRepeatToEventType
import app.calendar2.mapEventTypeToIndex
import theme.ColorAttrs
import colorutil.ColorUtils

class BottomSheetFragment : Hilt_BottomSheetFragment {

    /**
     * Elapsed-realtime of the last accepted save, read and written only by commitSchedule to drop
     * repeat taps.
     */
    private var lastClickBackKeyTime: Long = 0

    companion object {

        /**
         * Sentinel for no saved type; when the bundle yields it, onCreate keeps the constructor's
         * selectType.
         */
        private const val DEFAULT_RESTORE_INT_VALUE = -1

        private const val KEY_RESTORE_SELECTED_TYPE = "key_restore_selected_type"

        private const val KEY_FROM_CARD = "key_from_card"

        /**
         * Window in milliseconds shared by the save debounce and the back-press exit hint.
         */
        private const val DOUBLE_ACTION_INTERVAL = 2000

    }

    var eventEntity: EventEntity? = null

    var selectType = 0

    var fromCard = false

    /**
     * Wall-clock time of the last back press that showed the exit hint.
     */
    private var lastClickTime: Long = 0

    private val editViewModel: ScheduleEditViewModule by viewModels()

    /**
     * The embedded editor, created together with this fragment and attached to the content
     * container by initContent.
     */
    private val secondPreference: ScheduleNewFragment =
        ScheduleNewFragment()

    /**
     * No-argument form used on recreation, so the fields start at their defaults and are restored
     * from the bundle in onCreate.
     */
    constructor() : this(null, 0, false)

    constructor(eventEntity: EventEntity? = null, type: Int = 0, fromCard: Boolean = false) {
        selectType = type
        this.eventEntity = eventEntity
        this.fromCard = fromCard
    }

    override fun initView(view: View) {
        hideDragView()
        initToolbar()
        initOutSideViewClickListener()
        initContent()
        initOnBackKeyListener()
    }

    private fun commitSchedule() {
        // avoid click twice
        if (SystemClock.elapsedRealtime() - lastClickBackKeyTime > DOUBLE_ACTION_INTERVAL) {
            context?.let {
                CalendarTracker.reportEventAddSchedule(it)
                secondPreference.saveSchedule()
            }
            lastClickBackKeyTime = SystemClock.elapsedRealtime()
        }
    }

    private fun initOnBackKeyListener() {
        // Below API 33 the back key is caught on ACTION_UP through the dialog key listener, and
        // returning false leaves the event unconsumed. The callback below is registered on every
        // API level.
        if (!OS16BackPressAdapter.isAtLeastApi33) {
            setDialogOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    onBackPressed()
                }
                false
            }
        }
        OS16BackPressAdapter.registerFragmentBackCallback(this) {
            onBackPressed()
        }
    }

    fun onBackPressed() {
        // With a title, a press at t=0 shows the hint and makes the parent non-cancelable. A
        // second press at t=1500 falls to the else branch and makes it cancelable again. Without a
        // title, every press takes the else branch.
        val intervalPassed = System.currentTimeMillis() - lastClickTime > DOUBLE_ACTION_INTERVAL
        val hasTitle = secondPreference.getHasTitle()
        if (hasTitle && intervalPassed) {
            (parentFragment as? COUIBottomSheetDialogFragment)?.isCancelable = false
            Toast.makeText(context, getString(R.string.back_to_exit_hint), Toast.LENGTH_SHORT)
                .show()
            (parentFragment as? COUIBottomSheetDialogFragment)?.doFeedbackAnimation()
            lastClickTime = System.currentTimeMillis()
        } else {
            (parentFragment as? COUIBottomSheetDialogFragment)?.isCancelable = true
        }
    }

    private fun initToolbar() {
        val toolbar = getToolbar()
        toolbar.visibility = View.VISIBLE
        val title = if (editViewModel.isEditing) {
            toolbar.context.getString(R.string.titleEdit)
        } else {
            toolbar.context.getString(R.string.titleNew)
        }
        toolbar.setupToolbar(title, {
            dismissPanel()
        }, {
            // Card tracking fires on every confirm tap, including taps that commitSchedule then
            // ignores.
            if (fromCard) {
                CalendarTracker.reportCreateCalendarFromCard(requireContext())
            }
            commitSchedule()
        })
        toolbar.setIsTitleCenterStyle(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // restoreType is null on a first start; getInt returns the sentinel when the key is
        // absent.
        val restoreType =
            savedInstanceState?.getInt(KEY_RESTORE_SELECTED_TYPE, DEFAULT_RESTORE_INT_VALUE)
        fromCard = savedInstanceState?.getBoolean(KEY_FROM_CARD, fromCard) ?: fromCard
        restoreType?.let {
            if (it != DEFAULT_RESTORE_INT_VALUE) {
                selectType = it
            }
        }
        // Keeps selectType in step with the view model, so onSaveInstanceState stores the latest
        // choice.
        editViewModel.eventType.observe(this) {
            selectType = mapEventTypeToIndex(it)
        }
        val eventType = convertRepeatToEventType(selectType)
        // Writes only on a difference, so observers are not notified again with the same value.
        if (editViewModel.eventType.value != eventType) {
            editViewModel.eventType.value = eventType
        }
        eventEntity?.let {
            editViewModel.loadEntity(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted so the divider is set after the layout has been laid out.
        getDraggableLinearLayout().post {
            getDraggableLinearLayout().setDividerVisibility(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_RESTORE_SELECTED_TYPE, selectType)
        outState.putBoolean(KEY_FROM_CARD, fromCard)
    }

    override fun onShow(isShow: Boolean?) {
        super.onShow(isShow)
        (parentFragment as? COUIBottomSheetDialogFragment)?.dialog?.let { dialog ->
            (dialog as? COUIBottomSheetDialog)?.setPanelBackgroundTintColor(
                ColorUtils.getAttrColor(
                    context,
                    ColorAttrs.panelBackgroundColor
                )
            )
        }
    }

    private fun initContent() {
        childFragmentManager.beginTransaction().replace(getContentResId(), secondPreference)
            .commit()
    }

    private fun initOutSideViewClickListener() {
        // Every outside touch is consumed, and the panel closes when the finger lifts.
        this.setOutSideViewOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> dismissPanel()
                else -> {}
            }
            true
        }
    }

    fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * Closes the dialog with dismiss(false) before dismissing the parent fragment itself.
     */
    fun dismissAndNoAnim() {
        ((parentFragment as? COUIBottomSheetDialogFragment)?.dialog as? COUIBottomSheetDialog)?.dismiss(false)
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }
}
