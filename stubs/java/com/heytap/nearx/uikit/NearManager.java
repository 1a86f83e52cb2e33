// Stand-in for the NearX UI kit's manager: which of the kit's themes the app runs (theme 1, the
// kit's default, unless set). The preference delegates and categories pick their look from it.
package com.heytap.nearx.uikit;

public final class NearManager {

    public static final int THEME1 = 1;
    public static final int THEME2 = 2;
    public static final int THEME3 = 3;

    private static int theme = THEME1;

    private NearManager() {
    }

    public static int getTheme() {
        return theme;
    }

    public static void setTheme(int value) {
        theme = value;
    }

    public static boolean isTheme2() {
        return theme == THEME2;
    }
}
