/*
 * Holds final references to a common card's views: the root LinearLayout, a title, a location
 * address label, a setting label and a RelativeLayout for content. The protected constructor
 * passes the binding component, root view and int i to ViewDataBinding and then stores each view
 * exactly as given, so a subclass decides which view fills each field.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MemberDetailCommonCardBinding extends ViewDataBinding {

    @NonNull
    public final TextView locationAddressView;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView settingView;

    @NonNull
    public final TextView titleView;

    protected MemberDetailCommonCardBinding(Object bindingComponent, View view, int i, TextView locationAddressView, LinearLayout rootLayout, RelativeLayout contentLayout, TextView settingView, TextView titleView) {
        super(bindingComponent, view, i);
        this.locationAddressView = locationAddressView;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.settingView = settingView;
        this.titleView = titleView;
    }
}
