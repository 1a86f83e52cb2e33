/*
 * Binds the parent-consent layout. inflate loads LayoutIds.activityParentConsent and hands the
 * view to bind. bind looks up a ReboundScrollView and two TextViews by id and stores them, with
 * the root LinearLayout, in final fields. Lookups run in a fixed order and stop at the first
 * missing view.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.ReboundScrollView;
import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;

public final class ActivityParentConsentBinding implements ViewBinding {
    @NonNull
    public final TextView firstTextView;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final ReboundScrollView scrollView;

    private ActivityParentConsentBinding(@NonNull LinearLayout linearLayout, @NonNull ReboundScrollView reboundScrollView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.scrollView = reboundScrollView;
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }

    @NonNull
    public static ActivityParentConsentBinding bind(@NonNull View view) {
        // i always holds the id last looked up, so the exception below names the missing view. For
        // example, if the first text is absent, i is parentConsentFirstText.
        int i = MemberViewIds.parentConsentScrollView;
        ReboundScrollView reboundScrollView = (ReboundScrollView) ViewBindings.findChildViewById(view, i);
        if (reboundScrollView != null) {
            i = MemberViewIds.parentConsentFirstText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = MemberViewIds.parentConsentSecondText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    // The root is cast to LinearLayout, so a root view of another type throws
                    // ClassCastException here.
                    return new ActivityParentConsentBinding((LinearLayout) view, reboundScrollView, textView, textView2);
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityParentConsentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityParentConsentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // With attachToRoot false the call returns the new view rather than the parent, so bind
        // gets the layout root. Attaching afterwards needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds.activityParentConsent, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
