/*
 * Ties the agreement screen's layout to typed fields: inflate builds the view tree from
 * R.layout.activity_user_service_agreeement and passes its root to bind, which looks up each
 * required child by id and hands them all to the private constructor. The constructor only stores
 * references, so each final field is set once and never changes afterwards. bind can also be
 * called on its own for a tree inflated elsewhere. It stops at the first id it cannot find and
 * throws, so a binding object exists only when all 23 children were found.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.databinding.CommonAppbarLayoutBinding;

public final class ActivityUserServiceAgreeementBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private; callers reach it through getRoot, typed as the
   * CoordinatorLayout it was cast to in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the nested binding built from the view found under R.id.include, not the raw included
   * view.
   */
  @NonNull
  public final CommonAppbarLayoutBinding include;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Each TextView field holds the child with the matching tv_content id, with the digits run
   * together, so tvContent102 is tv_content_10_2 and tvContent91 is tv_content_9_1.
   */
  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent10;

  @NonNull
  public final TextView tvContent102;

  @NonNull
  public final TextView tvContent11;

  @NonNull
  public final TextView tvContent12;

  @NonNull
  public final TextView tvContent13;

  @NonNull
  public final TextView tvContent14;

  @NonNull
  public final TextView tvContent15;

  @NonNull
  public final TextView tvContent16;

  @NonNull
  public final TextView tvContent17;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvContent3;

  @NonNull
  public final TextView tvContent4;

  @NonNull
  public final TextView tvContent5;

  @NonNull
  public final TextView tvContent6;

  @NonNull
  public final TextView tvContent7;

  @NonNull
  public final TextView tvContent8;

  @NonNull
  public final TextView tvContent9;

  @NonNull
  public final TextView tvContent91;

  @NonNull
  public final TextView tvContentPreface;

  @NonNull
  public final TextView tvContentTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without checking them again.
   */
  private ActivityUserServiceAgreeementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CommonAppbarLayoutBinding include, @NonNull ScrollView scrollView,
      @NonNull TextView tvContent1, @NonNull TextView tvContent10, @NonNull TextView tvContent102,
      @NonNull TextView tvContent11, @NonNull TextView tvContent12, @NonNull TextView tvContent13,
      @NonNull TextView tvContent14, @NonNull TextView tvContent15, @NonNull TextView tvContent16,
      @NonNull TextView tvContent17, @NonNull TextView tvContent2, @NonNull TextView tvContent3,
      @NonNull TextView tvContent4, @NonNull TextView tvContent5, @NonNull TextView tvContent6,
      @NonNull TextView tvContent7, @NonNull TextView tvContent8, @NonNull TextView tvContent9,
      @NonNull TextView tvContent91, @NonNull TextView tvContentPreface,
      @NonNull TextView tvContentTitle) {
    this.rootView = rootView;
    this.include = include;
    this.scrollView = scrollView;
    this.tvContent1 = tvContent1;
    this.tvContent10 = tvContent10;
    this.tvContent102 = tvContent102;
    this.tvContent11 = tvContent11;
    this.tvContent12 = tvContent12;
    this.tvContent13 = tvContent13;
    this.tvContent14 = tvContent14;
    this.tvContent15 = tvContent15;
    this.tvContent16 = tvContent16;
    this.tvContent17 = tvContent17;
    this.tvContent2 = tvContent2;
    this.tvContent3 = tvContent3;
    this.tvContent4 = tvContent4;
    this.tvContent5 = tvContent5;
    this.tvContent6 = tvContent6;
    this.tvContent7 = tvContent7;
    this.tvContent8 = tvContent8;
    this.tvContent9 = tvContent9;
    this.tvContent91 = tvContent91;
    this.tvContentPreface = tvContentPreface;
    this.tvContentTitle = tvContentTitle;
  }

  /**
   * Returns the same root view that was passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching, so the inflated root gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityUserServiceAgreeementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserServiceAgreeementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root rather than the
    // parent; a given parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_user_service_agreeement, parent, false);
    // Attaching is done by hand after inflation; when the flag is true the parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound whether or not it was attached, so getRoot on the result is the inflated
    // view in both cases.
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and reports only the first one that has no matching child; for
   * example, if both R.id.scrollView and R.id.tv_content_1 are missing, the message names
   * scrollView.
   */
  @NonNull
  public static ActivityUserServiceAgreeementBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // Every successful path returns from inside this block, so falling out of it means id still
    // holds the id whose lookup failed.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include is bound right after it is found and before any later lookup; an exception
      // from that nested bind propagates unchanged.
      CommonAppbarLayoutBinding binding_include = CommonAppbarLayoutBinding.bind(include);

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content_1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content_10;
      TextView tvContent10 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent10 == null) {
        break missingId;
      }

      id = R.id.tv_content_10_2;
      TextView tvContent102 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent102 == null) {
        break missingId;
      }

      id = R.id.tv_content_11;
      TextView tvContent11 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent11 == null) {
        break missingId;
      }

      id = R.id.tv_content_12;
      TextView tvContent12 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent12 == null) {
        break missingId;
      }

      id = R.id.tv_content_13;
      TextView tvContent13 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent13 == null) {
        break missingId;
      }

      id = R.id.tv_content_14;
      TextView tvContent14 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent14 == null) {
        break missingId;
      }

      id = R.id.tv_content_15;
      TextView tvContent15 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent15 == null) {
        break missingId;
      }

      id = R.id.tv_content_16;
      TextView tvContent16 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent16 == null) {
        break missingId;
      }

      id = R.id.tv_content_17;
      TextView tvContent17 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent17 == null) {
        break missingId;
      }

      id = R.id.tv_content_2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_content_3;
      TextView tvContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent3 == null) {
        break missingId;
      }

      id = R.id.tv_content_4;
      TextView tvContent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent4 == null) {
        break missingId;
      }

      id = R.id.tv_content_5;
      TextView tvContent5 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent5 == null) {
        break missingId;
      }

      id = R.id.tv_content_6;
      TextView tvContent6 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent6 == null) {
        break missingId;
      }

      id = R.id.tv_content_7;
      TextView tvContent7 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent7 == null) {
        break missingId;
      }

      id = R.id.tv_content_8;
      TextView tvContent8 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent8 == null) {
        break missingId;
      }

      id = R.id.tv_content_9;
      TextView tvContent9 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent9 == null) {
        break missingId;
      }

      id = R.id.tv_content_9_1;
      TextView tvContent91 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent91 == null) {
        break missingId;
      }

      id = R.id.tv_content_preface;
      TextView tvContentPreface = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPreface == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // passed in is not a CoordinatorLayout.
      return new ActivityUserServiceAgreeementBinding((CoordinatorLayout) rootView,
          binding_include, scrollView, tvContent1, tvContent10, tvContent102, tvContent11,
          tvContent12, tvContent13, tvContent14, tvContent15, tvContent16, tvContent17, tvContent2,
          tvContent3, tvContent4, tvContent5, tvContent6, tvContent7, tvContent8, tvContent9,
          tvContent91, tvContentPreface, tvContentTitle);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable;
    // it throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so code that catches a bad layout here must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
