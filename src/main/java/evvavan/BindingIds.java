package evvavan;

/**
 * Data-binding field ids of the notes module as its bindings read them: a is every field (_all, 0).
 */
public final class BindingIds {
    public static final int a = 0;

    private BindingIds() {
    }
}
