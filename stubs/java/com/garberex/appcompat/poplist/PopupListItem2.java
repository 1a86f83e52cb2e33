// Stand-in for the COUI widget kit's pop-up list item: a title, enabled or not, checked or not,
// highlighted or not.
package com.garberex.appcompat.poplist;

public class PopupListItem2 {

    private final String title;
    private final boolean enabled;
    private boolean checked;
    private boolean highlighted;

    public PopupListItem2(String title, boolean enabled) {
        this.title = title;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
