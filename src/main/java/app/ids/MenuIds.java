/*
 * One fixed int constant, kept for lookup by name.
 */
package app.ids;

public final class MenuIds {

    public static final int MENU_ONE = 2131492989;
}
