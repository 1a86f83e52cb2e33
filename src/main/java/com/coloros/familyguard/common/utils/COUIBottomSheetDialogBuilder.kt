/*
 * Builds and shows a bottom-sheet dialog for entering a phone number and reports the result
 * through DialogActionListener. Callers chain the setters and then call build(). build() inflates
 * the input_phone layout, wires the text, key and button listeners and then calls show().
 * setPhoneNumber, show, dismiss and isShowing work on what build() created, so they need build()
 * first. While the user types, PhoneTextWatcher calls back into the builder to enable confirm only
 * for a valid number that differs from initialPhone. Back-key and drag handling share the
 * pressToExit flag and two timestamps, which limit exit checks to one per two seconds.
 */
package com.coloros.familyguard.common.utils

import com.coloros.melrelio.common.utils.PickContactNumber
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContract
import com.coloros.familyguard.common.R
import com.coloros.melrelio.common.databinding.InputPhoneBinding
import com.coloros.melrelio.common.extension.isValidPhoneNumber
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.EditPhoneView
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUIButtonBarLayout

/**
 * COUIBottomSheetDialogBuilder
 * @param activity Activity
 */
class COUIBottomSheetDialogBuilder(private val activity: Activity) {
    /**
     * Holds the one current dialog. build() dismisses a showing one before replacing it, so this
     * builder leaves at most one on screen.
     */
    private var dialog: COUIBottomSheetDialog? = null
    private var title: String? = ""
    private var hint: String? = ""
    /**
     * Gates both the back-key path and checkExitWindow. show() resets it to false each time the
     * dialog is shown.
     */
    private var pressToExit = false
    /**
     * Assigned only in build(). show() and setPhoneNumber read it, so calling them before build()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: InputPhoneBinding
    private var listener: DialogActionListener? = null
    private var buttonBarLayout: COUIButtonBarLayout? = null
    /**
     * Millisecond times of the last accepted drag check and back-key check. build() resets both to
     * 0, so the first check after building passes the two-second window.
     */
    private var lastDragTime: Long = 0L
    private var lastKeyTime: Long = 0L
    /**
     * build() puts this in the input when it is non-empty. PhoneTextWatcher also compares against
     * it, so the unchanged number cannot be confirmed.
     */
    private var initialPhone: String? = null

    companion object {
        private const val TAG = "COUIBottomSheetDialogBuilder"
    }

    /**
     * Dialog Action Listener
     */
    interface DialogActionListener {
        fun onConfirm(phone: String)

        /**
         * Only the cancel button calls this. Closing by back key or drag does not.
         */
        fun onCancel()
        fun onAddressBookClick()
    }

    /**
     * Set title
     * @param title String?
     * @return COUIBottomSheetDialogBuilder
     */
    fun setTitle(title: String?): COUIBottomSheetDialogBuilder {
        this.title = title
        return this
    }

    /**
     * Set hint
     * @param hint String?
     * @return COUIBottomSheetDialogBuilder
     */
    fun setHint(hint: String?): COUIBottomSheetDialogBuilder {
        this.hint = hint
        return this
    }

    /**
     * Set listener
     * @param listener DialogActionListener?
     * @return COUIBottomSheetDialogBuilder
     */
    fun setListener(listener: DialogActionListener?): COUIBottomSheetDialogBuilder {
        this.listener = listener
        return this
    }

    /**
     * Set the phone number shown when the dialog is built
     * @param initialPhone String?
     * @return COUIBottomSheetDialogBuilder
     */
    fun setInitialPhone(initialPhone: String?): COUIBottomSheetDialogBuilder {
        this.initialPhone = initialPhone
        return this
    }

    @SuppressLint("RestrictedApi")
    private fun attachBehaviorCallback() {
        // The lambda returns checkExitWindow's answer, so it is true at most once per two seconds
        // and only while pressToExit is set.
        dialog?.getBehavior()?.a {
            checkExitWindow(this@COUIBottomSheetDialogBuilder)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun updateConfirmButton(enable: Boolean) {
        // Does nothing until build() has stored the button bar. Each call looks up button3 again
        // and reapplies the color state list before setting the enabled state.
        buttonBarLayout?.let { layout ->
            val btn = layout.findViewById<Button>(android.R.id.button3)
            btn?.let {
                it.setTextColor(
                    layout.resources.getColorStateList(
                        R.color.coui_bottom_sheet_bottom_btn_text_color,
                        activity.theme
                    )
                )
            }
            btn?.isEnabled = enable
        }
    }

    /**
     * Build the phone input dialog and show it
     * @return COUIBottomSheetDialog
     */
    fun build(): COUIBottomSheetDialog {
        lastDragTime = 0
        lastKeyTime = 0
        val contentView = activity.layoutInflater.inflate(R.layout.input_phone, null, true)
        viewBinding = InputPhoneBinding.bind(contentView)
        viewBinding.toolBar.title = title
        viewBinding.toolBar.setIsTitleCenterStyle(true)
        viewBinding.phoneInput.let { editPhoneView ->
            hint?.let { email -> editPhoneView.getEditText()!!.hint = email }
            editPhoneView.getEditText()?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
            editPhoneView.setTextChangedHelper(PhoneTextWatcher(editPhoneView, this))
            editPhoneView.setOnAddressBookClickHelper(object : EditPhoneView.OnAddressBookClickListener {
                override fun onClick() {
                    listener?.onAddressBookClick()
                }
            })
            // An empty initial phone is skipped. A non-empty one fires PhoneTextWatcher, but
            // show() then disables confirm anyway, which fits the rule that the unchanged number
            // cannot be confirmed.
            initialPhone?.let {
                if (it.isNotEmpty()) {
                    editPhoneView.setText(SpannableStringBuilder(it))
                }
            }
        }
        // Without this, a dialog from an earlier build() would stay on screen after the reference
        // is overwritten.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }


        dialog = COUIBottomSheetDialog(activity, R.style.DefaultBottomSheetDialog).apply {
            setContentView(contentView)
            o().setDragViewDrawable(ColorDrawable(Color.TRANSPARENT))

            val dialogRef = this
            
            // Acts only when the back key is released. If pressToExit is set and more than 2000 ms
            // have passed since the last accepted press, the dialog is made non-cancelable so this
            // press does not close it, and the time is recorded. Any other release, e.g. a second
            // press within two seconds, makes it cancelable again.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    val isOverTime = System.currentTimeMillis() - lastKeyTime > 2000L
                    if (pressToExit && isOverTime) {
                        dialogRef.setCancelable(false)
                        // Posted so that it runs after the current key event has finished.
                        contentView.post {
                            dialogRef.n()
                        }
                        lastKeyTime = System.currentTimeMillis()
                    } else {
                        dialogRef.setCancelable(true)
                    }
                }
                // Returning false leaves the event unconsumed, so the dialog's own back handling
                // still runs with the cancelable flag just set.
                false
            }

            a(
                false,
                activity.resources.getString(R.string.dialog_cancel),
                View.OnClickListener {
                    listener?.onCancel()
                    dialogRef.dismiss()
                },
                activity.resources.getString(R.string.dialog_ok),
                View.OnClickListener {
                    // Dismisses first, then reads the number from the still-bound input and hands
                    // it to the listener.
                    dialogRef.dismiss()
                    AppLog.log(TAG, "onButtonClickListener : $listener")
                    // The country code is dropped, e.g. "+8613800000000" goes as "13800000000".
                    listener?.onConfirm(viewBinding.phoneInput.getEditPhoneNumber().replace("+86", ""))
                },
                null,
                null
            )
            buttonBarLayout = o().getBtnBarLayout()
        }
        show()
        // Non-null here because the dialog was assigned just above.
        return dialog!!
    }

    /**
     * Set Phone Number
     * [phoneNumber] String
     */
    fun setPhoneNumber(phoneNumber: String?) {
        // A null number leaves the input as it is. A non-null one triggers PhoneTextWatcher just
        // like typed text.
        phoneNumber?.let { nbr ->
            viewBinding.phoneInput.setText(SpannableStringBuilder(nbr))
        }
    }

    /**
     * Dialog Listen Phone's TextChanged
     */
    class PhoneTextWatcher(
        private val view: EditPhoneView,
        private val builder: COUIBottomSheetDialogBuilder
    ) : EditPhoneView.OnTextChangedListener {
        override fun onTextChanged2(s: Editable?) {
            s?.toString()?.let {
                // Example: with initialPhone "13800000000", entering that same number keeps
                // confirm disabled even if it passes isValidPhoneNumber. Changing a digit to give
                // another passing number enables it.
                builder.updateConfirmButton(
                    view.stripPhoneFormatting(it).isValidPhoneNumber() &&
                        view.stripPhoneFormatting(it) != builder.initialPhone
                )
            }
        }
    }

    /**
     * 检测是否可以退出当前的SHEET PANEL
     * @return Boolean 是否可以退出标识位
     */
    private fun checkExitWindow(builder: COUIBottomSheetDialogBuilder): Boolean {
        // Example: with pressToExit set and lastDragTime 0, the first call returns true and stores
        // the current time. A call 1500 ms later returns false, and one 2500 ms later returns true
        // again.
        val canExit = builder.pressToExit &&
            (System.currentTimeMillis() - builder.lastDragTime) > 2 * 1000
        if (canExit) {
            builder.lastDragTime = System.currentTimeMillis()
        }
        return canExit
    }

    /**
     * 显示弹窗
     */
    fun show() {
        dialog?.let {
            it.show()
            // Confirm starts disabled on every show and stays so until the text changes to an
            // acceptable number.
            updateConfirmButton(false)
            attachBehaviorCallback()
            pressToExit = false
        }
        viewBinding.phoneInput.let { editPhoneView ->
            editPhoneView.getEditText()!!.isFocusable = true
            editPhoneView.getEditText()!!.requestFocus()
        }
        // Asks for the soft keyboard to be shown for the focused input.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    /**
     * 隐藏弹窗
     */
    fun dismiss() {
        // Does nothing before build() or when the dialog is already hidden.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * 弹窗是否正在展示
     * @return Boolean
     */
    fun isShowing(): Boolean {
        // False before build().
        return dialog?.isShowing == true
    }

    /**
     * Activity-result contract for picking a contact's phone entry. The result is the picked data
     * URI.
     */
    class PickContactNumber : ActivityResultContract<Any?, Uri?>() {
        override fun createIntent(context: Context, input: Any?): Intent {
            return (Intent(Intent.ACTION_PICK)
                .setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE) as Intent)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return parseContactUri(resultCode, intent)
        }

        fun parseContactUri(resultCode: Int, intent: Intent?): Uri? {
            // A cancelled pick or a missing intent gives null, so callers must handle the case
            // where nothing was picked.
            return if (intent != null && resultCode == Activity.RESULT_OK) intent.data else null
        }
    }
}
