// Stand-in for the responsive-UI kit's window width class: Compact below 600dp, Medium below 840dp,
// Expanded from there.
package com.garberex.component.responsiveui.window;

public final class WindowWidthSizeClass {

    public static final WindowWidthSizeClass Compact = new WindowWidthSizeClass("Compact");
    public static final WindowWidthSizeClass Medium = new WindowWidthSizeClass("Medium");
    public static final WindowWidthSizeClass Expanded = new WindowWidthSizeClass("Expanded");

    private final String name;

    private WindowWidthSizeClass(String name) {
        this.name = name;
    }

    public static WindowWidthSizeClass fromWidthDp(float widthDp) {
        if (widthDp < 600f) {
            return Compact;
        }
        return widthDp < 840f ? Medium : Expanded;
    }

    @Override
    public String toString() {
        return name;
    }
}
