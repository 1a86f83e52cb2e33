package com.coloros.melrelio.leavemessage.remind

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.leavemessage.R
import com.coloros.melrelio.leavemessage.databinding.FragmentTodoModalBinding
import com.coloros.melrelio.leavemessage.hepler.DimensionHelper
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.coloros.melrelio.leavemessage.remind.bean.ToDo
import com.garberex.appcompat.dialog.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog

/**
 * ToDoModal Dialog
 *
 */

class LeaveMessageDialog(
    private val activity: Activity,
    viewModel: LeaveMessageViewModel,
    lifecycleOwner: LifecycleOwner
) : COUIBottomSheetDialog(activity) {

    companion object {
        private const val ORIENTATION_COMPACT_WIDTH_DP = 480f

        /**
         * 计算 Dialog 宽度：窄屏且（小屏或非横屏）时铺满（-1），否则返回面板横屏宽度
         *
         * @param context 用于读取当前配置和 dimen 资源
         * @return 期望的布局宽度（像素值或 [ViewGroup.LayoutParams.MATCH_PARENT]）
         */
        fun computeDialogWidth(context: Context): Int {
            val config = context.resources.configuration
            val smallestDp = config.smallestScreenWidthDp
            val isSmallScreen = (config.screenLayout
                    and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
            val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
            // Full width is used only below 480 smallest dp and when the screen is small or not
            // landscape. For example, 400 dp in portrait gives MATCH_PARENT, while 400 dp
            // landscape on a normal-size screen, or any 600 dp screen, gives the panel landscape
            // width.
            return if (smallestDp < ORIENTATION_COMPACT_WIDTH_DP && (isSmallScreen || !isLandscape)) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                context.resources.getDimension(R.dimen.coui_panel_landscape_width).toInt()
            }
        }
    }

    /**
     * TodoRemindDialog 关闭监听器
     */
    interface RemindDismissListener {
        /**
         * 面板关闭回调
         */
        fun onDismiss()
    }

    private var viewModel: LeaveMessageViewModel? = viewModel
    private var lifecycleOwner: LifecycleOwner? = lifecycleOwner
    private var todoRemindDialog: TodoRemindDialog? = null
    private lateinit var remindDialogDismissListener: RemindDismissListener
    private lateinit var context: Context
    /**
     * Time of the last drag attempt that canDrag let through; show() resets it to 0, so the first
     * check after showing always passes the 2000 ms test.
     */
    private var lastTouchTime: Long = 0
    /**
     * Time of the first outside tap of the current 2-second window; starts at 0 and is reset to 0
     * by show().
     */
    private var lastOutsideTouchTime: Long = 0
    /**
     * Time of the first back press of the current 2-second window; show() does not reset it.
     */
    private var lastBackKeyTime: Long = 0
    private var is24Hour = false
    private var binding: FragmentTodoModalBinding? = null

    fun getViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        context = activity
        // context is the activity given to the constructor, not the dialog's themed wrapper, so
        // this cast holds.
        val activity = context as Activity
        // The content view is set before super.onCreate, and the bottom-sheet container is looked
        // up after it; if the container or its layout params are missing, the width is left
        // unchanged.
        binding = FragmentTodoModalBinding.inflate(activity.layoutInflater, null, false)
        binding?.setLifecycleOwner(lifecycleOwner)
        binding?.root?.let {
            setContentView(it)
        }
        super.onCreate(savedInstanceState)

        // 根据当前屏幕宽度调整 Dialog 宽度
        window?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.apply {
            width = computeDialogWidth(context)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Outside taps must not cancel directly, so that handleOutsideTouch can decide whether to
        // close the panel.
        setCanceledOnTouchOutside(false)
        setOutSideViewTouchListener { v: View, event -> handleOutsideTouch(this,v, event) }
        setOnKeyListener { dialogI: DialogInterface, keyCode: Int, event -> handleBackKey(this,dialogI, keyCode, event) }

        remindDialogDismissListener = object : RemindDismissListener {
            override fun onDismiss() {
                // After the remind panel closes, this waits 100 ms, then resets the sheet's
                // vertical offset and gives edit focus back to the text field.
                binding?.todoEditText?.postDelayed({
                    this@LeaveMessageDialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.translationY = 0f
                    binding?.todoEditText?.setFocusable(true)
                    binding?.todoEditText?.requestEditFocus()
                }, 100)
            }
        }
        is24Hour = DateFormat.is24HourFormat(context)
        setupBehavior()
        setupViews()
        binding?.setViewModel(viewModel)
        binding?.todoEditText?.setOnTouchListener { v: View, event -> handleEditTouch(v, event) }
        observeToDo()
    }

    /**
     * 有可保存内容时，第一次点击外部只提示，2 秒内再次点击才关闭
     */
    private fun handleOutsideTouch(dialog: LeaveMessageDialog, v: View, event: MotionEvent?): Boolean {
        // Only ACTION_UP acts. With savable content, the first tap posts a call to n and starts
        // the window, and a second tap within 2000 ms dismisses. Without savable content, a single
        // tap dismisses. Returning true consumes every event.
        if (dialog.getViewModel()?.getSaveEnable()?.value == true) {
            if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - dialog.lastOutsideTouchTime > 2000L) {
                    dialog.m()?.post { dialog.n() }
                    dialog.lastOutsideTouchTime = System.currentTimeMillis()
                } else {
                    dialog.dismiss()
                }
            }
        } else if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
            dialog.dismiss()
        }
        return true
    }

    /**
     * 有可保存内容时，第一次返回只提示，2 秒内再次返回才允许取消
     */
    private fun handleBackKey(dialog: LeaveMessageDialog, dialogI: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // The first back release with savable content makes the dialog non-cancelable, and a
        // second release within 2000 ms makes it cancelable again. Returning false lets the
        // dialog's default back handling run next, so that second press cancels. Without savable
        // content, the dialog is dismissed at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            if (dialog.getViewModel()?.getSaveEnable()?.value == true) {
                if (System.currentTimeMillis() - dialog.lastBackKeyTime > 2000L) {
                    dialog.setCancelable(false)
                    dialog.m()?.post { dialog.n() }
                    dialog.lastBackKeyTime = System.currentTimeMillis()
                } else {
                    dialog.setCancelable(true)
                }
            } else {
                dialog.dismiss()
            }
        }
        return false
    }

    private fun handleEditTouch(v: View, event: MotionEvent): Boolean {
        // Dragging the sheet is turned off while a finger is down or moving in the edit field and
        // turned back on at up or cancel. Other actions leave the drag state unchanged and only
        // forward to onTouchEvent.
        val isTouchEventFinish = when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> true
            else -> return super.onTouchEvent(event)
        }
        (behavior as? COUIBottomSheetBehavior)?.setDraggable(isTouchEventFinish)
        return super.onTouchEvent(event)
    }

    private fun observeToDo() {
        lifecycleOwner?.let { lifecycleOwner->
            getViewModel()?.getToDo()?.observe(lifecycleOwner
            ) { todo ->
                updateSaveState(this,todo)
            }
        }
    }

    private fun updateSaveState(dialog: LeaveMessageDialog, todo: ToDo) {
        // Saving is enabled only when the content is non-empty and a remind time is set. postValue
        // delivers the flag asynchronously on the main thread.
        if (!TextUtils.isEmpty(todo.content) && todo.remindTime != null) {
            dialog.getViewModel()?.getSaveEnable()?.postValue(true)
        } else {
            dialog.getViewModel()?.getSaveEnable()?.postValue(false)
        }
    }

    private fun setupViews() {
        binding?.todoEditText?.addTextChangedListener(viewModel?.getTextWatcher())
        binding?.todoEditText?.setMaxHeight(
            DimensionHelper.getDimensionPixelSize(R.dimen.todo_edit_text_max_height)
        )
        binding?.todoReminderBtn?.setOnClickListener { view: View -> onReminderClick(this,view) }
        binding?.todoRepeatBtn?.setOnClickListener { view: View -> onRepeatClick(this,view) }
        binding?.clearRemindBtn?.setOnClickListener { view: View -> onClearRemindClick(this,view) }
        binding?.cancelTv?.setOnClickListener { view: View -> onCancelClick(this,view) }
    }

    private fun onReminderClick(dialog: LeaveMessageDialog, view: View) {
        val model = dialog.getViewModel() ?: return
        dialog.todoRemindDialog = TodoRemindDialog(
            dialog.context as Activity,
            dialog.remindDialogDismissListener,
            model,
            R.style.DefaultBottomSheetDialog
        )
        dialog.todoRemindDialog?.showPanel(true, false)
    }

    private fun onRepeatClick(dialog: LeaveMessageDialog, view: View) {
        val model = dialog.getViewModel() ?: return
        dialog.todoRemindDialog = TodoRemindDialog(
            dialog.context as Activity,
            dialog.remindDialogDismissListener,
            model,
            R.style.DefaultBottomSheetDialog
        )
        dialog.todoRemindDialog?.showPanel(true, false)
    }

    private fun onClearRemindClick(dialog: LeaveMessageDialog, view: View) {
        if (dialog.getViewModel()?.getToDo()?.value != null) {
            dialog.getViewModel()?.getToDo()?.value?.remindTime = null
            dialog.getViewModel()?.getToDo()?.value?.repeatData = null
        }
        dialog.getViewModel()?.getToDo()?.postValue(dialog.getViewModel()?.getToDo()?.value)
    }

    private fun onCancelClick(dialog: LeaveMessageDialog, view: View) {
        // The view model handles the cancel first, then the panel closes.
        dialog.getViewModel()?.onCancel()
        dialog.dismiss()
    }

    override fun show() {
        super.show()
        lastTouchTime = 0
        lastOutsideTouchTime = 0
        var editSuccess = true
        binding?.todoEditText?.let { editText ->
            editText.setFocusable(true)
            // requestEditFocus reports whether focus was taken; if it fails, focusing is retried
            // once in a posted call.
            editSuccess = editText.requestEditFocus()
            val activity = context as? Activity
            // The soft-input mode is changed only while the activity is alive.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            // The cursor move is posted so it runs after the text currently queued for the field
            // has been applied.
            editText.post(Runnable { moveCursorToEnd(editText) })
        }
        if (!editSuccess) {
            binding?.todoEditText?.post { focusEditText(this) }
        }
    }

    private fun focusEditText(dialog: LeaveMessageDialog) {
        dialog.binding?.todoEditText?.requestEditFocus()
        val activity = dialog.context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun moveCursorToEnd(editText: EditText) {
        val length = editText.text.length
        AppLog.d("LeaveMessageDialog", "initEditTextSelection: length=$length")
        editText.setSelection(length)
    }

    private fun setupBehavior() {
        // The drag hook can only be installed on COUIBottomSheetBehavior; other behaviors get no
        // hook.
        if (behavior !is COUIBottomSheetBehavior) {
            return
        }
        (behavior as COUIBottomSheetBehavior).a { canDrag(this) }
    }

    /**
     * 有可保存内容时，2 秒内只拦截一次下拉
     */
    private fun canDrag(dialog: LeaveMessageDialog): Boolean {
        // Returns true only when there is savable content and more than 2000 ms have passed since
        // the last true result, and it records the time on each true result. For example, calls at
        // 0 ms, 1500 ms and 2600 ms give true, false, true; with no savable content it always
        // returns false.
        var result = true
        if (dialog.getViewModel()?.getSaveEnable()?.value == true
            && System.currentTimeMillis() - dialog.lastTouchTime > 2000L
        ) {
            dialog.lastTouchTime = System.currentTimeMillis()
        } else {
            result = false
        }
        return result
    }
}
