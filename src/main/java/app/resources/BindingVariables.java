package app.resources;

/**
 * Data-binding variable ids of the notification rows, as the app's mapper numbers them (0 is every
 * field, 10 the notification detail).
 */
public final class BindingVariables {
    public static final int _all = 0;
    public static final int detail = 10;

    private BindingVariables() {
    }
}
