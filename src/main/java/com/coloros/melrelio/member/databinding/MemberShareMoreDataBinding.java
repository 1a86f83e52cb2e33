/*
 * Holds the views of the share-more-data layout: a LinearLayout root and two TextViews. The
 * inflate overloads lead to bind. bind finds the first and then the second text by id, and either
 * returns the holder or throws with the name of the first missing id.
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

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;

public final class MemberShareMoreDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    private MemberShareMoreDataBinding(@NonNull LinearLayout rootView,
            @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberShareMoreDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Overload for callers with no parent; the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberShareMoreDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is handled here rather than by the inflater, so bind gets the layout
        // root in either case. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.member_share_more_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberShareMoreDataBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out with id still set to the id just tried, and the error path
        // turns that id into a resource name.
        missingId: {
            id = MemberViewIds.first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = MemberViewIds.second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise the cast throws.
            return new MemberShareMoreDataBinding((LinearLayout) rootView, firstText, secondText);
        }
        // getResourceName gives the full package:type/entry name of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
