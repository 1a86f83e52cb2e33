/*
 * Binds a banner block made of a COUIPageIndicator and a COUIViewPager2 inside a FrameLayout root.
 * inflate builds R.layout.item_home_banner and hands the root to bind, which fetches the indicator
 * first and the pager second. The binding only holds these references and does not connect the
 * pager to the indicator.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.indicator.COUIPageIndicator;
import com.garberex.appcompat.viewpager.COUIViewPager2;

public final class ItemHomeBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final COUIPageIndicator bannerInd;

  @NonNull
  public final COUIViewPager2 bannerPv;

  private ItemHomeBannerBinding(@NonNull FrameLayout rootView,
      @NonNull COUIPageIndicator bannerInd, @NonNull COUIViewPager2 bannerPv) {
    this.rootView = rootView;
    this.bannerInd = bannerInd;
    this.bannerPv = bannerPv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // The order matters for the error: if both views are absent, id is still R.id.banner_ind when
    // the block is left, so only that name appears in the message.
    missingId: {
      id = R.id.banner_ind;
      COUIPageIndicator bannerInd = ViewBindings.findChildViewById(rootView, id);
      if (bannerInd == null) {
        break missingId;
      }

      id = R.id.banner_pv;
      COUIViewPager2 bannerPv = ViewBindings.findChildViewById(rootView, id);
      if (bannerPv == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new ItemHomeBannerBinding((FrameLayout) rootView, bannerInd, bannerPv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
