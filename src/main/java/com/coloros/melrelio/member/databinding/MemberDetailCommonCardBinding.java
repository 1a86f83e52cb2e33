/*
 * Binds the shared detail-card frame layout to typed view fields. inflate always inflates the
 * layout unattached, adds the root to the parent only when asked, and hands the root to bind. bind
 * casts the root, looks up sixteen required children by id in a fixed order, and throws
 * NullPointerException naming the first missing id. The three bottom texts are searched only
 * inside rootLayout, so rootLayout must be found before them. The result holds final references
 * only, and the one ErrorInfoTipsCardView is stored in two fields.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coloros.melrelio.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;
import com.oplus.anim.EffectiveAnimationView;

/**
 * View binding of layout member_detail_common_card.xml (the frame every detail card draws in: labels, loading animation, body, error tips, bottom buttons).
 */
public final class MemberDetailCommonCardBinding implements ViewBinding {
  /**
   * The inflated LinearLayout root itself, returned by getRoot; it is not one of the id lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final TextView tertiaryLabel;

  @NonNull
  public final TextView quaternaryLabel;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final EffectiveAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout mainFrameContentLayout;

  @NonNull
  public final FrameLayout bodyLayout;

  @NonNull
  public final TextView securityEntry;

  @NonNull
  public final ErrorInfoTipsCardView errorTips;

  /** The same view as errorTips: the cards show their tips there and set its nudge listener under this name. */
  @NonNull
  public final ErrorInfoTipsCardView notifyOpenTipsView;

  @NonNull
  public final LinearLayout bottomRegion;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  /**
   * Private, so instances come only from bind; the parameters follow field order, and bind passes
   * errorTips twice.
   */
  private MemberDetailCommonCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMainContent, @NonNull TextView primaryLabel, @NonNull TextView secondaryLabel, @NonNull TextView tertiaryLabel, @NonNull TextView quaternaryLabel, @NonNull View headerDivider, @NonNull EffectiveAnimationView loadingAnimation, @NonNull LinearLayout mainFrameContentLayout, @NonNull FrameLayout bodyLayout, @NonNull TextView securityEntry, @NonNull ErrorInfoTipsCardView errorTips, @NonNull ErrorInfoTipsCardView notifyOpenTipsView, @NonNull LinearLayout bottomRegion, @NonNull LinearLayout rootLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.llMainContent = llMainContent;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.tertiaryLabel = tertiaryLabel;
    this.quaternaryLabel = quaternaryLabel;
    this.headerDivider = headerDivider;
    this.loadingAnimation = loadingAnimation;
    this.mainFrameContentLayout = mainFrameContentLayout;
    this.bodyLayout = bodyLayout;
    this.securityEntry = securityEntry;
    this.errorTips = errorTips;
    this.notifyOpenTipsView = notifyOpenTipsView;
    this.bottomRegion = bottomRegion;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailCommonCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until some
    // parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailCommonCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root rather than the parent, which
    // is what bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.member_detail_common_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailCommonCardBinding bind(@NonNull View boundView) {
    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout rootView = (LinearLayout) boundView;
    int id;
    id = R.id.ll_main_content;
    // findChildViewById searches the root's children and their subtrees, not the root itself, and
    // returns the first match in child order.
    LinearLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
    if (llMainContent == null) {
      // The message carries the full resource name from rootView's resources, in the form
      // package:id/ll_main_content.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.primary_label;
    // Each lookup reuses id, so the thrown message always names the lookup that failed.
    TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
    if (primaryLabel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.secondary_label;
    TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
    if (secondaryLabel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.tertiary_label;
    TextView tertiaryLabel = ViewBindings.findChildViewById(rootView, id);
    if (tertiaryLabel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.quaternary_label;
    TextView quaternaryLabel = ViewBindings.findChildViewById(rootView, id);
    if (quaternaryLabel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.header_divider;
    View headerDivider = ViewBindings.findChildViewById(rootView, id);
    if (headerDivider == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.loading_animation;
    EffectiveAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
    if (loadingAnimation == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.main_frame_content_layout;
    LinearLayout mainFrameContentLayout = ViewBindings.findChildViewById(rootView, id);
    if (mainFrameContentLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.body_layout;
    FrameLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
    if (bodyLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.security_entry;
    TextView securityEntry = ViewBindings.findChildViewById(rootView, id);
    if (securityEntry == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // error_tips is searched from the root, not scoped like the bottom texts below.
    id = R.id.error_tips;
    ErrorInfoTipsCardView errorTips = ViewBindings.findChildViewById(rootView, id);
    if (errorTips == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.bottom_region;
    LinearLayout bottomRegion = ViewBindings.findChildViewById(rootView, id);
    if (bottomRegion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // Looked up before the bottom texts because their search is scoped to this view.
    id = R.id.root_layout;
    LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
    if (rootLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // the bottom buttons are looked up in their own region: the error tips above hold views of the same ids
    id = R.id.title_text;
    // A title_text that exists only outside rootLayout does not satisfy this lookup, and bind
    // still throws.
    TextView titleText = ViewBindings.findChildViewById(rootLayout, id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.subtitle_text;
    TextView subtitleText = ViewBindings.findChildViewById(rootLayout, id);
    if (subtitleText == null) {
      // The error names the id through rootView's resources, even though the search ran under
      // rootLayout.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.action_text;
    TextView actionText = ViewBindings.findChildViewById(rootLayout, id);
    if (actionText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // Sixteen found views plus the root fill eighteen parameters, with errorTips counted twice;
    // each is non-null here because every lookup threw on null.
    return new MemberDetailCommonCardBinding(rootView, llMainContent, primaryLabel, secondaryLabel, tertiaryLabel, quaternaryLabel, headerDivider, loadingAnimation, mainFrameContentLayout, bodyLayout, securityEntry, errorTips, errorTips, bottomRegion, rootLayout, titleText, subtitleText, actionText);
  }
}
