/*
 * Binds a card layout rooted in a LinearLayout. Nine children are found by ID: the title, start
 * time, end time and radius texts, two images, an info layout, a circle container and a
 * FenceCardCircleView. contentLayout is not looked up, because it is the root view itself. inflate
 * loads LayoutIds.fenceSetCardFrameView and hands it to bind, which throws rather than return a
 * binding with a missing child.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;
import com.coloros.melrelio.map.ui.FenceCardCircleView;

public final class FenceSetCardFrameViewBinding implements ViewBinding {

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final FenceCardCircleView circleView;

    @NonNull
    public final FrameLayout circleContainer;

    /**
     * Same object as root, so changes made through either field affect one view.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final RelativeLayout infoLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView radiusText;

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final TextView titleText;

    private FenceSetCardFrameViewBinding(@NonNull final LinearLayout root,
            @NonNull final TextView titleText,
            @NonNull final RelativeLayout infoLayout,
            @NonNull final TextView startTimeText,
            @NonNull final TextView endTimeText,
            @NonNull final ImageView iconImage,
            @NonNull final FrameLayout circleContainer,
            @NonNull final LinearLayout contentLayout,
            @NonNull final ImageView arrowImage,
            @NonNull final TextView radiusText,
            @NonNull final FenceCardCircleView circleView) {
        this.root = root;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.iconImage = iconImage;
        this.circleContainer = circleContainer;
        this.contentLayout = contentLayout;
        this.arrowImage = arrowImage;
        this.radiusText = radiusText;
        this.circleView = circleView;
    }

    /**
     * id is updated before each lookup, so a break leaves the failing view's ID in it for the
     * exception message. Lookups run in this order: titleText, infoLayout, startTimeText,
     * endTimeText, iconImage, circleContainer, arrowImage, radiusText, circleView. The first one
     * missing is the one reported.
     */
    @NonNull
    public static FenceSetCardFrameViewBinding bind(@NonNull final View view) {
        int id;
        final View viewLocal = view;
        missingId: {
            id = MapIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(viewLocal, id);
            if (titleText == null) {
                break missingId;
            }

            id = MapIds.infoLayout;
            RelativeLayout infoLayout = ViewBindings.findChildViewById(viewLocal, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = MapIds.startTimeText;
            TextView startTimeText = ViewBindings.findChildViewById(viewLocal, id);
            if (startTimeText == null) {
                break missingId;
            }

            id = MapIds.endTimeText;
            TextView endTimeText = ViewBindings.findChildViewById(viewLocal, id);
            if (endTimeText == null) {
                break missingId;
            }

            id = MapIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(viewLocal, id);
            if (iconImage == null) {
                break missingId;
            }

            id = MapIds.circleContainer;
            FrameLayout circleContainer = ViewBindings.findChildViewById(viewLocal, id);
            if (circleContainer == null) {
                break missingId;
            }

            // The root is cast rather than searched, so this step cannot break out and does not
            // change id. A root that is not a LinearLayout throws ClassCastException here, before
            // the remaining lookups run.
            final LinearLayout contentLayout = (LinearLayout) viewLocal;
            id = MapIds.arrowImage;
            ImageView arrowImage = ViewBindings.findChildViewById(viewLocal, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = MapIds.radiusText;
            TextView radiusText = ViewBindings.findChildViewById(viewLocal, id);
            if (radiusText == null) {
                break missingId;
            }

            id = MapIds.circleView;
            FenceCardCircleView circleView = ViewBindings.findChildViewById(viewLocal, id);
            if (circleView == null) {
                break missingId;
            }

            // view and viewLocal are the same reference, so root and contentLayout end up as one
            // LinearLayout.
            return new FenceSetCardFrameViewBinding((LinearLayout) view, titleText, infoLayout, startTimeText, endTimeText, iconImage, circleContainer, contentLayout, arrowImage, radiusText, circleView
            );
        }
        // Runs only after a break; getResourceName turns the recorded ID into its resource name
        // for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FenceSetCardFrameViewBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FenceSetCardFrameViewBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflated with attach set to false, so parent only supplies layout parameters. Passing
        // attachToParent as true requires a non-null parent for addView.
        final View root = inflater.inflate(LayoutIds.fenceSetCardFrameView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
