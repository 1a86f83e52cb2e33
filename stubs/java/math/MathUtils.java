// Stand-in for the UI kit's math helper (the callers name it math.MathUtils): rounding a float to
// the nearest int.
package math;

public final class MathUtils {
    private MathUtils() {
    }

    public static int round(float value) {
        return Math.round(value);
    }
}
