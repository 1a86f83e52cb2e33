// Stand-in for the COUI widget kit's spannable preference: a preference whose summary keeps its
// spans, with links in it clickable.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

public class COUISpannablePreference extends COUIPreference {

    public COUISpannablePreference(Context context) {
        super(context);
    }

    public COUISpannablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISpannablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (holder.findViewById(android.R.id.summary) instanceof TextView) {
            TextView summary = (TextView) holder.findViewById(android.R.id.summary);
            summary.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
