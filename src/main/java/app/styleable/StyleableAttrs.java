/*
 * Fixed index constants and int arrays, kept for lookup by name.
 */
package app.styleable;

public final class StyleableAttrs {

    /**
     * As array positions, 0 to 2 fit all three arrays, 3 fits STYLEABLE_FULL and STYLEABLE_STATE,
     * and 10 fits only STYLEABLE_FULL, which has 16 entries against 10.
     */
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;
    public static final int INDEX_TEN = 10;

    /**
     * These three values are also entries 3 to 5 of STYLEABLE_FULL, in the same order.
     */
    public static final int[] STYLEABLE_SUBSET = {16843581, 16843583, 16843584};
    public static final int[] STYLEABLE_FULL = {16843055, 16843132, 16843133, 16843581, 16843583, 16843584,
            16843595, 16843596, 16843924, 16843925, 16843926, 16843927, 16843928, 16843929,
            16843930, 16843955};
    public static final int[] STYLEABLE_STATE = {
        16842908, 16842909, 16842910, 16842913, 16842919, 
        16843518, 16843547, 16843623, 16843624, 16843625};
}
