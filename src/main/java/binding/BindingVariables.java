package binding;

/**
 * Data-binding variable ids of the share-screen contact rows, in the app's numbering (after the app
 * mapper's last id).
 */
public final class BindingVariables {
    public static final int contact = 17;

    private BindingVariables() {
    }
}
