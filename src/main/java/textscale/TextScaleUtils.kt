package textscale

/**
 * Text sizes under the system font scale, capped per text level: level 1 text doesn't grow,
 * levels 2..4 grow at most to 1.15, 1.3 and 1.5 times, level 5 and above follow the scale.
 */
object TextScaleUtils {
    private val LEVEL_CAPS = floatArrayOf(1.0f, 1.15f, 1.3f, 1.5f)

    /** [size] is a size already scaled by [fontScale] (as TextView.getTextSize gives it). */
    @JvmStatic
    fun getScaledSize(size: Float, fontScale: Float, level: Int): Float {
        if (fontScale <= 0f || level < 1 || level > LEVEL_CAPS.size) {
            return size
        }
        val base = size / fontScale
        return base * minOf(fontScale, LEVEL_CAPS[level - 1])
    }
}
