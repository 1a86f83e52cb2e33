/*
 * Holds the views of the hide-data layout: a LinearLayout root and one TextView found by id. Both
 * inflate overloads reach bind, which returns the holder or throws a NullPointerException naming
 * the id of the missing view.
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

public final class MemberHideDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dataView;

    private MemberHideDataBinding(@NonNull LinearLayout rootView, @NonNull TextView dataView) {
        this.rootView = rootView;
        this.dataView = dataView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberHideDataBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is returned detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberHideDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false and done by hand afterwards, so bind always gets the inflated
        // root. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.member_hide_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberHideDataBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends a failed lookup to the error path with id still set to the id
        // that failed.
        missingId: {
            id = MemberViewIds.data_view;
            TextView dataView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dataView == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it has to be a LinearLayout or a
            // ClassCastException follows.
            return new MemberHideDataBinding((LinearLayout) rootView, dataView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
