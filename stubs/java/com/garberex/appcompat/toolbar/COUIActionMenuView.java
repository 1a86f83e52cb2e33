package com.garberex.appcompat.toolbar;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for the widget kit's toolbar menu view (the kit is not served by any registry): it
 * colours the title of one menu item of its toolbar.
 */
public class COUIActionMenuView {
    private final Toolbar toolbar;

    public COUIActionMenuView(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setItemSpecialColor(int itemId, int color) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        if (item == null || item.getTitle() == null) {
            return;
        }
        SpannableString title = new SpannableString(item.getTitle().toString());
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(title);
    }
}
