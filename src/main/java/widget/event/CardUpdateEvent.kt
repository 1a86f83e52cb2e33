/*
 * A widget data update event that records its creation time when constructed. Equality and hash
 * cover widgetCode and the data Bundle but not the inherited timestamp.
 */
package widget.event

import android.os.Bundle

class CardUpdateEvent(
    val widgetCode: String,
    private val data: Bundle
) : WidgetEvent() {

    init {
        setTimestamp(System.currentTimeMillis())
    }

    fun getData(): Bundle {
        return data
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardUpdateEvent) return false
        return when {
            this.widgetCode != other.widgetCode -> false
            this.data != other.data -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return (widgetCode.hashCode() * 31) + data.hashCode()
    }

    override fun toString(): String {
        return "CardUpdateEvent(widgetCode=${this.widgetCode}, data=${this.data})"
    }
}
