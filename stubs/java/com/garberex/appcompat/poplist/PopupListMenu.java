// Stand-in for the COUI widget kit's pop-up list menu: the click-select menu with readable names;
// createMenu(anchor, items) binds it to an anchor, setEnabled whether the anchor opens it.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.View;

import java.util.List;

public class PopupListMenu extends c_2 {

    public PopupListMenu(Context context) {
        super(context);
    }

    public void createMenu(View anchor, List<? extends PopupListItem2> items) {
        e(anchor, items);
    }

    public void setEnabled(boolean enabled) {
        setAnchorEnabled(enabled);
    }
}
