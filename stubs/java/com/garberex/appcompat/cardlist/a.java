// Stand-in for the COUI widget kit's card list helper under its obfuscated name (cardlist.a): the
// same as cardlist.a_2 (a = position in a group, b = position of a preference, d = set the card
// background).
package com.garberex.appcompat.cardlist;

import android.view.View;

import androidx.preference.Preference;

public class a {

    public static int a(int count, int position) {
        return COUICardListHelper.getPositionInGroup(count, position);
    }

    public static int b(Preference preference) {
        return COUICardListHelper.getPositionInGroup(preference);
    }

    public static void d(View view, int position) {
        COUICardListHelper.setItemCardBackground(view, position);
    }
}
