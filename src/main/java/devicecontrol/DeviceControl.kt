/*
 * Animates a float progress toward a target, with mode and stop control.
 */
package devicecontrol

interface DeviceControl {
    fun animateTo(value: Float, duration: Int)

    fun getMode(): Int

    fun setMode(mode: Int)

    fun getProgress(): Float

    fun stop()
}
