/*
 * Builds and binds the health card on the member detail page and answers its requests to open
 * health data permission. onCreateViewHolder inflates the card and hands the same
 * notifyOpenListener to both the card and its notify tips view. onBindViewHolder renders item with
 * the current cardIndex, isChild and origin info. The listener calls
 * healthViewModel.notifyOpenHealthPermission for originInfo.userId and turns the reply into a
 * NotifyResponse.
 */
package com.coloros.familyguard.member.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.health.models.HealthOpenPermissionResponseBean
import com.coloros.familyguard.map.data.NotifyResponse
import com.coloros.melrelio.map.network.MapConfigProvider
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberViewIds
import com.coloros.familyguard.member.ui.card.MemberDetailHealthCardView
import com.coloros.familyguard.member.viewmodel.MemberHealthViewModel

/**
 * 进入详情页的健康数据适配器类
 */
class MemberHealthData(originInfo: MemberOriginInfo,
                       data: HealthDataBean?,
                       var cardIndex: Int,
                       val healthViewModel: MemberHealthViewModel,
                       var isChild: Boolean = false
) : MemberCardData<HealthDataBean, MemberDetailHealthCardView.MemberHealthViewHolder>(originInfo, 6, data) {

    override fun onCreateViewHolder(parent: ViewGroup): MemberDetailHealthCardView.MemberHealthViewHolder {
        AppLog.i(TAG, "onCreateViewHolder health")
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params. The layout root must be a MemberDetailHealthCardView, as the cast below
        // requires.
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.member_detail_health_card, parent, false)
        val decorateView = itemView.findViewById<View>(MemberViewIds.main_frame_content_layout)
        val params = decorateView.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin of the inner content layout is forced to zero for this card.
        params.topMargin = 0
        decorateView.layoutParams = params
        val cardView: MemberDetailHealthCardView = itemView as MemberDetailHealthCardView
        val holder: MemberDetailHealthCardView.MemberHealthViewHolder = MemberDetailHealthCardView.MemberHealthViewHolder(cardView)
        // notifyOpenListener is a property initialised when the object is constructed, so it is
        // already set here even though it is declared further down.
        cardView.setNotifyOpenListener(notifyOpenListener)
        cardView.parentBinding.notifyOpenTipsView.setNotifyOpenListener(notifyOpenListener)
        AppLog.w(TAG, "errorTipsView :" + cardView.errorTipsView + " listener:" + notifyOpenListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        AppLog.i(TAG, "onBindViewHolder health $position data null:${item == null} isChild:$isChild")
        val healthViewHolder = holder as? MemberDetailHealthCardView.MemberHealthViewHolder
        val cardView: MemberDetailHealthCardView? = healthViewHolder?.healthCard
        val data: HealthDataBean? = item
        // A full bind first hides any error tips, then renders only when data is non-null.
        // cardIndex and isChild are vars read at this point, so changes to them apply on the next
        // full bind.
        if (payloads.isEmpty()) {
            cardView?.hideErrorTips()
            data?.let {
                cardView?.render(it, cardIndex, isChild, originInfo)
            }
        } else {
            val pair = payloads[0] as? Pair<*, *>
            if (pair?.let { it.first == "payload_guide_tips" } == true) {
                cardView?.showGuideTips(pair.second as Boolean)
            }
        }
    }

    // 请求开启健康数据权限，失败时带回错误码或剩余倒计时
    private val notifyOpenListener: MapConfigProvider = object : MapConfigProvider {
        // A reply with isSuccess() true and code 0 gives NotifyResponse(0). Otherwise a countdown
        // of 0 or more takes priority; for example, countDownMillis 30000 gives code 1 with 30000.
        // With no countdown, the reply code is returned with remainTime -1, and a null reply gives
        // code -1 with remainTime -1.
        override fun getMapConfig(): NotifyResponse {
            AppLog.i(TAG, "onNotifyOpen")
            val response: BaseResponse<HealthOpenPermissionResponseBean>? = healthViewModel.notifyOpenHealthPermission(originInfo.userId)
            if (response?.isSuccess() == true && response.code == 0) {
                return NotifyResponse(0)
            } else {
                val remainTime = response?.data?.countDownMillis ?: -1L
                if (remainTime >= 0L) {
                    return NotifyResponse(1, remainTime)
                }
                return NotifyResponse(response?.code ?: -1, remainTime)
            }
        }
    }

    companion object {
        private const val TAG = "MemberHealthCardDataBean"
    }
}
