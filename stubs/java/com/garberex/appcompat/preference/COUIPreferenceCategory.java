// Stand-in for the COUI widget kit's preference category: an AndroidX PreferenceCategory; j(type)
// takes the kit's category style (1 = the first category, with no top gap), applied as its top gap.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

public class COUIPreferenceCategory extends PreferenceCategory {

    private int categoryType;

    public COUIPreferenceCategory(Context context) {
        super(context);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void j(int type) {
        categoryType = type;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        int gap = categoryType == 1 ? 0 : Math.round(8 * getContext().getResources().getDisplayMetrics().density);
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), gap, holder.itemView.getPaddingRight(),
                holder.itemView.getPaddingBottom());
    }
}
