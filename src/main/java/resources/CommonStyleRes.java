/*
 * Holds five R.style ids under their own R names; each is an int to pass where an API takes a
 * style or theme resource id.
 */
package resources;

import com.coloros.melrelio.R;

/**
 * The style resources the code names through this holder.
 */
public final class CommonStyleRes {
    private CommonStyleRes() {
    }

    public static final int calendarDialogStyle = R.style.calendarDialogStyle;
    public static final int checkBoxPreferenceStyle = R.style.checkBoxPreferenceStyle;
    public static final int optionIcon = R.style.optionIcon;
    public static final int restoreDialogStyle = R.style.restoreDialogStyle;

    public static final int inputDialogStyle = R.style.inputDialogStyle;
}
