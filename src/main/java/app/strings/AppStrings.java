package app.strings;

/**
 * Resource holder: the ids the code names through AppStrings, each pointing at the app's R.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int exitFamilyTitle = com.coloros.melrelio.R.string.exit_family_title;
    public static final int listSeparator = com.coloros.melrelio.R.string.list_separator;
}
