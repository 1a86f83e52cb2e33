// Stand-in for the NearX UI kit's preference category delegate: lays out a category row. The first
// category gets the default top padding; the padding is applied to the row (only its top and bottom
// unless every side is wanted); the margins go to the row and to its title; the title takes the
// category's text colour.
package com.heytap.nearx.uikit.internal.widget.progress;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.R;

public class NearPreferenceCategoryDelegate {

    private boolean needPadding;

    /** The dimen resource of the first category's default top padding. */
    public int getPaddingTop() {
        return R.dimen.nx_preference_category_padding_top;
    }

    public void isNeedPadding(boolean needPadding) {
        this.needPadding = needPadding;
    }

    public void handleFirstCategory(PreferenceViewHolder holder, boolean isFirst, int padding) {
        View item = holder.itemView;
        if (isFirst) {
            item.setPaddingRelative(item.getPaddingStart(), padding, item.getPaddingEnd(), item.getPaddingBottom());
        }
    }

    public void handleDefaultPadding(PreferenceViewHolder holder, int paddingTop, boolean isFirst) {
        View item = holder.itemView;
        item.setPaddingRelative(item.getPaddingStart(), paddingTop, item.getPaddingEnd(), item.getPaddingBottom());
    }

    public void handlePadding(PreferenceViewHolder holder, int paddingStart, int paddingTop, int paddingEnd,
                              int paddingBottom) {
        View item = holder.itemView;
        if (needPadding) {
            item.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            item.setPaddingRelative(item.getPaddingStart(), paddingTop, item.getPaddingEnd(), paddingBottom);
        }
    }

    public void handleTextColor(PreferenceViewHolder holder, ColorStateList color) {
        View title = holder.findViewById(android.R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(color);
        }
    }

    public void handleMargin(PreferenceViewHolder holder, int marginStart, int marginEnd, int textMarginStart,
                             int textMarginEnd) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMarginStart(marginStart);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(marginEnd);
            holder.itemView.setLayoutParams(lp);
        }
        View title = holder.findViewById(android.R.id.title);
        if (title != null && title.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams tlp = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            tlp.setMarginStart(textMarginStart);
            tlp.setMarginEnd(textMarginEnd);
            title.setLayoutParams(tlp);
        }
    }
}
