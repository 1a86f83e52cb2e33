/*
 * Binds the fragment_introduce layout: a ScrollView root holding two COUIButtons, a page
 * indicator, a loading button, a content ConstraintLayout, a LinearLayout and a COUIViewPager2.
 * inflate creates the view unattached, optionally adds it to the parent, and calls bind. bind
 * resolves seven children in a fixed order inside a labeled block. The first null lookup exits the
 * block with id still set, and that id's resource name goes into the thrown NullPointerException.
 * The binding is built only when all seven views exist.
 */
package com.coloros.melrelio.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUILoadingButton;
import com.garberex.appcompat.indicator.COUIPageIndicator;
import com.garberex.appcompat.viewpager.COUIViewPager2;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * A view binding class for the layout file R.layout.fragment_introduce.
 */
public final class FragmentIntroduceBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final COUIButton firstButton;

  @NonNull
  public final COUIButton secondButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final COUIPageIndicator indicator;

  @NonNull
  public final COUIViewPager2 viewPager;

  @NonNull
  public final COUILoadingButton loadingButton;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Parameters follow lookup order, not field declaration order: the two buttons, the indicator,
   * the linear layout, the loading button, the content layout, then the view pager.
   */
  private FragmentIntroduceBinding(@NonNull ScrollView rootView,
      @NonNull COUIButton firstButton, @NonNull COUIButton secondButton,
      @NonNull COUIPageIndicator indicator,
      @NonNull LinearLayout linearLayout, @NonNull COUILoadingButton loadingButton,
      @NonNull ConstraintLayout contentLayout, @NonNull COUIViewPager2 viewPager) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.indicator = indicator;
    this.linearLayout = linearLayout;
    this.loadingButton = loadingButton;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragmentIntroduce, parent, false);
    if (attachToParent) {
      // The inflater was told not to attach, so root is the layout root itself and bind gets the
      // ScrollView rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroduceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
      // The firstButton field is filled from ViewIds.primaryButton and secondButton from
      // ViewIds.secondaryButton, so the field names do not match the layout ids.
      id = ViewIds.primaryButton;
      COUIButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      COUIButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.indicator;
      COUIPageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingButton;
      COUILoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This is the last lookup; if only the view pager is missing, id is ViewIds.viewPager when
      // the message is built.
      id = ViewIds.viewPager;
      COUIViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new FragmentIntroduceBinding((ScrollView) rootView, firstButton, secondButton,
          indicator, linearLayout, loadingButton, contentLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
