package res;

/**
 * Data-binding variable ids of the time-management list rows and bottom bars, in the app's numbering
 * (0 is every field; editMode and viewModel as the app's mapper numbers them, the others after its last).
 */
public final class BindingIds {
    public static final int _all = 0;
    public static final int editMode = 4;
    public static final int viewModel = 13;
    public static final int checked = 14;

    private BindingIds() {
    }
}
