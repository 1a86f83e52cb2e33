/*
 * Wraps the view tree of the settings_activity_announcement_v2 layout and holds a typed reference
 * to each required child view, so callers reach them as fields instead of searching by id. Both
 * inflate overloads build the tree with a LayoutInflater and hand its root to bind. bind looks up
 * every child by resource id, wraps the permission_used subtree in its own nested binding, and
 * passes all results to the private constructor. Instances come only from bind, so every looked-up
 * view field has passed a null check before it is stored. If any lookup fails, bind throws instead
 * of returning a partly filled object, and the message names the id that was not found.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

/**
 * Fields are public and final, so callers read them directly and they never change after
 * construction; the root alone stays private behind getRoot.
 */
public final class SettingsActivityAnnouncementV2Binding implements ViewBinding {
  /**
   * bind casts the view it receives to CoordinatorLayout before it is stored here, so the top
   * element of the layout must be that type or a subclass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding for the permission_used subtree rather than a plain view; its own children
   * are reached through that object's fields.
   */
  @NonNull
  public final TablePrivacyDevicePermissionBinding permissionUsed;

  @NonNull
  public final TextView privacyChildProtectTips;

  /**
   * The only LinearLayout held here, taken from id privacy_container; the other children except
   * scrollView are TextViews.
   */
  @NonNull
  public final LinearLayout privacyContainer;

  /**
   * Found under id privacy_privacy_contact_tips; the field name drops the doubled privacy, and so
   * do privacyExplainTips, privacyOtherTips, privacyUpdate1Tips and privacyUpdate2Tips.
   */
  @NonNull
  public final TextView privacyContactTips;

  @NonNull
  public final TextView privacyExplainTips;

  @NonNull
  public final TextView privacyHelpYouKnown;

  @NonNull
  public final TextView privacyInfoProtect1Tips;

  @NonNull
  public final TextView privacyInfoProtect2Tips;

  @NonNull
  public final TextView privacyObjectPower1Tips;

  @NonNull
  public final TextView privacyObjectPower3Tips;

  @NonNull
  public final TextView privacyObjectPower4Tips;

  @NonNull
  public final TextView privacyObjectPower7Tips;

  @NonNull
  public final TextView privacyObjectPower8Tips;

  @NonNull
  public final TextView privacyObjectPowerTips;

  @NonNull
  public final TextView privacyOtherTips;

  @NonNull
  public final TextView privacyPersonalInfo11Part1Tip1;

  @NonNull
  public final TextView privacyPersonalInfo11Part2;

  @NonNull
  public final TextView privacyPersonalInfo11Part3;

  @NonNull
  public final TextView privacyPersonalInfo12Tips;

  @NonNull
  public final TextView privacyPersonalInfo13Tips;

  @NonNull
  public final TextView privacyPersonalInfo210Detail;

  @NonNull
  public final TextView privacyPersonalInfo21Part;

  @NonNull
  public final TextView privacyPersonalInfo21Title;

  @NonNull
  public final TextView privacyPersonalInfo26Detail;

  @NonNull
  public final TextView privacyPersonalInfo28Part1;

  @NonNull
  public final TextView privacyPersonalInfo29Detail;

  @NonNull
  public final TextView privacyPersonalInfo2Tips;

  @NonNull
  public final TextView privacyPersonalInfo3Tp;

  @NonNull
  public final TextView privacyPersonalInfo4Permission;

  @NonNull
  public final TextView privacyPersonalInfo5Other;

  @NonNull
  public final TextView privacySaveInfo2Time;

  @NonNull
  public final TextView privacyThirdServiceTips;

  @NonNull
  public final TextView privacyThirdServiceTipsIndent;

  @NonNull
  public final TextView privacyTrackTip;

  @NonNull
  public final TextView privacyUpdate1Tips;

  @NonNull
  public final TextView privacyUpdate2Tips;

  @NonNull
  public final TextView privacyUseInfo21Tips;

  @NonNull
  public final TextView privacyUseInfo22Tips;

  @NonNull
  public final TextView privacyUseInfo23Tips;

  @NonNull
  public final TextView privacyUseInfo24Tips;

  /**
   * Bound to id privacy_use_info_2_share, so the 2 that appears in the id is absent from this
   * field name.
   */
  @NonNull
  public final TextView privacyUseInfoShare;

  @NonNull
  public final TextView privacyUseInfo3TransferTip;

  @NonNull
  public final TextView privacyUseInfo4DisclosureTip;

  /**
   * Bound to id scrollView, the one id here written in camel case rather than with underscores.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvDownload;

  /**
   * tvInfo1Tip and tvInfoTip1 come from two distinct ids, tv_info1_tip and tv_info_tip1; mixing
   * them up would still compile but point at the wrong text.
   */
  @NonNull
  public final TextView tvInfo1Tip;

  @NonNull
  public final TextView tvInfoTip1;

  @NonNull
  public final TextView tvIntroContent;

  @NonNull
  public final TextView tvSpecialTips;

  @NonNull
  public final TextView tvUpdateContent;

  /**
   * Private so that only bind, after its checks, can create an instance. Arguments are matched to
   * fields by position, and the call in bind passes them in this same order. Adding, removing or
   * reordering a view therefore means changing the field list, this signature, the assignments and
   * that call together. Swapping two TextView arguments would still compile but wire each field to
   * the other's view.
   */
  private SettingsActivityAnnouncementV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull TablePrivacyDevicePermissionBinding permissionUsed,
      @NonNull TextView privacyChildProtectTips, @NonNull LinearLayout privacyContainer,
      @NonNull TextView privacyContactTips, @NonNull TextView privacyExplainTips,
      @NonNull TextView privacyHelpYouKnown, @NonNull TextView privacyInfoProtect1Tips,
      @NonNull TextView privacyInfoProtect2Tips, @NonNull TextView privacyObjectPower1Tips,
      @NonNull TextView privacyObjectPower3Tips, @NonNull TextView privacyObjectPower4Tips,
      @NonNull TextView privacyObjectPower7Tips, @NonNull TextView privacyObjectPower8Tips,
      @NonNull TextView privacyObjectPowerTips, @NonNull TextView privacyOtherTips,
      @NonNull TextView privacyPersonalInfo11Part1Tip1,
      @NonNull TextView privacyPersonalInfo11Part2,
      @NonNull TextView privacyPersonalInfo11Part3,
      @NonNull TextView privacyPersonalInfo12Tips, @NonNull TextView privacyPersonalInfo13Tips,
      @NonNull TextView privacyPersonalInfo210Detail,
      @NonNull TextView privacyPersonalInfo21Part,
      @NonNull TextView privacyPersonalInfo21Title,
      @NonNull TextView privacyPersonalInfo26Detail,
      @NonNull TextView privacyPersonalInfo28Part1,
      @NonNull TextView privacyPersonalInfo29Detail,
      @NonNull TextView privacyPersonalInfo2Tips, @NonNull TextView privacyPersonalInfo3Tp,
      @NonNull TextView privacyPersonalInfo4Permission,
      @NonNull TextView privacyPersonalInfo5Other, @NonNull TextView privacySaveInfo2Time,
      @NonNull TextView privacyThirdServiceTips,
      @NonNull TextView privacyThirdServiceTipsIndent, @NonNull TextView privacyTrackTip,
      @NonNull TextView privacyUpdate1Tips, @NonNull TextView privacyUpdate2Tips,
      @NonNull TextView privacyUseInfo21Tips, @NonNull TextView privacyUseInfo22Tips,
      @NonNull TextView privacyUseInfo23Tips, @NonNull TextView privacyUseInfo24Tips,
      @NonNull TextView privacyUseInfoShare, @NonNull TextView privacyUseInfo3TransferTip,
      @NonNull TextView privacyUseInfo4DisclosureTip, @NonNull ScrollView scrollView,
      @NonNull TextView tvContentTitle, @NonNull TextView tvDownload,
      @NonNull TextView tvInfo1Tip, @NonNull TextView tvInfoTip1, @NonNull TextView tvIntroContent,
      @NonNull TextView tvSpecialTips, @NonNull TextView tvUpdateContent) {
    // Each argument is stored as given with no checks here, since bind has already rejected a null
    // for every view it looked up.
    this.rootView = rootView;
    this.permissionUsed = permissionUsed;
    this.privacyChildProtectTips = privacyChildProtectTips;
    this.privacyContainer = privacyContainer;
    this.privacyContactTips = privacyContactTips;
    this.privacyExplainTips = privacyExplainTips;
    this.privacyHelpYouKnown = privacyHelpYouKnown;
    this.privacyInfoProtect1Tips = privacyInfoProtect1Tips;
    this.privacyInfoProtect2Tips = privacyInfoProtect2Tips;
    this.privacyObjectPower1Tips = privacyObjectPower1Tips;
    this.privacyObjectPower3Tips = privacyObjectPower3Tips;
    this.privacyObjectPower4Tips = privacyObjectPower4Tips;
    this.privacyObjectPower7Tips = privacyObjectPower7Tips;
    this.privacyObjectPower8Tips = privacyObjectPower8Tips;
    this.privacyObjectPowerTips = privacyObjectPowerTips;
    this.privacyOtherTips = privacyOtherTips;
    this.privacyPersonalInfo11Part1Tip1 = privacyPersonalInfo11Part1Tip1;
    this.privacyPersonalInfo11Part2 = privacyPersonalInfo11Part2;
    this.privacyPersonalInfo11Part3 = privacyPersonalInfo11Part3;
    this.privacyPersonalInfo12Tips = privacyPersonalInfo12Tips;
    this.privacyPersonalInfo13Tips = privacyPersonalInfo13Tips;
    this.privacyPersonalInfo210Detail = privacyPersonalInfo210Detail;
    this.privacyPersonalInfo21Part = privacyPersonalInfo21Part;
    this.privacyPersonalInfo21Title = privacyPersonalInfo21Title;
    this.privacyPersonalInfo26Detail = privacyPersonalInfo26Detail;
    this.privacyPersonalInfo28Part1 = privacyPersonalInfo28Part1;
    this.privacyPersonalInfo29Detail = privacyPersonalInfo29Detail;
    this.privacyPersonalInfo2Tips = privacyPersonalInfo2Tips;
    this.privacyPersonalInfo3Tp = privacyPersonalInfo3Tp;
    this.privacyPersonalInfo4Permission = privacyPersonalInfo4Permission;
    this.privacyPersonalInfo5Other = privacyPersonalInfo5Other;
    this.privacySaveInfo2Time = privacySaveInfo2Time;
    this.privacyThirdServiceTips = privacyThirdServiceTips;
    this.privacyThirdServiceTipsIndent = privacyThirdServiceTipsIndent;
    this.privacyTrackTip = privacyTrackTip;
    this.privacyUpdate1Tips = privacyUpdate1Tips;
    this.privacyUpdate2Tips = privacyUpdate2Tips;
    this.privacyUseInfo21Tips = privacyUseInfo21Tips;
    this.privacyUseInfo22Tips = privacyUseInfo22Tips;
    this.privacyUseInfo23Tips = privacyUseInfo23Tips;
    this.privacyUseInfo24Tips = privacyUseInfo24Tips;
    this.privacyUseInfoShare = privacyUseInfoShare;
    this.privacyUseInfo3TransferTip = privacyUseInfo3TransferTip;
    this.privacyUseInfo4DisclosureTip = privacyUseInfo4DisclosureTip;
    this.scrollView = scrollView;
    this.tvContentTitle = tvContentTitle;
    this.tvDownload = tvDownload;
    this.tvInfo1Tip = tvInfo1Tip;
    this.tvInfoTip1 = tvInfoTip1;
    this.tvIntroContent = tvIntroContent;
    this.tvSpecialTips = tvSpecialTips;
    this.tvUpdateContent = tvUpdateContent;
  }

  /**
   * ViewBinding declares getRoot as returning View; this override returns the narrower
   * CoordinatorLayout so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the exact view that bind received, not a copy or wrapper; the views the fields point
    // to are found within it.
    return rootView;
  }

  /**
   * For use with no container: it delegates with a null parent and attachToParent false, so the
   * root gets no layout params from any parent.
   */
  @NonNull
  public static SettingsActivityAnnouncementV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it supplies the layout params for the root, and attachToParent decides
   * whether the root is also added to it. attachToParent true needs a non-null parent, because
   * parent.addView is then called on it directly.
   */
  @NonNull
  public static SettingsActivityAnnouncementV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever the caller asked for, so the inflater uses parent only to build layout
    // params and returns the layout root itself rather than the parent; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.settings_activity_announcement_v2, parent, false);
    // parent is dereferenced only in this branch, so a null parent is fine as long as the flag is
    // false.
    if (attachToParent) {
      // Adding after inflation puts the root in the parent as the inflater would have, while bind
      // below still receives the layout root and not the parent.
      parent.addView(root);
    }
    // Any missing child makes bind throw; with attachToParent true the root has already been added
    // to parent by the time that exception leaves this method.
    return bind(root);
  }

  /**
   * Works on a tree the caller already has and does not inflate anything. Lookups run in sorted
   * order of id name, which differs from field order: privacyContactTips, for instance, is found
   * late under privacy_privacy_contact_tips. That order decides which id the error reports when
   * several are missing.
   */
  @NonNull
  public static SettingsActivityAnnouncementV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the failure message names the first missing view.
    int id;
    // A labeled block: each failed check breaks out of it, skips the return at its end and lands
    // on the throw below, with id still holding the resource id that was not found.
    missingId: {
      id = R.id.permission_used;
      // Kept as a plain View, since the nested binding on the next step needs the root of the
      // subtree, not a specific widget type.
      View permissionUsed = ViewBindings.findChildViewById(rootView, id);
      if (permissionUsed == null) {
        break missingId;
      }
      // The nested binding is built at once, before the remaining lookups; an exception from it
      // propagates straight out of this method instead of going through the missing-id path below.
      TablePrivacyDevicePermissionBinding binding_permissionUsed = TablePrivacyDevicePermissionBinding.bind(permissionUsed);

      id = R.id.privacy_child_protect_tips;
      // findChildViewById is generic, so its result is assigned to TextView without a written
      // cast. If the view under this id were of another type, the assignment would fail with a
      // ClassCastException rather than taking the missing-view path.
      TextView privacyChildProtectTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyChildProtectTips == null) {
        break missingId;
      }

      id = R.id.privacy_container;
      // Same pattern as the text lookups, but typed LinearLayout, so the layout must hold a
      // LinearLayout or subclass under privacy_container.
      LinearLayout privacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyContainer == null) {
        break missingId;
      }

      id = R.id.privacy_help_you_known;
      TextView privacyHelpYouKnown = ViewBindings.findChildViewById(rootView, id);
      if (privacyHelpYouKnown == null) {
        break missingId;
      }

      id = R.id.privacy_info_protect_1_tips;
      TextView privacyInfoProtect1Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyInfoProtect1Tips == null) {
        break missingId;
      }

      id = R.id.privacy_info_protect_2_tips;
      TextView privacyInfoProtect2Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyInfoProtect2Tips == null) {
        break missingId;
      }

      id = R.id.privacy_object_power_1_tips;
      TextView privacyObjectPower1Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyObjectPower1Tips == null) {
        break missingId;
      }

      id = R.id.privacy_object_power_3_tips;
      TextView privacyObjectPower3Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyObjectPower3Tips == null) {
        break missingId;
      }

      id = R.id.privacy_object_power_4_tips;
      TextView privacyObjectPower4Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyObjectPower4Tips == null) {
        break missingId;
      }

      id = R.id.privacy_object_power_7_tips;
      TextView privacyObjectPower7Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyObjectPower7Tips == null) {
        break missingId;
      }

      id = R.id.privacy_object_power_8_tips;
      TextView privacyObjectPower8Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyObjectPower8Tips == null) {
        break missingId;
      }

      id = R.id.privacy_object_power_tips;
      TextView privacyObjectPowerTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyObjectPowerTips == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_1_1_part1_tip1;
      TextView privacyPersonalInfo11Part1Tip1 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo11Part1Tip1 == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_1_1_part2;
      TextView privacyPersonalInfo11Part2 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo11Part2 == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_1_1_part3;
      TextView privacyPersonalInfo11Part3 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo11Part3 == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_1_2_tips;
      TextView privacyPersonalInfo12Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo12Tips == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_1_3_tips;
      TextView privacyPersonalInfo13Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo13Tips == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_10_detail;
      TextView privacyPersonalInfo210Detail = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo210Detail == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_1_part;
      TextView privacyPersonalInfo21Part = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo21Part == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_1_title;
      TextView privacyPersonalInfo21Title = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo21Title == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_6_detail;
      TextView privacyPersonalInfo26Detail = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo26Detail == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_8_part1;
      TextView privacyPersonalInfo28Part1 = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo28Part1 == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_9_detail;
      TextView privacyPersonalInfo29Detail = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo29Detail == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_2_tips;
      TextView privacyPersonalInfo2Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo2Tips == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_3_tp;
      TextView privacyPersonalInfo3Tp = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo3Tp == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_4_permission;
      TextView privacyPersonalInfo4Permission = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo4Permission == null) {
        break missingId;
      }

      id = R.id.privacy_personal_info_5_other;
      TextView privacyPersonalInfo5Other = ViewBindings.findChildViewById(rootView, id);
      if (privacyPersonalInfo5Other == null) {
        break missingId;
      }

      id = R.id.privacy_privacy_contact_tips;
      // One of the ids with a doubled privacy_ prefix; its check sits among the other
      // privacy_privacy_ ids after privacy_personal_info_5_other, not beside
      // privacyChildProtectTips as in the field list.
      TextView privacyContactTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyContactTips == null) {
        break missingId;
      }

      id = R.id.privacy_privacy_explain_tips;
      TextView privacyExplainTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyExplainTips == null) {
        break missingId;
      }

      id = R.id.privacy_privacy_other_tips;
      TextView privacyOtherTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyOtherTips == null) {
        break missingId;
      }

      id = R.id.privacy_privacy_update_1_tips;
      TextView privacyUpdate1Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyUpdate1Tips == null) {
        break missingId;
      }

      id = R.id.privacy_privacy_update_2_tips;
      TextView privacyUpdate2Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyUpdate2Tips == null) {
        break missingId;
      }

      id = R.id.privacy_save_info_2_time;
      TextView privacySaveInfo2Time = ViewBindings.findChildViewById(rootView, id);
      if (privacySaveInfo2Time == null) {
        break missingId;
      }

      id = R.id.privacy_third_service_tips;
      TextView privacyThirdServiceTips = ViewBindings.findChildViewById(rootView, id);
      if (privacyThirdServiceTips == null) {
        break missingId;
      }

      id = R.id.privacy_third_service_tips_indent;
      TextView privacyThirdServiceTipsIndent = ViewBindings.findChildViewById(rootView, id);
      if (privacyThirdServiceTipsIndent == null) {
        break missingId;
      }

      id = R.id.privacy_track_tip;
      TextView privacyTrackTip = ViewBindings.findChildViewById(rootView, id);
      if (privacyTrackTip == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_2_1_tips;
      TextView privacyUseInfo21Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfo21Tips == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_2_2_tips;
      TextView privacyUseInfo22Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfo22Tips == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_2_3_tips;
      TextView privacyUseInfo23Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfo23Tips == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_2_4_tips;
      TextView privacyUseInfo24Tips = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfo24Tips == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_2_share;
      TextView privacyUseInfoShare = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfoShare == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_3_transfer_tip;
      TextView privacyUseInfo3TransferTip = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfo3TransferTip == null) {
        break missingId;
      }

      id = R.id.privacy_use_info_4_disclosure_tip;
      TextView privacyUseInfo4DisclosureTip = ViewBindings.findChildViewById(rootView, id);
      if (privacyUseInfo4DisclosureTip == null) {
        break missingId;
      }

      // Checked after every privacy_ id and before the tv_ ids, because scrollView sorts between
      // them.
      id = R.id.scrollView;
      // Typed ScrollView, so a view of another type under this id fails on assignment, not as a
      // missing view.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_info1_tip;
      TextView tvInfo1Tip = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1Tip == null) {
        break missingId;
      }

      id = R.id.tv_info_tip1;
      TextView tvInfoTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTip1 == null) {
        break missingId;
      }

      id = R.id.tv_intro_content;
      TextView tvIntroContent = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroContent == null) {
        break missingId;
      }

      id = R.id.tv_special_tips;
      TextView tvSpecialTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTips == null) {
        break missingId;
      }

      // The last check; getting past it means every required id was found under the root.
      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      // Reached only when every check passed. The cast to CoordinatorLayout happens here, after
      // all lookups, so a root of another type fails with a ClassCastException and not with the
      // missing-view message. Arguments follow the constructor's parameter order, not the lookup
      // order above.
      return new SettingsActivityAnnouncementV2Binding((CoordinatorLayout) rootView,
          binding_permissionUsed, privacyChildProtectTips, privacyContainer, privacyContactTips,
          privacyExplainTips, privacyHelpYouKnown, privacyInfoProtect1Tips, privacyInfoProtect2Tips,
          privacyObjectPower1Tips, privacyObjectPower3Tips, privacyObjectPower4Tips,
          privacyObjectPower7Tips, privacyObjectPower8Tips, privacyObjectPowerTips,
          privacyOtherTips, privacyPersonalInfo11Part1Tip1, privacyPersonalInfo11Part2,
          privacyPersonalInfo11Part3, privacyPersonalInfo12Tips, privacyPersonalInfo13Tips,
          privacyPersonalInfo210Detail, privacyPersonalInfo21Part, privacyPersonalInfo21Title,
          privacyPersonalInfo26Detail, privacyPersonalInfo28Part1, privacyPersonalInfo29Detail,
          privacyPersonalInfo2Tips, privacyPersonalInfo3Tp, privacyPersonalInfo4Permission,
          privacyPersonalInfo5Other, privacySaveInfo2Time, privacyThirdServiceTips,
          privacyThirdServiceTipsIndent, privacyTrackTip, privacyUpdate1Tips, privacyUpdate2Tips,
          privacyUseInfo21Tips, privacyUseInfo22Tips, privacyUseInfo23Tips, privacyUseInfo24Tips,
          privacyUseInfoShare, privacyUseInfo3TransferTip, privacyUseInfo4DisclosureTip,
          scrollView, tvContentTitle, tvDownload, tvInfo1Tip, tvInfoTip1, tvIntroContent,
          tvSpecialTips, tvUpdateContent);
    }
    // Turns the saved id into its full resource name in package:type/entry form. For example, if
    // privacy_track_tip is absent, id holds R.id.privacy_track_tip and the name ends in
    // :id/privacy_track_tip. The lookup uses the resources of the root view's own context.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with that name. The exception is unchecked, so bind
    // and both inflate overloads declare nothing, yet any of them can throw it when the layout
    // lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
