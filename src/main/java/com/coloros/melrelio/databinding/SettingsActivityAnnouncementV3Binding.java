/*
 * Gives typed access to the views of the settings_activity_announcement_v3 layout. inflate()
 * builds the view tree from that layout and passes its root to bind(). bind() looks up every
 * required child by id, wraps the nested permission table in its own binding class, and only then
 * calls the private constructor. So once an instance exists, all 46 public fields point to views
 * that were found. If any id is absent, bind() throws a NullPointerException that names the first
 * missing id, and no instance is created.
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
 * Instances come only from bind(), because the constructor is private. All fields are final, so a
 * binding never changes which views it refers to.
 */
public final class SettingsActivityAnnouncementV3Binding implements ViewBinding {
    /**
     * Root of the bound tree, exposed only through getRoot(). bind() casts the incoming view to
     * CoordinatorLayout, so the layout's root element must be of that type or bind() fails with
     * ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The field name does not follow its id. bind() finds the view with R.id.permission_used and
     * passes it to TablePrivacyDevicePermissionV3Binding.bind, so this field holds a nested
     * binding object rather than a View.
     */
    @NonNull
    public final TablePrivacyDevicePermissionV3Binding permissionTable;

    /**
     * Bound from R.id.privacy_child_protect_tips. It is the first plain TextView that bind()
     * checks, right after the permission table.
     */
    @NonNull
    public final TextView privacyChildProtectTips;

    /**
     * Bound from R.id.privacy_container and typed as LinearLayout. If the view with that id has
     * another type, the assignment in bind() fails with ClassCastException instead of the
     * missing-view error.
     */
    @NonNull
    public final LinearLayout privacyContainer;

    /**
     * Bound from R.id.privacy_explain_tips.
     */
    @NonNull
    public final TextView privacyExplainTips;

    /**
     * Bound from R.id.privacy_help_you_known.
     */
    @NonNull
    public final TextView privacyHelpYouKnown;

    /**
     * Bound from R.id.privacy_info_protect_1_tips; the digit in the id is folded into the
     * camel-case name.
     */
    @NonNull
    public final TextView privacyInfoProtect1Tips;

    /**
     * Bound from R.id.privacy_info_protect_2_tips.
     */
    @NonNull
    public final TextView privacyInfoProtect2Tips;

    /**
     * Bound from R.id.privacy_object_power_1_tips.
     */
    @NonNull
    public final TextView privacyObjectPower1Tips;

    /**
     * Bound from R.id.privacy_object_power_3_tips.
     */
    @NonNull
    public final TextView privacyObjectPower3Tips;

    /**
     * Bound from R.id.privacy_object_power_4_tips.
     */
    @NonNull
    public final TextView privacyObjectPower4Tips;

    /**
     * Bound from R.id.privacy_object_power_7_tips_131; the trailing 131 of the id stays in the
     * field name.
     */
    @NonNull
    public final TextView privacyObjectPower7Tips131;

    /**
     * Bound from R.id.privacy_object_power_8_tips.
     */
    @NonNull
    public final TextView privacyObjectPower8Tips;

    /**
     * Bound from R.id.privacy_object_power_tips, which has no number. bind() checks it after the 8
     * variant because '8' sorts before 't' in the id names.
     */
    @NonNull
    public final TextView privacyObjectPowerTips;

    /**
     * Bound from R.id.privacy_personal_info_1_1_part1_tip1. The underscores between the numbers
     * are dropped in the field name.
     */
    @NonNull
    public final TextView privacyPersonalInfo11Part1Tip1;

    /**
     * Bound from R.id.privacy_personal_info_1_1_part2.
     */
    @NonNull
    public final TextView privacyPersonalInfo11Part2;

    /**
     * Bound from R.id.privacy_personal_info_1_1_part3.
     */
    @NonNull
    public final TextView privacyPersonalInfo11Part3;

    /**
     * Bound from R.id.privacy_personal_info_126_part. Here 126 is a single number in the id,
     * unlike the 1_1 and 2_x ids around it.
     */
    @NonNull
    public final TextView privacyPersonalInfo126Part;

    /**
     * Bound from R.id.privacy_personal_info_2_10_detail. The name reads 210, and only the id shows
     * that it means 2 then 10.
     */
    @NonNull
    public final TextView privacyPersonalInfo210Detail;

    /**
     * Bound from R.id.privacy_personal_info_2_1_part.
     */
    @NonNull
    public final TextView privacyPersonalInfo21Part;

    /**
     * Bound from R.id.privacy_personal_info_2_1_title_131.
     */
    @NonNull
    public final TextView privacyPersonalInfo21Title131;

    /**
     * Bound from R.id.privacy_personal_info_2_8_part1.
     */
    @NonNull
    public final TextView privacyPersonalInfo28Part1;

    /**
     * Bound from R.id.privacy_personal_info_2_9_detail.
     */
    @NonNull
    public final TextView privacyPersonalInfo29Detail;

    /**
     * Bound from R.id.privacy_personal_info_3_tp.
     */
    @NonNull
    public final TextView privacyPersonalInfo3Tp;

    /**
     * Bound from R.id.privacy_personal_info_4_permission.
     */
    @NonNull
    public final TextView privacyPersonalInfo4Permission;

    /**
     * Bound from R.id.privacy_personal_info_5_other.
     */
    @NonNull
    public final TextView privacyPersonalInfo5Other;

    /**
     * Bound from R.id.privacy_privacy_contact_tips; the doubled word in the id is kept in the
     * name.
     */
    @NonNull
    public final TextView privacyPrivacyContactTips;

    /**
     * Bound from R.id.privacy_privacy_other_tips.
     */
    @NonNull
    public final TextView privacyPrivacyOtherTips;

    /**
     * Bound from R.id.privacy_privacy_update_1_tips.
     */
    @NonNull
    public final TextView privacyPrivacyUpdate1Tips;

    /**
     * Bound from R.id.privacy_privacy_update_2_tips.
     */
    @NonNull
    public final TextView privacyPrivacyUpdate2Tips;

    /**
     * Bound from R.id.privacy_save_info_2_time.
     */
    @NonNull
    public final TextView privacySaveInfo2Time;

    /**
     * Bound from R.id.privacy_third_service_tips.
     */
    @NonNull
    public final TextView privacyThirdServiceTips;

    /**
     * Bound from R.id.privacy_third_service_tips_indent, a separate view from the one above.
     */
    @NonNull
    public final TextView privacyThirdServiceTipsIndent;

    /**
     * Bound from R.id.privacy_use_info_2_1_tips.
     */
    @NonNull
    public final TextView privacyUseInfo21Tips;

    /**
     * Bound from R.id.privacy_use_info_2_2_tips.
     */
    @NonNull
    public final TextView privacyUseInfo22Tips;

    /**
     * Bound from R.id.privacy_use_info_2_3_tips.
     */
    @NonNull
    public final TextView privacyUseInfo23Tips;

    /**
     * Bound from R.id.privacy_use_info_2_4_tips.
     */
    @NonNull
    public final TextView privacyUseInfo24Tips;

    /**
     * The field name does not follow its id exactly: it is bound from
     * R.id.privacy_use_info_2_share, and the 2 is absent from the name.
     */
    @NonNull
    public final TextView privacyUseInfoShare;

    /**
     * Bound from R.id.privacy_use_info_3_transfer_tip.
     */
    @NonNull
    public final TextView privacyUseInfo3TransferTip;

    /**
     * Bound from R.id.privacy_use_info_4_disclosure_tip.
     */
    @NonNull
    public final TextView privacyUseInfo4DisclosureTip;

    /**
     * Bound from R.id.scrollView, the only camel-case id in this layout. It is typed as
     * ScrollView, so a view of another type under that id fails the cast in bind().
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Bound from R.id.tv_content_title.
     */
    @NonNull
    public final TextView tvContentTitle;

    /**
     * Bound from R.id.tv_download.
     */
    @NonNull
    public final TextView tvDownload;

    /**
     * Bound from R.id.tv_info_tip1.
     */
    @NonNull
    public final TextView tvInfoTip1;

    /**
     * Bound from R.id.tv_intro_content.
     */
    @NonNull
    public final TextView tvIntroContent;

    /**
     * Bound from R.id.tv_special_tips.
     */
    @NonNull
    public final TextView tvSpecialTips;

    /**
     * Bound from R.id.tv_update_content, the last id that bind() checks.
     */
    @NonNull
    public final TextView tvUpdateContent;

    /**
     * Called only from bind(), with the root and the 46 child views it has already found. The
     * argument order must match the order in bind()'s final call, because many parameters share
     * the TextView type and a swap would still compile.
     */
    private SettingsActivityAnnouncementV3Binding(@NonNull CoordinatorLayout rootView,
            @NonNull TablePrivacyDevicePermissionV3Binding permissionTable,
            @NonNull TextView privacyChildProtectTips, @NonNull LinearLayout privacyContainer,
            @NonNull TextView privacyExplainTips, @NonNull TextView privacyHelpYouKnown,
            @NonNull TextView privacyInfoProtect1Tips, @NonNull TextView privacyInfoProtect2Tips,
            @NonNull TextView privacyObjectPower1Tips,
            @NonNull TextView privacyObjectPower3Tips, @NonNull TextView privacyObjectPower4Tips,
            @NonNull TextView privacyObjectPower7Tips131,
            @NonNull TextView privacyObjectPower8Tips, @NonNull TextView privacyObjectPowerTips,
            @NonNull TextView privacyPersonalInfo11Part1Tip1,
            @NonNull TextView privacyPersonalInfo11Part2,
            @NonNull TextView privacyPersonalInfo11Part3,
            @NonNull TextView privacyPersonalInfo126Part,
            @NonNull TextView privacyPersonalInfo210Detail,
            @NonNull TextView privacyPersonalInfo21Part,
            @NonNull TextView privacyPersonalInfo21Title131,
            @NonNull TextView privacyPersonalInfo28Part1,
            @NonNull TextView privacyPersonalInfo29Detail, @NonNull TextView privacyPersonalInfo3Tp,
            @NonNull TextView privacyPersonalInfo4Permission,
            @NonNull TextView privacyPersonalInfo5Other,
            @NonNull TextView privacyPrivacyContactTips,
            @NonNull TextView privacyPrivacyOtherTips,
            @NonNull TextView privacyPrivacyUpdate1Tips,
            @NonNull TextView privacyPrivacyUpdate2Tips, @NonNull TextView privacySaveInfo2Time,
            @NonNull TextView privacyThirdServiceTips,
            @NonNull TextView privacyThirdServiceTipsIndent,
            @NonNull TextView privacyUseInfo21Tips, @NonNull TextView privacyUseInfo22Tips,
            @NonNull TextView privacyUseInfo23Tips, @NonNull TextView privacyUseInfo24Tips,
            @NonNull TextView privacyUseInfoShare, @NonNull TextView privacyUseInfo3TransferTip,
            @NonNull TextView privacyUseInfo4DisclosureTip, @NonNull ScrollView scrollView,
            @NonNull TextView tvContentTitle, @NonNull TextView tvDownload,
            @NonNull TextView tvInfoTip1, @NonNull TextView tvIntroContent,
            @NonNull TextView tvSpecialTips, @NonNull TextView tvUpdateContent) {
        // Stores each argument as given, without checks. Presence was verified in bind() before
        // this call.
        this.rootView = rootView;
        this.permissionTable = permissionTable;
        this.privacyChildProtectTips = privacyChildProtectTips;
        this.privacyContainer = privacyContainer;
        this.privacyExplainTips = privacyExplainTips;
        this.privacyHelpYouKnown = privacyHelpYouKnown;
        this.privacyInfoProtect1Tips = privacyInfoProtect1Tips;
        this.privacyInfoProtect2Tips = privacyInfoProtect2Tips;
        this.privacyObjectPower1Tips = privacyObjectPower1Tips;
        this.privacyObjectPower3Tips = privacyObjectPower3Tips;
        this.privacyObjectPower4Tips = privacyObjectPower4Tips;
        this.privacyObjectPower7Tips131 = privacyObjectPower7Tips131;
        this.privacyObjectPower8Tips = privacyObjectPower8Tips;
        this.privacyObjectPowerTips = privacyObjectPowerTips;
        this.privacyPersonalInfo11Part1Tip1 = privacyPersonalInfo11Part1Tip1;
        this.privacyPersonalInfo11Part2 = privacyPersonalInfo11Part2;
        this.privacyPersonalInfo11Part3 = privacyPersonalInfo11Part3;
        this.privacyPersonalInfo126Part = privacyPersonalInfo126Part;
        this.privacyPersonalInfo210Detail = privacyPersonalInfo210Detail;
        this.privacyPersonalInfo21Part = privacyPersonalInfo21Part;
        this.privacyPersonalInfo21Title131 = privacyPersonalInfo21Title131;
        this.privacyPersonalInfo28Part1 = privacyPersonalInfo28Part1;
        this.privacyPersonalInfo29Detail = privacyPersonalInfo29Detail;
        this.privacyPersonalInfo3Tp = privacyPersonalInfo3Tp;
        this.privacyPersonalInfo4Permission = privacyPersonalInfo4Permission;
        this.privacyPersonalInfo5Other = privacyPersonalInfo5Other;
        this.privacyPrivacyContactTips = privacyPrivacyContactTips;
        this.privacyPrivacyOtherTips = privacyPrivacyOtherTips;
        this.privacyPrivacyUpdate1Tips = privacyPrivacyUpdate1Tips;
        this.privacyPrivacyUpdate2Tips = privacyPrivacyUpdate2Tips;
        this.privacySaveInfo2Time = privacySaveInfo2Time;
        this.privacyThirdServiceTips = privacyThirdServiceTips;
        this.privacyThirdServiceTipsIndent = privacyThirdServiceTipsIndent;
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
        this.tvInfoTip1 = tvInfoTip1;
        this.tvIntroContent = tvIntroContent;
        this.tvSpecialTips = tvSpecialTips;
        this.tvUpdateContent = tvUpdateContent;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower CoordinatorLayout return type, so callers
     * need no cast. It returns the same object that was passed to bind().
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching. The inflated root then gets no layout
     * params from a parent until something adds it to one.
     */
    @NonNull
    public static SettingsActivityAnnouncementV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it in one step. The parent may be null only when
     * attachToParent is false.
     */
    @NonNull
    public static SettingsActivityAnnouncementV3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false. The parent only supplies layout params.
        // Inflating with true would return the parent instead of the layout root, and bind() needs
        // the layout root.
        View root = inflater.inflate(R.layout.settings_activity_announcement_v3, parent, false);
        // Attaching happens after inflation via addView, which is called directly on the parent.
        // So passing true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated root goes through the same lookups as an externally built tree. A
        // layout missing any required id fails here.
        return bind(root);
    }

    @NonNull
    public static SettingsActivityAnnouncementV3Binding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When a lookup returns null and control falls out of
        // the nested ifs, id still holds the id that failed. For example, if privacy_container is
        // absent, id equals R.id.privacy_container when the throw is reached.
        int id = R.id.permission_used;
        // findChildViewById searches the views below rootView, so an id that belongs to rootView
        // itself would not be found here.
        View permissionUsed = ViewBindings.findChildViewById(rootView, id);
        if (permissionUsed != null) {
            // The nested binding is built before the remaining ids are checked. If it throws,
            // bind() exits with that exception and no later lookup runs.
            TablePrivacyDevicePermissionV3Binding permissionTable =
                    TablePrivacyDevicePermissionV3Binding.bind(permissionUsed);
            // Lookups run in ascending order of id name, so the error reports the first missing id
            // in that order, even if several are missing.
            id = R.id.privacy_child_protect_tips;
            TextView privacyChildProtectTips = ViewBindings.findChildViewById(rootView, id);
            if (privacyChildProtectTips != null) {
                // findChildViewById returns a generic type. The cast to LinearLayout happens at
                // this assignment, so a wrong view type throws ClassCastException here rather than
                // yielding null.
                id = R.id.privacy_container;
                LinearLayout privacyContainer = ViewBindings.findChildViewById(rootView, id);
                if (privacyContainer != null) {
                    id = R.id.privacy_explain_tips;
                    TextView privacyExplainTips = ViewBindings.findChildViewById(rootView, id);
                    if (privacyExplainTips != null) {
                        id = R.id.privacy_help_you_known;
                        TextView privacyHelpYouKnown = ViewBindings.findChildViewById(rootView, id);
                        if (privacyHelpYouKnown != null) {
                            // Each level of nesting adds one required view. Any null skips every
                            // deeper block at once and falls through to the throw.
                            id = R.id.privacy_info_protect_1_tips;
                            TextView privacyInfoProtect1Tips = ViewBindings.findChildViewById(rootView, id);
                            if (privacyInfoProtect1Tips != null) {
                                id = R.id.privacy_info_protect_2_tips;
                                TextView privacyInfoProtect2Tips = ViewBindings.findChildViewById(rootView, id);
                                if (privacyInfoProtect2Tips != null) {
                                    id = R.id.privacy_object_power_1_tips;
                                    TextView privacyObjectPower1Tips = ViewBindings.findChildViewById(rootView, id);
                                    if (privacyObjectPower1Tips != null) {
                                        id = R.id.privacy_object_power_3_tips;
                                        TextView privacyObjectPower3Tips = ViewBindings.findChildViewById(rootView, id);
                                        if (privacyObjectPower3Tips != null) {
                                            id = R.id.privacy_object_power_4_tips;
                                            TextView privacyObjectPower4Tips = ViewBindings.findChildViewById(rootView, id);
                                            if (privacyObjectPower4Tips != null) {
                                                id = R.id.privacy_object_power_7_tips_131;
                                                TextView privacyObjectPower7Tips131 = ViewBindings.findChildViewById(rootView, id);
                                                if (privacyObjectPower7Tips131 != null) {
                                                    id = R.id.privacy_object_power_8_tips;
                                                    TextView privacyObjectPower8Tips = ViewBindings.findChildViewById(rootView, id);
                                                    if (privacyObjectPower8Tips != null) {
                                                        id = R.id.privacy_object_power_tips;
                                                        TextView privacyObjectPowerTips = ViewBindings.findChildViewById(rootView, id);
                                                        if (privacyObjectPowerTips != null) {
                                                            // Sorted by id name, so
                                                            // privacy_personal_info_126_part comes after
                                                            // 1_1_part3 and before the 2_x ids.
                                                            id = R.id.privacy_personal_info_1_1_part1_tip1;
                                                            TextView privacyPersonalInfo11Part1Tip1 = ViewBindings.findChildViewById(rootView, id);
                                                            if (privacyPersonalInfo11Part1Tip1 != null) {
                                                                id = R.id.privacy_personal_info_1_1_part2;
                                                                TextView privacyPersonalInfo11Part2 = ViewBindings.findChildViewById(rootView, id);
                                                                if (privacyPersonalInfo11Part2 != null) {
                                                                    id = R.id.privacy_personal_info_1_1_part3;
                                                                    TextView privacyPersonalInfo11Part3 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (privacyPersonalInfo11Part3 != null) {
                                                                        id = R.id.privacy_personal_info_126_part;
                                                                        TextView privacyPersonalInfo126Part = ViewBindings.findChildViewById(rootView, id);
                                                                        if (privacyPersonalInfo126Part != null) {
                                                                            // 2_10_detail is checked before 2_1_part because '0'
                                                                            // sorts before '_' in the id names.
                                                                            id = R.id.privacy_personal_info_2_10_detail;
                                                                            TextView privacyPersonalInfo210Detail = ViewBindings.findChildViewById(rootView, id);
                                                                            if (privacyPersonalInfo210Detail != null) {
                                                                                id = R.id.privacy_personal_info_2_1_part;
                                                                                TextView privacyPersonalInfo21Part = ViewBindings.findChildViewById(rootView, id);
                                                                                if (privacyPersonalInfo21Part != null) {
                                                                                    id = R.id.privacy_personal_info_2_1_title_131;
                                                                                    TextView privacyPersonalInfo21Title131 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (privacyPersonalInfo21Title131 != null) {
                                                                                        id = R.id.privacy_personal_info_2_8_part1;
                                                                                        TextView privacyPersonalInfo28Part1 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (privacyPersonalInfo28Part1 != null) {
                                                                                            id = R.id.privacy_personal_info_2_9_detail;
                                                                                            TextView privacyPersonalInfo29Detail = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (privacyPersonalInfo29Detail != null) {
                                                                                                id = R.id.privacy_personal_info_3_tp;
                                                                                                TextView privacyPersonalInfo3Tp = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (privacyPersonalInfo3Tp != null) {
                                                                                                    id = R.id.privacy_personal_info_4_permission;
                                                                                                    TextView privacyPersonalInfo4Permission = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (privacyPersonalInfo4Permission != null) {
                                                                                                        id = R.id.privacy_personal_info_5_other;
                                                                                                        TextView privacyPersonalInfo5Other = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (privacyPersonalInfo5Other != null) {
                                                                                                            id = R.id.privacy_privacy_contact_tips;
                                                                                                            TextView privacyPrivacyContactTips = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (privacyPrivacyContactTips != null) {
                                                                                                                id = R.id.privacy_privacy_other_tips;
                                                                                                                TextView privacyPrivacyOtherTips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (privacyPrivacyOtherTips != null) {
                                                                                                                    id = R.id.privacy_privacy_update_1_tips;
                                                                                                                    TextView privacyPrivacyUpdate1Tips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (privacyPrivacyUpdate1Tips != null) {
                                                                                                                        id = R.id.privacy_privacy_update_2_tips;
                                                                                                                        TextView privacyPrivacyUpdate2Tips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (privacyPrivacyUpdate2Tips != null) {
                                                                                                                            id = R.id.privacy_save_info_2_time;
                                                                                                                            TextView privacySaveInfo2Time = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (privacySaveInfo2Time != null) {
                                                                                                                                id = R.id.privacy_third_service_tips;
                                                                                                                                TextView privacyThirdServiceTips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (privacyThirdServiceTips != null) {
                                                                                                                                    id = R.id.privacy_third_service_tips_indent;
                                                                                                                                    TextView privacyThirdServiceTipsIndent = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (privacyThirdServiceTipsIndent != null) {
                                                                                                                                        id = R.id.privacy_use_info_2_1_tips;
                                                                                                                                        TextView privacyUseInfo21Tips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (privacyUseInfo21Tips != null) {
                                                                                                                                            id = R.id.privacy_use_info_2_2_tips;
                                                                                                                                            TextView privacyUseInfo22Tips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (privacyUseInfo22Tips != null) {
                                                                                                                                                id = R.id.privacy_use_info_2_3_tips;
                                                                                                                                                TextView privacyUseInfo23Tips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (privacyUseInfo23Tips != null) {
                                                                                                                                                    id = R.id.privacy_use_info_2_4_tips;
                                                                                                                                                    TextView privacyUseInfo24Tips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (privacyUseInfo24Tips != null) {
                                                                                                                                                        // 2_share follows 2_4_tips because '4' sorts before
                                                                                                                                                        // 's'.
                                                                                                                                                        id = R.id.privacy_use_info_2_share;
                                                                                                                                                        TextView privacyUseInfoShare = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (privacyUseInfoShare != null) {
                                                                                                                                                            id = R.id.privacy_use_info_3_transfer_tip;
                                                                                                                                                            TextView privacyUseInfo3TransferTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (privacyUseInfo3TransferTip != null) {
                                                                                                                                                                id = R.id.privacy_use_info_4_disclosure_tip;
                                                                                                                                                                TextView privacyUseInfo4DisclosureTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (privacyUseInfo4DisclosureTip != null) {
                                                                                                                                                                    // scrollView sorts after every privacy_ id and
                                                                                                                                                                    // before the tv_ ids, so it is checked here.
                                                                                                                                                                    id = R.id.scrollView;
                                                                                                                                                                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (scrollView != null) {
                                                                                                                                                                        id = R.id.tv_content_title;
                                                                                                                                                                        TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (tvContentTitle != null) {
                                                                                                                                                                            id = R.id.tv_download;
                                                                                                                                                                            TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (tvDownload != null) {
                                                                                                                                                                                id = R.id.tv_info_tip1;
                                                                                                                                                                                TextView tvInfoTip1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (tvInfoTip1 != null) {
                                                                                                                                                                                    id = R.id.tv_intro_content;
                                                                                                                                                                                    TextView tvIntroContent = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (tvIntroContent != null) {
                                                                                                                                                                                        id = R.id.tv_special_tips;
                                                                                                                                                                                        TextView tvSpecialTips = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (tvSpecialTips != null) {
                                                                                                                                                                                            // This is the 46th and last lookup. Only a non-null
                                                                                                                                                                                            // result here reaches the constructor.
                                                                                                                                                                                            id = R.id.tv_update_content;
                                                                                                                                                                                            TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (tvUpdateContent != null) {
                                                                                                                                                                                                // Reached only when all 46 lookups succeeded. The
                                                                                                                                                                                                // root is cast to CoordinatorLayout only now, so a
                                                                                                                                                                                                // wrong root type is detected after the children,
                                                                                                                                                                                                // with ClassCastException.
                                                                                                                                                                                                return new SettingsActivityAnnouncementV3Binding((CoordinatorLayout) rootView,
                                                                                                                                                                                                        permissionTable, privacyChildProtectTips, privacyContainer, privacyExplainTips,
                                                                                                                                                                                                        privacyHelpYouKnown, privacyInfoProtect1Tips, privacyInfoProtect2Tips,
                                                                                                                                                                                                        privacyObjectPower1Tips, privacyObjectPower3Tips, privacyObjectPower4Tips,
                                                                                                                                                                                                        privacyObjectPower7Tips131, privacyObjectPower8Tips, privacyObjectPowerTips,
                                                                                                                                                                                                        privacyPersonalInfo11Part1Tip1, privacyPersonalInfo11Part2, privacyPersonalInfo11Part3,
                                                                                                                                                                                                        privacyPersonalInfo126Part, privacyPersonalInfo210Detail,
                                                                                                                                                                                                        privacyPersonalInfo21Part, privacyPersonalInfo21Title131,
                                                                                                                                                                                                        privacyPersonalInfo28Part1, privacyPersonalInfo29Detail,
                                                                                                                                                                                                        privacyPersonalInfo3Tp, privacyPersonalInfo4Permission,
                                                                                                                                                                                                        privacyPersonalInfo5Other, privacyPrivacyContactTips, privacyPrivacyOtherTips,
                                                                                                                                                                                                        privacyPrivacyUpdate1Tips, privacyPrivacyUpdate2Tips, privacySaveInfo2Time,
                                                                                                                                                                                                        privacyThirdServiceTips, privacyThirdServiceTipsIndent, privacyUseInfo21Tips,
                                                                                                                                                                                                        privacyUseInfo22Tips, privacyUseInfo23Tips, privacyUseInfo24Tips,
                                                                                                                                                                                                        privacyUseInfoShare, privacyUseInfo3TransferTip, privacyUseInfo4DisclosureTip,
                                                                                                                                                                                                        scrollView, tvContentTitle, tvDownload, tvInfoTip1, tvIntroContent,
                                                                                                                                                                                                        tvSpecialTips, tvUpdateContent);
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling through after some lookup returned null. getResourceName turns
        // the int id into the package:type/entry form, so the message ends in something like
        // id/tv_download when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise on bind(). Callers never
        // receive a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
