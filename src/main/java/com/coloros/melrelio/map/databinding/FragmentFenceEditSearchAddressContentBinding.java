/*
 * Binds a FrameLayout layout that holds a toolbar, an animated search view, an animation view, a
 * recycler list, and groups of icon, text and layout views. inflate builds the tree from
 * LayoutIds.fragment_fence_edit_search_address_content and hands its root to bind. bind finds
 * fourteen required children by id and passes them, with the root, to the private constructor. A
 * binding is returned only when every lookup succeeds; the first missing view aborts the call with
 * a NullPointerException that names its resource.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;
import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.anim.EffectiveAnimationView;

public final class FragmentFenceEditSearchAddressContentBinding implements ViewBinding {
  /**
   * FrameLayout root handed back by getRoot; it is the view that bind received, not a looked-up
   * child.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionBack;

  @NonNull
  public final EffectiveAnimationView animationView;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final COUIRecyclerView cellListView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final COUIToolbar fragmentFenceEditSearchAddressToolbar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final COUISearchViewAnimate searchView;

  private FragmentFenceEditSearchAddressContentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionBack, @NonNull EffectiveAnimationView animationView,
      @NonNull LinearLayout backLayout, @NonNull COUIRecyclerView cellListView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout,
      @NonNull COUIToolbar fragmentFenceEditSearchAddressToolbar, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull COUISearchViewAnimate searchView) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.animationView = animationView;
    this.backLayout = backLayout;
    this.cellListView = cellListView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fragmentFenceEditSearchAddressToolbar = fragmentFenceEditSearchAddressToolbar;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here. parent may be null only when attachToParent is
   * false, because addView is called on it.
   */
  @NonNull
  public static FragmentFenceEditSearchAddressContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time, so the returned view is the layout root rather than
    // parent; parent still supplies layout params.
    View root = inflater.inflate(LayoutIds.fragment_fence_edit_search_address_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, as long as that root is a FrameLayout with all
   * fourteen ids somewhere beneath it. A view found under an id but of a different class fails the
   * typed assignment with ClassCastException, not NullPointerException.
   */
  @NonNull
  public static FragmentFenceEditSearchAddressContentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Fourteen lookups run in declaration order. For example, if first_icon is absent, action_back
    // through cell_list_view have already succeeded, the exception names first_icon, and later
    // views are never checked.
    missingId: {
      id = MapIds.action_back;
      TextView actionBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBack == null) {
        break missingId;
      }

      id = MapIds.animation_view;
      EffectiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = MapIds.back_layout;
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = MapIds.cell_list_view;
      COUIRecyclerView cellListView = ViewBindings.findChildViewById(rootView, id);
      if (cellListView == null) {
        break missingId;
      }

      id = MapIds.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = MapIds.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = MapIds.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = MapIds.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = MapIds.third_layout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = MapIds.fragment_fence_edit_search_address_toolbar;
      COUIToolbar fragmentFenceEditSearchAddressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFenceEditSearchAddressToolbar == null) {
        break missingId;
      }

      id = MapIds.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = MapIds.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = MapIds.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = MapIds.search_view;
      COUISearchViewAnimate searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // No child here aliases the root. The root itself is cast to FrameLayout, which throws
      // ClassCastException for any other root type.
      return new FragmentFenceEditSearchAddressContentBinding((FrameLayout) rootView, actionBack,
          animationView, backLayout, cellListView, firstIcon, secondIcon, firstLayout,
          secondLayout, thirdLayout, fragmentFenceEditSearchAddressToolbar, firstText,
          secondText, thirdText, searchView);
    }
    // Reached only through a break, with id holding the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
