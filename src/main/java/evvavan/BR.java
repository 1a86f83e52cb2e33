package evvavan;

/**
 * Data-binding variable ids of the notes module, as its mapper numbers them (0 is every field).
 */
public class BR {
    public static final int _all = 0;
    public static final int mixFenceData = 1;
    public static final int noteInfo = 2;
    public static final int viewModel = 3;
}
