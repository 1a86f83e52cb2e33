/*
 * Wraps a COUIEditText as a text or phone-number input with an optional address-book button and a
 * trailing icon container, inflated from one of two layouts chosen by the isPhoneStyle attribute.
 * Attributes are read first in init because they decide the layout, the single-line mode, the
 * length filter and the input type. Text changes, error-state changes and address-book clicks are
 * forwarded to helpers that are looked up when each event fires, so the setters may be called any
 * time after construction. getEditPhoneNumber returns the typed text with common punctuation
 * removed.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import baseres.BaseIds
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.edittext.COUIEditText
import com.platform.usercenter.tools.ui.DisplayUtil
import res.ActivityLayouts
import res.CommonIdRes
import res.ResourceIds

class EditPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var hint: String? = null
    private var text: String? = null
    private var label: String? = null
    private var isSingleLine = false
    /**
     * 0 means no length limit; any positive value installs a LengthFilter in init.
     */
    private var maxLength = 0
    private var isPhoneNumber = false
    private var errorMessageHelper: OnErrorStateChangedListener? = null
    private var textChangedHelper: OnTextChangedListener? = null
    private var addressBookHelper: OnAddressBookClickListener? = null
    private var isPhoneStyle = false
    /**
     * Defaults to true when the attribute is absent, and decides whether the select-all-on-error
     * behaviour is added.
     */
    private var isNeedErrorStateListener = true
    private var layout: LinearLayout? = null
    private var editText: COUIEditText? = null
    private var addressBookButton: ImageView? = null

    private fun loadAttributes(cx: Context?, attrs: AttributeSet?) {
        // The defStyleAttr and defStyleRes passed to the constructor are not used here; only the
        // attribute set itself is resolved.
        cx?.obtainStyledAttributes(attrs, ResourceIds.EditPhoneView)?.let {
            hint = it.getString(ResourceIds.EditPhoneView_hint)
            isNeedErrorStateListener = it.getBoolean(ResourceIds.EditPhoneView_needErrorStateListener, true)
            isSingleLine = it.getBoolean(ResourceIds.EditPhoneView_singleLine, false)
            maxLength = it.getInteger(ResourceIds.EditPhoneView_maxLength, 0)
            isPhoneNumber = it.getBoolean(ResourceIds.EditPhoneView_isPhoneNumber, false)
            label = it.getString(ResourceIds.EditPhoneView_label)
            isPhoneStyle = it.getBoolean(ResourceIds.EditPhoneView_isPhoneStyle, false)
            it.recycle()
        }
    }

    companion object {

        /**
         * Does nothing until setOnAddressBookClickHelper has been called.
         */
        private fun handleIconClick(layout: EditPhoneView, view: View) {
            layout.addressBookHelper?.onClick()
        }

        private fun getErrorMessageHelper(view: EditPhoneView): OnErrorStateChangedListener? {
            return view.errorMessageHelper
        }

        private fun getTextChangedHelper(view: EditPhoneView): OnTextChangedListener? {
            return view.textChangedHelper
        }

        // Leaves room at the end of the input for the trailing container
        private fun applyPaddingForContainer(layout: EditPhoneView, editText: COUIEditText) {
            // Width is 0 before the container is laid out; in that case the end padding is set to
            // 0 with no extra gap. Otherwise the gap is added: for example, a 120 px container
            // plus an 8 dp conversion of 24 px gives 144 px of end padding.
            var containerWidth = layout.layout?.width ?: 0
            if (containerWidth > 0) {
                containerWidth += DisplayUtil.dp2px(editText.context, 8)
            }
            editText.setPaddingRelative(
                editText.paddingStart, editText.paddingTop,
                containerWidth, editText.paddingBottom
            )
        }

        /**
         * Stops the parent from intercepting this gesture, so a scrolling ancestor does not take
         * over scrolling inside the field. Returning false lets the EditText still handle the
         * event itself.
         */
        private fun onEditTouch(view: View, event: MotionEvent): Boolean {
            view.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }
    }

    init {
        loadAttributes(context, attrs)
        if (isPhoneStyle) {
            AppLog.log("EditPhoneView" + isPhoneStyle + "3")
            LayoutInflater.from(context).inflate(ActivityLayouts.layout_edit_phone_style, this, true)
        } else {
            LayoutInflater.from(context).inflate(ActivityLayouts.layout_edit_phone, this, true)
        }
        layout = findViewById(CommonIdRes.icon_container)
        editText = findViewById(CommonIdRes.edit_text)
        addressBookButton = findViewById(CommonIdRes.address_book_button)
        findViewById<TextView>(BaseIds.phone_label)?.text = label

        hint?.let {
            setHint(it)
        }
        text?.let {
            editText?.setText(it)
        }
        editText?.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        if (isSingleLine) editText?.setSingleLine()
        // Replaces the EditText's filters with this single LengthFilter rather than adding it to
        // them.
        if (maxLength > 0) {
            editText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        editText?.setOnTouchListener { v, event ->
            onEditTouch(v, event)
        }

        // Together with addErrorStateListener below, this binds the forwarding error listener
        // exactly once, whichever way isNeedErrorStateListener is set; only the true case also
        // gets select-all-on-error.
        if (!isNeedErrorStateListener) bindErrorListener(editText)
        bindTextWatcher(editText)

        addressBookButton?.setOnClickListener { handleIconClick(this, it) }

        // Phone mode switches to the phone keypad, shows the address-book button and reserves end
        // padding for the icon container.
        if (isPhoneNumber) {
            editText?.inputType = InputType.TYPE_CLASS_PHONE
            addressBookButton?.visibility = View.VISIBLE
            adjustEditTextPadding()
        }

        // Adds the forwarding listener plus select-all-on-focus while the input is in error.
        if (isNeedErrorStateListener == true) {
            addErrorStateListener()
        }
    }

    private fun adjustEditTextPadding() {
        editText?.let {
            // Posted so that the container has been laid out and its width is known when the
            // padding is computed.
            it.post {
                applyPaddingForContainer(
                    this@EditPhoneView, it
                )
            }
        }
    }

    fun setText(text: Editable?) {
        this.text = text.toString()
        editText?.setText(text)
    }

    private fun setHint(hint: String) {
        editText?.hint = hint
    }

    fun getEditPhoneNumber(): String {
        return stripPhoneFormatting(editText?.text.toString())
    }

    /**
     * Removes only parentheses, hyphens, spaces and dots. For example, "(555) 123-4567" becomes
     * "5551234567"; other characters, such as a leading +, are kept.
     */
    fun stripPhoneFormatting(rawPhone: String): String {
        return rawPhone.replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")
            .replace(".", "")
    }

    fun getEditText(): COUIEditText? {
        return editText
    }

    private fun addErrorStateListener() {
        editText?.apply {
            bindErrorListener(this)
            addOnErrorStateChangedListener(SelectAllOnErrorListener(this))
        }
    }

    fun setErrorMessageHelper(helper: OnErrorStateChangedListener) {
        this.errorMessageHelper = helper
    }

    fun setTextChangedHelper(textChangedHelper: OnTextChangedListener) {
        this.textChangedHelper = textChangedHelper
    }

    fun setOnAddressBookClickHelper(helper: OnAddressBookClickListener) {
        this.addressBookHelper = helper
    }

    private fun bindErrorListener(editText: COUIEditText?) {
        editText?.addOnErrorStateChangedListener(object : COUIEditText.h {
            override fun onErrorStateChangeAnimationEnd(isError: Boolean) {
            }

            override fun onErrorStateChanged(isError: Boolean) {
                // The helper is looked up at callback time, so one set after init is used; nothing
                // happens while none is set.
                getErrorMessageHelper(this@EditPhoneView)?.onErrorStateChanged2(isError)
            }
        })
    }

    private fun bindTextWatcher(editText: COUIEditText?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the after-change callback is forwarded, with the whole current text.
                getTextChangedHelper(this@EditPhoneView)?.onTextChanged2(s)
            }
        })
    }

    /**
     * While the field is in error, focusing it selects all its text, so the next input replaces
     * the invalid value; clearing the error turns this off.
     */
    class SelectAllOnErrorListener(private val editText: COUIEditText) : COUIEditText.h {
        override fun onErrorStateChanged(isError: Boolean) {
            editText.setSelectAllOnFocus(isError)
        }

        override fun onErrorStateChangeAnimationEnd(isError: Boolean) {
        }
    }

    interface OnErrorStateChangedListener {
        fun onErrorStateChanged2(isError: Boolean)
    }

    interface OnTextChangedListener {
        fun onTextChanged2(editable: Editable?)
    }

    interface OnAddressBookClickListener {
        fun onClick()
    }
}
