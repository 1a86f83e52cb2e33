/*
 * Three fixed int constants grouped for reference by name.
 */
package app.ids;

public final class ViewIds {

    public static final int VIEW_ONE = 2131296722;

    public static final int VIEW_TWO = 2131296724;

    public static final int VIEW_THREE = 2131296725;
}
