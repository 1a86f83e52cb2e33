/*
 * Fixed int constants referenced by name, each used exactly as listed.
 */
package app.ids;

public final class DrawableIds {

    public static final int DRAWABLE_ONE = 2131232189;

    public static final int DRAWABLE_TWO = 2131232190;

    public static final int DRAWABLE_THREE = 2131232193;

    public static final int DRAWABLE_FOUR = 2131232195;

}
