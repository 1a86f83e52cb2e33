/*
 * Builds and binds the app usage card on a family member's detail page, and routes its taps to
 * settings screens. onCreateViewHolder inflates the card and attaches a detail-entry callback, a
 * notify-permission provider and up to three setting buttons, all reading member info from
 * memberAppUsageViewModel.memberDetailViewModel. onBindViewHolder then fills the card from item.
 * Each setting button first calls showBlockToastIfNeeded, which reads the current item, and opens
 * its screen only when that returns false. The open helpers share one pattern: report a stat
 * event, start an activity with familyId and userId extras, and log rather than crash when the
 * activity is missing.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.MemberAppUsageViewHolder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.applimit.ui.AppLimitSettingActivity
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.disabletime.ui.DisabledTimePreferenceActivity
import com.coloros.familyguard.map.data.NotifyResponse
import com.coloros.melrelio.map.network.MapConfigProvider
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.databinding.MemberDetailAppUsageCardViewStubBinding
import com.coloros.melrelio.member.ui.card.MemberDetailAppUsageCardView
import com.coloros.melrelio.member.ui.card.TwoIntCallback
import com.coloros.familyguard.member.viewmodel.MemberAppUsageViewModel
import com.coloros.familyguard.phonelimit.ui.DorreTraSettingActivity
import com.coloros.timemanagement.guareded.NotifyPermissionResponse
import com.coloros.timemanagement.ui.UsageActivity
import appres.AppStrings
import appres.AppStringRes
import stat.StatUtil

/**
 * 家庭成员详情页应用使用卡片适配器类
 */
class MemberAppUsageData(originInfo: MemberOriginInfo, info: MemberAppUsageInfo?, val memberAppUsageViewModel: MemberAppUsageViewModel) : MemberCardData<MemberAppUsageInfo, MemberAppUsageViewHolder>(originInfo, 2, info) {

    /**
     * Creates one holder and wires all its listeners once. Nothing here is redone on bind, so
     * listener logic has to read live state when it is called rather than capture it here.
     */
    override fun onCreateViewHolder(parent: ViewGroup): MemberAppUsageViewHolder {
        AppLog.i(TAG, "onCreateViewHolder app usage")
        val view: MemberDetailAppUsageCardView = MemberDetailAppUsageCardViewStubBinding.inflate(LayoutInflater.from(parent.context)).cardView
        val viewHolder = MemberAppUsageViewHolder(view)

        viewHolder.appUsageCardView.setViewOnClickListener(object : TwoIntCallback {
            override fun onChanged(clickType: Int, dialogType: Int) {
                // Only the detail entry is handled, and other dialogType values are ignored.
                // Member info is read from the LiveData at click time, so the flags reflect the
                // latest value. Both flags stay false when no member info is loaded yet.
                if (dialogType == MemberViewIds.app_usage_detail_entry) {
                    val info = memberAppUsageViewModel.memberDetailViewModel.memberInfoLiveData.value
                    var canUseContentTow = false
                    var hasUseContent17 = false
                    info?.let {
                        canUseContentTow = memberAppUsageViewModel.memberDetailViewModel.canUseContentTwo(it)
                        hasUseContent17 = memberAppUsageViewModel.memberDetailViewModel.hasUsableContent17(it)
                    }
                    // The two flags become the timeLimit and supportDorreTra extras in
                    // openAppUsageActivity.
                    openAppUsageActivity(viewHolder.appUsageCardView.context, originInfo, canUseContentTow, hasUseContent17)
                }
            }
        })
        viewHolder.appUsageCardView.parentBinding.notifyOpenTipsView.setNotifyOpenListener(object : MapConfigProvider {
            // Returns code -1 when the member info, its userId or the view model response is null.
            // Otherwise reply code 0 maps to 0, 6011001 maps to 1 with remainTime taken from the
            // response data, and any other code is passed through unchanged and logged; for
            // example, a reply code of 500 yields code 500.
            override fun getMapConfig(): NotifyResponse {
                val notifyResponse = NotifyResponse(-1)
                val memberInfo = memberAppUsageViewModel.memberDetailViewModel.memberInfoLiveData.value
                memberInfo?.userId?.let {
                    val response = memberAppUsageViewModel.notifyChangePermission(it)
                    if (response != null) {
                        when (response.code) {
                            0 -> {
                                notifyResponse.code = 0
                            }
                            6011001 -> { // 倒计时中，返回剩余时间
                                notifyResponse.code = 1
                                // For this code the response data must be a
                                // NotifyPermissionResponse; any other type, or null, throws at
                                // this cast.
                                notifyResponse.remainTime = (response.data as NotifyPermissionResponse).countDownMillis
                            }
                            else -> {
                                notifyResponse.code = response.code
                                AppLog.w(TAG, "error code: " + response.code)
                            }
                        }
                    }
                }
                return notifyResponse
            }
        })

        // Buttons are chosen from the member info present when the holder is created. A recycled
        // holder keeps them, because onBindViewHolder never touches the buttons. With no info, or
        // with canUseContentTwo false, no button is set.
        val info = memberAppUsageViewModel.memberDetailViewModel.memberInfoLiveData.value
        if (info?.let { memberAppUsageViewModel.memberDetailViewModel.canUseContentTwo(it) } == true) {
            val hasUseContent17 = memberAppUsageViewModel.memberDetailViewModel.hasUsableContent17(info)
            // The first button also needs hasUsableContent17, while the second and third need only
            // canUseContentTwo.
            if (hasUseContent17) {
                // 手机使用限制
                viewHolder.appUsageCardView.setFirstButton(AppStrings.phone_limit, View.OnClickListener {
                    // A true result means a toast was shown and the tap is consumed.
                    if (!showBlockToastIfNeeded(viewHolder.appUsageCardView)) {
                        openDorreTraSetting(viewHolder.appUsageCardView.context, originInfo)
                    }
                })
            }
            // 应用限制
            viewHolder.appUsageCardView.setSecondButton(MemberStrings.app_limit, View.OnClickListener {
                if (!showBlockToastIfNeeded(viewHolder.appUsageCardView)) {
                    openAppLimitSetting(viewHolder.appUsageCardView.context, originInfo)
                }
            })
            // 禁用时间
            viewHolder.appUsageCardView.setThirdButton(MemberStrings.disabled_time, View.OnClickListener {
                if (!showBlockToastIfNeeded(viewHolder.appUsageCardView)) {
                    openDisabledTimeSetting(viewHolder.appUsageCardView.context, originInfo)
                }
            })
        }

        return viewHolder
    }

    /**
     * An empty payload list means a full bind from item, which is skipped when item is null.
     * Otherwise only the first payload is read, and only a Pair keyed "payload_guide_tips" toggles
     * the guide tips, using its second value as a Boolean.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        AppLog.i(TAG, "onBindViewHolder app usage $position")
        if (payloads.isEmpty()) {
            item?.let {
                (holder as MemberAppUsageViewHolder).appUsageCardView.bindUsageInfo(it, it.shouldAnim, originInfo)
            }
        } else {
            (payloads[0] as? Pair<*, *>)?.let {
                if (it.first == "payload_guide_tips") {
                    (holder as MemberAppUsageViewHolder).appUsageCardView.showGuideTips(it.second as Boolean)
                }
            }
        }
    }

    /**
     * Blocks a button only when item exists, is neither waiting nor marked instruction success,
     * and has a non-null abnormalAppStatus. uninstallApp is checked first, so a status with both
     * uninstallApp and tokenExpired set shows the app-uninstalled toast. Any of the other four
     * flags shows the generic abnormal-status toast. Every other case returns false.
     */
    private fun showBlockToastIfNeeded(view: View): Boolean {
        item?.let {
            val abnormalAppStatus = item?.abnormalAppStatus
            if (!it.waiting && !it.isInstructionSuccess) {
                if (abnormalAppStatus != null) {
                    if (abnormalAppStatus.uninstallApp) {
                        CancelPrevToast.showToastText(view.context, getStringWithAppName(view.context, AppStringRes.app_uninstalled_tip))
                        return true
                    } else if (abnormalAppStatus.clearFamilySpaceData ||
                            abnormalAppStatus.tokenExpired ||
                            abnormalAppStatus.logOutFamilySpace ||
                            abnormalAppStatus.logOutSystemAccount) {
                        CancelPrevToast.showToastRes(view.context, AppStringRes.member_status_abnormal_tip)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun openAppLimitSetting(context: Context, info: MemberOriginInfo) {
        // The stat report runs before the launch, so it is recorded even when the activity cannot
        // be found. Only ActivityNotFoundException is caught; other failures propagate.
        try {
            StatUtil.reportPage(context, "event_click_applimit", 2, info.userId)
            val intent = Intent(context, AppLimitSettingActivity::class.java)
            intent.putExtra("familyId", info.familyId)
            intent.putExtra("userId", info.userId)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e(TAG, "AppLimitSettingActivity exception:$e")
        }
    }

    /**
     * Uses the same launch pattern as openAppLimitSetting, targeting
     * DisabledTimePreferenceActivity with its own stat event.
     */
    private fun openDisabledTimeSetting(context: Context, info: MemberOriginInfo) {
        try {
            StatUtil.reportPage(context, "event_click_disabledtime", 2, info.userId)
            val intent = Intent(context, DisabledTimePreferenceActivity::class.java)
            intent.putExtra("familyId", info.familyId)
            intent.putExtra("userId", info.userId)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e(TAG, "DisabledTimePreferenceActivity exception:$e")
        }
    }

    /**
     * Uses the same launch pattern again, targeting DorreTraSettingActivity with the
     * event_click_dorretra stat event.
     */
    private fun openDorreTraSetting(context: Context, info: MemberOriginInfo) {
        try {
            StatUtil.reportPage(context, "event_click_dorretra", 2, info.userId)
            val intent = Intent(context, DorreTraSettingActivity::class.java)
            intent.putExtra("familyId", info.familyId)
            intent.putExtra("userId", info.userId)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e(TAG, "AppLimitSettingActivity exception:$e")
        }
    }

    /**
     * Sends a single-key stat event instead of a page report, and adds the two capability flags as
     * the timeLimit and supportDorreTra extras.
     */
    private fun openAppUsageActivity(context: Context, info: MemberOriginInfo, canUseContentTow: Boolean, hasUseContent17: Boolean) {
        try {
            StatUtil.reportSingleKey(context, "event_enter_dwb")
            val intent = Intent(context, UsageActivity::class.java)
            intent.putExtra("familyId", info.familyId)
            intent.putExtra("userId", info.userId)
            intent.putExtra("timeLimit", canUseContentTow)
            intent.putExtra("supportDorreTra", hasUseContent17)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e(TAG, "openAppUsageActivity exception:$e")
        }
    }

    companion object {
        private const val TAG = "MemberAppUsageData"
    }
}
