/*
 * View binding for the tumble reminder fragment layout, whose root is a RelativeLayout with
 * nineteen required child views. inflate always loads with attach false and adds the root to the
 * parent itself when asked. bind then looks up each child in a fixed order and stops at the first
 * one absent. Only when every lookup succeeds is the binding built. Otherwise the id of the failed
 * lookup becomes its resource name in a NullPointerException.
 */
package com.coloros.melrelio.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.CircleImageView;
import com.coloros.familyguard.detail.ui.MarqueeTextView;
import com.coloros.melrelio.health.HealthLayoutIds;
import com.coloros.melrelio.health.HealthViewIds;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.anim.EffectiveAnimationView;

public final class FragmentTumbleReminderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EffectiveAnimationView animationView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final MarqueeTextView nameText;

  /**
   * The root view itself, not a child: bind casts rootView rather than looking it up.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView summaryText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The constructor is private, so bind is its only caller, and bind passes the root for both
   * rootView and rootLayout.
   */
  private FragmentTumbleReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull EffectiveAnimationView animationView,
      @NonNull CircleImageView avatarImage, @NonNull RelativeLayout contentLayout,
      @NonNull AppCompatTextView descriptionText, @NonNull AppCompatTextView detailText,
      @NonNull RelativeLayout firstLayout, @NonNull LinearLayout footerLayout,
      @NonNull AppCompatTextView hintText, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView labelText,
      @NonNull ImageView leftImage, @NonNull MarqueeTextView nameText,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView secondImage,
      @NonNull RelativeLayout secondLayout, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatTextView summaryText, @NonNull AppCompatTextView timeText,
      @NonNull COUIToolbar toolbar,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.detailText = detailText;
    this.firstLayout = firstLayout;
    this.footerLayout = footerLayout;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.leftImage = leftImage;
    this.nameText = nameText;
    this.rootLayout = rootLayout;
    this.secondImage = secondImage;
    this.secondLayout = secondLayout;
    this.statusText = statusText;
    this.summaryText = summaryText;
    this.timeText = timeText;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTumbleReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attach false, the root's layout params come from the parent
    // without adding it. attachToParent then adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(HealthLayoutIds.fragmentTumbleReminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTumbleReminderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss reports its resource name.
    int id;
    // Each step sets id before searching, so a break leaves id naming the first missing view in
    // this order. For example, if firstLayout is found but contentLayout is not, the message names
    // contentLayout's resource and no later lookup runs.
    missingId: {
      id = HealthViewIds.firstLayout;
      // findChildViewById searches only below rootView and returns null when rootView is not a
      // ViewGroup, which this block treats like a missing view.
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = HealthViewIds.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = HealthViewIds.secondLayout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = HealthViewIds.avatarImage;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = HealthViewIds.animationView;
      EffectiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = HealthViewIds.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = HealthViewIds.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = HealthViewIds.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = HealthViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast rather than found. A root of another type throws ClassCastException here,
      // after the first nine lookups have passed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Lookups continue after the cast, so a missing toolbar is only reported when the root is a
      // RelativeLayout.
      id = HealthViewIds.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every remaining text lookup is typed AppCompatTextView except nameText, so another widget
      // type under these ids fails at the assignment.
      id = HealthViewIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = HealthViewIds.summaryText;
      AppCompatTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = HealthViewIds.timeText;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = HealthViewIds.detailText;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = HealthViewIds.descriptionText;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = HealthViewIds.hintText;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = HealthViewIds.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = HealthViewIds.nameText;
      // The generic lookup is cast to MarqueeTextView on assignment, so a plain text view under
      // this id throws ClassCastException rather than breaking out.
      MarqueeTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = HealthViewIds.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, so getRoot and the
      // rootLayout field return the same view.
      return new FragmentTumbleReminderBinding(rootLayout, animationView, avatarImage, contentLayout, descriptionText, detailText, firstLayout, footerLayout, hintText, iconImage, labelText, leftImage, nameText, rootLayout, secondImage, secondLayout, statusText, summaryText, timeText, toolbar, titleText);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
