// Stand-in for the COUI widget kit's pop-up list item under its obfuscated name (poplist.s):
// A = set checked, z = set highlighted.
package com.garberex.appcompat.poplist;

public class s_2 extends PopupListItem2 {

    public s_2(String title, boolean enabled) {
        super(title, enabled);
    }

    public void A(boolean checked) {
        setChecked(checked);
    }

    public void z(boolean highlighted) {
        setHighlighted(highlighted);
    }
}
