// Stand-in for the NearX UI kit's popup list item: a title, whether it is enabled, and the red dot
// it carries in the red-dot list (0 none, 1 a dot, 2 a count).
package com.heytap.nearx.uikit.internal.widget.popupwindow;

public class PopupListItem {

    private final String title;
    private final boolean enabled;
    private int redDotMode;
    private int redDotNumber;

    public PopupListItem(String title, boolean enabled) {
        this.title = title;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRedDotMode() {
        return redDotMode;
    }

    public int getRedDotNumber() {
        return redDotNumber;
    }

    public void setRedDot(int mode, int number) {
        redDotMode = mode;
        redDotNumber = number;
    }
}
