/*
 * Holds the views of a permission list item: a RelativeLayout root, a COUICheckBox, and two
 * TextViews for title and subtitle. The single inflate overload ends in bind. bind finds the three
 * children by id in a fixed order, stops at the first one that is absent and throws with its
 * resource name. The container field is the root itself, so rootView and container refer to the
 * same view.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;
import com.garberex.appcompat.checkbox.COUICheckBox;

public final class MemberPermissionItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final COUICheckBox checkBox;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    private MemberPermissionItemBinding(@NonNull RelativeLayout rootView,
            @NonNull COUICheckBox checkBox, @NonNull RelativeLayout container,
            @NonNull TextView titleView, @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view afterwards only if asked, so bind always sees the
        // layout root. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.member_permission_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberPermissionItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run check box, then title, then subtitle. id keeps the id of the step that
        // failed, so the message names the first missing view even if later ones are missing too.
        missingId: {
            id = MemberViewIds.check_box;
            COUICheckBox checkBox = (COUICheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // Taken from the root by a cast, not by a lookup; a root of another type throws
            // ClassCastException.
            RelativeLayout container = (RelativeLayout) rootView;

            id = MemberViewIds.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = MemberViewIds.subtitle_view;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            return new MemberPermissionItemBinding((RelativeLayout) rootView, checkBox, container,
                    titleView, subtitleView);
        }
        // Example: a layout without subtitle_view passes the first two checks and reports the
        // subtitle_view resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
