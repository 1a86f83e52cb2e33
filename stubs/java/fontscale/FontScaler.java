// Stand-in for the UI kit's font-scale helper (the callers name it fontscale.FontScaler): a text size
// that already carries the system font scale is brought down so that it follows the scale only up to
// the kit's level cap (the same levels as fontsize.FontSizeUtils).
package fontscale;

public final class FontScaler {
    /** The kit's font-scale levels (small, standard, large, larger, largest). */
    private static final float[] LEVEL_SCALES = {0.9f, 1.0f, 1.15f, 1.35f, 1.6f};

    private FontScaler() {
    }

    /** {@code size} (scaled by {@code fontScale}) with the scale capped at {@code level} (1 to 5). */
    public static float scaleSize(float size, float fontScale, int level) {
        if (fontScale <= 0f) {
            return size;
        }
        int index = Math.max(0, Math.min(LEVEL_SCALES.length - 1, level - 1));
        float cap = LEVEL_SCALES[index];
        if (fontScale <= cap) {
            return size;
        }
        return size / fontScale * cap;
    }
}
