// Stand-in for the older Color UI kit's pop-up list item: a title and whether it is enabled.
package com.calvofen.support.widget.popupwindow;

import com.garberex.appcompat.poplist.PopupListItem2;

public class PopupListItem extends PopupListItem2 {

    public PopupListItem(String title, boolean enabled) {
        super(title, enabled);
    }

    /** Whether the item is enabled. */
    public boolean isEnable() {
        return isEnabled();
    }
}
