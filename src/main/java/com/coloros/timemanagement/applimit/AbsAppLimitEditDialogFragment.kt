/*
 * Runs a bottom-sheet editor for one app time limit: a 24-hour time picker for the limit, a 0–10
 * number picker for the round count and a week picker for repeat days, all read from and refreshed
 * through a settings view model. The nested panel fragment hosts this editor in its content
 * container and owns the toolbar. The editor drives the toolbar's OK item through the view model's
 * save-button LiveData. Back presses, taps outside the sheet and the left toolbar click all
 * discard the edit. The right click saves through the editor unless sell mode is on.
 */
package com.coloros.timemanagement.applimit

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import com.coloros.timemanagement.databinding.LayoutPickerBottombarBinding
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import model.AppCheckable
import commonres.AppStrings
import commonres.CommonIdRes
import appres.AppStringRes
import uires.BottomSheetThemeRes

abstract class AbsAppLimitEditDialogFragment<T : AppCheckable, L : AppCheckable> : COUIBottomSheetDialogFragment(),
    AppLimitSettingHost<T, L> {
    /**
     * Assigned in onViewCreated only when an activity is attached; every other method here reads
     * it, so none of them may run before that.
     */
    private lateinit var viewModel: AbsAppLimitSettingViewModel<T, L>
    private lateinit var binding: LayoutPickerBottombarBinding

    /**
     * Configures the pickers once; labels are filled at once only when the package name is empty,
     * otherwise the settings LiveData observer fills them.
     */
    private fun setupViews() {
        binding.timeLimitPicker.apply {
            setIs24HourView(true)
            setTextVisibility(false)
        }.run {
            binding.numberPicker.apply {
                setHasBackground(true)
                minValue = 0
                maxValue = 10
                // Wrapping means scrolling past 10 returns to 0.
                wrapSelectorWheel = true
            }
            if (TextUtils.isEmpty(viewModel.getPackageName())) {
                updateLimitSetting()
            }
        }
    }

    private fun observeViewModel() {
        // Round-picker visibility follows the emitted settings' enabled flag, falling back to the
        // temp settings when the emission is null; labels and pickers are refreshed on every
        // emission.
        viewModel.getEditSettingsLiveData().observe(viewLifecycleOwner) { it ->
            updateSetting(javaClass.simpleName, "defaultAppSetting: ${it?.enabled}")
            if (it != null) {
                setPickerVisible(it.enabled)
            } else {
                setPickerVisible(viewModel.getTempSettings().enabled)
            }
            updateLimitSetting()
        }
        viewModel.getSaveButtonEnabled().observe(viewLifecycleOwner) {
            (parentFragment as? AbsAppLimitEditPanelFragment<*, *>)?.updateFuncButton(it)
        }
        // Loading starts only after both observers are registered, so the first result reaches
        // them.
        viewModel.loadAppLimitSetting()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return COUIBottomSheetDialog(requireContext(), BottomSheetThemeRes.bottomSheetTheme).apply {
            behavior.apply {
                setDraggable(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dragging is turned off here and on the dialog's behavior in onCreateDialog.
        setDraggable(false)
    }

    /**
     * Each picker's listener is cleared before its value is assigned and set again afterwards, so
     * loading stored values does not relabel or call refreshButtonStatus; only user changes do.
     */
    private fun updateLimitSetting() {
        binding.valueLabel.text = viewModel.getLimitTime()
        updateSetting(javaClass.simpleName, "updateLimitSetting: ${viewModel.getTempSettings().limitHour}, ${viewModel.getTempSettings().limitMinute}\uff0c ${viewModel.getTempSettings().limitRound}")
        binding.timeLimitPicker.apply {
            setOnTimeChangedListener(null)
            currentHour = viewModel.getTempSettings().limitHour
            currentMinute = viewModel.getTempSettings().limitMinute
        }.run {
            setOnTimeChangedListener { _, hour, minute ->
                binding.valueLabel.text = viewModel.getLimitTime(hour, minute)
                viewModel.refreshButtonStatus()
            }
        }
        binding.endLabel.text = viewModel.getLimitRound()
        binding.startLabel.text = viewModel.getLimitRepeatDay()
        binding.weekPicker.apply {
            // An empty listener stands in while checkedIndexes is replaced, with the same aim as
            // clearing the time listener.
            onCheckedChangedListener = {}
            checkedIndexes = viewModel.getRepeatDays().toMutableList()
        }.run {
            onCheckedChangedListener = {
                binding.startLabel.text = viewModel.getLimitRepeatDay(binding.weekPicker.checkedIndexes)
                viewModel.refreshButtonStatus()
            }
        }
    }

    /**
     * Hides or shows the hint, end label and round picker together, and resets the picker to the
     * temp settings' round with its listener detached.
     */
    private fun setPickerVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.hintLabel.visibility = visibility
        binding.endLabel.visibility = visibility
        binding.numberPicker.apply {
            setOnValueChangedListener(null)
            this.visibility = visibility
            value = viewModel.getTempSettings().limitRound
        }.setOnValueChangedListener { _, _, newVal ->
            binding.endLabel.text = viewModel.getLimitRound(newVal)
            viewModel.refreshButtonStatus()
        }
    }

    /**
     * Saves the hour and minute currently shown on the time picker; called from the panel's right
     * toolbar click.
     */
    private fun saveTimeSetting() {
        viewModel.saveSettings(binding.timeLimitPicker.currentHour, binding.timeLimitPicker.currentMinute)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs once the dialog exists; the walk stops quietly if the dialog is not a
        // COUIBottomSheetDialog or any view on the path is missing.
        super.onActivityCreated(savedInstanceState)
        // Hide the first child of the bottom sheet container
        dialog?.let { dialog ->
            dialog.takeIf { it is COUIBottomSheetDialog }?.let { dialog ->
                dialog as COUIBottomSheetDialog
                dialog.contentView?.let { contentView ->
                    (contentView.parent as? ViewGroup)?.let { bottomSheet ->
                        (bottomSheet.getChildAt(0))?.let { swipeView ->
                            swipeView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // With no activity or no view model, setup and observation are skipped and the pickers
            // stay unconfigured.
            viewModel = getViewModel(it) ?: return
            setupViews()
            observeViewModel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be inflated here, before onViewCreated uses it.
        binding = LayoutPickerBottombarBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Hosts the editor inside a panel and maps toolbar, back and outside-tap actions onto the
     * shared view model.
     */
    abstract class AbsAppLimitEditPanelFragment<T : AppCheckable, L : AppCheckable> : COUIPanelFragment() {

        private lateinit var viewModel: AbsAppLimitSettingViewModel<T, L>
        /**
         * Created in initView; the right toolbar click reaches saveTimeSetting through it.
         */
        private var childFragment: AbsAppLimitEditDialogFragment<T, L>? = null
        private var buttonOk: MenuItem? = null

        private fun initOutSideViewClickListener() {
            // Returning true consumes every outside touch; edits are discarded only on ACTION_UP,
            // so one tap resets once.
            setOutSideViewOnTouchListener { _, ev ->
                if (ev.actionMasked == MotionEvent.ACTION_UP) {
                    viewModel.resetEditData()
                    viewModel.resetReloadInstructionTrigger()
                }
                true
            }
        }

        private fun initOnBackKeyListener() {
            // Before API 33 the dialog key listener handles BACK on key-up and returns false,
            // leaving the event unconsumed; the adapter callback below is registered in every
            // case.
            if (!OS16BackPressAdapter.isAtLeastApi33) {
                setDialogOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                        onBackPressed()
                    }
                    return@setDialogOnKeyListener false
                }
            }
            OS16BackPressAdapter.registerFragmentBackCallback(
                this
            ) {
                onBackPressed()
            }
        }

        /**
         * Returns the parent sheet to its first panel, then drops unsaved edits and the reload
         * trigger.
         */
        fun onBackPressed() {
            (parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
            viewModel.resetEditData()
            viewModel.resetReloadInstructionTrigger()
        }

        abstract fun createContentFragment(): AbsAppLimitEditDialogFragment<T, L>

        override fun initView(view: View?) {
            super.initView(view)
            initOutSideViewClickListener()
            initOnBackKeyListener()
            hideDragView()
            childFragment = createContentFragment()
            childFragmentManager.beginTransaction().apply {
                // Replaces whatever occupies the content container with a fresh editor.
                replace(contentResId, childFragment!!)
                commit()
            }
            buttonOk = toolbar?.menu?.findItem(CommonIdRes.okButton)
            // The OK item starts disabled until the view model's save-button LiveData enables it.
            updateFuncButton(false)

        }

        abstract fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<T, L>

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            activity?.let {
                viewModel = getViewModel(it)
            }
            toolbar.apply {
                visibility = View.VISIBLE
                setIsTitleCenterStyle(true)
            }.run {
                // Left click discards the edit; right click saves unless sell mode is on.
                setupToolbar(this, getString(AppStringRes.toolbarTitle),
                    onLeftClick = {
                        viewModel.resetEditData()
                        viewModel.resetReloadInstructionTrigger()
                    },
                    onRightClick = {
                        if (SellModeUtils.isSellModeEnabled(BaseApplication.appContext)) {
                            // In sell mode a toast is shown and nothing is saved.
                            CancelPrevToast.showToastRes(BaseApplication.appContext, AppStrings.sellModeToast)
                        } else {
                            childFragment?.saveTimeSetting()
                        }
                    }
                )
                draggableLinearLayout.setDividerVisibility(false)
            }
        }

        fun updateFuncButton(isEnabled: Boolean) {
            // A no-op when the toolbar menu has no OK item.
            buttonOk?.isEnabled = isEnabled
        }

        abstract fun getSettingOkButtonColorResId(): Int

    }

}
