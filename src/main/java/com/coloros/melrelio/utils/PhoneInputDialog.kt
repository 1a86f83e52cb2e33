/*
 * Shows a one-field dialog for entering a phone number and reports the result through a
 * PhoneInputListener. show inflates the layout and keeps its binding so that setPhoneText can fill
 * the field later. Save stays disabled until InputWatcher sees text. Because show clears the
 * listener, setOnButtonClickListener must be called after show for Save and address-book clicks to
 * reach anyone.
 */
package com.coloros.melrelio.utils

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.coloros.melrelio.R
import com.coloros.melrelio.common.databinding.InputPhoneBinding
import com.coloros.melrelio.common.widget.EditPhoneView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

class PhoneInputDialog {

    private var binding: InputPhoneBinding? = null

    private var listener: PhoneInputListener? = null

    fun show(context: Context) {

        // Drops the previous binding and listener
        clearState()

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val dataBinding = InputPhoneBinding.inflate(inflater)

        binding = dataBinding

        val builder = COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_SingleEdit)
        builder.setView(dataBinding.root)
        builder.setTitle(
            context.resources.getString(R.string.home_page_add_account_title)
        )

        val editText: EditText? = dataBinding.phoneInput.getEditText()
        editText?.hint =
            context.resources.getString(R.string.home_page_add_account_hint)

        builder.setPositiveButton(R.string.settings_save) { _, _ ->
            onSavePhoneClicked(dataBinding)
        }

        dataBinding.phoneInput.setOnAddressBookClickHelper(object:
            EditPhoneView.OnAddressBookClickListener {
            override fun onClick() {
                listener?.onAddressBookClick()
            }
        })

        builder.setNegativeButton(R.string.album_cancel, null)
        val dialog: AlertDialog? = builder.show()
        // Save starts disabled, and InputWatcher switches it on each edit so that it is enabled
        // only while the field is non-empty.
        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false

        dataBinding.phoneInput.getEditText()?.addTextChangedListener(
            InputWatcher(
                dialog
            )
        )

        dataBinding.phoneInput.requestFocus()
        // Keeps the keyboard showing along with the focused field.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    private fun onSavePhoneClicked(dataBinding: InputPhoneBinding) {

        var phoneNumber = dataBinding.phoneInput.getEditPhoneNumber()
        // replace removes every +86 in the string, not only a leading prefix, e.g. +86123 becomes
        // 123.
        phoneNumber = phoneNumber.replace("+86", "")
        listener?.onPhoneSelected(phoneNumber)
    }

    private fun clearState() {
        listener = null
        binding = null
    }

    /**
     * Fills the field of the dialog that was shown last. Before the first show the binding is
     * null, so this does nothing.
     */
    fun setPhoneText(result: String) {
        binding?.phoneInput?.setText(SpannableStringBuilder(result))
    }

    fun setOnButtonClickListener(listener: PhoneInputListener?) {
        this.listener = listener
    }

    /**
     * Only afterTextChanged does anything: it enables the positive button while the text is
     * non-empty and disables it when the text is cleared. The other two callbacks are empty.
     */
    private class InputWatcher(private val dialog: AlertDialog?) : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val okButton: Button? = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            okButton?.isEnabled = !s.isNullOrEmpty()
        }
    }

    interface PhoneInputListener {
        fun onPhoneSelected(phoneNumber: String)
        fun onAddressBookClick()
    }
}
