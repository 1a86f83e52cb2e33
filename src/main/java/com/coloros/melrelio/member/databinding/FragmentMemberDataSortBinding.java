/*
 * Turns the member data sort layout into a ready-to-use set of view references. inflate builds the
 * view tree, adds it to the parent only when asked, and then passes the root to bind. bind looks
 * up twelve required child views by id in a fixed order, and fails if any one is absent. When all
 * are found, it hands them to the private constructor. Callers then reach each view through a
 * final public field and reach the root through getRoot, so every reference is fixed once the
 * binding exists.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.ReboundScrollView;
import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.anim.EffectiveAnimationView;

public final class FragmentMemberDataSortBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot. bind casts the given root view to
   * ConstraintLayout, so the layout's top element must be of that type or binding fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final COUIRecyclerView sortList;

  @NonNull
  public final COUIRecyclerView filterList;

  @NonNull
  public final View divider;

  @NonNull
  public final EffectiveAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ReboundScrollView scrollView;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private FragmentMemberDataSortBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull COUIRecyclerView sortList,
      @NonNull COUIRecyclerView filterList, @NonNull View divider,
      @NonNull EffectiveAnimationView loadingAnimation, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout centerLayout, @NonNull LinearLayout rightLayout,
      @NonNull ReboundScrollView scrollView, @NonNull COUIToolbar toolbar,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.sortList = sortList;
    this.filterList = filterList;
    this.divider = divider;
    this.loadingAnimation = loadingAnimation;
    this.leftLayout = leftLayout;
    this.centerLayout = centerLayout;
    this.rightLayout = rightLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMemberDataSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. Because attachToParent is false here, the parent null check
    // below is never reached through this overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberDataSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means LayoutInflater uses parent only to build layout
    // params, and it returns the inflated view itself rather than the parent. That way bind always
    // receives the layout's own root.
    View root = inflater.inflate(LayoutIds.fragmentMemberDataSort, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    // Attaching by hand after inflating keeps the returned binding tied to the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberDataSortBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so the id of that view is reported.
    int id;
    // Each id is written to the variable before its lookup, so at a break the variable still holds
    // the id that failed. For example, if appBar and sortList are found but filterList is not, id
    // equals MemberViewIds.filterList and the message names that resource.
    missingId: {
      id = MemberViewIds.appBar;
      // findChildViewById searches the views below rootView, not rootView itself, so every
      // required id must belong to a descendant.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = MemberViewIds.sortList;
      COUIRecyclerView sortList = ViewBindings.findChildViewById(rootView, id);
      if (sortList == null) {
        break missingId;
      }

      id = MemberViewIds.filterList;
      COUIRecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = MemberViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = MemberViewIds.loadingAnimation;
      EffectiveAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = MemberViewIds.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = MemberViewIds.centerLayout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = MemberViewIds.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = MemberViewIds.scrollView;
      ReboundScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = MemberViewIds.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = MemberViewIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = MemberViewIds.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views. The cast requires the root passed to
      // bind to be a ConstraintLayout.
      return new FragmentMemberDataSortBinding((ConstraintLayout) rootView, appBarLayout, sortList,
          filterList, divider, loadingAnimation, leftLayout, centerLayout, rightLayout, scrollView,
          toolbar, titleText, subtitleText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/name form so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
