// Stand-in for the COUI widget kit's card list helper: gives a list row the rounded card background
// that fits its place in a group (HEAD 1, MIDDLE 2, TAIL 3, FULL 4 for a lone row; NONE 0).
package com.garberex.appcompat.cardlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

public class COUICardListHelper {

    public static final int NONE = 0;
    public static final int HEAD = 1;
    public static final int MIDDLE = 2;
    public static final int TAIL = 3;
    public static final int FULL = 4;

    /** The card position of row {@code position} in a group of {@code count} rows. */
    public static int getPositionInGroup(int count, int position) {
        if (count <= 0 || position < 0 || position >= count) {
            return NONE;
        }
        if (count == 1) {
            return FULL;
        }
        if (position == 0) {
            return HEAD;
        }
        return position == count - 1 ? TAIL : MIDDLE;
    }

    /** The card position of a preference among the visible preferences of its group. */
    public static int getPositionInGroup(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        if (parent == null) {
            return FULL;
        }
        int count = 0;
        int index = -1;
        for (int i = 0; i < parent.getPreferenceCount(); i++) {
            Preference p = parent.getPreference(i);
            if (!p.isVisible()) {
                continue;
            }
            if (p == preference) {
                index = count;
            }
            count++;
        }
        return getPositionInGroup(count, index);
    }

    public static void setItemCardBackground(View view, int position) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        float r = 12 * context.getResources().getDisplayMetrics().density;
        float top = position == HEAD || position == FULL ? r : 0;
        float bottom = position == TAIL || position == FULL ? r : 0;
        if (position == NONE) {
            view.setBackground(null);
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackgroundFloating});
        bg.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        view.setBackground(bg);
    }
}
