// Stand-in for the COUI widget kit's bottom preference: an empty, unselectable row that leaves room
// at the end of a list.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class COUIBottomPreference extends Preference {

    public COUIBottomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
        setPersistent(false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            lp.height = Math.round(24 * getContext().getResources().getDisplayMetrics().density);
            holder.itemView.setLayoutParams(lp);
        }
        holder.itemView.setMinimumHeight(0);
    }
}
