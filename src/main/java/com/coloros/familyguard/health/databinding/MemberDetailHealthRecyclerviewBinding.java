/*
 * Binds the views of the member-detail health list layout, so callers get typed references instead
 * of looking up IDs again. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind looks up each required child view in a fixed order. It either returns a
 * binding holding all of them or throws, naming the first ID it could not find. Every field is
 * final and set once in the private constructor, so a binding holds the full set of views or is
 * never created.
 */
package com.coloros.familyguard.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.health.HealthLayoutIds;
import com.coloros.melrelio.health.HealthViewIds;
import com.coloros.familyguard.health.ui.HealthCardView;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;

public final class MemberDetailHealthRecyclerviewBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final Flow flow;

   @NonNull
   public final ErrorInfoTipsCardView errorTipsCard;

   @NonNull
   public final COUIRecyclerView recyclerView;

   @NonNull
   public final HealthCardView healthCard;

   @NonNull
   public final ConstraintLayout container;

   @NonNull
   public final ImageView firstIcon;

   @NonNull
   public final ImageView secondIcon;

   @NonNull
   public final ImageView thirdIcon;

   @NonNull
   public final ImageView fourthIcon;

   @NonNull
   public final ImageView fifthIcon;

   /**
    * Private so that instances come only from bind, which has already checked that none of these
    * arguments is null.
    */
   private MemberDetailHealthRecyclerviewBinding(@NonNull FrameLayout rootView,
                                                @NonNull Flow flow,
                                                @NonNull ErrorInfoTipsCardView errorTipsCard,
                                                @NonNull COUIRecyclerView recyclerView,
                                                @NonNull HealthCardView healthCard,
                                                @NonNull ConstraintLayout container,
                                                @NonNull ImageView firstIcon,
                                                @NonNull ImageView secondIcon,
                                                @NonNull ImageView thirdIcon,
                                                @NonNull ImageView fourthIcon,
                                                @NonNull ImageView fifthIcon) {
      this.rootView = rootView;
      this.flow = flow;
      this.errorTipsCard = errorTipsCard;
      this.recyclerView = recyclerView;
      this.healthCard = healthCard;
      this.container = container;
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.thirdIcon = thirdIcon;
      this.fourthIcon = fourthIcon;
      this.fifthIcon = fifthIcon;
   }

   /**
    * Returns the same FrameLayout that bind received, narrowing the ViewBinding return type so
    * callers need no cast.
    */
   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static MemberDetailHealthRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
      // Passing parent with attach set to false lets the inflater build layout params from the
      // parent without adding the view; attaching is done separately below, and only when asked
      // for.
      View root = inflater.inflate(HealthLayoutIds.memberDetailHealthRecyclerview, parent, false);
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      if (attachToParent) {
         parent.addView(root);
      }
      return MemberDetailHealthRecyclerviewBinding.bind(root);
   }

   @NonNull
   public static MemberDetailHealthRecyclerviewBinding bind(@NonNull View rootView) {

      // id is reassigned before each lookup, so when a lookup fails it still holds the ID that was
      // missing; findChildViewById searches the root's descendants, not the root view itself.
      int id = HealthViewIds.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow != null) {
         id = HealthViewIds.errorTipsCard;
         ErrorInfoTipsCardView errorTipsCard = ViewBindings.findChildViewById(rootView, id);
         if (errorTipsCard != null) {
            id = HealthViewIds.recyclerView;
            COUIRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
               id = HealthViewIds.healthCard;
               HealthCardView healthCard = ViewBindings.findChildViewById(rootView, id);
               if (healthCard != null) {
                  id = HealthViewIds.container;
                  ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
                  if (container != null) {
                     id = HealthViewIds.firstIcon;
                     ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
                     if (firstIcon != null) {
                        id = HealthViewIds.secondIcon;
                        ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                        if (secondIcon != null) {
                           id = HealthViewIds.thirdIcon;
                           ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
                           if (thirdIcon != null) {
                              id = HealthViewIds.fourthIcon;
                              ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
                              if (fourthIcon != null) {
                                 id = HealthViewIds.fifthIcon;
                                 ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
                                 if (fifthIcon != null) {
                                    // Reached only when all ten lookups succeeded; throws
                                    // ClassCastException if the root is not a FrameLayout.
                                    return new MemberDetailHealthRecyclerviewBinding((FrameLayout) rootView, flow, errorTipsCard, recyclerView, healthCard, container, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon);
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
      // For example, if flow and errorTipsCard are found but recyclerView is not, id still equals
      // HealthViewIds.recyclerView here, so the exception message carries that ID's full resource
      // name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
