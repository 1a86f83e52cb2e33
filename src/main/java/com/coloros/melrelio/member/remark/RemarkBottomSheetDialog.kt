/*
 * Builds and shows a bottom sheet for editing a remark name and a phone number, and reports the
 * user's choices back through OnButtonClickListener. Callers set the initial name, phone and hint
 * before show(), which inflates fresh content, wires up the listeners, then builds and shows the
 * CustomBottomSheetDialogView. Each edit to either field reruns updateSaveButtonState, which
 * toggles the toolbar's save item. After a save attempt, setModifyRemarkResultCode can show an
 * error hint, and the next name edit hides it again.
 */
package com.coloros.melrelio.member.remark

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.coloros.familyguard.common.extension.isDialable
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.widget.EditPhoneView
import com.coloros.melrelio.common.widget.dialog.CustomBottomSheetDialogView
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.databinding.SetRemarkNameContentBinding
import com.garberex.appcompat.buttonBar.COUIButtonBarLayout
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import colorattrs.ColorAttrs
import app.resources2.InviteStringRes
import color.ColorUtils2
import res.CommonIdRes
import commonres.CommonStyleRes
import java.util.Locale

class RemarkBottomSheetDialog(private val activity: Activity) {

    companion object {
        private const val TAG = "RemarkBottomSheetDialog"
        private const val TIME_INTERVAL = 2000L
    }

    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    var onButtonClickListener: OnButtonClickListener? = null
    /**
     * show() reads initialPhone and initialRemarkName to fill the fields, and
     * updateSaveButtonState compares against them to detect a change.
     */
    private var initialPhone: String? = null
    private var initialRemarkName = ""
    /**
     * Applied as the phone field's hint only when it is non-null; the empty default is still
     * applied.
     */
    private var phoneHint: String? = ""
    private var confirmExit = false
    private var lastDismissTime: Long = 0
    /**
     * Replaced on each show() and null before the first one, so the methods that use it do nothing
     * until then.
     */
    private var binding: SetRemarkNameContentBinding? = null
    private var btnBarLayout: COUIButtonBarLayout? = null
    private var pendingText: Editable? = null

    interface OnButtonClickListener {
        fun onAddressBookClick()
        /**
         * show() passes buttonType 0 or 1, one value for each of the two toolbar actions.
         */
        fun onButtonClick(buttonType: Int, remarkName: String?, phone: String?)
    }

    fun show() {
        // Closes a sheet left open by an earlier show() before a new one is built.
        bottomSheetDialog?.takeIf { it.isShowing }?.dismiss()
        val contentView = activity.layoutInflater.inflate(LayoutIds.setRemarkNameContent, null, false).also { localView ->
            binding = SetRemarkNameContentBinding.bind(localView).apply {
                // The first toolbar action reports type 0 and then closes the sheet. The second
                // reports type 1 and leaves the sheet open, so the caller decides what follows.
                toolbar.setupToolbar(
                    toolbar.context.getString(MemberStrings.remarkDialogTitle),
                    { notifyButtonClick(0); dismissDialog() },
                    { notifyButtonClick(1) }
                )
                // 更改标题样式为居中。
                toolbar.setIsTitleCenterStyle(true)

                // 备注名 EditText 监听
                nameEdit.apply {
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            updateSaveButtonState()
                            // Any edit to the name hides an error shown by
                            // setModifyRemarkResultCode.
                            setErrorVisible(false)
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            AppLog.d(TAG, "beforeTextChanged")
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            AppLog.d(TAG, "onTextChanged")
                        }
                    })
                    setOnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            // chipGroup starts GONE (set below) and is shown once the name field
                            // gains focus; nothing here hides it again.
                            binding!!.chipGroup.visibility = View.VISIBLE
                        }
                    }
                }
                chipGroup.apply {
                    setOnCheckedStateChangeListener { group, checkedIds ->
                        checkedIds.forEach {
                            val chip = group.findViewById<COUIChip>(it)
                            // Copying the chip text into nameEdit fires its watcher, so the save
                            // state and error hint update just as they do for typing.
                            binding?.nameEdit?.setText(chip.text)
                        }
                    }
                    visibility = View.GONE
                }
                // 设置初始备注名
                nameEdit.setText(initialRemarkName)

                // 对于电话号码的处理
                phoneView.apply {
                    phoneHint?.let { getEditText()!!.setHint(it) }
                    // Formats typed numbers using the rules for Locale.CHINA's country code.
                    getEditText()?.addTextChangedListener(
                        PhoneNumberFormattingTextWatcher(
                            Locale.CHINA.country
                        )
                    )
                    setTextChangedHelper(
                        object : EditPhoneView.OnTextChangedListener { override fun onTextChanged2(editable: Editable?) = updateSaveButtonState() }
                    )

                    setOnAddressBookClickHelper(
                        object : EditPhoneView.OnAddressBookClickListener { override fun onClick() { onButtonClickListener?.onAddressBookClick() } }
                    )

                    // A null or empty initial phone leaves the field empty.
                    initialPhone?.takeIf { it.isNotEmpty() }?.let { phone ->
                        setText(SpannableStringBuilder(phone))
                    }
                    pendingText?.let { text ->
                        setText(text)
                        pendingText = null
                    }
                }
            }
        }

        val customBottomSheetDialogView = CustomBottomSheetDialogView(activity, CommonStyleRes.DefaultBottomSheetDialog).apply {
            setContentView(contentView)
            // The panel background attribute, with 0 as the fallback, colours both the panel
            // container and the drag view drawable.
            val bgColor = ColorUtils2.getAttrColorOrDefault(context, ColorAttrs.panelBackground, 0)
            findViewById<View>(CommonIdRes.panelContainer)?.setBackgroundColor(bgColor)
            dragableLinearLayout.setDragViewDrawable(ColorDrawable(bgColor))
            // When OS16BackPressAdapter.isAtLeastApi33 is false, back is caught as a key event on
            // ACTION_UP. Returning false lets the default back handling continue after
            // onDismissRequest.
            if (!OS16BackPressAdapter.isAtLeastApi33) {
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        onDismissRequest(this@apply)
                    }
                    false
                }
            }
        }
        // Registered on every version; its callback runs onDismissRequest and then dismisses the
        // sheet explicitly.
        OS16BackPressAdapter.registerDialogBackCallback(customBottomSheetDialogView) {
            onDismissRequest(customBottomSheetDialogView)
            customBottomSheetDialogView.dismiss()
        }
        btnBarLayout = customBottomSheetDialogView.dragableLinearLayout.btnBarLayout
        customBottomSheetDialogView.setIsShowInMaxHeight(true)
        bottomSheetDialog = customBottomSheetDialogView
        customBottomSheetDialogView.show()
        // Recomputes the save state now that binding points at the content being shown.
        updateSaveButtonState()
    }

    /**
     * Has no effect if no content is bound or if the menu lacks the menuSave item.
     */
    private fun setSaveEnabled(enable: Boolean) {
        binding?.toolbar?.menu?.findItem(CommonIdRes.menuSave)?.apply {
            isEnabled = enable
        }
    }

    fun onDismissRequest(dialog: CustomBottomSheetDialogView) {
        val now = System.currentTimeMillis()
        if (confirmExit && (now - lastDismissTime > TIME_INTERVAL)) {
            dialog.setCancelable(false)
            dialog.getContentView().post {
                dialog.doFeedbackAnimation()
            }
            lastDismissTime = System.currentTimeMillis()
        } else {
            dialog.setCancelable(true)
        }
    }

    /**
     * Reads both fields as they stand at the moment of the click; before the first show() no
     * callback is made.
     */
    fun notifyButtonClick(buttonType: Int) {
        AppLog.d(TAG, "onButtonClickListener : $onButtonClickListener")
        binding?.run {
            val correctRemarkName = nameEdit.editableText.toString()
            val correctPhone = phoneView.getEditPhoneNumber()
            onButtonClickListener?.onButtonClick(buttonType, correctRemarkName, correctPhone)
        }
    }

    fun setModifyRemarkResultCode(resultCode: Int) {
        AppLog.d(TAG, "setModifyRemarkResultCode $resultCode")
        when (resultCode) {
            // Only these two codes show an error. Each sets the hint text and then shows it along
            // with the name field's error state; any other code changes nothing.
            2001006 -> {
                val error = activity.resources.getString(InviteStringRes.loginPageInputError)
                showErrorMessage(error)
                setErrorVisible(true)
            }
            6001018 -> {
                val error = activity.resources.getString(InviteStringRes.loginPageInputSensitive)
                showErrorMessage(error)
                setErrorVisible(true)
            }
        }
    }

    private fun setErrorVisible(isErrorVisible: Boolean) {
        // Hint visibility and the name field's error state always change together.
        binding?.hintView?.visibility = if (isErrorVisible) View.VISIBLE else View.GONE
        setRemarkErrorState(isErrorVisible)
    }

    private fun setRemarkErrorState(errorState: Boolean) {
        binding?.nameEdit?.setErrorState(errorState)
    }

    fun dismissDialog() {
        bottomSheetDialog?.dismiss()
    }

    private fun showErrorMessage(error: String) {
        binding?.hintView?.text = error
    }

    fun setInitialPhone(phone: String?) {
        initialPhone = phone
    }

    fun setInitialRemarkName(remarkName: String) {
        initialRemarkName = remarkName
    }

    fun setPhoneHint(phoneHint: String?) {
        this.phoneHint = phoneHint
    }

    /**
     * Takes effect only after show() has bound the content; null text is ignored.
     */
    fun setPhoneText(text: String?) {
        if (text != null) {
            binding?.phoneView?.setText(SpannableStringBuilder(text))
        }
    }

    private fun updateSaveButtonState() {
        var enabled = false
        binding?.let { binding ->
            val phoneNumber = binding.phoneView.getEditPhoneNumber()
            val remarkName = binding.nameEdit.editableText.toString()
            AppLog.d(TAG, "setSaveButtonState, phone = $phoneNumber, remarkName = $remarkName")
            // Because && binds tighter than ||, save is enabled when the name is non-empty, a
            // phone is present, and either the name differs from initialRemarkName or the phone is
            // dialable and differs from initialPhone. For example, with both fields unchanged the
            // item stays disabled, while changing only the name enables it even if the phone is
            // not dialable.
            enabled = (remarkName.isNotEmpty() && remarkName != initialRemarkName && !phoneNumber.isNullOrEmpty() ||
                !phoneNumber.isNullOrEmpty() && phoneNumber.isDialable() &&
                phoneNumber != initialPhone && remarkName.isNotEmpty())
        }
        setSaveEnabled(enabled)
    }
}
