/*
 * Provides an edit box that consumes the hardware Enter press and forwards it to a single optional
 * listener instead of inserting a line. It also clears the no-Enter-action flag so the soft
 * keyboard shows its action key.
 */
package com.coloros.ocalendar.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.garberex.appcompat.edittext.COUIScrolledEditText

class ImeOptionsEditText
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : COUIScrolledEditText(context, attrs, defStyle) {

    /**
     *   键盘回车事件监听
     */
    interface OnEnterKeyActionListener {
        fun onEnterKeyAction(view: View)
    }

    // Null by default, in which case Enter is still consumed and nothing happens.
    private var enterKeyActionListener: OnEnterKeyActionListener? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-down is intercepted; the matching key-up still goes through super.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            enterKeyActionListener?.onEnterKeyAction(this)
            return true
        } else {
            return super.dispatchKeyEvent(event)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // When super creates no connection, outAttrs is returned unchanged.
        val inputConnection = super.onCreateInputConnection(outAttrs) ?: return null

        outAttrs.apply {
            // 去除输入法的回车选项
            imeOptions = imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }

        return inputConnection
    }

    fun setOnEnterKeyActionListener(enterKeyActionListener: OnEnterKeyActionListener) {
        this.enterKeyActionListener = enterKeyActionListener
    }
}
