/*
 * Shows the home calendar card when there are no events. It plays either a locale-specific
 * animation file or, for other locales, a looping horizontal scroll of the content layout. bind
 * sets the visible frame and the click handlers. bind also registers, once per holder, a lifecycle
 * observer that stops and restarts the running animation on ON_STOP and ON_START. onAttached
 * starts the animation and onDetached cancels it, so the animator exists only while the view is
 * attached. Taps either show a dialog or open the schedule list or the calendar permission
 * request.
 */
package com.coloros.ocalendar.homeitem

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.CalendarTimeFormatter
import com.coloros.familyguard.common.extension.calendarPermissions
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.RestoreAppUtils
import com.coloros.melrelio.common.widget.ScaleTouchListener
import com.coloros.ocalendar.DimenRes2
import com.coloros.ocalendar.databinding.ItemHomeEmptyCalendarBinding
import com.coloros.ocalendar.startScheduleList
import device.DeviceUtils
import app.permission.PermissionHelper
import app.preferences.SessionState
import res.AppStrings
import cardtitle.setOnClickListenerAndReport

class HomeEmptyCalendarViewHolder(
    private val binding: ItemHomeEmptyCalendarBinding
) : BindableViewHolder<List<HomeCalendarItem>>(binding.root) {

    // Locales that have their own animation file
    private val localeSupported: Boolean =
        when (context.resources.configuration.locales.get(0).toString()) {
            "zh_CN", "en_US", "zh_HK", "zh_TW" -> true
            else -> false
        }

    /**
     * Used only in the non-animation-file path. It is set in onAttached and cleared in onDetached,
     * so the lifecycle callbacks may find it null and use safe calls.
     */
    private var currentAnimator: Animator? = null

    /**
     * Guards against adding a new lifecycle observer on every rebind of the same holder.
     */
    private var lifecycleObserverAdded = false

    @SuppressLint("WrongConstant")
    override fun bind(
        item: List<HomeCalendarItem>
    ) {
        binding.titleItem.setOnClickListenerAndReport(
            AppStrings.calendar_card_title,
            AppStrings.calendar_card_action,
            true
        ) {
            // A nonzero storedVersion always shows the calendar dialog first. Otherwise a
            // non-empty package name from PermissionHelper shows the permission tips. Only an
            // empty name opens the schedule list.
            if (SessionState.storedVersion != 0) {
                RestoreAppUtils.showCalendarDialog(context)
            } else {
                val permissionName = PermissionHelper.getCalendarPackage(context, android.Manifest.permission.WRITE_CALENDAR)
                if (permissionName.isNotEmpty()) {
                    RestoreAppUtils.showPermissionTipsDialog(context, permissionName)
                } else {
                    startScheduleList(binding.root.context)
                }
            }
        }

        // Exactly one of the two frames is visible. The animation view is set up only when a
        // locale file exists, and it repeats without end.
        if (localeSupported) {
            binding.frameFirst.setVisibilityIfChanged(View.VISIBLE)
            binding.frameSecond.setVisibilityIfChanged(View.INVISIBLE)
            binding.animationView.setAnimation(animationFileName)
            binding.animationView.setRepeatCount(ValueAnimator.INFINITE)
            binding.animationView.setRepeatMode(ValueAnimator.RESTART)
        } else {
            binding.frameFirst.setVisibilityIfChanged(View.INVISIBLE)
            binding.frameSecond.setVisibilityIfChanged(View.VISIBLE)
        }

        // The observer holds this holder's binding and stays registered with the context's
        // lifecycle. The context must be a LifecycleOwner, or no observer is added, but the flag
        // is still set.
        if (!lifecycleObserverAdded) (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun whenStart() {
                AppLog.d("home empty calendar:resume anim for start")
                if (localeSupported) {
                    binding.animationView.x()
                } else {
                    currentAnimator?.resume()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun whenStop() {
                AppLog.d("home empty calendar:pause anim for stop")
                if (localeSupported) {
                    binding.animationView.u()
                } else {
                    currentAnimator?.pause()
                }
            }
        })
        lifecycleObserverAdded = true

        // The empty-state button and the second divider run the same checks. Unlike the title,
        // they lead to the permission request rather than the schedule list.
        binding.button.setOnTouchListener(ScaleTouchListener())
        binding.button.setOnClickListener {
            onEmptyViewClick(it)
        }

        binding.dividerSecond.setOnClickListener {
            onActionButtonClick(it)
        }


    }

    private fun onEmptyViewClick(view: View) {
        if (SessionState.storedVersion != 0) {
            RestoreAppUtils.showCalendarDialog(context)
        } else {
            val permissionName = PermissionHelper.getCalendarPackage(context, android.Manifest.permission.WRITE_CALENDAR)
            if (permissionName.isNotEmpty()) {
                RestoreAppUtils.showPermissionTipsDialog(context, permissionName)
            } else {
                openCalendarPermission(context)
            }
        }
    }

    private fun onActionButtonClick(view: View) {
        if (SessionState.storedVersion != 0) {
            RestoreAppUtils.showCalendarDialog(context)
        } else {
            val permissionName = PermissionHelper.getCalendarPackage(context, android.Manifest.permission.WRITE_CALENDAR)
            if (permissionName.isNotEmpty()) {
                RestoreAppUtils.showPermissionTipsDialog(context, permissionName)
            } else {
                openCalendarPermission(context)
            }
        }
    }

    /**
     * A null context does nothing. Without the calendar permission, a pre-permission dialog runs
     * first and launches the request from its callback. With the permission already granted, the
     * request is launched straight away. Either way, the launch happens only when the context is a
     * PermissionLauncherHost with a non-null launcher.
     */
    private fun openCalendarPermission(context: Context?) {
        if (context == null || !CalendarTimeFormatter.checkCalendarPermission(context)) {
            context?.let { PermissionDialogUtil.checkPermissionCalendarBefore(it, {
                if (context is PermissionLauncherHost) {
                    (context as PermissionLauncherHost).permissionLauncher?.launch(calendarPermissions)
                }
            }) }
        }
        else {
            if (context is PermissionLauncherHost) {
                (context as PermissionLauncherHost).permissionLauncher?.launch(calendarPermissions)
            }
        }
    }

    /**
     * The first run goes from screenWidth to translate_loop_end at translate_loop_speed pixels per
     * second. For example, a start of 50, an end of 300 and a speed of 100 give 2500 ms. Later
     * runs loop from 0.
     */
    private fun createTranslateAnimator(screenWidth: Float, targetView: View): TranslateLoopAnimator {
        return TranslateLoopAnimator(
            binding.root.context.resources.getDimension(DimenRes2.translate_loop_speed),
            screenWidth,
            context.resources.getDimension(DimenRes2.translate_loop_end),
            targetView
        )
    }


    /**
     * Picks a night or day file by the first configured locale. Locales outside the four known
     * ones give an empty name, which bind never uses because localeSupported is false for them.
     */
    private val animationFileName: String
        get() {
            return if (DeviceUtils.isNightMode(context)) {
                when (context.resources.configuration.locales.get(0).toString()) {
                    "zh_CN" -> "empty_calendar_zh_cn_night.json"
                    "zh_TW" -> "empty_calendar_zh_tw_night.json"
                    "zh_HK" -> "empty_calendar_zh_hk_night.json"
                    "en_US" -> "empty_calendar_en_night.json"
                    else -> ""
                }
            } else {
                when (context.resources.configuration.locales.get(0).toString()) {
                    "zh_CN" -> "empty_calendar_zh_cn.json"
                    "zh_TW" -> "empty_calendar_zh_tw.json"
                    "zh_HK" -> "empty_calendar_zh_hk.json"
                    "en_US" -> "empty_calendar_en.json"
                    else -> ""
                }
            }
        }

    override fun onAttached() {
        AppLog.d("home empty calendar:start anim for attach")
        if (localeSupported) {
            binding.animationView.v()
        } else {
            // The start value is the negated current translationX. A left-to-right layout applies
            // -value, so the scroll carries on from the content's present offset instead of
            // jumping back.
            currentAnimator = createTranslateAnimator(
                -binding.contentLayout.translationX,
                binding.contentLayout
            )
            currentAnimator?.start()
        }
    }

    override fun onDetached() {
        AppLog.d("home empty calendar:cancel anim for detach")
        if (localeSupported) {
            binding.animationView.i()
        } else {
            // Cancelling ends the loop without a restart, and dropping the reference lets the next
            // attach build a new animator.
            currentAnimator?.cancel()
            currentAnimator = null
        }
    }


    class TypeHolder protected constructor() : RecyclerView.ViewHolder(null!!)
}
