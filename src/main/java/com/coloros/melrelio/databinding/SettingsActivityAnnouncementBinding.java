/*
 * Binds the settings_activity_announcement layout to typed view references. Both inflate overloads
 * inflate the layout and pass its root to bind, which looks up each required child by ID and
 * builds the binding through the private constructor. The permission_used child is wrapped by
 * TablePrivacyDevicePermissionBinding.bind, so this binding holds another binding inside it.
 * Lookups run in a fixed order and stop at the first absent view, which is reported by resource
 * name in a NullPointerException. Every field is final and set once in the constructor, so a built
 * binding always holds all twenty-one children plus the CoordinatorLayout root.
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

public final class SettingsActivityAnnouncementBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the view it receives to CoordinatorLayout, so a root
   * of any other type fails with ClassCastException before any binding is built.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the nested binding built from the permission_used child rather than the child view
   * itself, so its inner views are reached through this field.
   */
  @NonNull
  public final TablePrivacyDevicePermissionBinding permissionUsed;

  @NonNull
  public final TextView privacyPolicyDevicePermissionsPart1;

  @NonNull
  public final TextView privacyPolicyInfoCollectPart13;

  @NonNull
  public final TextView privacyPolicyInfoCollectPart37;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContent3;

  @NonNull
  public final TextView tvContentAmapUrl;

  @NonNull
  public final TextView tvContentPart1;

  /**
   * tvContentPart10 and tvContentPart11 sit between Part1 and Part2 here and in bind's lookup
   * order, so a missing part_10 is reported before a missing part_2.
   */
  @NonNull
  public final TextView tvContentPart10;

  @NonNull
  public final TextView tvContentPart11;

  @NonNull
  public final TextView tvContentPart2;

  @NonNull
  public final TextView tvContentPart3;

  @NonNull
  public final TextView tvContentPart4;

  @NonNull
  public final TextView tvContentPart5;

  @NonNull
  public final TextView tvContentPart6;

  @NonNull
  public final TextView tvContentPart7;

  @NonNull
  public final TextView tvContentPart8;

  @NonNull
  public final TextView tvContentPart9;

  @NonNull
  public final TextView tvContentPartStat;

  @NonNull
  public final TextView tvContentTitle;

  /**
   * Private so instances come only from bind, after every argument has been found non-null; the
   * constructor itself only stores the references and checks nothing.
   */
  private SettingsActivityAnnouncementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TablePrivacyDevicePermissionBinding permissionUsed,
      @NonNull TextView privacyPolicyDevicePermissionsPart1, @NonNull TextView privacyPolicyInfoCollectPart13,
      @NonNull TextView privacyPolicyInfoCollectPart37, @NonNull ScrollView scrollView,
      @NonNull TextView tvContent, @NonNull TextView tvContent3, @NonNull TextView tvContentAmapUrl,
      @NonNull TextView tvContentPart1, @NonNull TextView tvContentPart10,
      @NonNull TextView tvContentPart11, @NonNull TextView tvContentPart2,
      @NonNull TextView tvContentPart3, @NonNull TextView tvContentPart4,
      @NonNull TextView tvContentPart5, @NonNull TextView tvContentPart6,
      @NonNull TextView tvContentPart7, @NonNull TextView tvContentPart8,
      @NonNull TextView tvContentPart9, @NonNull TextView tvContentPartStat,
      @NonNull TextView tvContentTitle) {
    this.rootView = rootView;
    this.permissionUsed = permissionUsed;
    this.privacyPolicyDevicePermissionsPart1 = privacyPolicyDevicePermissionsPart1;
    this.privacyPolicyInfoCollectPart13 = privacyPolicyInfoCollectPart13;
    this.privacyPolicyInfoCollectPart37 = privacyPolicyInfoCollectPart37;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
    this.tvContent3 = tvContent3;
    this.tvContentAmapUrl = tvContentAmapUrl;
    this.tvContentPart1 = tvContentPart1;
    this.tvContentPart10 = tvContentPart10;
    this.tvContentPart11 = tvContentPart11;
    this.tvContentPart2 = tvContentPart2;
    this.tvContentPart3 = tvContentPart3;
    this.tvContentPart4 = tvContentPart4;
    this.tvContentPart5 = tvContentPart5;
    this.tvContentPart6 = tvContentPart6;
    this.tvContentPart7 = tvContentPart7;
    this.tvContentPart8 = tvContentPart8;
    this.tvContentPart9 = tvContentPart9;
    this.tvContentPartStat = tvContentPartStat;
    this.tvContentTitle = tvContentTitle;
  }

  /**
   * Returns the CoordinatorLayout that bind received, which is the inflated layout root and never
   * the parent passed to inflate.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the inflated root gets no layout params from a parent;
   * the caller places it itself, for example through setContentView(binding.getRoot()).
   */
  @NonNull
  public static SettingsActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater derive layout params from parent
    // without attaching; attachment, if asked for, happens just below, and bind still receives the
    // layout root rather than parent.
    View root = inflater.inflate(R.layout.settings_activity_announcement, parent, false);
    // If attachToParent is true with a null parent, this fails with NullPointerException, so
    // callers must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only on views from inflate; each
   * lookup assigns id before searching, so when a break leaves the labeled block, id still names
   * the view that was not found.
   */
  @NonNull
  public static SettingsActivityAnnouncementBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block is a jump target: break missingId skips the return and falls through to
    // the error code below, so success returns from inside the block and only failure reaches its
    // end.
    missingId: {
      id = R.id.permission_used;
      View permissionUsed = ViewBindings.findChildViewById(rootView, id);
      if (permissionUsed == null) {
        break missingId;
      }
      // The nested bind runs before any other lookup here, so anything it throws stops bind before
      // the remaining children are searched.
      TablePrivacyDevicePermissionBinding binding_permissionUsed = TablePrivacyDevicePermissionBinding.bind(permissionUsed);

      id = R.id.privacy_policy_device_permissions_part1_1;
      TextView privacyPolicyDevicePermissionsPart1 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyDevicePermissionsPart1 == null) {
        break missingId;
      }

      id = R.id.privacy_policy_info_collect_part13;
      TextView privacyPolicyInfoCollectPart13 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyInfoCollectPart13 == null) {
        break missingId;
      }

      id = R.id.privacy_policy_info_collect_part37;
      TextView privacyPolicyInfoCollectPart37 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyInfoCollectPart37 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_3;
      TextView tvContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent3 == null) {
        break missingId;
      }

      id = R.id.tv_content_amap_url;
      TextView tvContentAmapUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvContentAmapUrl == null) {
        break missingId;
      }

      id = R.id.tv_content_part_1;
      TextView tvContentPart1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart1 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_10;
      TextView tvContentPart10 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart10 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_11;
      TextView tvContentPart11 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart11 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_2;
      TextView tvContentPart2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart2 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_3;
      TextView tvContentPart3 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart3 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_4;
      TextView tvContentPart4 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart4 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_5;
      TextView tvContentPart5 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart5 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_6;
      TextView tvContentPart6 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart6 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_7;
      TextView tvContentPart7 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart7 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_8;
      TextView tvContentPart8 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart8 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_9;
      TextView tvContentPart9 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPart9 == null) {
        break missingId;
      }

      id = R.id.tv_content_part_stat;
      TextView tvContentPartStat = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPartStat == null) {
        break missingId;
      }

      // Last lookup; once tv_content_title is found, every local is non-null, so the constructor
      // below never receives a null.
      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      // The cast happens only after all children are found, so a root of the wrong type is
      // reported as ClassCastException here rather than as a missing ID.
      return new SettingsActivityAnnouncementBinding((CoordinatorLayout) rootView, binding_permissionUsed,
          privacyPolicyDevicePermissionsPart1, privacyPolicyInfoCollectPart13,
          privacyPolicyInfoCollectPart37, scrollView, tvContent, tvContent3, tvContentAmapUrl,
          tvContentPart1, tvContentPart10, tvContentPart11, tvContentPart2, tvContentPart3,
          tvContentPart4, tvContentPart5, tvContentPart6, tvContentPart7, tvContentPart8,
          tvContentPart9, tvContentPartStat, tvContentTitle);
    }
    // Trace: if every view is present except tv_content_part_10, lookups succeed through
    // tv_content_part_1, id is set to R.id.tv_content_part_10, the search returns null, the break
    // lands here, and the name comes back in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix with that name; nothing is returned on this path, so callers
    // never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
