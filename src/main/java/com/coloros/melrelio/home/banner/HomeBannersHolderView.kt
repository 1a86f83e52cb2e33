/*
 * Shows a list of banners in a looping pager with a dot indicator and advances it every 5 seconds
 * while the screen is in use. The code treats adapter positions 0 and itemCount - 1 as wrap-around
 * pages around the real items: dot i matches position i + 1, and landing on an edge page jumps
 * without animation to the matching real page. Each tick goes from autoPlayRunnable to
 * onAutoPlayTick, which works out the next position and sends it to autoPlayHandler. That handler
 * calls n and posts the runnable again, forming the loop. Dragging pauses the loop through
 * scrollHandler messages 11 and 12, and attach, detach and screen broadcasts start or stop it.
 */
package com.coloros.melrelio.home.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.familyguard.common.utils.ClickUtils
import com.coloros.melrelio.databinding.ItemHomeBannerBinding
import com.coloros.melrelio.home.net.response.HomeBannerInfo
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.viewpager.COUIViewPager2
import java.lang.reflect.Field

/**
 * Its state persists across binds. The handlers are created only when needed and dropped on
 * detach, screen off or a single-item bind, so any path that posts must call ensureHandlers first.
 */
class HomeBannersHolderView(val binding: ItemHomeBannerBinding) :
    BindableViewHolder<List<HomeBannerInfo>>(binding.root) {

    /**
     * Created with an empty list and filled by bind through setData. The adapter's start and stop
     * callbacks drive the same playback methods as attach and detach.
     */
    val bannerAdapter: BannerViewAdapter by lazy {
        BannerViewAdapter(emptyList(), object : BannerInterface {
            override fun onStartPlay() {
                AppLog.i2(HOME_BANNER_TAG, "key up onStartPlay()")
                // Does nothing unless the adapter holds more than one banner.
                startAutoPlayIfMultiple()
            }

            override fun onStopPlay() {
                AppLog.i2(HOME_BANNER_TAG, "key down onStopPlay()")
                stopAutoPlayAndRelease()
            }
        })
    }

    /**
     * The first access installs the margin transformer and replaces the layout manager, so
     * fixPagerLayoutManager runs once per holder.
     */
    val pager: COUIViewPager2 by lazy {
        with(binding.bannerPv) {
            setPageTransformer(
                COUIMarginPageTransformer(
                    BaseApplication.getAppContext().resources
                        .getDimensionPixelSize(R.dimen.home_item_edge_margin)
                )
            )
            // bind reads pager.adapter before attaching the adapter, so this replacement happens
            // before any adapter is set.
            fixPagerLayoutManager(this)
            this
        }
    }

    val pageIndicator: COUIPageIndicator by lazy {
        binding.bannerInd
    }

    /**
     * Set by bind and not cleared in this code, so scheduleAutoPlay does nothing before the first
     * bind.
     */
    private var isBound: Boolean = false
    /**
     * bind runs for every data update, so this flag makes sure the page callback and dot listener
     * are added only once.
     */
    private var isIndicatorBound: Boolean = false
    var autoPlayHandler: Handler? = null
    /**
     * Read both when a tick is built and when its message is handled. It is false while the user
     * drags and after a stop.
     */
    var isAutoPlaying: Boolean = true
    /**
     * Written only when autoPlayHandler moves the pager, and only logged here.
     */
    var currentItem: Int = 1
    var scrollHandler: Handler? = null

    private val screenFilter: IntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_USER_PRESENT)
        addAction(Intent.ACTION_SCREEN_OFF)
        addAction(Intent.ACTION_SCREEN_ON)
    }

    /**
     * Replaces the pager's inner layout manager with a ProxyLayoutManager and
     * points the pager's internal references at it via reflection.
     */
    private fun fixPagerLayoutManager(viewPager: COUIViewPager2?) {
        viewPager ?: return
        try {
            // Child 0 of the pager is taken to be its inner RecyclerView.
            val recyclerView = viewPager.getChildAt(0) as RecyclerView
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // This original manager is wrapped by the proxy rather than discarded.
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val proxyLayoutManager = ProxyLayoutManager(viewPager.context, linearLayoutManager)
            recyclerView.layoutManager = proxyLayoutManager

            // keep the old layout manager attached to the recycler view
            var field = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            // Assigning a new layout manager to the RecyclerView detaches the previous one, so
            // this puts the old manager's RecyclerView reference back.
            field.set(linearLayoutManager, recyclerView)

            // ViewPager2's layoutManager
            field = COUIViewPager2::class.java.getDeclaredField("g")
            field.isAccessible = true
            field.set(viewPager, proxyLayoutManager)

            // pager field "o" holds its own mLayoutManager
            field = COUIViewPager2::class.java.getDeclaredField("o")
            field.isAccessible = true
            val oField = field.get(viewPager)
            // The field is looked up on the runtime class of the held object. If it is missing,
            // NoSuchFieldException jumps to the catch, and the later replacements are skipped
            // while the earlier ones stay in place.
            val tmpField: Field? =
                oField?.javaClass?.getDeclaredField("mLayoutManager")
            tmpField?.let {
                it.isAccessible = true
                it.set(oField, proxyLayoutManager)
            }

            // pager field "l" holds its own mLayoutManager
            field = COUIViewPager2::class.java.getDeclaredField("l")
            field.isAccessible = true
            val lField = field.get(viewPager)
            val oTmpField: Field? =
                lField?.javaClass?.getDeclaredField("mLayoutManager")
            oTmpField?.let {
                it.isAccessible = true
                it.set(lField, proxyLayoutManager)
            }
        } catch (e: NoSuchFieldException) {
            AppLog.i2(HOME_BANNER_TAG, "reflect failed! ${e.message}")
        } catch (e: IllegalAccessException) {
            AppLog.i2(HOME_BANNER_TAG, "reflect failed! ${e.message}")
        }
    }

    /**
     * USER_PRESENT, or SCREEN_ON with no keyguard, starts playback, and SCREEN_OFF stops it. A
     * SCREEN_ON while locked only logs, so playback resumes on the later USER_PRESENT.
     */
    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val isUserPresent: Boolean = Intent.ACTION_USER_PRESENT == it.action
                val isScreenOnWithoutKeyguard: Boolean =
                    if (Intent.ACTION_SCREEN_ON == it.action) {
                        // The context is assumed non-null for a delivered broadcast.
                        !ClickUtils.isKeyguardLocked(context!!)
                    } else {
                        false
                    }
                if (isUserPresent || isScreenOnWithoutKeyguard) {
                    AppLog.i2(
                        HOME_BANNER_TAG,
                        "screen on isUserPresent = $isUserPresent  isScreenOnWithoutKeyguard = $isScreenOnWithoutKeyguard"
                    )
                    startAutoPlayIfMultiple()
                } else if (Intent.ACTION_SCREEN_OFF == it.action) {
                    AppLog.i2(HOME_BANNER_TAG, "screen off ")
                    stopAutoPlayAndRelease()
                } else {
                    AppLog.i2(HOME_BANNER_TAG, "action = ${it.action}")
                }
            }?: AppLog.i2(HOME_BANNER_TAG, "receiver intent = null")
        }
    }

    private fun registerScreenReceiver() {
        // On API 33 and later the export flag is passed explicitly; older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(screenReceiver, screenFilter)
        }
    }

    /**
     * Starts playback for the current data, then listens for screen changes until detach.
     */
    override fun onAttached() {
        AppLog.i2(HOME_BANNER_TAG, "onAttachedToWindow()")
        startAutoPlayIfMultiple()
        registerScreenReceiver()
    }

    /**
     * Stops playback and releases both handlers, so no ticks run while the view is off screen.
     */
    override fun onDetached() {
        AppLog.i2(HOME_BANNER_TAG, "onDetachFromWindow()")
        stopAutoPlayAndRelease()
        unregisterScreenReceiver()
    }

    private fun unregisterScreenReceiver() {
        // Relies on onAttached having registered the receiver, because Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(screenReceiver)
    }

    /**
     * scheduleAutoPlay posts this runnable and autoPlayHandler posts it again after each move,
     * which gives a 5-second cycle.
     */
    val autoPlayRunnable = Runnable {
        onAutoPlayTick()
    }

    private fun onAutoPlayTick() {
        if (isAutoPlaying) {
            val msg = Message()
            //当图片滚动到最后一张时重新定位回第一张
            if (pager.currentItem > bannerAdapter.itemCount - 2) {
                msg.what = 1
            } else {
                msg.what = pager.currentItem + 1
            }

            // After releaseHandlers the handler is null, so the message is dropped and the loop
            // ends until ensureHandlers runs again.
            autoPlayHandler?.sendMessage(msg)
        } else {
            AppLog.i2(HOME_BANNER_TAG, "not auto play: isPlay = $isAutoPlaying")
        }
    }

    override fun bind(item: List<HomeBannerInfo>) {
        if (pager.adapter == null) {
            pager.adapter = bannerAdapter
        }
        // Keeps as many pages as there are banners built on each side of the current page.
        pager.offscreenPageLimit = item.size
        bannerAdapter.setData(item)
        // A single banner shows no dots; for example, 3 banners show 3 dots.
        val dotCount = if (item.size == 1) 0 else item.size
        pageIndicator.setDotsCount(dotCount)
        if (!isIndicatorBound) {
            pageIndicator.also {
                bindIndicator(it)
            }
            isIndicatorBound = true
        }
        pageIndicator.visibility = View.VISIBLE

        isBound = true
        if (item.size > 1) {
            // Position 1 is the first real banner, after the leading edge page.
            pager.n(1, false)
            AppLog.i2(HOME_BANNER_TAG, "bind default in currentItem = $currentItem")
            enableAutoPlay()
            // The order matters: scheduleAutoPlay posts through autoPlayHandler, which is null
            // until ensureHandlers creates it.
            ensureHandlers()
            scheduleAutoPlay()
            AppLog.i2(HOME_BANNER_TAG, "bind autoPlay isPlay = $isAutoPlaying")
        } else {
            // With one banner, any pending ticks and messages are cleared and no new ones are
            // scheduled.
            releaseHandlers()
        }
        AppLog.i2(HOME_BANNER_TAG, "bind item success")
    }

    private fun enableAutoPlay() {
        isAutoPlaying = true
    }

    private fun disableAutoPlay() {
        isAutoPlaying = false
    }

    /**
     * Keeps the indicator in step with the looping pager, whose first and last
     * pages are extra pages around the real items.
     */
    private fun bindIndicator(indicator: COUIPageIndicator) {
        // Index 0 holds the change in offset since the last callback, and index 1 holds the
        // previous change. They are arrays so the callback object can update them; the signs show
        // the scroll direction.
        val substractionScroll = floatArrayOf(0f, 0f)
        val lastScroll = floatArrayOf(0f)
        pager?.let {
            it.k(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) {
                        indicator.w(bannerAdapter.itemCount - 2)
                    } else if (position == bannerAdapter.itemCount - 1) {
                        indicator.w(0)
                    } else {
                        // A real page at position p lights dot p - 1, so position 2 lights dot 1.
                        indicator.w(position - 1)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    indicator.u(state)
                    when (state) {
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            disableAutoPlay()
                            // Message 11 cancels the pending tick while the finger is down.
                            scrollHandler?.sendEmptyMessage(11)
                        }
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            enableAutoPlay()
                            scrollHandler?.sendEmptyMessage(12)
                            // When the pager settles on an edge page it jumps to the matching real
                            // page. With 5 items, position 0 goes to 3 and position 4 goes to 1.
                            if (pager.currentItem == 0) {
                                pager.n(bannerAdapter.itemCount - 2, false)
                            } else if (pager.currentItem == bannerAdapter.itemCount - 1) {
                                pager.n(1, false)
                            }
                        }
                        else -> {
                            isAutoPlaying = true
                        }
                    }

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    substractionScroll[0] = positionOffset - lastScroll[0]
                    if (substractionScroll[1] == 0.0f) {
                        // Seeds the previous change with the first nonzero change, so the first
                        // callback of a gesture has a direction to compare with.
                        substractionScroll[1] = substractionScroll[0]
                    }
                    lastScroll[0] = positionOffset
                    // enable next slide
                    if ((substractionScroll[0] > 0 && substractionScroll[1] > 0)
                        || (substractionScroll[0] < 0 && substractionScroll[1] > 0 && positionOffset == 0.0f)
                        || (substractionScroll[0] > 0
                                && substractionScroll[1] < 0
                                && substractionScroll[0] + substractionScroll[1] < 0)
                    ) {
                        // Forward branch: at the edge pages the dot is set directly, and the
                        // method returns early only in the middle, after saving the change.
                        if (position == 0) {
                            indicator.setCurrentPosition(0)
                        } else if (position == bannerAdapter.itemCount - 2 || position == bannerAdapter.itemCount - 1) {
                            if (position == bannerAdapter.itemCount - 1) {
                                indicator.setCurrentPosition(0)
                            } else {
                                // itemCount - 3 is the last dot index, for example 2 when
                                // itemCount is 5.
                                indicator.setCurrentPosition(bannerAdapter.itemCount - 3)
                            }
                        } else {
                            indicator.v(position - 1, positionOffset, positionOffsetPixels)
                            substractionScroll[1] = substractionScroll[0]
                            return
                        }
                    }
                    // enable previouse slide
                    else if ((substractionScroll[0] < 0 && substractionScroll[1] < 0)
                        || (substractionScroll[0] > 0
                                && substractionScroll[1] < 0
                                && substractionScroll[0] + substractionScroll[1] > 0)
                        || (substractionScroll[0] < 0 && substractionScroll[1] > 0 && positionOffset != 0.0f)
                    ) {
                        // Backward branch: near the edges the dot depends on whether the pager
                        // currently sits on the first real page.
                        if (position == 0 || position == bannerAdapter.itemCount - 2) {
                            if (pager.currentItem == 1) {
                                indicator.setCurrentPosition(0)
                            } else {
                                indicator.setCurrentPosition(bannerAdapter.itemCount - 3)
                            }
                        } else {
                            indicator.v(position - 1, positionOffset, positionOffsetPixels)
                            substractionScroll[1] = substractionScroll[0]
                            return
                        }
                    }
                    // Saves this change as the previous one for the next callback on every path
                    // that does not return early.
                    substractionScroll[1] = substractionScroll[0]
                }
            })
        }

        indicator.setOnDotClickListener {
            onDotClick(it)
        }
    }

    private fun onDotClick(position: Int) {
        // Dot i maps to adapter position i + 1, skipping the leading edge page.
        pager?.n(position + 1, false)
    }

    private fun scheduleAutoPlay() {
        if (isBound) {
            AppLog.i2(HOME_BANNER_TAG, "start auto show")
            // Clears any drag flag that was left set, so a stale message 12 cannot post a second
            // runnable.
            isCHanging[0] = false
            // Removing the pending runnable before posting keeps a single tick queued when start
            // is called several times.
            autoPlayHandler?.removeCallbacks(autoPlayRunnable)
            autoPlayHandler?.postDelayed(autoPlayRunnable, 5000)
        } else {
            AppLog.i2(HOME_BANNER_TAG, "item not bind or one item")
        }
    }

    /**
     * Set when a drag starts and cleared when it ends or when playback is rescheduled. It makes
     * sure message 12 restarts the loop only after a drag actually paused it.
     */
    val isCHanging = booleanArrayOf(false)
    private fun ensureHandlers() {
        //实现自动轮播的timer
        if (autoPlayHandler == null) {
            @Suppress("DEPRECATION")
            autoPlayHandler = object : Handler(Looper.getMainLooper()) {

                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // The runnable is posted again even while paused, so the loop keeps running
                    // and skips moves until isAutoPlaying is true again.
                    if (isAutoPlaying) {
                        pager.n(msg.what, true)
                        currentItem = msg.what
                    }
                    postDelayed(autoPlayRunnable, 5000)
                }
            }
        }

        if (scrollHandler == null) {
            @Suppress("DEPRECATION")
            scrollHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Drag start: marks a pause and cancels the pending tick.
                    if (msg.what == 11) {
                        isCHanging[0] = true
                        autoPlayHandler?.removeCallbacks(autoPlayRunnable)
                    }
                    // Drag end restarts the 5-second delay only if a drag pause is recorded;
                    // otherwise it only logs.
                    if (msg.what == 12 && isCHanging[0]) {
                        autoPlayHandler?.postDelayed(autoPlayRunnable, 5000)
                        isCHanging[0] = false
                    } else {
                        AppLog.i2(HOME_BANNER_TAG, "not need change image")
                    }
                }
            }
        }
    }

    private fun releaseHandlers() {
        // Passing null clears every pending runnable and message. Setting the fields to null then
        // makes ensureHandlers build fresh handlers.
        autoPlayHandler?.removeCallbacksAndMessages(null)
        scrollHandler?.removeCallbacksAndMessages(null)
        autoPlayHandler = null
        scrollHandler = null
    }

    private fun startAutoPlayIfMultiple() {
        // Counts the real banners in the adapter's data, not itemCount, so the edge pages are not
        // included.
        if (bannerAdapter.data.size > 1) {
            enableAutoPlay()
            ensureHandlers()
            scheduleAutoPlay()
        } else {
            AppLog.i2(HOME_BANNER_TAG, "only one item not auto play")
        }
    }

    private fun stopAutoPlayAndRelease() {
        // Releasing first ends the tick loop, and disabling stops any message already being
        // handled from moving the pager.
        releaseHandlers()
        disableAutoPlay()
    }

    companion object {
        private const val HOME_BANNER_TAG = "HomeBanners"
    }
}
