// Stand-in for the NearX UI kit's spannable preference delegate: puts the preference's padding on
// its row.
package com.heytap.nearx.uikit.internal.widget.preference;

import androidx.preference.PreferenceViewHolder;

public class NearSpannablePreferenceDelegate {

    public void handlePadding(PreferenceViewHolder holder, int paddingStart, int paddingTop, int paddingEnd,
                              int paddingBottom) {
        holder.itemView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }
}
