package uires;

import com.coloros.melrelio.R;

/**
 * The theme attributes the code names through this holder, as R ids.
 */
public final class AttrIds {
    public static final int scrolledEditTextStyle = R.attr.editTextStyle;

    private AttrIds() {
    }
}
