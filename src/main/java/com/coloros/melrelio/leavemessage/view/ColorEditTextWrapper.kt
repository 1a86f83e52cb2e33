/*
 * An edit text that caps input at 50 characters and tells a listener about the back key before the
 * input method handles it. Each constructor installs the length filter, so every way of creating
 * the view gets the same limit. A host registers a listener to run code before the soft keyboard
 * is dismissed.
 */
package com.coloros.melrelio.leavemessage.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import app.poplist.LengthLimitFilter
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.edittext.COUIEditText
import evvavan.StringIds

/**
 * Color EditText  Wrapper: Used for soft keyboard listeners
 *
 */
class ColorEditTextWrapper : COUIEditText {

    interface OnPreHidingKeyboardListener {
        fun onPreHiding()
    }

    private var onPreHidingKeyboardListener: OnPreHidingKeyboardListener? = null

    private val maxLength = 50

    constructor(context: Context) : super(context) {
        setMaxLength()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setMaxLength()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        setMaxLength()
    }

    private fun setMaxLength() {
        LengthLimitFilter.installFilter(this, maxLength, StringIds.overLengthTip)
        AppLog.d(LOG_TAG, "setMaxLength = $maxLength")
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        // Fires for every back KeyEvent, both down and up, because the action is not checked. The
        // event still goes to super, so the keyboard hides as usual.
        if (onPreHidingKeyboardListener != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            onPreHidingKeyboardListener?.onPreHiding()
        }
        return super.dispatchKeyEventPreIme(event)
    }

    fun setOnPreHidingKeyboardListener(onPreHidingKeyboardListener: OnPreHidingKeyboardListener?) {
        this.onPreHidingKeyboardListener = onPreHidingKeyboardListener
    }

    companion object {
        private const val LOG_TAG = "ColorEditTextWrapper"
    }
}
