package res;

/**
 * String resources the limit-taken-effect detail card names. Each field points at the app's R.
 */
public final class CommonStrings {
    private CommonStrings() {
    }

    public static final int limit_taken_effect_title = com.coloros.melrelio.R.string.limit_taken_effect_title;
}
