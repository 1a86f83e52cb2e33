/*
 * Holds direct references to the views of the security card content layout: a FrameLayout root, a
 * ConstraintLayout and a TextView found by id. Both inflate overloads end in bind. bind looks up
 * each required child and either builds the holder or throws with the resource name of the first
 * id it could not find. The root is stored twice, as rootView and as container, because the
 * container is the root itself cast to FrameLayout.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;

public final class MemberDetailSecurityCardViewContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView textView;

    private MemberDetailSecurityCardViewContentBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout container,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.container = container;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberDetailSecurityCardViewContentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberDetailSecurityCardViewContentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand, so bind gets the
        // same layout root in both cases. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.member_detail_security_card_view_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberDetailSecurityCardViewContentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to one error path. id holds the last id
        // tried, which names the missing view.
        missingId: {
            id = MemberViewIds.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Not looked up: the root must itself be a FrameLayout, or this cast throws
            // ClassCastException.
            FrameLayout container = (FrameLayout) rootView;

            id = MemberViewIds.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new MemberDetailSecurityCardViewContentBinding((FrameLayout) rootView,
                    contentLayout, container, textView);
        }
        // Example: if text_view is absent, id still holds MemberViewIds.text_view, and its full
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
