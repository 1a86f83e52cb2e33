/*
 * Base for widget events. It holds timing and source values that subclasses or callers set; here
 * the fields have setters only.
 */
package widget.event

abstract class WidgetEvent {
    private var startTime: Long = 0
    private var duration: Long = 0
    private var source: String? = null
    private var timestamp: Long = 0

    fun setStartTime(value: Long) {
        startTime = value
    }

    fun setDuration(value: Long) {
        duration = value
    }

    fun setSource(value: String?) {
        source = value
    }

    fun setTimestamp(value: Long) {
        timestamp = value
    }
}
