package uires;

import com.coloros.melrelio.R;

/**
 * The list-row layouts the code names through this holder, as R ids.
 */
public final class ListLayouts {
    public static final int multiChoiceItem = R.layout.coui_select_dialog_multichoice;

    private ListLayouts() {
    }
}
