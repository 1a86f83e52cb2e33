/*
 * An immutable widget state event that records its creation time in the inherited timestamp when
 * constructed. extras is the only mutable part. It is left out of equals, hashCode and toString,
 * and so is the timestamp. Two events with the same widgetCode and state are therefore equal even
 * when they were created at different times or carry different extras.
 */
package widget.event

import android.os.Bundle

class CardStateEvent(
    private val widgetCode: String,
    private val state: String
) : WidgetEvent() {
    private var extras: Bundle? = null

    init {
        setTimestamp(System.currentTimeMillis())
    }

    fun getWidgetCode(): String {
        return widgetCode
    }

    fun getState(): String {
        return state
    }

    fun getExtras(): Bundle? {
        return extras
    }

    fun setExtras(bundle: Bundle?) {
        extras = bundle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardStateEvent) return false
        return when {
            this.widgetCode != other.widgetCode -> false
            this.state != other.state -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return (31 * widgetCode.hashCode()) + state.hashCode()
    }

    override fun toString(): String {
        return "CardStateEvent(widgetCode=${this.widgetCode}, state=${this.state})"
    }
}
