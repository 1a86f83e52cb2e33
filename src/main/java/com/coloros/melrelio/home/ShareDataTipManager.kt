/*
 * Tracks which family member's avatar should carry a share-data tip, and plays a tilt-and-spring
 * animation on avatars whose followStatusChange is 1. updateMembers scans the member list and
 * chooses or replaces currentTip. bindMember runs for each bound item: it queues the animation and
 * attaches the tip to the avatar that matches it. ShareDataTip and ShareDataAnimation are both
 * Runnables posted 800 ms after binding and removed again when cancelled. animationMap,
 * currentTip, pendingMembers and suppressTip are singleton state; onHostDestroy cancels
 * animations, drops the tip and writes a read flag to DataStore for each pending member.
 */
package com.coloros.melrelio.home

import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.RotateAnimation
import android.widget.PopupWindow
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.preferences.PreferenceKeys
import app.ui.popup.TipsPopupWindow
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.databinding.ItemHomeFamilyMemberBinding
import com.garberex.appcompat.animation.e_2
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 共享数据 tips 管理器。
 *
 * 负责管理成员头像的数据共享 tips 弹窗与旋转动画。
 */
object ShareDataTipManager {

    /**
     * ShareDataTip.run clears this when its tip is neither dismissed nor showing; onHostDestroy
     * reads it to decide whether to drop the tip and save pending members.
     */
    private var suppressTip = false

    /** 成员 id 到待执行动画的映射 */
    val animationMap = HashMap<String, ShareDataAnimation>()

    /**
     * The tip chosen by the latest updateMembers call; null when nothing is pending or after
     * dismissal.
     */
    private var currentTip: ShareDataTip? = null
    private var members: List<MemberInfo> = emptyList()

    /** 位置超出阈值且共享状态发生变化的成员，宿主销毁时批量保存已读状态 */
    private val pendingMembers = ArrayList<MemberInfo>()

    /**
     * Only members with followStatusChange 1 for which BrandUtils.isVendorDevice(brand) holds
     * qualify, and the first one in list order becomes newTip. Positions at or past tipThreshold
     * collapse to tipThreshold. For example, with threshold 4 and the first qualifying member at
     * index 6, the result is ShareDataTip(4, 4, member) with isOverThreshold true.
     */
    fun updateMembers(members: List<MemberInfo>, tipThreshold: Int) {
        this.members = members
        // Rebuilt on every call, so only over-threshold members from the latest list get marked
        // read on destroy.
        pendingMembers.clear()
        var newTip: ShareDataTip? = null
        var newOveloadTip: ShareDataTip? = null
        members.forEachIndexed { index, member ->
            // 共享状态发生变化的成员
            if (member.followStatusChange == 1 && BrandUtils.isVendorDevice(member.brand)) {
                if (index >= tipThreshold) {
                    pendingMembers.add(member)
                    // Later over-threshold members still go to pendingMembers, but they never
                    // replace the first tip.
                    if (newTip == null) {
                        newTip = ShareDataTip(tipThreshold, tipThreshold, member)
                    }
                } else if (newTip == null) {
                    newTip = ShareDataTip(index, tipThreshold, member)
                }
            }
            // 原先的 Tips 当前的tips数据成员未离线
            if (currentTip != null && currentTip?.member?.memberId == member.memberId && BrandUtils.isVendorDevice(member.brand)) {
                newOveloadTip = ShareDataTip(index, tipThreshold, member)
            }
        }
        // A new tip replaces the existing one only at a different position. Without a new tip, the
        // member's current state decides: an unfollowed member drops the tip, a moved member
        // replaces it, and a move from under to at-or-over the threshold replaces it. A member who
        // is no longer listed drops it.
        if (currentTip != null) {
            val cachePos = currentTip
            if (newTip != null) {
                if (cachePos?.position != newTip?.position) {
                    dismissCurrentTip()
                    currentTip = newTip
                }
            } else if (newOveloadTip != null) { // 当前的tips数据成员未离线
                if (!newOveloadTip!!.member.isFollowed) {
                    // 没有共享数据了，移除tips
                    dismissCurrentTip()
                } else if (newOveloadTip!!.position != cachePos!!.position) {
                    // 位置改变了，重新显示
                    dismissCurrentTip()
                    currentTip?.cancelPendingShow()
                    currentTip = newOveloadTip
                } else if (newOveloadTip!!.isOverThreshold != cachePos.isOverThreshold) {
                    // Same position with a changed threshold is handled only in the under-to-over
                    // direction; the reverse keeps the old tip.
                    if (!cachePos.isOverThreshold) {
                        // 由未超出阈值变为超出阈值，移除tips并在新位置重新显示
                        dismissCurrentTip()
                        currentTip?.cancelPendingShow()
                        currentTip = newOveloadTip
                    }
                }
            } else {
                dismissCurrentTip()
            }
        }
        // This also covers the branches above that only dismissed the tip, so newTip, possibly
        // null, takes over.
        if (currentTip == null) {
            currentTip = newTip
        }
    }

    /**
     * Any queued animation under the same key is cancelled first, so one item never runs two at
     * once; the new one runs from avatarRoot's queue after 800 ms.
     */
    fun bindMember(binding: ItemHomeFamilyMemberBinding, memberInfo: MemberInfo) {
        if (memberInfo.followStatusChange == 1) {
            // Show-all items share one fixed key because that entry stands for several members.
            val memberId = if (memberInfo is ShowAllMemberInfo) "ShowAllMember" else memberInfo.memberId
            memberId?.let {
                animationMap[it]?.cancel()
                animationMap[it] = ShareDataAnimation(binding, memberInfo).apply {
                    binding.avatarRoot.postDelayed(this, 800)
                }
            }
        }
        // An over-threshold tip binds only to the show-all item; any other tip binds only to its
        // own member's item.
        if (currentTip != null) {
            if (currentTip!!.isOverThreshold) {
                if (memberInfo !is ShowAllMemberInfo) return
            } else if (memberInfo.memberId != currentTip!!.member.memberId) {
                return
            }
            // Rebinding the same view needs nothing. A different view gets a fresh tip with
            // identical fields, after the old popup and queued run are dropped.
            if (binding.avatarRoot == currentTip!!.anchorView) {
                return
            // tips 还在
            } else if (currentTip!!.anchorView != null) {
                currentTip!!.dismissPopupQuietly()
                currentTip!!.cancelPendingShow()
                // 基于之前的属性重新创建 tips
                currentTip = ShareDataTip(currentTip!!.position, currentTip!!.threshold, currentTip!!.member)
            }
            currentTip?.attachToAnchor(binding.avatarRoot)
        }
    }

    /**
     * Closes a showing popup and forgets the tip; any queued run on the anchor stays posted.
     */
    fun dismissCurrentTip() {
        currentTip?.dismissPopupQuietly()
        currentTip = null
    }

    fun resetTipState() {
        dismissCurrentTip()
    }

    fun releaseTipState() {
        dismissCurrentTip()
    }

    /**
     * Unlike dismissCurrentTip, this keeps currentTip, so a later bindMember can attach it again.
     */
    fun hideCurrentTip() {
        currentTip?.dismissPopup()
    }

    fun onHostResume() {
    }

    fun setCurrentTip(tip: ShareDataTip?) {
        currentTip = tip
    }

    fun onHostDestroy(suppressTip: Boolean) {
        // The values are copied first because cancel removes entries from animationMap.
        animationMap.values.toList().forEach { it.cancel() }
        animationMap.clear()
        // While suppressTip is false, each pending member still marked as changed gets true stored
        // under followStatusKey's name + ":" + memberId, the same key the animation writes.
        if (!this.suppressTip) {
            // 移除还未显示的tip
            currentTip?.cancelPendingShow()
            dismissCurrentTip()
            pendingMembers.let {
                GlobalScope.launch(Dispatchers.Main) {
                    it.forEach { member ->
                        if (member.followStatusChange == 1) {
                            saveData(
                                dataStore,
                                booleanPreferencesKey(PreferenceKeys.instance.followStatusKey.name + ":" + member.memberId),
                                true
                            )
                        }
                    }
                }
            }
        }
        // suppressTip takes the argument's value only if a popup is still showing at this point.
        if (isCurrentTipShowing()) {
            currentTip?.dismissPopupQuietly()
            this.suppressTip = suppressTip
        }
    }

    fun isCurrentTipShowing(): Boolean {
        return currentTip?.isPopupShowing == true
    }

    /**
     * A tip for one member at one list position; threshold is kept so bindMember can recreate the
     * tip with the same fields.
     */
    class ShareDataTip(
        val position: Int,
        val threshold: Int,
        val member: MemberInfo
    ) : Runnable, PopupWindow.OnDismissListener {

        private var popup: TipsPopupWindow? = null
        /**
         * Held weakly so a tip kept by the singleton does not hold on to a detached avatar view.
         */
        private var anchorRef: WeakReference<View>? = null
        /**
         * Set by cancelPendingShow and reset by attachToAnchor; run checks it so a cancelled run
         * leaves suppressTip unchanged.
         */
        private var dismissed = false

        /**
         * Drops popup and clears the singleton's currentTip when the popup reports dismissal
         * through this listener.
         */
        override fun onDismiss() {
            popup = null
            setCurrentTip(null)
        }

        /**
         * Runs 800 ms after attachToAnchor and clears suppressTip only when the tip is still
         * wanted and no popup is up.
         */
        override fun run() {
            if (!dismissed && popup?.isShowing != true) {
                suppressTip = false
            }
        }

        val anchorView: View?
            get() = anchorRef?.get()

        val isPopupShowing: Boolean
            get() = popup?.isShowing == true

        val isOverThreshold: Boolean
            get() = position >= threshold

        /**
         * Removes the listener before calling dismiss, whereas dismissPopupQuietly removes it
         * after; hideCurrentTip uses this and keeps currentTip.
         */
        fun dismissPopup() {
            if (popup?.isShowing == true) {
                popup?.setTipsOnDismissListener(null)
                popup?.clearAnchorView()
                popup?.dismiss()
                popup = null
            }
        }

        /**
         * Clears dismissed and queues run on the view after 800 ms, the same delay bindMember uses
         * for the avatar animation.
         */
        fun attachToAnchor(anchorView: View) {
            dismissed = false
            anchorRef = WeakReference(anchorView)
            anchorView.postDelayed(this, 800)
        }

        /**
         * removeCallbacks works only while the anchor is still reachable; dismissed covers the
         * case where the reference is gone.
         */
        fun cancelPendingShow() {
            dismissed = true
            anchorRef?.get()?.removeCallbacks(this)
        }

        fun dismissPopupQuietly() {
            if (popup?.isShowing == true) {
                popup?.dismiss()
                popup?.clearAnchorView()
                popup?.setTipsOnDismissListener(null)
                popup = null
            }
        }
    }

    /**
     * Plays the status-icon fade and the avatar tilt for one bound item; cancelled stops a run
     * that removeCallbacks no longer catches.
     */
    class ShareDataAnimation(
        val binding: ItemHomeFamilyMemberBinding,
        val member: MemberInfo
    ) : Runnable {
        private var cancelled = false

        private fun springRotate(view: View, onAnimationEnd: () -> Unit) {
            // Bottom-centre pivot, matching rotateIn's relative pivot of 0.5 and 1.
            view.pivotX = (view.width / 2).toFloat()
            view.pivotY = view.height.toFloat()
            // Springs rotation from the 6 degrees left by rotateIn back to 0; damping 0.3 makes it
            // overshoot and swing before settling.
            val animation = SpringAnimation(view, DynamicAnimation.ROTATION, 0f)
            animation.spring.stiffness = 500f
            animation.spring.dampingRatio = 0.3f
            animation.addEndListener { _, _, _, _ ->
                view.rotation = 0f
                onAnimationEnd.invoke()
            }
            animation.setStartVelocity(0f)
            animation.start()
        }

        fun fadeIn(view: View) {
            AlphaAnimation(0.0f, 1.0f).apply {
                duration = 200
                interpolator = e_2()
                view.startAnimation(this)
            }
        }

        /**
         * Tilts to 6 degrees in 150 ms, with fillAfter holding that frame. The view's real
         * rotation is set to 6 before clearAnimation, so the view does not jump back to 0 before
         * the spring starts.
         */
        fun rotateIn(view: View, onAnimationEnd: () -> Unit) {
            val rotateAnimation = RotateAnimation(0f, 6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f)
            rotateAnimation.duration = 150
            rotateAnimation.interpolator = e_2()
            rotateAnimation.fillAfter = true
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }
                override fun onAnimationEnd(animation: Animation?) {
                    view.rotation = 6f
                    view.clearAnimation()
                    springRotate(view, onAnimationEnd)
                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            view.startAnimation(rotateAnimation)
        }

        override fun run() {
            if (cancelled) {
                return
            }
            // For members that are not vendor devices, the foreground icon is hidden and nothing
            // animates.
            if (!BrandUtils.isVendorDevice(member.brand)) {
                binding.ivStatusForeground.setVisibilityIfChanged(View.GONE)
                return
            }
            // The show-all item shows the icon only for the length of the animation and saves
            // nothing. A single member's icon fades in, and at the end that member's read flag is
            // saved under the same key onHostDestroy uses.
            if (member is ShowAllMemberInfo) {
                binding.ivStatusForeground.setVisibilityIfChanged(View.VISIBLE)
                fadeIn(binding.ivStatusForeground)
                rotateIn(binding.avatarRoot) {
                    // 动画结束后隐藏状态图标
                    binding.ivStatusForeground.setVisibilityIfChanged(View.GONE)
                    animationMap.remove("ShowAllMember")
                }
            } else {
                fadeIn(binding.ivStatusForeground)
                rotateIn(binding.avatarRoot) {
                    // 动画结束保存动画为已读状态
                    animationMap.remove(member.memberId)
                    GlobalScope.launch {
                        saveData(
                            dataStore,
                            booleanPreferencesKey(PreferenceKeys.instance.followStatusKey.name + ":" + member.memberId),
                            true
                        )
                    }
                }
            }
        }

        /**
         * bindMember calls this before storing a replacement under the same key, so the removal
         * here never drops the new entry.
         */
        fun cancel() {
            cancelled = true
            binding.avatarRoot.removeCallbacks(this)
            binding.ivStatusForeground.clearAnimation()
            binding.avatarRoot.clearAnimation()
            // Only the show-all run changes the icon's visibility, so only that case hides it
            // again.
            if (member is ShowAllMemberInfo) {
                animationMap.remove("ShowAllMember")
                binding.ivStatusForeground.setVisibilityIfChanged(View.GONE)
            } else {
                animationMap.remove(member.memberId)
            }
        }

        companion object
    }
}
