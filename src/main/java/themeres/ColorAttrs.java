/*
 * Holds R.attr ids for toolbar, list, settings and text-input colours. Each gives a value only
 * through a theme that sets it.
 */
package themeres;

import com.coloros.melrelio.R;

/**
 * The attr resources the code names through this holder.
 */
public final class ColorAttrs {
    private ColorAttrs() {
    }

    /**
     * NAVIGATION_BAR and TEXT_SECONDARY keep the upper-case attribute names that R declares.
     */
    public static final int NAVIGATION_BAR = R.attr.NAVIGATION_BAR;
    public static final int TEXT_SECONDARY = R.attr.TEXT_SECONDARY;
    public static final int editTextColor = R.attr.editTextColor;
    public static final int hintLabelColor = R.attr.hintLabelColor;
    public static final int inputHintColor = R.attr.inputHintColor;
    public static final int inputTextColor = R.attr.inputTextColor;
    public static final int listBackground = R.attr.listBackground;
    public static final int settingsBackground = R.attr.settingsBackground;
    public static final int toolbarBackground = R.attr.toolbarBackground;
}
