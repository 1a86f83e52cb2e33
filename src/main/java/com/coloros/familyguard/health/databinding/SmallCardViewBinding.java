/*
 * Exposes a HealthSmallCardView as the root of a ViewBinding, returning whatever card the private
 * field holds.
 */
package com.coloros.familyguard.health.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.coloros.familyguard.health.ui.HealthSmallCardView;

public final class SmallCardViewBinding implements ViewBinding {
   @NonNull
   private HealthSmallCardView card;

   @Override
   @NonNull
   public HealthSmallCardView getRoot() {
      return this.card;
   }
}
