/*
 * Holds one fixed int constant for reference by name.
 */
package app.layouts;

public final class LayoutIds {
    
    public static final int ITEM_LAYOUT = 2131165742;
}
