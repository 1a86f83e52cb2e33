/*
 * Builds and shows a bottom-sheet dialog where the user types a phone number, then hands the
 * result to a PhoneDialogListener. The setters only store values, and create() reads them to
 * inflate the layout, wire the toolbar, the text watchers and the back-key guard, and then calls
 * show(). The Confirm menu item is enabled only while the typed number passes isValidPhoneNumber
 * and differs from initialNumber. When a number is present, lastBackPressTime and lastDismissTime
 * space out dismiss attempts by 2000 ms.
 */
package com.coloros.melrelio.common.widget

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
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContract
import com.coloros.melrelio.common.databinding.InputPhoneBinding
import com.coloros.melrelio.common.extension.isValidPhoneNumber
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.dialog.CustomBottomSheetDialogView
import com.garberex.appcompat.buttonBar.COUIButtonBarLayout
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import java.util.Locale
import resources.LayoutIds
import resources.MenuIds
import styles.ThemeIds

class COUIBottomSheetDialogBuilder(private val activity: Activity) {

    private var dialog: COUIBottomSheetDialog? = null
    private var buttonBarLayout: COUIButtonBarLayout? = null

    private var callback: PhoneDialogListener? = null
        private set

    private var title: String? = ""
        private set

    private var inputListener: PhoneChangeListener? = null

    interface PhoneDialogListener {
        fun onConfirm(phone: String)
        fun onCancel()

        /** 点击通讯录icon的回调 */
        fun onAddressBookClick()
    }

    fun interface PhoneChangeListener {
        fun onPhoneChanged(value: String)
    }

    /**
     * The baseline number: Confirm stays disabled while the input equals it.
     */
    private var initialNumber: String? = null

    private lateinit var viewBinding: InputPhoneBinding

    private var hint: String? = ""

    /**
     * Applied once by the next create() and then cleared. It is applied after initialNumber, so it
     * wins when both are set.
     */
    private var pendingContent: Editable? = null


    /**
     * 监听下滑关闭操作，如果未输入手机号，允许关闭
     */
    private var hasPhoneNumber = false
    /**
     * Both timestamps are reset to 0 in create(), so the first check after each create() always
     * passes the 2000 ms test.
     */
    private var lastBackPressTime = 0L
    private var lastDismissTime = 0L
    /**
     * The lambda given to D returns false when no number was present at show() time or within 2000
     * ms of its last true. Otherwise it records the time and returns true. For example, with a
     * number present, calls at t, t+1500 and t+2500 return true, false and true.
     */
    private fun attachBehaviorCallback() {
        val behavior = dialog?.behavior as? COUIBottomSheetBehavior<*>
        behavior?.D {
            if (!hasPhoneNumber || System.currentTimeMillis() - lastDismissTime <= 2000) {
                return@D false
            }
            lastDismissTime = System.currentTimeMillis()
            true
        }
    }

    private fun setMenuItemEnabled(layout: COUIButtonBarLayout, enabled: Boolean) {
        val item: MenuItem? = viewBinding.toolbar?.menu?.findItem(MenuIds.CONFIRM)
        item?.isEnabled = enabled
    }

    /**
     * Does nothing until create() has assigned buttonBarLayout.
     */
    private fun updateConfirmEnabled(enabled: Boolean) {
        buttonBarLayout?.let {
            setMenuItemEnabled(it, enabled)
        }
    }

    /**
     * Needs create() first, because viewBinding is lateinit. hasPhoneNumber is captured here only,
     * from the field's text at show time.
     */
    fun show() {
        dialog?.run {
            show()
            val phone = viewBinding.editPhone.editPhoneNumber
            updateConfirmEnabled(isValidPhoneNumber(phone) && phone != initialNumber)
            attachBehaviorCallback()
            hasPhoneNumber = phone.isNotEmpty()
        }

        viewBinding.editPhone.editText!!.run {
            isFocusable = true
            requestFocus()
        }
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    fun create(): COUIBottomSheetDialog {
        // recover
        lastBackPressTime = 0L
        lastDismissTime = 0L
        val contentView = activity.layoutInflater.inflate(LayoutIds.INPUT_PHONE, null, true)
        viewBinding = InputPhoneBinding.bind(contentView)
        viewBinding.toolbar.run {
            setIsTitleCenterStyle(true)
            setupToolbar(
                this,
                this@COUIBottomSheetDialogBuilder.title,
                {
                    callback?.onCancel()
                    dismiss()
                },
                {
                    dismiss()
                    AppLog.info(LOG_TAG, "onButtonClickListener : $callback")
                    // Every "+86" is removed from the number before it is passed to onConfirm. The
                    // dialog is dismissed before the callback runs.
                    callback?.onConfirm(viewBinding.editPhone.editPhoneNumber.replace("+86", ""))
                },
            )
        }

        val editPhone = viewBinding.editPhone
        hint?.let { editPhone.editText!!.hint = it }

        // Formats digits as they are typed, using the "CN" region's grouping rules.
        editPhone.editText?.addTextChangedListener(PhoneNumberFormattingTextWatcher(Locale.CHINA.country))

        editPhone.setTextChangedHelper(object : EditPhoneView.TextChangedHelper {
            override fun onTextChanged(editable: Editable?) {
                editable?.let {
                    val phone = editable.toString()
                    inputListener?.onPhoneChanged(editable.toString())
                    // Both the validity check and the comparison use toPhoneNumber(phone), so a
                    // formatted or prefixed entry equal to initialNumber still leaves Confirm
                    // disabled.
                    updateConfirmEnabled(isValidPhoneNumber(editPhone.toPhoneNumber(phone)) && editPhone.toPhoneNumber(phone) != initialNumber)
                }
            }
        })
        editPhone.setOnAddressBookClickHelper(object : EditPhoneView.AddressBookClickHelper {
            override fun onClick() {
                callback?.onAddressBookClick()
            }
        })

        initialNumber?.let {
            if (it.isNotEmpty()) {
                editPhone.setText(SpannableStringBuilder(initialNumber))
            }
        }
        pendingContent?.let {
            editPhone.setText(it)
            pendingContent = null
        }

        // A previous dialog still showing is closed before the builder switches to the new one.
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        val cusDialog = CustomBottomSheetDialogView(activity, ThemeIds.DEFAULT_STYLE)
        cusDialog.setContentView(contentView)

        cusDialog.z0().setDragViewDrawable(ColorDrawable(Color.TRANSPARENT))

        // Back release with a number present and more than 2000 ms since the last blocked press
        // makes the dialog non-cancelable and plays the feedback animation. A second press within
        // 2000 ms makes it cancelable instead. Returning false leaves the key for default
        // handling, so that second press closes the dialog.
        cusDialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                val canDismiss = (System.currentTimeMillis() - lastBackPressTime) > 2000
                if (hasPhoneNumber && canDismiss) {
                    cusDialog.setCancelable(false)
                    // Runs on the view's message queue, after this key event has been handled.
                    contentView.post {
                        cusDialog.doFeedbackAnimation()
                    }
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    cusDialog.setCancelable(true)
                }
            }
            return@setOnKeyListener false
        }

        buttonBarLayout = cusDialog.z0().btnBarLayout
        dialog = cusDialog
        show()

        // Never null here, because dialog was assigned just above.
        return dialog!!
    }

    /**
     * A dialog that isn't showing is left untouched. Passing animate = false closes it through
     * dismiss(false).
     */
    fun dismiss(animate: Boolean = true) {
        dialog?.run {
            if (isShowing) {
                if (animate) {
                    dismiss()
                } else {
                    dismiss(false)
                }
            }
        }
    }

    fun getDialog() = dialog

    /**
     * Returns editPhoneNumber unprocessed, without the "+86" removal that onConfirm applies. It
     * needs create() to have run.
     */
    fun getPhoneNumber(): String {
        return viewBinding.editPhone.editPhoneNumber
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun setInitialNumber(initialNumber: String?): COUIBottomSheetDialogBuilder {
        this.initialNumber = initialNumber
        return this
    }

    fun setHint(hint: String?): COUIBottomSheetDialogBuilder {
        this.hint = hint
        return this
    }

    /**
     * Stored until the next create(). setPhoneText, in contrast, writes straight into the view
     * that already exists.
     */
    fun setContent(content: String) {
        pendingContent = SpannableStringBuilder(content)
    }

    /**
     * A null value is ignored. This method requires create() to have run.
     */
    fun setPhoneText(s: String?) {
        s?.let {
            viewBinding.editPhone.setText(SpannableStringBuilder(it))
        }
    }

    fun setCallback(listener: PhoneDialogListener?): COUIBottomSheetDialogBuilder {
        callback = listener
        return this
    }

    fun setTitle(t: String?): COUIBottomSheetDialogBuilder {
        this.title = t
        return this
    }

    companion object {
        const val LOG_TAG = "COUIBottomSheetDialogBuilder"
    }

    /**
     * Opens a picker limited to phone-number entries and returns the selected item's URI.
     */
    class PickContactNumber : ActivityResultContract<Any?, Uri?>() {
        override fun createIntent(context: Context, input: Any?): Intent {
            return Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
        }

        /**
         * Returns null when the result is not RESULT_OK or when no Intent came back.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return if (intent == null || resultCode != Activity.RESULT_OK) {
                null
            } else {
                // On RESULT_OK the returned data is given as is, null when the pick holds none.
                intent.data
            }
        }
    }
}
