/*
 * Shows the home screen's empty-calendar card: a title bar that opens the calendar, plus a create
 * button and a cover that both start event creation, above a looping animation. Locales in
 * supportedLocale play a localized file on binding.animation, and the rest slide
 * binding.llTranslatePart with a PlaceholderAnimator. bindEvents sets up the views and, once per
 * holder, a lifecycle observer that pauses the animation on stop and resumes it on start.
 * startAnimation and stopAnimation begin and end it, and the observer has a placeholder animator
 * to act on only between those two calls.
 */
package com.coloros.melrelio.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R
import com.coloros.melrelio.common.extension.applyVisibility
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.widget.TouchFeedbackListener
import com.coloros.melrelio.databinding.ItemHomeEmptyCalendarBinding
import com.coloros.melrelio.home.view.anim.PlaceholderAnimator
import com.coloros.ocalendar.edit.BottomSheetFragment
import com.coloros.ocalendar.utils.CommonUtils
import com.coloros.ocalendar.utils.hasCalendarPermission
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment

class HomeEmptyCalendarViewHolder(private val binding: ItemHomeEmptyCalendarBinding) :
    BindableViewHolder<Any>(binding.root) {

    class TypeHolder protected constructor() : RecyclerView.ViewHolder(null!!)

    /**
     * Last create-event sheet shown from this holder, dismissed before a new one replaces it.
     */
    private var calendarDialog: COUIBottomSheetDialogFragment? = null

    // Locales that have a localized animation file
    private val supportedLocale: Boolean = when (context.resources.configuration.locales.get(0).toString()) {
        "en_US", "zh_TW", "zh_CN", "zh_HK" -> true
        else -> false
    }
    /**
     * Placeholder animator for unsupported locales; startAnimation sets it and stopAnimation nulls
     * it, so lifecycle callbacks outside that window do nothing.
     */
    private var animator: Animator? = null
    /**
     * Non-null once an observer has been registered, so repeated bindEvents calls on this holder
     * add no second observer.
     */
    private var lifecycleObserver: LifecycleObserver? = null

    override fun bind(item: Any) {
        // An item that is not a List throws ClassCastException here; the element type is not
        // checked.
        bindEvents(item as List<HomeItem>)
    }

    /**
     * Covers the same four locales as supportedLocale, and bindEvents only calls it when that flag
     * is true.
     */
    private fun getAnimationFileName(): String {
        return when (context.resources.configuration.locales.get(0).toString()) {
            "en_US" -> "empty_calendar_en.json"
            "zh_TW" -> "empty_calendar_zh_tw.json"
            "zh_CN" -> "empty_calendar_zh_cn.json"
            "zh_HK" -> "empty_calendar_zh_hk.json"
            else -> ""
        }
    }

    private fun createPlaceholderAnimator(translateXStart: Float, placeholder: View
    ): PlaceholderAnimator {
        return PlaceholderAnimator(
            binding.root.context.resources.getDimension(R.dimen.empty_calendar_anim_point),
            translateXStart,
            context.resources.getDimension(R.dimen.empty_calendar_palceholder_max_translate),
            placeholder
        )
    }

    fun bindEvents(item: List<HomeItem>) {
        TitleBarBinder.bind(binding.title, R.string.family_event, R.string.more, true) {
            binding.root.context.launchCalendar()
        }

        // INVISIBLE rather than GONE keeps both containers' space in the layout while only one is
        // shown.
        if (supportedLocale) {
            binding.flEavContainer.applyVisibility(View.VISIBLE)
            binding.flAnimContainer.applyVisibility(View.INVISIBLE)
            binding.animation.setAnimation(getAnimationFileName())
            binding.animation.repeatCount = ValueAnimator.INFINITE
            binding.animation.repeatMode = ValueAnimator.RESTART
        } else {
            binding.flEavContainer.applyVisibility(View.INVISIBLE)
            binding.flAnimContainer.applyVisibility(View.VISIBLE)
        }

        val lifecycle = context
        // Registers only when the context is itself a LifecycleOwner; otherwise the animation is
        // not paused or resumed with it.
        if (lifecycle is LifecycleOwner && lifecycleObserver == null) {
            lifecycle.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun whenStart() {
                    AppLog.info("home empty calendar:resume anim for start")
                    if (supportedLocale) {
                        binding.animation.c()
                    } else {
                        animator?.resume()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun whenStop() {
                    AppLog.info("home empty calendar:pause anim for stop")
                    if (supportedLocale) {
                        binding.animation.f()
                    } else {
                        animator?.pause()
                    }
                }
            }.also { lifecycleObserver = it })
        }

        // The create button and the cover both lead to handleCreateEvent, and setting the
        // listeners on every bind replaces the earlier ones.
        binding.createButton.setOnTouchListener(TouchFeedbackListener())
        binding.createButton.setOnClickListener(::onCalendarClick)
        binding.cover.setOnClickListener(::onMoreClick)
    }

    private fun onCalendarClick(v: View) {
        handleCreateEvent(context)
    }

    private fun onMoreClick(v: View) {
        handleCreateEvent(context)
    }

    override fun startAnimation() {
        AppLog.info("home empty calendar:start anim for attach")
        if (supportedLocale) {
            binding.animation.b()
        } else {
            // Starts from the negated current offset, so a translationX of 20 gives a start of
            // -20.
            val translateXStart = binding.llTranslatePart.translationX.unaryMinus()
            animator = createPlaceholderAnimator(translateXStart, binding.llTranslatePart)
            animator?.start()
        }
    }

    override fun stopAnimation() {
        AppLog.info("home empty calendar:cancel anim for detach")
        if (supportedLocale) {
            binding.animation.e()
        } else {
            // Nulling after cancel means a later ON_START finds no animator to resume until
            // startAnimation runs again.
            animator?.cancel()
            animator = null
        }
    }

    private fun handleCreateEvent(context: Context?) {
        // Without calendar permission, or with a null context, an alert offers the permission
        // settings; a null context returns before any dialog is built.
        if (context?.hasCalendarPermission() != true) {
            if (context == null) return
            COUIAlertDialog.Builder(context)
                .setTitle(R.string.require_calendar_permission_title)
                .setMessage(R.string.require_calendar_permission_content)
                .setPositiveButton(
                    R.string.calendar_open_permission
                ) { di, _ ->
                    CommonUtils.gotoPermissionSetting(context)
                }
                .setNegativeButton(R.string.notification_refuse) { di, which ->
                    di.dismiss()
                }.create().show()
        } else {
            // Needs an AppCompatActivity for its supportFragmentManager; any other context that
            // has permission gets no sheet.
            if (context !is AppCompatActivity) return
            // Dismisses any sheet this holder showed earlier before replacing the reference with a
            // new one.
            calendarDialog?.dismiss()
            calendarDialog =
                COUIBottomSheetDialogFragment().apply {
                    a(BottomSheetFragment())
                }
            calendarDialog?.show(context.supportFragmentManager, "create_event_from_home")
        }
    }
}
