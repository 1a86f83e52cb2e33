/*
 * Extends the androidx ListPreference with the same row decorations: a jump mark image, three
 * status texts and an assignment text. The constructor reads them from two styleable groups, with
 * NearListPreferenceStyle as the default style. onBindViewHolder shows or hides the matching views
 * found by id in the bound row. Setters update a field and call notifyChanged only on a real
 * change. A summaries array can also be stored and read back.
 */
package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.R;

public class NearListPreference extends ListPreference {
    Context mContext;
    Drawable mJumpRes;
    TextView mSummaryView;
    CharSequence mStatusText1;
    CharSequence mStatusText2;
    CharSequence mStatusText3;

    /**
     * This is held as given by setSummaries. The array reference is kept, not copied.
     */
    CharSequence[] mSummaries;

    private CharSequence mAssignment;

    public NearListPreference(Context context) {
        this(context, null);
    }

    public NearListPreference(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.NearListPreferenceStyle);
        mContext = context;

        // NearListPreferenceStyle is passed as the default style, so it can supply these values
        // along with the XML attributes, their style and the theme.
        TypedArray preference = context.obtainStyledAttributes(attrs, R.styleable.NXColorJumpPreference, R.attr.NearListPreferenceStyle, 0);
        // The jump mark is read directly with TypedArray.getDrawable. It is null when no attribute
        // supplies it, which hides the image at bind time.
        mJumpRes = preference.getDrawable(R.styleable.NXColorJumpPreference_nxJumpMark);
        mStatusText1 = preference.getText(R.styleable.NXColorJumpPreference_nxJumpStatus1);
        mStatusText2 = preference.getText(R.styleable.NXColorJumpPreference_nxJumpStatus2);
        mStatusText3 = preference.getText(R.styleable.NXColorJumpPreference_nxJumpStatus3);
        preference.recycle();

        // Only nxAssignment is read from this group. The group is queried with the same default
        // style attribute as the one above.
        TypedArray preferenceAssignment = context.obtainStyledAttributes(attrs, R.styleable.NXColorPreference, R.attr.NearListPreferenceStyle, 0);
        mAssignment = preferenceAssignment.getText(R.styleable.NXColorPreference_nxAssignment);
        preferenceAssignment.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Each lookup tolerates a missing view, so layouts without some of these ids still bind.
        ImageView jumpImg = (ImageView) holder.findViewById(R.id.nx_color_preference_widget_jump);
        if (jumpImg != null) {
            if (mJumpRes != null) {
                jumpImg.setImageDrawable(mJumpRes);
                jumpImg.setVisibility(View.VISIBLE);
            } else {
                jumpImg.setVisibility(View.GONE);
            }
        }

        TextView statusText1 = (TextView) holder.findViewById(R.id.color_statusText1);
        if (statusText1 != null) {
            CharSequence text = mStatusText1;
            // Both null and empty text hide the view with GONE.
            if (!TextUtils.isEmpty(text)) {
                statusText1.setText(text);
                statusText1.setVisibility(View.VISIBLE);
            } else {
                statusText1.setVisibility(View.GONE);
            }
        }

        TextView statusText2 = (TextView) holder.findViewById(R.id.color_statusText2);
        if (statusText2 != null) {
            CharSequence text = mStatusText2;
            if (!TextUtils.isEmpty(text)) {
                statusText2.setText(text);
                statusText2.setVisibility(View.VISIBLE);
            } else {
                statusText2.setVisibility(View.GONE);
            }
        }

        TextView statusText3 = (TextView) holder.findViewById(R.id.color_statusText3);
        if (statusText3 != null) {
            CharSequence text = mStatusText3;
            if (!TextUtils.isEmpty(text)) {
                statusText3.setText(text);
                statusText3.setVisibility(View.VISIBLE);
            } else {
                statusText3.setVisibility(View.GONE);
            }
        }

        TextView assignment = (TextView) holder.findViewById(R.id.assignment);
        if (assignment != null) {
            // Uses the getter, so an overriding subclass controls the displayed assignment.
            CharSequence text = getAssignment();
            if (!TextUtils.isEmpty(text)) {
                assignment.setText(text);
                assignment.setVisibility(View.VISIBLE);
            } else {
                assignment.setVisibility(View.GONE);
            }
        }
    }

    public void setAssignment(CharSequence str) {
        // TextUtils.equals is null-safe and compares content, so repeating the current value
        // causes no rebind.
        if (!TextUtils.equals(mAssignment, str)) {
            mAssignment = str;
            notifyChanged();
        }
    }

    public CharSequence getAssignment() {
        return mAssignment;
    }

    public void setJump(int id) {
        // Resolves the id through the constructor's Context and delegates to the Drawable
        // overload.
        setJump(mContext.getResources().getDrawable(id));
    }

    public void setJump(Drawable drawable) {
        // The check compares references, not image content.
        if (mJumpRes != drawable) {
            this.mJumpRes = drawable;
            notifyChanged();
        }
    }

    public void setStatusText1(CharSequence text) {
        // Same rule as the other status setters: null to null and equal text are no-ops, and
        // anything else stores the value and calls notifyChanged.
        if (((text == null) && (mStatusText1 != null)) || ((text != null) && (!text.equals(mStatusText1)))) {
            mStatusText1 = text;
            notifyChanged();
        }
    }

    public void setStatusText2(CharSequence text) {
        if (((text == null) && (mStatusText2 != null)) || ((text != null) && (!text.equals(mStatusText2)))) {
            mStatusText2 = text;
            notifyChanged();
        }
    }

    public void setStatusText3(CharSequence text) {
        if (((text == null) && (mStatusText3 != null)) || ((text != null) && (!text.equals(mStatusText3)))) {
            mStatusText3 = text;
            notifyChanged();
        }
    }

    public Drawable getJump() {
        return mJumpRes;
    }

    public CharSequence getStatusText1() {
        return mStatusText1;
    }

    public CharSequence getStatusText2() {
        return mStatusText2;
    }

    public CharSequence getStatusText3() {
        return mStatusText3;
    }

    public CharSequence[] getSummaries() {
        return mSummaries;
    }

    /**
     * The array is stored without calling notifyChanged, so setting it does not request a rebind
     * of the row.
     */
    public void setSummaries(CharSequence[] summaries) {
        this.mSummaries = summaries;
    }
}
