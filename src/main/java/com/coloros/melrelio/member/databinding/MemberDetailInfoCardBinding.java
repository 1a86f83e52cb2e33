/*
 * Binds the member info card layout to typed view fields. inflate builds the layout unattached,
 * adds it to the parent only when asked, and passes the root to bind. bind casts the root to
 * LinearLayout and looks up fourteen required children by id in a fixed order, throwing
 * NullPointerException with the resource name of the first one missing. Otherwise the root and all
 * fourteen views go to the private constructor. The binding keeps only these final references and
 * never looks anything up again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of layout member_detail_info_card.xml (the member info card: avatar, name, phone, battery, call / message / assist buttons).
 */
public final class MemberDetailInfoCardBinding implements ViewBinding {
  /**
   * The LinearLayout root itself, returned by getRoot and not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDetailMemberContent;

  /**
   * Bound alongside the avatar ImageView, so callers can reach either the container or the image.
   */
  @NonNull
  public final LinearLayout layoutDetailMemberAvatar;

  @NonNull
  public final ImageView ivDetailMemberAvatar;

  @NonNull
  public final TextView tvDetailMemberName;

  @NonNull
  public final TextView tvDetailMemberPhone;

  /**
   * Battery container; its text is bound separately as tvDetailMemberBattery.
   */
  @NonNull
  public final LinearLayout layoutDetailMemberBattery;

  @NonNull
  public final TextView tvDetailMemberBattery;

  /**
   * The call, message and assist rows each expose a container and an icon; only the assist row
   * also binds a text.
   */
  @NonNull
  public final LinearLayout layoutDetailMemberCall;

  @NonNull
  public final ImageView ivDetailMemberCallView;

  @NonNull
  public final LinearLayout layoutDetailMemberMessage;

  @NonNull
  public final ImageView ivDetailMemberMessageView;

  @NonNull
  public final LinearLayout layoutDetailMemberAssist;

  @NonNull
  public final ImageView ivDetailMemberAssistView;

  @NonNull
  public final TextView tvDetailMemberAssist;

  /**
   * Private, so instances come only from bind; the parameter order matches the field list.
   */
  private MemberDetailInfoCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutDetailMemberContent, @NonNull LinearLayout layoutDetailMemberAvatar, @NonNull ImageView ivDetailMemberAvatar, @NonNull TextView tvDetailMemberName, @NonNull TextView tvDetailMemberPhone, @NonNull LinearLayout layoutDetailMemberBattery, @NonNull TextView tvDetailMemberBattery, @NonNull LinearLayout layoutDetailMemberCall, @NonNull ImageView ivDetailMemberCallView, @NonNull LinearLayout layoutDetailMemberMessage, @NonNull ImageView ivDetailMemberMessageView, @NonNull LinearLayout layoutDetailMemberAssist, @NonNull ImageView ivDetailMemberAssistView, @NonNull TextView tvDetailMemberAssist) {
    this.rootView = rootView;
    this.layoutDetailMemberContent = layoutDetailMemberContent;
    this.layoutDetailMemberAvatar = layoutDetailMemberAvatar;
    this.ivDetailMemberAvatar = ivDetailMemberAvatar;
    this.tvDetailMemberName = tvDetailMemberName;
    this.tvDetailMemberPhone = tvDetailMemberPhone;
    this.layoutDetailMemberBattery = layoutDetailMemberBattery;
    this.tvDetailMemberBattery = tvDetailMemberBattery;
    this.layoutDetailMemberCall = layoutDetailMemberCall;
    this.ivDetailMemberCallView = ivDetailMemberCallView;
    this.layoutDetailMemberMessage = layoutDetailMemberMessage;
    this.ivDetailMemberMessageView = ivDetailMemberMessageView;
    this.layoutDetailMemberAssist = layoutDetailMemberAssist;
    this.ivDetailMemberAssistView = ivDetailMemberAssistView;
    this.tvDetailMemberAssist = tvDetailMemberAssist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied as LayoutParams until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailInfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout's root is returned for bind; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.member_detail_info_card, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailInfoCardBinding bind(@NonNull View boundView) {
    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout rootView = (LinearLayout) boundView;
    int id;
    id = R.id.layout_detail_member_content;
    // Searches the root's children and their subtrees in child order; if an id occurs twice, the
    // first match is bound.
    LinearLayout layoutDetailMemberContent = ViewBindings.findChildViewById(rootView, id);
    if (layoutDetailMemberContent == null) {
      // For a missing container, the message reads "Missing required view with ID: " followed by
      // package:id/layout_detail_member_content.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.layout_detail_member_avatar;
    LinearLayout layoutDetailMemberAvatar = ViewBindings.findChildViewById(rootView, id);
    if (layoutDetailMemberAvatar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // Lookups run in a fixed order, so when several views are missing, the error names the
    // earliest one in this sequence.
    id = R.id.iv_detail_member_avatar;
    ImageView ivDetailMemberAvatar = ViewBindings.findChildViewById(rootView, id);
    if (ivDetailMemberAvatar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.tv_detail_member_name;
    TextView tvDetailMemberName = ViewBindings.findChildViewById(rootView, id);
    if (tvDetailMemberName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.tv_detail_member_phone;
    TextView tvDetailMemberPhone = ViewBindings.findChildViewById(rootView, id);
    if (tvDetailMemberPhone == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.layout_detail_member_battery;
    LinearLayout layoutDetailMemberBattery = ViewBindings.findChildViewById(rootView, id);
    if (layoutDetailMemberBattery == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.tv_detail_member_battery;
    TextView tvDetailMemberBattery = ViewBindings.findChildViewById(rootView, id);
    if (tvDetailMemberBattery == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The call container and its icon are looked up separately, so either one missing fails on its
    // own id.
    id = R.id.layout_detail_member_call;
    LinearLayout layoutDetailMemberCall = ViewBindings.findChildViewById(rootView, id);
    if (layoutDetailMemberCall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.iv_detail_member_call_view;
    ImageView ivDetailMemberCallView = ViewBindings.findChildViewById(rootView, id);
    if (ivDetailMemberCallView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.layout_detail_member_message;
    LinearLayout layoutDetailMemberMessage = ViewBindings.findChildViewById(rootView, id);
    if (layoutDetailMemberMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.iv_detail_member_message_view;
    ImageView ivDetailMemberMessageView = ViewBindings.findChildViewById(rootView, id);
    if (ivDetailMemberMessageView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.layout_detail_member_assist;
    LinearLayout layoutDetailMemberAssist = ViewBindings.findChildViewById(rootView, id);
    if (layoutDetailMemberAssist == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // Like the call and message icons, the assist icon must be present even if the row is hidden.
    id = R.id.iv_detail_member_assist_view;
    ImageView ivDetailMemberAssistView = ViewBindings.findChildViewById(rootView, id);
    if (ivDetailMemberAssistView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The last lookup: once it passes, every field the constructor needs has been found.
    id = R.id.tv_detail_member_assist;
    TextView tvDetailMemberAssist = ViewBindings.findChildViewById(rootView, id);
    if (tvDetailMemberAssist == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The root plus fourteen found views fill fifteen parameters, all non-null because each lookup
    // threw on null.
    return new MemberDetailInfoCardBinding(rootView, layoutDetailMemberContent, layoutDetailMemberAvatar, ivDetailMemberAvatar, tvDetailMemberName, tvDetailMemberPhone, layoutDetailMemberBattery, tvDetailMemberBattery, layoutDetailMemberCall, ivDetailMemberCallView, layoutDetailMemberMessage, ivDetailMemberMessageView, layoutDetailMemberAssist, ivDetailMemberAssistView, tvDetailMemberAssist);
  }
}
