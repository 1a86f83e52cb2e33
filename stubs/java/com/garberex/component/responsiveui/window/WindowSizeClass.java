// Stand-in for the responsive-UI kit's window size class: the width class of a window.
package com.garberex.component.responsiveui.window;

public class WindowSizeClass {

    private final WindowWidthSizeClass windowWidthSizeClass;

    public WindowSizeClass(WindowWidthSizeClass windowWidthSizeClass) {
        this.windowWidthSizeClass = windowWidthSizeClass;
    }

    public WindowWidthSizeClass getWindowWidthSizeClass() {
        return windowWidthSizeClass;
    }
}
