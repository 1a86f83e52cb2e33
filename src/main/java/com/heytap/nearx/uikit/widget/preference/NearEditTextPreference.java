/*
 * Adds extra row decorations to the androidx EditTextPreference: a jump mark image, three status
 * texts, an assignment text and divider settings. The constructor reads these from two styleable
 * groups, using NearEditTextPreferenceStyle as the default style. onBindViewHolder then looks up
 * matching views in the row layout by id and shows or hides each one based on the stored value.
 * Each setter stores a new value and calls notifyChanged only when it differs, so the next bind
 * shows the change.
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

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.utils.NearDrawableUtil;

public class NearEditTextPreference extends EditTextPreference {
    private Context mContext;
    /**
     * Defaults to true, and this value is also the fallback when nxShowDivider is absent from the
     * attributes and the style.
     */
    private boolean mShowDivider = true;
    private Drawable mDividerDrawable;
    private Drawable mJumpRes;
    /**
     * The three status texts are independent and bound to color_statusText1..3. A null or empty
     * value hides its view.
     */
    private CharSequence mStatusText1;
    private CharSequence mStatusText2;
    private CharSequence mStatusText3;
    private CharSequence mAssignment;

    public NearEditTextPreference(Context context) {
        this(context, null);
    }

    public NearEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.NearEditTextPreferenceStyle);
        mContext = context;

        // NearEditTextPreferenceStyle is passed as the default style, so it can supply these values
        // along with the XML attributes, their style and the theme.
        TypedArray jumpPreferenceAttrs = context.obtainStyledAttributes(attrs, R.styleable.NXColorJumpPreference, R.attr.NearEditTextPreferenceStyle, 0);
        mJumpRes = NearDrawableUtil.getCompatDrawable(context, jumpPreferenceAttrs, R.styleable.NXColorJumpPreference_nxJumpMark);
        mStatusText1 = jumpPreferenceAttrs.getText(R.styleable.NXColorJumpPreference_nxJumpStatus1);
        mStatusText2 = jumpPreferenceAttrs.getText(R.styleable.NXColorJumpPreference_nxJumpStatus2);
        mStatusText3 = jumpPreferenceAttrs.getText(R.styleable.NXColorJumpPreference_nxJumpStatus3);
        // The TypedArray is recycled only after every read, because it cannot be used once
        // recycled.
        jumpPreferenceAttrs.recycle();

        TypedArray colorPreferenceAttrs = context.obtainStyledAttributes(attrs, R.styleable.NXColorPreference, R.attr.NearEditTextPreferenceStyle, 0);
        // Passing the current field as the default keeps true unless the XML, style or theme says
        // otherwise.
        mShowDivider = colorPreferenceAttrs.getBoolean(R.styleable.NXColorPreference_nxShowDivider, mShowDivider);
        mDividerDrawable = colorPreferenceAttrs.getDrawable(R.styleable.NXColorPreference_nxDividerDrawable);
        mAssignment = colorPreferenceAttrs.getText(R.styleable.NXColorPreference_nxAssignment);
        colorPreferenceAttrs.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The base class binds first, so its title and summary views are set before the extra
        // views are adjusted.
        super.onBindViewHolder(holder);

        // findViewById may return null when a custom layout lacks this id. In that case the
        // decoration is skipped instead of crashing.
        ImageView jumpImg = (ImageView) holder.findViewById(R.id.nx_color_preference_widget_jump);
        if (jumpImg != null) {
            if (mJumpRes != null) {
                jumpImg.setImageDrawable(mJumpRes);
                jumpImg.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a row without a jump mark does not reserve space
                // for it.
                jumpImg.setVisibility(View.GONE);
            }
        }

        TextView statusText1 = (TextView) holder.findViewById(R.id.color_statusText1);
        if (statusText1 != null) {
            CharSequence text = mStatusText1;
            // TextUtils.isEmpty is true for both null and "", so either value hides the view.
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
            // Reads through the getter instead of the field, so a subclass that overrides
            // getAssignment changes what is displayed.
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
        // TextUtils.equals compares content and handles nulls. Setting the same text, or null when
        // already null, does not trigger a rebind.
        if (!TextUtils.equals(mAssignment, str)) {
            mAssignment = str;
            notifyChanged();
        }
    }

    public CharSequence getAssignment() {
        return mAssignment;
    }

    public void setDividerDrawable(Drawable drawable) {
        // A null drawable is ignored, so the previous divider drawable stays. There is no way to
        // clear it through this method.
        if (drawable != null) {
            mDividerDrawable = drawable;
            notifyChanged();
        }
    }

    public void setJump(int id) {
        // The resource id is resolved to a Drawable through the Context captured in the
        // constructor, then passed to the Drawable overload.
        setJump(mContext.getResources().getDrawable(id));
    }

    public void setJump(Drawable drawable) {
        // This compares references, so a different Drawable object counts as a change even if it
        // shows the same image.
        if (mJumpRes != drawable) {
            this.mJumpRes = drawable;
            notifyChanged();
        }
    }

    public void setShowDivider(boolean showDivider) {
        if (mShowDivider != showDivider) {
            mShowDivider = showDivider;
            notifyChanged();
        }
    }

    public void setStatusText1(CharSequence text) {
        // A change means null replacing a non-null value, or a non-null value that does not equal
        // the old one. For example, null then null does nothing, while "On" then "Off" stores
        // "Off" and notifies.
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
}
