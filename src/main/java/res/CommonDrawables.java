package res;

/**
 * Drawable resources the guardian note card names. Each field points at the app's R.
 */
public final class CommonDrawables {
    private CommonDrawables() {
    }

    public static final int card_icon = com.coloros.melrelio.R.drawable.card_icon;
}
