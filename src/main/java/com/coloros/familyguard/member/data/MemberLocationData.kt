/*
 * Provides the member location card and wires three interactions into its holder. A click on the
 * location view opens FenceActivity with member details and the last valid coordinates. The
 * notify-open tips view asks the view model for a status that is turned into a NotifyResponse
 * code. The first button shows a toast in sell mode or for an abnormal app status, and otherwise
 * opens the fence settings screen. Member details come from memberDetailViewModel's live data at
 * click time, not when the holder is created.
 */
package com.coloros.familyguard.member.data

import com.coloros.melrelio.member.data.LocationViewHolder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fence.LocationUtils
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.familyguard.map.FenceActivity
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.NewFenceSettingActivity
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.familyguard.map.data.NotifyResponse
import com.coloros.melrelio.map.network.MapConfigProvider
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.map.network.NotifyOpenLocationResponse
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.databinding.MemberDetailLocationCardViewStubBinding
import com.coloros.melrelio.member.ui.card.TwoIntCallback
import com.coloros.familyguard.detail.viewmodel.MemberLocationViewModel
import res.AppStrings
import stat.StatUtil

class MemberLocationData(
    originInfo: MemberOriginInfo, info: MapLocationData?,
    val viewModel: MemberLocationViewModel
) : MemberCardData<MapLocationData, LocationViewHolder>(
    originInfo,
    1,
    info
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        AppLog.i("MemberLocationData", "onBindViewHolder location $position")
        if (payloads.isEmpty()) {
            // A null item skips the full bind. The safe casts mean a holder of another type is
            // passed over without error.
            val data = item ?: return
            (holder as? LocationViewHolder)?.locationCardView?.updateLocation(data, originInfo)
        } else {
            // Only the first payload matters, and only a "payload_guide_tips" pair has an effect.
            // Any other key or non-Pair payload leaves the card unchanged.
            val payload = payloads[0]
            if (payload is Pair<*, *>) {
                if (payload.first == "payload_guide_tips") {
                    (holder as LocationViewHolder).locationCardView.showGuideTips(payload.second as Boolean)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): LocationViewHolder {
        AppLog.i("MemberLocationData", "onCreateViewHolder location")
        val locationCardBinding =
            MemberDetailLocationCardViewStubBinding.inflate(LayoutInflater.from(parent.context))
        val locationViewHolder = LocationViewHolder(locationCardBinding.memberLocationView)

        locationViewHolder.locationCardView?.setViewOnClickListener(object : TwoIntCallback {
            override fun onChanged(key: Int, value: Int) {
                // Only a click whose value equals MemberViewIds.memberLocationView opens the location
                // screen. Other values are ignored.
                if (value == MemberViewIds.memberLocationView) {
                    openLocationActivity(
                        locationViewHolder.locationCardView.context,
                        originInfo,
                        viewModel.memberDetailViewModel.memberInfoLiveData.value
                    )
                }
            }
        })
        // The tips view calls getMapConfig whenever it needs a status. When no userId is known
        // yet, the response stays null, which yields code -1 and countdown -1.
        locationViewHolder.locationCardView?.parentBinding?.notifyOpenTipsView?.setNotifyOpenListener(object :
            MapConfigProvider {
            override fun getMapConfig(): NotifyResponse {
                val userId = viewModel.memberDetailViewModel.memberInfoLiveData.value?.userId
                val notifyOpenLocationLacks: BaseResponse<NotifyOpenLocationResponse>? =
                    userId?.let { viewModel.notifyOpenLocationLacks(it) }
                val isInstructionSuccess =
                    notifyOpenLocationLacks?.isSuccess() == true
                // The countdown falls back to -1 when the response or its data is null, which
                // keeps it out of the "countdown running" branch below.
                val countDownMillis = notifyOpenLocationLacks?.data?.countDownMillis ?: -1L
                // 0: success, 1: failed but a countdown is running, otherwise the response code
                val code =
                    if (isInstructionSuccess) {
                        0
                    } else {
                        // For example, a failed response carrying countDownMillis 30000 gives code
                        // 1. A failed one with countdown 0 and response code 500 gives 500.
                        if (countDownMillis > 0) {
                            1
                        } else {
                            notifyOpenLocationLacks?.code ?: -1
                        }
                    }
                return NotifyResponse(code, countDownMillis)
            }
        })
        // The first button's clicks go through onCardClick, which decides between a toast and the
        // fence settings screen.
        locationViewHolder.locationCardView?.setFirstButton(
            MapStrings.firstButtonText
        ) { view -> onCardClick(locationViewHolder, view) }
        return locationViewHolder
    }

    /**
     * The checks run in a fixed order. Sell mode comes first and uses the application context.
     * Abnormal-status toasts apply only when a response exists, is not waiting, and reports an
     * explicit instruction failure. Every other case falls through to the fence settings screen.
     */
    private fun onCardClick(viewHolder: LocationViewHolder, view: View?) {
        val context = BaseApplication.appContext
        //商超模式下不跳转，只弹出提示。
        if (SellModeUtils.isSellModeEnabled(context)) {
            CancelPrevToast.showToastRes(
                context,
                AppStrings.sellModeTip,
                0
            )
            return
        }
        val originResponse = item?.originResponse
        if (originResponse != null && !originResponse.waiting) {
            // Comparing with false means a null isInstructionSuccess is not treated as a failure.
            val isInstructionFailed = originResponse.isInstructionSuccess == false
            val abnormalAppStatus = item?.abnormalAppStatus
            if (isInstructionFailed && abnormalAppStatus != null) {
                when {
                    // The uninstall check comes first, so an uninstalled app shows its own tip
                    // even if other abnormal flags are also set.
                    abnormalAppStatus.uninstallApp -> {
                        val text = getStringWithAppName(
                            viewHolder.locationCardView.context,
                            MapStrings.appUninstalledTip
                        )
                        CancelPrevToast.showToastText(
                            viewHolder.locationCardView.context,
                            text
                        )
                        return
                    }
                    // Any one of these four flags gives the same generic toast. If none of them is
                    // set, the method falls through to open fence settings.
                    abnormalAppStatus.clearFamilySpaceData || abnormalAppStatus.tokenExpired || abnormalAppStatus.logOutFamilySpace || abnormalAppStatus.logOutSystemAccount -> {
                        val toastTextId = MapStrings.abnormalAppStatusTip
                        CancelPrevToast.showToastRes(
                            viewHolder.locationCardView.context,
                            toastTextId
                        )
                        return
                    }
                }
            }
        }
        // This is reached when sell mode is off and no abnormal-status toast returned early.
        openFenceSettingActivity(viewHolder.locationCardView.context, originInfo)
    }

    /**
     * A missing activity is caught and only logged. The stat event is reported before
     * startActivity, so it is counted even when the start then fails.
     */
    private fun openLocationActivity(
        context: Context,
        locationOriginInfo: MemberOriginInfo,
        memberBasicInfo: MemberBasicInfo?
    ) {
        try {
            val startIntent = Intent(context, FenceActivity::class.java)
            startIntent.putExtra("clientUserID", locationOriginInfo.userId)
            startIntent.putExtra("familyId", locationOriginInfo.familyId)
            startIntent.putExtra("intent_photo_url", memberBasicInfo?.userPhoto)
            startIntent.putExtra("intent_phone_number", memberBasicInfo?.phone)
            startIntent.putExtra("intent_name", memberBasicInfo?.userName)

            // The position is written as "longitude,latitude". For example, longitude 116.4 and
            // latitude 39.9 become "116.4,39.9". The cache time is added only together with a
            // valid coordinate.
            viewModel.getLocationLiveData().value?.run {
                if (LocationUtils.isValidCoordinate(this.latitude, this.longitude)) {
                    startIntent.putExtra(
                        "intent_position",
                        "${this.longitude},${this.latitude}"
                    )
                    startIntent.putExtra("intent_position_cache_time", uploadTime)
                }
            }
            StatUtil.reportSingleKey(context, "event_enter_location")
            context.startActivity(startIntent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e("MemberLocationData", "openLocationActivity failed $e")
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing NewFenceSettingActivity in the task
     * and clears the activities above it, rather than stacking a second copy. The page stat is
     * reported after the start call.
     */
    private fun openFenceSettingActivity(
        context: Context,
        locationOriginInfo: MemberOriginInfo
    ) {
        val fenceSettingActivityIntent = Intent(context, NewFenceSettingActivity::class.java)
        fenceSettingActivityIntent.putExtra("oppo_id", locationOriginInfo.userId)
        fenceSettingActivityIntent.putExtra("photo", locationOriginInfo.photo)
        fenceSettingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        fenceSettingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(fenceSettingActivityIntent)
        StatUtil.reportPage(context, "event_guard_range", 2, locationOriginInfo.userId)
    }

    companion object
}
