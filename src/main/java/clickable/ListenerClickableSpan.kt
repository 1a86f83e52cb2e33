package clickable

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable text span that passes taps to one optional listener, so callers can pass a lambda
 * instead of subclassing.
 */
open class ListenerClickableSpan : ClickableSpan() {

    fun interface OnSpanClickListener {
        fun onClick()
    }

    private var listener: OnSpanClickListener? = null

    fun setListener(listener: OnSpanClickListener) {
        this.listener = listener
    }

    override fun onClick(widget: View) {
        // Does nothing until setListener has been called.
        listener?.onClick()
    }
}
