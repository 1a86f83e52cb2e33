/*
 * Binds one tile of the home screen's family-member grid. It compares the item with the
 * ShowAllMemberInfo and AddMemberInfo markers, and any other item is drawn as a real member. Each
 * branch first hides the status icon, warning overlay and mark label it may not use, because a
 * recycled view can still show them from an earlier item. The add and show-all tiles share
 * lastClickTime for a 500 ms click debounce. ShareDataTipManager is given the binding after the
 * member and show-all branches, and is reset on opening a member or released on unfolding.
 */
package com.coloros.melrelio.home

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.R
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.ScaleTouchListener
import com.coloros.melrelio.databinding.ItemHomeFamilyMemberBinding
import com.coloros.melrelio.home.statics.HomeStatics
import com.coloros.melrelio.home.viewmodel.HomeViewModel
import device.DeviceUtils
import kotlinx.coroutines.launch
import app.preferences.PreferenceKeys
import app.image.target.ThreadSafeDrawableImageViewTarget

/**
 * memberType is read only in bindAddMember, where the value 1 lets the auto-refresh flag be
 * cleared; unFoldMembers runs from the show-all tile's click.
 */
open class HomeMemberHolder(
    open val binding: ItemHomeFamilyMemberBinding,
    private val viewModel: HomeViewModel,
    private val memberType: Int,
    private val unFoldMembers: () -> Unit
) : BindableViewHolder<MemberInfo>(binding.root) {
    /**
     * One timestamp per holder, shared by the add and show-all click handlers, so a holder rebound
     * from one tile kind to the other keeps the old time. Example: an accepted click at 1000 ms,
     * then a click at 1400 ms gives 400, not over 500, so it is ignored; a click at 1501 ms is
     * accepted.
     */
    private var lastClickTime: Long = 0

    override fun bind(item: MemberInfo) {
        // The show-all marker is checked before the add marker, and both are compared by equality.
        if (item == ShowAllMemberInfo) {
            bindShowAllMembers(unFoldMembers, item)
        } else if (item == AddMemberInfo) {
            bindAddMember()
        } else {
            bindMemberInfo(item)
        }
    }

    private fun bindAddMember() {
        // maxLines is set on every bind because a recycled view keeps whatever an earlier branch
        // left.
        binding.tvName.maxLines = 2
        binding.tvName.setText(R.string.add_member)
        binding.ivStatusForeground.setVisibilityIfChanged(View.GONE)
        binding.ivWarningForeground.setVisibilityIfChanged(View.GONE)
        binding.tvMark.setVisibilityIfChanged(View.GONE)

        binding.ivAvatar.apply {
            setImageResource(R.drawable.icon_add_member)
            // Only when the brand string equals "xiaomi" is force dark turned off for the add
            // icon.
            if (BrandUtils.getCurrentBrand() == "xiaomi") {
                DeviceUtils.setForceDarkAllowed(binding.ivAvatar, false)
            }
            visibility = View.VISIBLE
        }
        binding.root.setOnTouchListener(ScaleTouchListener())
        binding.root.setOnClickListener {
            // In sell mode the toast is shown on every tap, with no debounce and no timestamp
            // update.
            if (SellModeUtils.isSellModeEnabled(context)) {
                CancelPrevToast.showToastRes(context, R.string.demo_model_message)
            } else if (System.currentTimeMillis() - lastClickTime > 500L) {
                // Ignore repeated clicks within 500 ms
                lastClickTime = System.currentTimeMillis()
                val activity = context as? HomeActivity
                activity.addMember {
                    viewModel.loadCalendarCount()
                }
            }
        }
        // Read synchronously during bind; when the key is absent the default true keeps the
        // auto-refresh flag untouched.
        val isFirstEnterInFamily = getDataStore()
            .readBooleanSyncOrDefault(PreferenceKeys.instance.firstEnterInCurrentFamilyKey, true)
        AppLog.d(TAG, "First time enter into the family or not: $isFirstEnterInFamily")
        AppLog.d(TAG, "First time enter into the activity or not: ${viewModel.isAutoRefresh}")
        // The flag is cleared only when all three hold: not the first entry into the family,
        // memberType 1, and auto-refresh still on.
        if (!isFirstEnterInFamily && memberType == 1 && viewModel.isAutoRefresh) {
            viewModel.isAutoRefresh = false
        }
    }

    private fun bindMemberInfo(item: MemberInfo) {
        binding.tvMark.setVisibilityIfChanged(View.GONE)
        binding.ivWarningForeground.setVisibilityIfChanged(View.GONE)

        AppLog.d(TAG, "item.subscribeContent=${item.subscribeContent}------item.sharedFitness=$item")

        var hasEmergency = false

        // Status icons appear only for followed members whose brand passes isVendorDevice; all
        // others get the status icon hidden.
        if (item.isFollowed && BrandUtils.isVendorDevice(item.brand)) {
            if (item.isEmergency) {
                hasEmergency = true
                binding.ivStatusForeground.setImageResource(R.drawable.in_the_warning_foreground)
                binding.ivWarningForeground.setVisibilityIfChanged(View.VISIBLE)
                binding.tvMark.setBackgroundResource(R.drawable.member_warning_background)
                binding.tvMark.text = context.getString(R.string.home_members_warning)
                binding.tvMark.setVisibilityIfChanged(View.VISIBLE)
                binding.ivStatusForeground.setVisibilityIfChanged(View.VISIBLE)
            } else {
                hasEmergency = false
                binding.ivStatusForeground.setImageResource(R.drawable.in_the_guarding_foreground)
                binding.ivStatusForeground.setVisibilityIfChanged(View.VISIBLE)
            }
        } else {
            binding.ivStatusForeground.setVisibilityIfChanged(View.GONE)
        }

        // An emergency already set the warning label, so the manager label is skipped. A manager
        // in emergency who is not followed or not on a vendor device still gets the manager label,
        // because hasEmergency stays false.
        if (item.isManager && !hasEmergency) {
            binding.tvMark.setBackgroundResource(R.drawable.member_admin_background)
            binding.tvMark.text = binding.tvMark.context.getString(R.string.family_manager)
            binding.tvMark.setVisibilityIfChanged(View.VISIBLE)
            AppLog.d(TAG, "is dark ${DeviceUtils.isDarkMode(context)}")
            // The text color is changed only on that brand, picking the dark or light color from
            // the current mode.
            if (BrandUtils.getCurrentBrand() == "xiaomi") {
                DeviceUtils.setForceDarkAllowed(binding.tvMark, false)
                if (DeviceUtils.isDarkMode(context)) {
                    binding.tvMark.setTextColor(context.resources.getColor(R.color.xm_member_card_mark_text, context.theme))
                } else {
                    binding.tvMark.setTextColor(context.resources.getColor(R.color.member_card_mark_text, context.theme))
                }
            }
        }

        binding.root.setOnTouchListener(ScaleTouchListener())
        binding.tvName.maxLines = 2
        binding.tvName.text = item.name

        binding.ivAvatar.visibility = View.VISIBLE

        // If context is not an Activity the safe cast gives null, null == false is false, and no
        // image load starts.
        if ((context as? Activity)?.isDestroyed == false) {
            // The placeholder shows until the URL loads; the target also receives the view id and
            // URL.
            CommonImageLoader.getDrawableRequest(item.thumbUrl)
                .placeholder(R.drawable.ic_avatar_sample)
                .into(ThreadSafeDrawableImageViewTarget(
                    binding.ivAvatar,
                    R.id.ivAvatar,
                    item.thumbUrl))
        }

        binding.root.setOnClickListener {
            (context as AppCompatActivity).lifecycleScope.launch {
                HomeStatics.reportEnterCard(binding.root.context)
                context.goMemberInfo(item)
                ShareDataTipManager.resetTipState()
            }
        }
        ShareDataTipManager.bindMember(binding, item)
    }

    /**
     * The parameter shadows the constructor property of the same name and is passed that same
     * lambda.
     */
    private fun bindShowAllMembers(unFoldMembers: () -> Unit, item: MemberInfo) {
        binding.tvName.maxLines = 2
        binding.tvName.setText(
            context.getString(R.string.home_members_show_all_members))
        binding.ivStatusForeground.setVisibilityIfChanged(View.GONE)
        binding.ivWarningForeground.setVisibilityIfChanged(View.GONE)
        binding.tvMark.setVisibilityIfChanged(View.GONE)

        binding.ivAvatar.setImageResource(R.drawable.ic_show_more)
        binding.root.setOnTouchListener(ScaleTouchListener())
        binding.root.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                lastClickTime = System.currentTimeMillis()
                // When isFirstLoad is false, the click still consumes the debounce window but does
                // nothing.
                if(viewModel.isFirstLoad){
                    unFoldMembers.invoke()
                    ShareDataTipManager.releaseTipState()
                }
            }
        }
        // No else branch is needed: the three views were hidden above, so a non-emergency item
        // keeps them hidden.
        if (item.isEmergency) {
            binding.ivStatusForeground.setVisibilityIfChanged(View.VISIBLE)
            binding.ivWarningForeground.setVisibilityIfChanged(View.VISIBLE)
            binding.ivStatusForeground.setImageResource(R.drawable.in_the_warning_foreground)
            binding.tvMark.setBackgroundResource(R.drawable.member_warning_background)
            binding.tvMark.text = context.getString(R.string.home_members_warning)
            binding.tvMark.setVisibilityIfChanged(View.VISIBLE)
        }
        ShareDataTipManager.bindMember(binding, item)
    }

    companion object {
        private const val TAG = "HomeMemberHolder"
    }
}
