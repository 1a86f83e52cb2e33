// Stand-in for the COUI widget kit's pop-up list item under its older package (widget.popupwindow.c,
// obfuscated): a title and whether it is enabled (d()).
package com.garberex.appcompat.widget.popupwindow;

import com.garberex.appcompat.poplist.PopupListItem2;

public class c extends PopupListItem2 {

    public c(String title, boolean enabled) {
        super(title, enabled);
    }

    /** Whether the item is enabled. */
    public boolean d() {
        return isEnabled();
    }
}
