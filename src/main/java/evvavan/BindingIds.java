package evvavan;

/**
 * Data-binding field ids of the notes module as its bindings read them: _all (0) is every field.
 */
public final class BindingIds {
    public static final int _all = 0;

    private BindingIds() {
    }
}
