/*
 * Renders one member's health data as a card. The card switches among an empty layout, a single
 * large health card and a two-column grid of small cards, with an error-tips strip below. render
 * is the entry point: it turns a HealthDataBean into a list of IHealth items for the given
 * position, toggles the loading animation, picks a layout by list size, then rebuilds the error
 * tips. It keeps the last bean, position and error-tip flag so that a repeat call with equal data
 * skips rebinding the card or grid. The view fields are filled by createContentView; while they
 * are null, the ?. calls in render and the tips code skip them.
 */
package com.coloros.familyguard.member.ui.card

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.health.AlarmTypeRes
import com.coloros.melrelio.health.HealthDimenRes
import com.coloros.melrelio.health.HealthLayoutIds
import com.coloros.melrelio.health.HealthStrings
import com.coloros.familyguard.health.databinding.MemberDetailHealthRecyclerviewBinding
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.health.models.IHealth
import com.coloros.familyguard.health.ui.HealthCardView
import com.coloros.familyguard.health.ui.HealthSmallCardView
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.ui.card.MemberDetailCommonCardView
import com.coloros.melrelio.member.bean.ErrorTipsDataBean
import com.coloros.melrelio.member.data.MemberCommonViewHolder

import app.permission2.AuthPermissionMask
import res.AppStrings
import stat.StatUtil

/**
 * 成员主页健康详情卡片
 */
class MemberDetailHealthCardView : MemberDetailCommonCardView {

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * 健康卡片
     */
    private var healthCardView: HealthCardView? = null

    /**
     * 包含多个健康数据的卡片
     */
    private var recyclerView: COUIRecyclerView? = null

    /**
     * 无可用数据时的布局
     */
    private var emptyLayout: ConstraintLayout? = null

    /**
     * 异常提示
     */
    var errorTipsView: ErrorInfoTipsCardView? = null

    /**
     * Created on the first render that has two or more items and reused afterwards; it is attached
     * to recyclerView only if that view has no adapter yet.
     */
    private var indexAdapter: MultiHealthIndexAdapter? = null

    /**
     * Bean from the previous render, compared by getCompareCode in needRefreshImmediately; it is
     * null before the first render, which always forces a refresh.
     */
    private var healthData: HealthDataBean? = null

    /**
     * Position of the previous render; -1 until the first render.
     */
    private var lastPosition = -1 // 上次显示的数据宫格位置

    /**
     * Error-tip flag of the previous render: 1 when no tips were shown, 0 when they were, and -1
     * before any render so that it matches neither.
     */
    private var lastNoErrorTips = -1//上次状态是否显示错误提示

    /**
     * Holds one small card inflated from item_health_small_card; the cast throws if that layout's
     * root is not a HealthSmallCardView.
     */
    private class SmallCardHolder(val cardView: HealthSmallCardView) : RecyclerView.ViewHolder(cardView)

    class MemberHealthViewHolder(val healthCard: MemberDetailHealthCardView) : MemberCommonViewHolder(healthCard)

    /**
     * Both callbacks return false, so DiffUtil treats every item of a new list as a new item. Each
     * submitList therefore removes the old cards and binds every new one, whatever their content.
     */
    private class MultiHealthIndexAdapter : ListAdapter<IHealth, SmallCardHolder>(object : DiffUtil.ItemCallback<IHealth>() {
        override fun areItemsTheSame(oldItem: IHealth, newItem: IHealth): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: IHealth, newItem: IHealth): Boolean {
            return false
        }
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallCardHolder {
            return SmallCardHolder(LayoutInflater.from(parent.context).inflate(HealthLayoutIds.item_health_small_card, parent, false) as HealthSmallCardView)
        }

        // Rebinds the whole HealthSmallCardView with the item at this adapter position.
        override fun onBindViewHolder(holder: SmallCardHolder, position: Int) {
            holder.cardView.bindHealth(getItem(position))
        }
    }

    /**
     * Picks the fallback tip string. The health guard tip is used only when both ids are present
     * and AbnormalSceneManager reports abnormal-status support for them; a missing id or no
     * support gives the location tip.
     */
    private fun resolveSceneTipsId(familyId: Long?, userId: String?): Int {
        return if (familyId != null && userId != null) {
            if (AbnormalSceneManager.supportAbnormalStatus(familyId, userId)) {
                HealthStrings.guard_error_tips_health // 不支持列表的定位支持特殊状态检测
            } else {
                AppStrings.not_support_location_tips // 不支持的用户展示还未开启定位
            }
        } else {
            AppStrings.not_support_location_tips // 不支持的用户展示还未开启定位
        }
    }

    /**
     * Chooses the text, details, action-button flag and a numeric reason for the tips strip. Query
     * failures come first: a polling timeout or failed instruction gives the scene tip with reason
     * 0. That is replaced by reason 7 (app uninstalled) or 8 (token expired, signed out or data
     * cleared) only when the instruction failed and abnormalAppStatus is present. Otherwise the
     * fitness capacity detail is checked in order: not installed 1, version 2, not logged in 3,
     * not authorized 4, lacking capacity 5 or 6. The first match wins and turns the action button
     * on.
     */
    private fun buildErrorTips(position: Int, healthData: HealthDataBean?, memberInfo: MemberOriginInfo): ErrorTipsDataBean {
        var errorTips = ""
        var details = ""
        var showNotifyOpenButton = false
        var errorReason = 0
        if (healthData?.queryLimitDetail?.isPollingTimeout == true || healthData?.queryLimitDetail?.isInstructionSuccess == false) {
            errorTips = context.getStringWithAppName(resolveSceneTipsId(memberInfo.familyId, memberInfo.userId))
            healthData?.abnormalAppStatus?.let {
                if (healthData.queryLimitDetail?.isInstructionSuccess == false) {
                    if (it.uninstallApp) {
                        errorTips = context.getStringWithAppName(HealthStrings.member_detail_health_uninstall)
                        errorReason = 7
                    } else if (it.tokenExpired || it.logOutFamilySpace || it.logOutSystemAccount || it.clearFamilySpaceData) {
                        errorTips = context.getStringWithAppName(HealthStrings.member_detail_health_token_expired)
                        errorReason = 8
                    }
                }
            }
            // Query failures never carry details or the action button.
            details = ""
        } else {
            var handled = false
            healthData?.clientFitnessCapacityDetail?.let {
                handled = true
                showNotifyOpenButton = true
                if (!it.fitnessAppInstalled) {
                    errorTips = context.resources.getString(MemberResourceIds.member_detail_health_fitness_not_exist)
                    details = context.resources.getString(MemberResourceIds.member_detail_health_fitness_not_exist_desc)
                    errorReason = 1
                } else if (!it.fitnessAppVersionCheck) {
                    errorTips = context.resources.getString(MemberResourceIds.member_detail_health_version_not_supported)
                    details = context.resources.getString(MemberResourceIds.member_detail_health_version_not_supported_desc)
                    errorReason = 2
                } else if (it.fitnessAppLogin.not()) {
                    errorTips = context.resources.getString(MemberResourceIds.member_detail_health_not_login_account)
                    details = context.resources.getString(MemberResourceIds.member_detail_health_not_login_account_desc)
                    errorReason = 3
                } else if (it.fitnessAuth.not()) {
                    errorTips = context.resources.getString(MemberResourceIds.member_detail_health_not_auth)
                    details = context.resources.getString(MemberResourceIds.member_detail_health_not_auth_desc)
                    errorReason = 4
                } else if (it.fitnessCapacityLack.equals(0).not()) {
                    // AuthPermissionMask picks between reason 5, a permission message, and reason
                    // 6, which lists the missing abilities. For example, a lack of 5 lists running
                    // distance and steps.
                    if (AuthPermissionMask.isFullyGranted(position, it.fitnessCapacityLack)) {
                        errorTips = context.resources.getString(MemberResourceIds.member_detail_health_capacity_no_permission)
                        errorReason = 5
                    } else {
                        val lackCapacity = formatLackCapacity(it.fitnessCapacityLack)
                        errorTips = context.resources.getString(MemberResourceIds.member_detail_health_capacity_not_support, lackCapacity)
                        errorReason = 6
                    }
                    details = context.resources.getString(MemberResourceIds.member_detail_health_not_auth_desc)
                } else {
                    // Every capacity check passed, so control falls through to the generic tip
                    // below.
                    handled = false
                }
            }
            // Also reached when healthData or its capacity detail is null; reason -1 marks this
            // generic case and the button is off.
            if (!handled) {
                errorTips = context.getStringWithAppName(resolveSceneTipsId(memberInfo.familyId, memberInfo.userId))
                details = ""
                showNotifyOpenButton = false
                errorReason = -1
            }
        }

        return ErrorTipsDataBean(errorTips, details, showNotifyOpenButton, errorReason)
    }

    /**
     * Hides the tips strip and the base card's bottom region together.
     */
    fun hideErrorTips() {
        setBottomVisible(false)
        errorTipsView?.setSelfVisible(visibility = View.GONE)
    }

    /**
     * Rebuilds the tips strip on every render, even when the card content was skipped as
     * unchanged. When tips are shown, it sets the text, button visibility and colour, then makes
     * the strip visible. It passes the member id, view type and reason to setSelfVisible and
     * reports the abnormal content through StatUtil.
     */
    private fun updateErrorTips(position: Int, healthData: HealthDataBean?, memberInfo: MemberOriginInfo) {
        val showErrorTips = hasErrorTips(healthData)
        AppLog.i(TAG, "showOrHideErrorTips $showErrorTips")
        if (!showErrorTips) {
            hideErrorTips()
        } else {
            val errorInfoTips = buildErrorTips(position, healthData, memberInfo)
            errorTipsView?.setTips(errorInfoTips.tips)
            // 是否显示操作按钮
            errorTipsView?.setActionVisible(errorInfoTips.showNotifyOpenButton)
            errorTipsView?.setTextVisible(true)
            errorTipsView?.setItemColor(true)
            errorTipsView?.setSelfVisible(memberInfo.userId, getViewType(), errorInfoTips.errorReason, View.VISIBLE)
            healthData?.let {
                StatUtil.reportType(context, "event_detail_health_data_abnormal", it.getAbnormalDataContent(position))
            }
        }
    }

    /**
     * 是否需要刷新，判断达到标准：healthData内容、健康数据展示location位置、是否显示错误提示 都未改变，就不需要刷新
     */
    fun needRefreshImmediately(healthData: HealthDataBean?, position: Int, showNoErrorTips: Int): Boolean {
        // Returns true unless the new and previous beans are both non-null with equal compare
        // codes, the position is unchanged and the tip flag matches. For example, the first
        // render, or a switch from position 0 to 1 with identical data, returns true.
        val needRefresh = healthData != null &&
                this.healthData != null && healthData.getCompareCode() == this.healthData!!.getCompareCode() &&
                position == lastPosition && lastNoErrorTips == showNoErrorTips
        AppLog.i(TAG, "needRefreshImmediately ${!needRefresh}")
        return !needRefresh
    }

    /**
     * Returns false while waiting, and also when the bean or its queryLimitDetail is null, since
     * `!= false` is true for null. Past that, a polling timeout, a failed instruction or any
     * capacity detail means tips are shown.
     */
    fun hasErrorTips(healthData: HealthDataBean?): Boolean {
        if (healthData?.queryLimitDetail?.waiting != false) {
            return false
        } else if (healthData.queryLimitDetail?.isPollingTimeout == true) {
            // 轮询超时异常
            return true
        } else if (healthData.queryLimitDetail?.isInstructionSuccess == false) {
            // 轮询异常
            return true
        } else if (healthData.clientFitnessCapacityDetail != null) {
            // 能力维度异常信息
            return true
        }
        return false
    }

    /**
     * The branches differ in skip handling: an empty list always shows the empty layout, while one
     * or several items are rebound only when needRefreshImmediately reports a change. The tips
     * strip is rebuilt and the previous-state fields are updated after the branch, so the next
     * call compares against this one.
     */
    fun render(healthData: HealthDataBean?, position: Int, showNoErrorTips: Boolean, originInfo: MemberOriginInfo) {
        // 根据展示类型转换出List<IHealth>
        val healthList = healthData?.toHealthList(position, showNoErrorTips) ?: emptyList()
        val hasErrorTips = hasErrorTips(healthData)
        // Maps hasErrorTips to 1 for no tips and 0 for tips; the skip check compares this flag,
        // not showNoErrorTips.
        val noErrorTipsFlag = if (hasErrorTips) 0 else 1
        // Used only for logging; a null bean counts as all empty.
        val allEmpty = healthData?.isAllDataEmpty(position) ?: true;
        AppLog.i(TAG, "render list:${healthList.size} showErrorTips:$hasErrorTips isAllDataEmpty:$allEmpty")

        // 等待数据时显示加载动画
        if (isWaiting(healthData)) {
            // A null bean or a missing queryLimitDetail also counts as waiting, so the loading
            // animation shows until query details arrive.
            showLoadingAnimation()
        } else {
            hideLoadingAnimation()
        }
        when {
            // Not guarded by the skip check, so the empty layout is set on every call with an
            // empty list.
            healthList.isEmpty() -> {
                healthCardView?.visibility = GONE
                recyclerView?.visibility = GONE
                emptyLayout?.visibility = VISIBLE
            }

            // A single item hides the other layouts and is bound to the large card.
            healthList.size == 1 -> {
                if (!needRefreshImmediately(healthData, position, noErrorTipsFlag)) {
                    AppLog.w(TAG, "data is same,return")
                } else {
                    emptyLayout?.visibility = GONE
                    recyclerView?.visibility = GONE
                    healthCardView?.visibility = VISIBLE
                    healthCardView?.bindHealth(healthList[0])
                }
            }

            else -> {
                if (!needRefreshImmediately(healthData, position, noErrorTipsFlag)) {
                    AppLog.w(TAG, "data is same,return")
                } else {
                    emptyLayout?.visibility = GONE
                    healthCardView?.visibility = GONE
                    if (null == indexAdapter) {
                        indexAdapter = MultiHealthIndexAdapter()
                    }
                    // The adapter is set on recyclerView only once; later renders just submit a
                    // new list, which replaces every small card because of the callbacks above.
                    recyclerView?.run {
                        visibility = VISIBLE
                        if (adapter == null) {
                            adapter = indexAdapter
                        }
                        indexAdapter?.submitList(healthList)
                    }
                }
            }
        }
        // 异常提示
        updateErrorTips(position, healthData, originInfo)
        // Stored only after the tips update, so these fields describe the render just finished.
        this.healthData = healthData
        lastPosition = position
        lastNoErrorTips = noErrorTipsFlag
    }

    override fun getCategory(): String {
        return resources.getString(HealthStrings.health)
    }

    /**
     * Fixed view type of this card; it is also passed to setSelfVisible in updateErrorTips.
     */
    override fun getViewType(): Int {
        return 6
    }

    /**
     * Fills the view fields and configures the grid. The recycler binding is inflated without
     * attaching to this view, and its root is returned.
     */
    override fun createContentView(layoutInflater: LayoutInflater): View {
        // Clears the base content background and gives the tips strip the health icon.
        parentBinding.llMainContent.background = null
        parentBinding.errorTips.setIconDrawable(resources.getDrawable(AlarmTypeRes.ic_health_error_tips))
        val rootBinding = MemberDetailHealthRecyclerviewBinding.inflate(layoutInflater, this, false)
        healthCardView = rootBinding.healthCard
        recyclerView = rootBinding.recyclerView
        emptyLayout = rootBinding.container

        errorTipsView = parentBinding.errorTips

        val hSpace = resources.getDimensionPixelSize(HealthDimenRes.health_grid_horizontal_space)
        val vSpace = resources.getDimensionPixelSize(HealthDimenRes.health_grid_vertical_space)

        recyclerView?.apply {
            // The listener returns true, consuming every touch on the grid, so the grid itself
            // does not scroll or react to taps.
            setOnTouchListener(OnTouchListener { v, event -> true })
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(object : RecyclerView.ItemDecoration() {

                // Spaces a 2-column grid. In left-to-right layouts, even positions (the left
                // column) get hSpace on the right and odd positions get it on the left;
                // right-to-left mirrors this. Every row after the first gets vSpace on top. For
                // example, position 3 in left-to-right gets left = hSpace and top = vSpace.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val pos = parent.getChildLayoutPosition(view)
                    val itemLeft = !ConfigUtil2.isRtl()
                    if (itemLeft) {
                        if (pos % 2 == 0) {
                            outRect.right = hSpace
                        } else {
                            outRect.left = hSpace
                        }

                    } else {
                        if (pos % 2 == 0) {
                            outRect.left = hSpace
                        } else {
                            outRect.right = hSpace
                        }
                    }
                    if (pos > 1) {
                        outRect.top = vSpace
                    }
                }
            })
            // No item animations; since every submitList replaces all items, cards swap without
            // transitions.
            itemAnimator = null
        }

        // The bottom region starts hidden, and hideErrorTips hides it again.
        setBottomVisible(false)
        parentBinding.bottomRegion.visibility = View.GONE

        return rootBinding.root

    }

    /**
     * Joins the names of the missing abilities in fixed bit order, with the comma string between
     * them: 1 running distance, 2 heart, 4 step, 8 sleep, 0x10 blood oxygen. For example, 0x0A
     * gives heart, comma, sleep. Bits above 0x10 add nothing, and 0 gives an empty string.
     */
    private fun formatLackCapacity(lackCapacity: Int): String {
        val resultBuilder = StringBuilder()

        if (lackCapacity.and(1).equals(1)) {
            resultBuilder.append(context.resources.getString(HealthStrings.member_detail_health_capacity_running_distance))
        }

        if (lackCapacity.and(2).equals(2)) {
            if (resultBuilder.isNotEmpty()) {
                resultBuilder.append(context.getString(AppStrings.comma))
            }
            resultBuilder.append(context.resources.getString(HealthStrings.member_detail_health_capacity_heart))
        }

        if (lackCapacity.and(4).equals(4)) {
            if (resultBuilder.isNotEmpty()) {
                resultBuilder.append(context.getString(AppStrings.comma))
            }
            resultBuilder.append(context.resources.getString(HealthStrings.member_detail_health_capacity_step))
        }

        if (lackCapacity.and(8).equals(8)) {
            if (resultBuilder.isNotEmpty()) {
                resultBuilder.append(context.getString(AppStrings.comma))
            }
            resultBuilder.append(context.resources.getString(HealthStrings.member_detail_health_capacity_sleep))
        }

        if (lackCapacity.and(0x10).equals(0x10)) {
            if (resultBuilder.isNotEmpty()) {
                resultBuilder.append(context.getString(AppStrings.comma))
            }
            resultBuilder.append(context.resources.getString(HealthStrings.member_detail_health_capacity_blood_oxygen))
        }

        return resultBuilder.toString()
    }

    /**
     * True for a null bean or a missing queryLimitDetail; otherwise its waiting flag.
     */
    fun isWaiting(healthData: HealthDataBean?): Boolean {
        return healthData?.queryLimitDetail?.waiting ?: true
    }

    companion object {
        private const val TAG = "MemberDetailHealthCardView"
    }
}
