/*
 * Two fixed int constants, each used exactly as listed.
 */
package app.layouts;

public final class LayoutIds2 {

    public static final int HEADER_LAYOUT = 2131493274;

    public static final int FOOTER_LAYOUT = 2131493297;
}
