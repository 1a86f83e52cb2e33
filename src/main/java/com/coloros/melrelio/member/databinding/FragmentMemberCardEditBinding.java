/*
 * Holds typed references to the member card edit fragment's views. inflate loads
 * LayoutIds.fragmentMemberCardEdit without attaching it, optionally adds it to the given parent,
 * then calls bind. bind looks up thirteen child views by id in a fixed order: a Flow helper, three
 * ImageViews, a ShapeableImageView avatar, two LinearLayouts, two RelativeLayouts and four
 * TextViews. Only if all are found does it build the binding, with the root cast to LinearLayout.
 * The first missing view ends the search and raises a NullPointerException naming that view's
 * resource.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentMemberCardEditBinding implements ViewBinding {
    @NonNull
    public final ShapeableImageView avatarImageView;
    @NonNull
    public final Flow flowHelper;
    @NonNull
    public final ImageView firstImageView;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView fourthTextView;
    @NonNull
    public final ImageView secondImageView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView thirdImageView;
    @NonNull
    public final TextView thirdTextView;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final RelativeLayout leftRelativeLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final RelativeLayout rightRelativeLayout;

    /**
     * After the root, the parameters follow bind's lookup order. The fourteen arguments must stay
     * aligned with that order whenever a view is added or removed.
     */
    private FragmentMemberCardEditBinding(@NonNull LinearLayout linearLayout, @NonNull Flow flow, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ShapeableImageView shapeableImageView, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.flowHelper = flow;
        this.firstImageView = imageView;
        this.secondImageView = imageView2;
        this.thirdImageView = imageView3;
        this.avatarImageView = shapeableImageView;
        this.leftLayout = linearLayout2;
        this.rightLayout = linearLayout3;
        this.leftRelativeLayout = relativeLayout;
        this.rightRelativeLayout = relativeLayout2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
        this.fourthTextView = textView4;
    }

    @NonNull
    public static FragmentMemberCardEditBinding bind(@NonNull View view) {
        // i is reassigned before each lookup so that, on failure, it still holds the id that was
        // not found. For example, if memberCardEditSecondImage is absent, the checks stop after
        // three lookups and the message names that id.
        int i = MemberViewIds.memberCardEditFlow;
        // Each result is cast to the expected widget type. An id that belongs to a different
        // widget class throws ClassCastException instead of reaching the null check.
        Flow flow = (Flow) ViewBindings.findChildViewById(view, i);
        if (flow != null) {
            i = MemberViewIds.memberCardEditFirstImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = MemberViewIds.memberCardEditSecondImage;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = MemberViewIds.memberCardEditThirdImage;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView3 != null) {
                        i = MemberViewIds.memberCardEditAvatar;
                        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
                        if (shapeableImageView != null) {
                            i = MemberViewIds.memberCardEditLeftLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                i = MemberViewIds.memberCardEditRightLayout;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (linearLayout2 != null) {
                                    i = MemberViewIds.memberCardEditLeftRelativeLayout;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout != null) {
                                        i = MemberViewIds.memberCardEditRightRelativeLayout;
                                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                        if (relativeLayout2 != null) {
                                            i = MemberViewIds.memberCardEditFirstText;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView != null) {
                                                i = MemberViewIds.memberCardEditSecondText;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView2 != null) {
                                                    i = MemberViewIds.memberCardEditThirdText;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView3 != null) {
                                                        i = MemberViewIds.memberCardEditFourthText;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                        if (textView4 != null) {
                                                            // Reached only after all thirteen lookups succeed.
                                                            // The root itself is cast to LinearLayout, so a root
                                                            // of another type throws ClassCastException here.
                                                            return new FragmentMemberCardEditBinding((LinearLayout) view, flow, imageView, imageView2, imageView3, shapeableImageView, linearLayout, linearLayout2, relativeLayout, relativeLayout2, textView, textView2, textView3, textView4);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName converts i to its full resource
        // name for the message, and would itself throw if i had no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentMemberCardEditBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the call returns the inflated view, not the parent. viewGroup
        // still supplies layout parameters when it is non-null.
        View inflate = layoutInflater.inflate(LayoutIds.fragmentMemberCardEdit, viewGroup, false);
        // Adding is done here only when z is true, which needs a non-null viewGroup; with z false,
        // a null viewGroup is accepted.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
