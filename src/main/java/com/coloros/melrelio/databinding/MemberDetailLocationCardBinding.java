/*
 * Holds final references to the views of a location card. These are the update time, address and
 * tip labels, a map image, a background image, a circular photo, a content RelativeLayout, a
 * LinearLayout container, an assist view and a divider view. The protected constructor forwards
 * the binding component, root view and int i to ViewDataBinding, then stores each view once in the
 * given order.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.CircleImageView;

public abstract class MemberDetailLocationCardBinding extends ViewDataBinding {

    @NonNull
    public final View assistView;

    @NonNull
    public final LinearLayout locationLayout;

    @NonNull
    public final ImageView locateBgView;

    @NonNull
    public final ImageView locateMapView;

    @NonNull
    public final CircleImageView locatePhotoView;

    @NonNull
    public final TextView locationAddressView;

    @NonNull
    public final RelativeLayout mainFrameContentLayout;

    @NonNull
    public final TextView locateTipView;

    @NonNull
    public final TextView updateTimeView;

    @NonNull
    public final View dividerView;

    /**
     * locateBgView and locateMapView are both ImageViews, as are several TextViews, so a caller
     * passing them out of order still compiles.
     */
    protected MemberDetailLocationCardBinding(Object bindingComponent, View view, int i, View assistView, LinearLayout locationLayout, ImageView locateBgView, ImageView locateMapView, CircleImageView locatePhotoView, TextView locationAddressView, RelativeLayout mainFrameContentLayout, TextView locateTipView, TextView updateTimeView, View dividerView) {
        super(bindingComponent, view, i);
        this.assistView = assistView;
        this.locationLayout = locationLayout;
        this.locateBgView = locateBgView;
        this.locateMapView = locateMapView;
        this.locatePhotoView = locatePhotoView;
        this.locationAddressView = locationAddressView;
        this.mainFrameContentLayout = mainFrameContentLayout;
        this.locateTipView = locateTipView;
        this.updateTimeView = updateTimeView;
        this.dividerView = dividerView;
    }
}
