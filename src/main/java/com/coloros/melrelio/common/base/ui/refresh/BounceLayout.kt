/*
 * Gives a FrameLayout a rubber-band pull. dispatchTouchEvent tracks the active pointer and asks
 * the DragCallback and shouldDispatchToChild whether a move belongs to the content; otherwise
 * moveWithDamping turns finger travel into bounceOffset and scrolls the whole layout by it. On
 * release, onRelease starts the Scroller either back to rest or to the current loading view's
 * threshold. computeScroll steps that animation and, once loading begins, notifies the
 * RefreshListeners and the single BounceCallBack. setRefreshCompleted ends the cycle by clearing
 * the flags and animating back, and setScrollChecker with a non-null child plus
 * setEventForwardingHelper must both be called before any of this runs.
 */
package com.coloros.melrelio.common.base.ui.refresh

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.log.AppLog
import kotlin.math.abs

//TODO 支持点击过滑动
class BounceLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object

    /**
     * Drives every settle animation: onRelease uses 417 ms, setRefreshCompleted 500 ms, and
     * computeScroll copies the animated y into both scrollY and bounceOffset.
     */
    private val scroller: Scroller =
        Scroller(context, PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f))
    private var mEventForwardingHelper: DragCallback? = null

    private var bounceOffset = 0f //上滑为负值，下滑为正值
    private var scrollChecker//是否需要占用滑动事件的条件
            : ScrollChecker? = null
    private var scrollableChild: View? = null

    /**
     * Taken from onSizeChanged; moveWithDamping divides the offset by it, so resistance rises as a
     * pull nears the full height.
     */
    private var viewHeight = 0f

    //loadingView触发下拉刷新时的距离
    var mDragDistanceThreshold = 0
        set(value) {
            field = value
            // Only the loading view that is current at assignment receives the value; onRelease
            // reads it back from that view as the offset to hold while refreshing.
            currentLoadingView?.mDragDistanceThreshold = value
        }

    //最大下拉距离，超过此距离无法下拉,回弹
    var mMaxDragDistance = 0

    //下拉阻尼系数
    private var mDampingCoefficient = 2.5f

    /**
     * Set once per refresh, when listeners get onPullRelease and the BounceCallBack is started, so
     * computeScroll and onRelease do not fire them again; only setRefreshCompleted clears it.
     */
    private var callbacksNotified = false
    /**
     * When true the layout itself never scrolls: moveWithDamping only updates bounceOffset for the
     * loading views, and onRelease starts the refresh callback directly once the loading view
     * reports refreshing.
     */
    private var mDisallowBounce = false

    //触摸事件传递给子view的默认值
    private var forwardToChildDefault = true

    //用于判断当前loadingview是否可以拖动
    private var loadingDraggable = false

    /**
     * The scrollY seen at the last check, so onPullStart fires on leaving 0 and onReset on
     * returning to 0, each once per crossing.
     */
    private var lastScrollY = 0

    /********************************* 触摸事件相关start */
    //按下的时候的y
    private var downY = 0f

    //按下时记录的y
    private var lastDownY = 0f

    //按下的时候的x
    private var downX = 0f

    //当前触摸到的y
    private var currentY = 0f

    //当前触摸到的x
    private var currentX = 0f

    //down的时候rawX
    private var downRawX = 0f

    //down的时候rawY
    private var downRawY = 0f

    /**
     * Index, not pointer id, of the finger whose y drives the pull.
     */
    private var activePointerIndex = 0
    private var lastTouchY = 0f
    /**
     * Set when a pointer goes down or up, so the next move re-bases lastTouchY instead of reading
     * the gap between fingers as travel.
     */
    private var needsResetY = false
    /**
     * True while a finger is driving the pull or a refresh holds the position; computeScroll skips
     * the Scroller while it is set, and it forces later moves into the bounce path.
     */
    private var scrollLocked = false

    /**
     * Once a move has been handed to the content, later moves keep going there for the rest of the
     * gesture unless scrollLocked is set.
     */
    private var forwardedToChild = false
    private var touchSlop: Int

    // 水平方向拖动命中状态，move 阶段判定，整个事件序列复用
    private var horizontalDragDetected = false

    // direction 判定完成标记，为 true 时本次事件序列不再判定水平拖动
    private var directionDecided = false
    /********************************* 触摸事件相关end */
    /********************************* loadingView start */
    private var currentLoadingView //参与计算偏移量的loadingview
            : BaseLoadingView? = null
    private var topLoadingView //顶部loadingview
            : BaseLoadingView? = null
    private var bottomLoadingView //底部loadingview
            : BaseLoadingView? = null
    /**
     * Selects the footer side: the sign of the settle target in onRelease and whether
     * startRefreshCallBack calls startLoadingMore or startRefresh.
     */
    private var isFooter = false //是否为底部
    /********************************* loadingView end */

    private var bounceCallbacks = ArrayList<RefreshListener>()
    private var refreshCallBack: BounceCallBack? = null
    private var showTips = false
    private var hasMore = true
    private var disableLoadingMore = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Without a drag callback, a scroll checker and a scrollable child, every event takes the
        // default dispatch.
        if (mEventForwardingHelper == null || scrollChecker == null || scrollableChild == null) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { //按下
                horizontalDragDetected = false
                directionDecided = false
                downRawX = ev.rawX
                downRawY = ev.rawY
                forwardedToChild = false
                activePointerIndex = 0
                downY = ev.y
                downX = ev.x
                lastDownY = ev.y
                lastTouchY = downY
                // Whether a pull may keep moving a loading view is fixed at each down, from
                // isLoading() of the current loading view.
                currentLoadingView?.run { loadingDraggable = isLoading() }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // scrollLocked is cleared before onRelease; otherwise computeScroll would return
                // early and the settle animation started there would not run.
                scrollLocked = false
                forwardedToChild = false
                onRelease()
            }

            MotionEvent.ACTION_MOVE -> {
                currentY = ev.getY(activePointerIndex)
                currentX = ev.getX(activePointerIndex)
                // Moves within touchSlop on both axes fall through to the default dispatch at the
                // end.
                if (Math.abs(currentY - downY) > touchSlop || Math.abs(currentX - downX) > touchSlop) {
                    if (needsResetY) {
                        lastTouchY = currentY
                    }
                    //超过最大距离，return true
                    if (Math.abs(getScrollY()) >= mMaxDragDistance) {
                        if (isFooter && lastTouchY >= ev.getY(activePointerIndex)) {
                            if (needsResetY) {
                                needsResetY = false
                            }
                            return true
                        } else if (!isFooter && lastTouchY <= ev.getY(
                                activePointerIndex
                            )
                        ) {
                            if (needsResetY) {
                                needsResetY = false
                            }
                            return true
                        }
                    }
                    var isBefore = false
                    //传递条件
                    if (mEventForwardingHelper!!.onDrag(downX, downY, ev.x, ev.y)
                        && !forwardedToChild || scrollLocked
                    ) {
                        if (shouldDispatchToChild(ev.getY(activePointerIndex))) {
                            AppLog.d("TestScroll", "not forward dispatch $currentY")
                            lastTouchY = currentY
                            return super.dispatchTouchEvent(ev)
                        }
                        AppLog.d(
                            "TestScroll",
                            "not forward before moving $currentY $lastTouchY $downY"
                        )
                        // Direction is judged against the previous event, not the down point, so a
                        // finger reversing mid-pull starts shrinking the offset at once.
                        if (currentY > lastTouchY) {
                            AppLog.d("TestScroll", "not forward before moving pull down")
                            moveWithDamping(ev, true)
                            isBefore = (topLoadingView != null && currentLoadingView == topLoadingView)
                        } else {
                            AppLog.d("TestScroll", "not forward before moving pull up")
                            moveWithDamping(ev, false)
                            isBefore = (topLoadingView != null && currentLoadingView == topLoadingView)
                        }
                        if (scrollY != lastScrollY) {
                            if (scrollY != 0 && lastScrollY == 0) {
                                // Walking the list from its end lets a listener remove itself
                                // during its callback without the loop skipping another one.
                                for (i in bounceCallbacks.size - 1 downTo 0) {
                                    bounceCallbacks[i].onPullStart()
                                }
                            } else if (scrollY == 0 && lastScrollY != 0) {
                                for (i in bounceCallbacks.size - 1 downTo 0) {
                                    bounceCallbacks[i].onReset()
                                }
                            }
                            lastScrollY = scrollY
                        }
                        lastTouchY = currentY
                        // While the header is current the move is consumed here; with the footer
                        // current the children still receive it.
                        if (isBefore) return true
                        return super.dispatchTouchEvent(ev)
                    } else {
                        // The content takes the move, and forwardedToChild keeps later moves with
                        // it until the gesture ends.
                        forwardedToChild = forwardToChildDefault
                        lastTouchY = currentY
                        return super.dispatchTouchEvent(ev)
                    }
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // The new finger takes over and its y becomes the reference, so the pull does not
                // jump by the distance between fingers.
                activePointerIndex = ev.actionIndex
                lastTouchY = ev.getY(activePointerIndex)
                needsResetY = true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                needsResetY = true
                // With two pointers, one remains after this lift, so control returns to index 0
                // with the down y as reference; the same happens when the active finger is the one
                // lifting.
                if (ev.pointerCount == 2) {
                    activePointerIndex = 0
                    lastTouchY = lastDownY
                } else if (activePointerIndex == ev.actionIndex) {
                    activePointerIndex = 0
                    lastTouchY = lastDownY
                } else {
                    // Another finger lifted, so the active index becomes the last one left: three
                    // pointers before the lift give index 1.
                    activePointerIndex = ev.pointerCount - 1 - 1
                }
            }

            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Settles a pull as lifting the finger does: past the loading view's threshold it stays there
     * and refreshes, else it goes back to rest.
     */
    fun onRelease() {
        val loadingView = currentLoadingView
        // When the loading view reports refreshing, the pull settles at its threshold instead of
        // at rest.
        if (loadingView != null && loadingView.isRefreshing()) {
            if (mDisallowBounce) {
                if (!callbacksNotified) {
                    for (i in bounceCallbacks.size - 1 downTo 0) {
                        bounceCallbacks[i].onPullRelease()
                    }
                    callbacksNotified = true
                    startRefreshCallBack()
                }
            } else {
                //触发刷新
                currentLoadingView?.stopAnimation()
                // The footer settle ends at scrollY equal to the threshold: scrollY 300 and
                // threshold 150 give a delta of -150, leaving 150 showing. The header settle ends
                // at minus the threshold: from -300 the delta is +150, stopping at -150.
                if (isFooter) {
                    scroller?.startScroll(
                        0,
                        scrollY,
                        0,
                        -(scrollY - loadingView.mDragDistanceThreshold),
                        417
                    )
                } else {
                    scroller?.startScroll(
                        0,
                        scrollY,
                        0,
                        -(scrollY + loadingView.mDragDistanceThreshold),
                        417
                    )
                }
                invalidate()
            }
        } else {
            // Not refreshing: a delta of -scrollY returns the layout to 0, for example +300 from
            // -300.
            scroller?.startScroll(0, scrollY, 0, -scrollY, 417)
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With a nonzero offset the up or cancel is intercepted, so children receive ACTION_CANCEL
        // and a release after a pull does not click the content.
        when (ev.action) {
            //在BounceLayout不消费up事件触发回弹动画
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> return if (bounceOffset == 0f) super.onInterceptTouchEvent(
                ev
            ) else {
                true
            }

            else -> {}
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 判断 view 树中是否存在水平方向的 RecyclerView 覆盖 (rawX, rawY)。
     * 仅在命中时返回 true，调用方应据此交给子树消费，不再触发下拉/上拉。
     */
    private fun isTouchInHorizontalRecycler(view: View): Boolean {
        // Walks the tree depth first from this layout and tests the down point in raw screen
        // coordinates, so the result reflects where the gesture began.
        if (view is RecyclerView) {
            val lm = view.layoutManager
            // GridLayoutManager 必然是 LinearLayoutManager 子类，但其 orientation 可为 VERTICAL
            // 也可为 HORIZONTAL（水平网格）。这里仅按布局方向判定，GridLayoutManager 与 LinearLayoutManager
            // 共用此分支。
            if (lm is LinearLayoutManager && lm.orientation == RecyclerView.HORIZONTAL) {
                val loc = IntArray(2)
                view.getLocationOnScreen(loc)
                val rect = Rect(
                    loc[0], loc[1],
                    loc[0] + view.width, loc[1] + view.height
                )
                if (rect.contains(downRawX.toInt(), downRawY.toInt())) {
                    return true
                }
                // A horizontal list that misses the point ends the search in its subtree without
                // visiting its children.
                return false
            }
        }
        if (view is ViewGroup && view.childCount > 0) {
            for (child in view.children) {
                if (isTouchInHorizontalRecycler(child)) {
                    return true
                }
            }
        }
        return false
    }

    private fun shouldDispatchToChild(touchY: Float): Boolean {
        // 首次达到 touchSlop 时判定 direction，整个事件序列复用结果
        if (!directionDecided && !horizontalDragDetected) {
            // Horizontal wins only if x travel exceeds y travel and a horizontal list lies under
            // the down point; either way the first decision holds for the whole gesture, and the
            // tree walk runs at most once.
            if (Math.abs(currentX - downX) > Math.abs(currentY - downY) &&
                isTouchInHorizontalRecycler(this)
            ) {
                horizontalDragDetected = true
            } else {
                // 本次事件序列无需监听，标记 decided=true 防止重复 tree walk
                directionDecided = true
            }
        }
        if (horizontalDragDetected) {
            // 水平拖动：交给子树处理
            return true
        }
        // up is true when the finger has moved down the screen since the last event.
        val up = lastTouchY < touchY
        // While the layout is displaced, every move goes through moveWithDamping first, so the
        // offset grows or shrinks before the content is considered again.
        if (scrollY != 0) {
            AppLog.d("TestScroll", "donot dispatchToChild $up $lastTouchY $touchY")
            return false
        }
        // With a header and a footer, a pull up from rest moves the footer while loading more is
        // on; any other pull moves the header.
        if (topLoadingView != null && bottomLoadingView != null) {
            isFooter = !up && hasMore && !disableLoadingMore
        }
        // Pulling down at the top goes to the layout in header mode and to the content in footer
        // mode; pulling up at the bottom goes to the layout in footer mode and to the content in
        // header mode.
        if (up && scrollChecker!!.isAtTop(
                scrollableChild!!
            )
        ) {
            return isFooter
        } else if (!up && scrollChecker!!.isAtBottom(scrollableChild!!)
        ) {
            return !isFooter
        }
        // Elsewhere a move with real travel goes to the content, except under mDisallowBounce
        // while a pull offset is held.
        return lastTouchY != touchY && (!mDisallowBounce || bounceOffset == 0f)
    }


    //阻尼移动算法,event为move事件，up为是否向上滑动
    private fun moveWithDamping(event: MotionEvent, up: Boolean) {
        // Locks the position so computeScroll cannot move the layout under the finger.
        scrollLocked = true
        val dy = currentY - lastTouchY //获取move距离
        var v = abs(bounceOffset / viewHeight)
        // 偏移量等于视图高度时避免除以0
        if (v == 1f) {
            v = Int.MAX_VALUE.toFloat()
        }
        // factor is 1/(1-|offset|/height): with height 1000 and dy 50, an offset of 0 moves by
        // 50/2.5 = 20, and an offset of 500 moves by 50/(2.5*2) = 10.
        val factor = 1f / (1 - v)
        val outborder: Boolean = !up
        val offset = if ((!outborder || !loadingDraggable || !(dy > 0))
            && ((outborder || !loadingDraggable || !(dy < 0)))
        ) {
            //非loading处理状态，dy/系数，系数为阻尼系数
            dy / (mDampingCoefficient * factor)
        } else {//loading状态 dy/系数
            dy / factor
        }
        val newOffset = bounceOffset + offset
        // If adding the move would cross rest, the offset stops at 0 instead, so one move cannot
        // jump from header to footer. Only the positive side is capped here; the pull-up side is
        // bounded by the limit check in dispatchTouchEvent.
        bounceOffset = if (bounceOffset * newOffset < 0) { //buffer正负值，表示不在一侧，为弹力过头
            0f
        } else {
            newOffset.coerceAtMost(mMaxDragDistance.toFloat())
        }
        if (!mDisallowBounce) {
            scrollTo(0, (-bounceOffset).toInt()) //改变整体布局滑动大小
        }
        needsResetY = false
        // scrollY is negative when pulled down, so the header is current then and the footer for
        // positive values; at 0 the move direction decides. Under mDisallowBounce no scroll
        // happens here, so at rest only the direction counts.
        currentLoadingView = if (scrollY < 0 || up && scrollY == 0) {
            topLoadingView
        } else if (scrollY > 0 || !up && scrollY == 0) {
            bottomLoadingView
        } else {
            null
        }
        currentLoadingView?.onPull(bounceOffset)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Clickable views consume ACTION_DOWN, so the rest of the gesture keeps reaching
        // dispatchTouchEvent even over content that would not take touches.
        isClickable = true
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            if (getChildAt(i) != null && !getChildAt(i).isClickable()) {
                getChildAt(i).isClickable = true
            }
        }
        viewHeight = h.toFloat()
    }

    override fun computeScroll() {
        if (scrollLocked) {
            return
        }
        // Each frame copies the animated y into scrollY and bounceOffset and invalidates again
        // until the animation ends.
        if (scroller.computeScrollOffset()) {//判断scroller是否执行完毕：
            bounceOffset = (-scroller.currY.toFloat())
            scrollTo(0, scroller.currY) //通过不断的重绘使其滚动
            invalidate()
            currentLoadingView?.onPull(bounceOffset)
            // On the first frame at which the loading view reports loading, this fires
            // onPullRelease and the BounceCallBack once, then sets scrollLocked, which stops
            // computeScroll from advancing the animation on later frames.
            if (currentLoadingView?.isLoading() == true && !callbacksNotified) {
                for (i in bounceCallbacks.size - 1 downTo 0) {
                    bounceCallbacks[i].onPullRelease()
                }
                scrollLocked = true
                callbacksNotified = true
                startRefreshCallBack()
            }
        }
        // Also runs after animated moves and while the Scroller is idle, so listeners hear start
        // and reset for settles as well as drags.
        if (scrollY != lastScrollY) {
            if (scrollY != 0 && lastScrollY == 0) {
                for (i in bounceCallbacks.size - 1 downTo 0) {
                    bounceCallbacks[i].onPullStart()
                }
            } else if (scrollY == 0 && lastScrollY != 0) {
                for (i in bounceCallbacks.size - 1 downTo 0) {
                    bounceCallbacks[i].onReset()
                }
            }
            lastScrollY = scrollY
        }
    }

    fun setScrollChecker(scrollChecker: ScrollChecker?, child: View?) {
        this.scrollChecker = scrollChecker
        scrollableChild = child
    }

    fun setEventForwardingHelper(eventForwardingHelper: DragCallback?) {
        mEventForwardingHelper = eventForwardingHelper
    }

    fun setHeaderView(topLoadingView: BaseLoadingView?, parent: ViewGroup?) {
        // The header becomes current at once, so threshold assignments and the first pull go to
        // it.
        currentLoadingView = topLoadingView
        this.topLoadingView = topLoadingView
        topLoadingView?.run {
            setParent(parent)
            if (mDisallowBounce) {
                setCanTranslation(false)
            }
        }
    }

    /** The footer goes below the content; without a header, every pull moves it. */
    fun setFooterView(footer: BaseLoadingView?, parent: ViewGroup?) {
        bottomLoadingView = footer
        if (currentLoadingView == null) currentLoadingView = footer
        // Depends on call order: isFooter is true only when no header has been set by this point.
        isFooter = topLoadingView == null
        footer?.setParent(parent)
        if (mDisallowBounce) footer?.setCanTranslation(false)
    }

    val footerView: BaseLoadingView?
        get() = bottomLoadingView

    fun setIsFooter(footer: Boolean) {
        this.isFooter = footer
    }

    fun addRefreshListener(bounceCallBack: RefreshListener) {
        bounceCallbacks.add(bounceCallBack)
    }

    fun removeRefreshListener(bounceCallBack: RefreshListener) {
        bounceCallbacks.remove(bounceCallBack)
    }

    /**
     * Adds to the listener list instead of replacing, unlike the BounceCallBack overload, which
     * holds a single callback.
     */
    fun setBounceCallBack(listener: RefreshListener) = addRefreshListener(listener)

    fun setBounceCallBack(callBack: BounceCallBack?) {
        refreshCallBack = callBack
    }

    /** Tells the callback that a pull has triggered: a load of more at the footer, else a refresh. */
    private fun startRefreshCallBack() {
        if (isFooter) refreshCallBack?.startLoadingMore() else refreshCallBack?.startRefresh()
    }

    /**
     * 完成刷新
     */
    fun setRefreshCompleted() {
        // onRefreshComplete goes out only for a refresh that was actually started.
        if (callbacksNotified) {
            for (i in bounceCallbacks.size - 1 downTo 0) {
                bounceCallbacks[i].onRefreshComplete()
            }
        }
        currentLoadingView?.startAnimation()
        callbacksNotified = false
        // Unlocking lets computeScroll run the rebound posted below.
        scrollLocked = false
        if (mDisallowBounce) {
            // Nothing was scrolled in this mode, so resetting the offset and the loading view is
            // enough.
            bounceOffset = 0f
            currentLoadingView?.onPull(0f)
        } else {
            // Posting defers the rebound until after the current message, following startAnimation().
            currentLoadingView?.post {
                scroller?.startScroll(0, scrollY, 0, -scrollY, 500)
                invalidate()
            }
        }
    }

    fun setmDampingCoefficient(mDampingCoefficient: Float) {
        this.mDampingCoefficient = mDampingCoefficient
    }

    fun setmDisallowBounce(mDisallowBounce: Boolean) {
        this.mDisallowBounce = mDisallowBounce
    }

    /**
     * Both aliases run the same completion, whichever end triggered the load.
     */
    fun finishRefresh() = setRefreshCompleted()

    fun setLoadingMoreCompleted() = setRefreshCompleted()

    /** Whether a pull up at the bottom loads more. */
    fun setHasMore(hasMore: Boolean) {
        // Read by shouldDispatchToChild when it picks the side for a pull with both views set.
        this.hasMore = hasMore
    }

    /**
     * Also read there: true keeps every pull on the header side when both views exist.
     */
    fun setDisableLoadingMore(disableLoadingMore: Boolean) {
        this.disableLoadingMore = disableLoadingMore
    }

    fun setShowTips(showTips: Boolean) {
        this.showTips = showTips
    }

    init {
        // The paging slop sets how far a finger must move before any pull or forwarding decision
        // is made.
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }
}
