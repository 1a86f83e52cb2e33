/*
 * A CardView that hosts a card built by CdpEngine, shows or hides it with height animations, and
 * reports exposure to the engine only when the whole card is on screen. The engine answers through
 * a callback created before the engine itself. That callback adds the rendered view as the sole
 * child, sizes and shows the card, and starts scroll tracking after the next layout. Model updates
 * hide the card or re-render it from cached data. Window visibility drives the view's own
 * lifecycle owner, and releaseSpace destroys it, clears pending work and callbacks, and cancels
 * the coroutine scope.
 */
package com.oplus.questionnaire

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import com.oplus.questionnaire.core.CdpEngine
import com.oplus.questionnaire.core.CdpLifeCycleOwner
import com.oplus.questionnaire.core.SpaceCache
import com.oplus.questionnaire.data.constant.DataSource
import com.oplus.questionnaire.data.constant.ExposeSource
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import com.oplus.questionnaire.data.update.UpdateModel
import com.oplus.questionnaire.utils.CardAnimUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import log.AppLogger
import log.DarkModeUtil
import component.ViewComponent

/**
 * CDP 原生渲染
 */
class CdpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CardView(context, attrs, defStyle), ViewTreeObserver.OnScrollChangedListener {
    // 回调
    private var cdpCallback: QuestionnaireCallback? = null
    private var dataCallback: DataCallback? = null
    private var animCallback: AnimCallback? = null
    /**
     * Assigned by initListener, which init calls before building the engine. If that order were
     * swapped, the engine would receive null here.
     */
    private var engineCallback: CdpEngine.Callback2? = null // 引擎回调

    // 空间生命周期
    var lifecycleOwner = CdpLifeCycleOwner()
        /**
         * Goes to CREATED in init, to RESUMED while the window is visible, back to CREATED when it
         * is hidden, and to DESTROYED in releaseSpace.
         */
        private set

    // 延迟执行上报任务
    private val handler = Handler(Looper.getMainLooper())

    // 空间引擎
    private var engine: CdpEngine

    // 高度
    private var fixedHeight = 0
    /**
     * fixedHeight is 0 until it is read from the layout params. A negative layout height such as
     * WRAP_CONTENT (-2) makes getCardHeight use wrapHeight instead.
     */
    private var wrapHeight = 0
    /**
     * Null until the first configuration change, so that first change always recycles the
     * renderer.
     */
    private var lastUiMode: Int? = null // 主题切换前的模式

    // scope
    private val scope = MainScope()

    // 滑动监听
    private val visibleRect = Rect()

    /**
     * 滑动时标记事件是否已发送
     */
    private var scrollPending = false

    /**
     * 滑动更改后是否上报过
     */
    private var hasExposed = false

    // 卡片刷新是否使用动画
    private var updateHeightAnim: Boolean = true

    /**
     * initListener must run first so the engine is given a non-null engineCallback.
     */
    init {
        initListener()
        engine = CdpEngine(context, lifecycleOwner, engineCallback, scope)
        lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * 获取卡片高度
     */
    private fun getCardHeight(): Int {
        // With a layout height of WRAP_CONTENT (-2), the measured wrapHeight is returned. With a
        // height of 300 px, 300 is returned. If the params were null, fixedHeight stays 0 and 0 is
        // returned.
        return if (fixedHeight < 0) {
            wrapHeight
        } else {
            fixedHeight
        }
    }

    /**
     * 计算固定布局下的高度和动画使用的高度
     */
    private fun calculateFixedHeight() {
        // The height is read only while it is 0, so a null layoutParams leaves it at 0 and it is
        // retried on the next call.
        if (fixedHeight == 0) {
            val layoutParams = this.layoutParams
            val height = layoutParams?.height ?: 0
            fixedHeight = height
        }
        AppLogger.d(
            "CdpViewLog",
            "calculateFixedHeight, 1 - viewFixedHeight: $fixedHeight, viewWrapHeight:$wrapHeight"
        )
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height. It is re-measured whenever the fixed height is not positive, and otherwise only
        // the first time.
        if (fixedHeight <= 0 || wrapHeight == 0) {
            this.measure(0, 0)
            wrapHeight = this.measuredHeight
        }
        AppLogger.d(
            "CdpViewLog",
            "calculateFixedHeight, 2 - viewFixedHeight: $fixedHeight, viewWrapHeight:$wrapHeight"
        )
    }

    private fun isFullyVisible(): Boolean {
        // getLocalVisibleRect fills visibleRect with the visible part of the view. Any clipping
        // fails the size check: a 300 px card with only 200 px on screen returns false.
        return this.isShown && this.isAttachedToWindow && this.getLocalVisibleRect(visibleRect) && visibleRect.width() == this.getMeasuredWidth() && visibleRect.height() == this.getMeasuredHeight()
    }

    /**
     * 上报埋点
     *
     * 需要满足条件：
     * View 完全处于可见区域内时才上报有效曝光
     */
    private fun handleExpose(exposeSource: ExposeSource) {
        // Both sources report only when the card is fully visible; any other source does nothing.
        when (exposeSource) {
            ExposeSource.VISIBILITY_CHANGE_EXPOSE -> {
                if (isFullyVisible()) {
                    engine.reportExposure()
                    AppLogger.d("CdpViewLog", "可见性改变触发有效曝光")
                }
            }

            ExposeSource.SCROLL_CHANGE_EXPOSE -> {
                if (isFullyVisible()) {
                    engine.reportExposure()
                    AppLogger.d("CdpViewLog", "处理埋点消息：当前滑动位置在可见区域内，上报有效曝光")
                } else {
                    AppLogger.d("CdpViewLog", "处理埋点消息：当前滑动位置不在可见区域内，不能触发曝光")
                }
            }

            else -> {}
        }
    }

    /**
     * 隐藏卡片 view
     */
    private fun hideView() {
        AppLogger.d("CdpViewLog", "hideView")
        // Cancels any running view animation before the hide animation starts.
        this.clearAnimation()
        // The start listener empties the card and sets it GONE, and the end listener notifies
        // animCallback.
        CardAnimUtil.hideCardAdaptive(this, getCardHeight(), endListener = {
            animCallback?.onHideEnd()  //抛给外部的activity
        }, startListener = {
            animCallback?.onHideStart()
            this.removeAllViews()
            this.visibility = GONE
        })
    }

    /**
     * 显示卡片 view
     */
    private fun showView() {
        AppLogger.d("CdpViewLog", "showView")
        this.clearAnimation()
        // updateHeightAnim comes from the last updateSpaceByCacheData call. The start listener
        // makes the card visible and sends callback code 2.
        CardAnimUtil.showCardAdaptive(
            this,
            getCardHeight(),
            updateHeightAnim,
            endListener = {
                animCallback?.onShowEnd()
            },
            startListener = {
                this.visibility = VISIBLE
                cdpCallback?.callback(2, "card view shown", null)
                animCallback?.onShowStart()
            })
        // 设置卡片的背景颜色为透明
        this.setCardBackgroundColor(Color.TRANSPARENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLogger.d("CdpViewLog", "onAttachedToWindow")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val currentUiMode = newConfig.uiMode
        // uiMode 变化，需要刷新色值
        if (lastUiMode == null || currentUiMode != lastUiMode) {
            AppLogger.d("CdpViewLog", "onConfigurationChanged: uiMode change refreshColor")
            engine.recycleRenderer()
        }
        lastUiMode = currentUiMode
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.d("CdpViewLog", "onDetachedFromWindow")
    }

    override fun onScrollChanged() { //处理滑动 上报埋点
        // scrollPending lets only one delayed check be queued at a time. However many scroll
        // events arrive within 1 s, they lead to one check.
        if (!scrollPending) {
            if (isFullyVisible()) {
                AppLogger.d("CdpViewLog", "发送了一条处理滑动埋点的消息：当前可见")
                // In the visible branch, the card is reported at most once while it stays on
                // screen: hasExposed blocks repeats and is set after the report.
                handler.postDelayed(
                    {
                        AppLogger.d("CdpViewLog", "处理延迟消息，可见1s后,确定是否可以验证：${hasExposed.not()}")
                        if (hasExposed.not()) {
                            handleExpose(ExposeSource.SCROLL_CHANGE_EXPOSE)
                            hasExposed = true
                        }
                        scrollPending = false
                    }, 1000L
                )
            } else {
                // Scrolling out of full view clears hasExposed, so the next full appearance can be
                // reported again.
                hasExposed = false
                AppLogger.d("CdpViewLog", "发送了一条处理滑动埋点的消息：当前不可见")
                handler.postDelayed(
                    {
                        AppLogger.d("CdpViewLog", "处理延迟消息，不可见1s后开始验证")
                        // Still reports if the card has become fully visible by the time this runs
                        // 1 s later.
                        handleExpose(ExposeSource.SCROLL_CHANGE_EXPOSE)
                        scrollPending = false
                    }, 1000L
                )
            }
            // Set after posting. Whichever delayed task runs clears it, which lets the next scroll
            // event queue a new check.
            scrollPending = true
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            AppLogger.d("CdpViewLog", "onVisibilityChanged: VISIBLE")
            // The check runs 500 ms later on changedView's queue. The handler cleanup in
            // releaseSpace does not remove it.
            changedView.postDelayed({ handleExpose(ExposeSource.VISIBILITY_CHANGE_EXPOSE) }, 500L)
        } else {
            AppLogger.d("CdpViewLog", "onVisibilityChanged: HIDE")
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // ON_RESUME on show and ON_STOP on hide take the lifecycle to RESUMED and back to CREATED.
        when (visibility) {
            VISIBLE -> {
                lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                AppLogger.d("CdpViewLog", "onWindowVisibilityChanged:visible")
            }

            INVISIBLE, GONE -> {
                lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                AppLogger.d("CdpViewLog", "onWindowVisibilityChanged:HIDE")
            }
        }
    }

    /**
     * 释放空间，建议在页面onDestroy调用
     */
    fun releaseSpace() {
        AppLogger.d("CdpViewLog", "releaseSpace")
        // A failure here is only logged, so the remaining cleanup still runs.
        runCatching {
            lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            viewTreeObserver.removeOnScrollChangedListener(this)
        }.onFailure {
            AppLogger.e("CdpViewLog", "releaseSpace error:${it.message}")
        }
        handler.removeCallbacksAndMessages(null)
        // Drops every observer tied to this view's lifecycle owner and stores UpdateModel(-1, "",
        // -1), whose refreshType matches no branch in onModelUpdated.
        SpaceCache.updateLiveData.apply {
            removeObservers(lifecycleOwner)
            value = UpdateModel(-1, "", -1)
        }
        engine.unregisterObserver()
        engine.clearCallback()
        // After this, scope.launch in onModelUpdated no longer runs its body.
        scope.cancel()
    }

    /**
     * 只刷新界面
     */
    fun updateSpaceByCacheData(updateHeightAnim: Boolean = true) {
        AppLogger.d("CdpViewLog", "updateSpaceByCacheData, isUpdateHeightAnim:${updateHeightAnim}")
        // Stored for showView, which reads it when the engine next delivers a renderer.
        this.updateHeightAnim = updateHeightAnim
        // The outcome arrives later through onRendererReady in engineCallback.
        engine.updateSpaceByCacheData(cdpCallback)
    }

    fun setAnimCallBack(callback: AnimCallback?) {
        this.animCallback = callback
    }

    fun setCdpCallback(callback: QuestionnaireCallback?) {
        this.cdpCallback = callback
    }

    fun setDataCallback(callback: DataCallback?) {
        this.dataCallback = callback
    }

    private fun initListener() {
        engineCallback = object : CdpEngine.Callback2 {
            override fun onRendererReady(
                renderer: ViewComponent<View>?,
                source: DataSource?,
                entity: SpaceDataEntity?,
            ) {
                // Called on every delivery, including when the entity is null.
                dataCallback?.onDataReceived(entity)
                if (renderer != null) {
                    // Existing children are removed first, so the card always holds exactly one
                    // rendered view.
                    if (this@CdpView.childCount == 0) {
                        addView(renderer.view)
                    } else {
                        (this@CdpView.removeAllViews())
                        addView(renderer.view)
                    }
                    // The corner radius comes from the entity in dp. It falls back to 12 dp when
                    // the entity or its radius is null.
                    radius = DarkModeUtil.dpToPx(context, entity?.cornerRadius ?: 12f) // 默认值 12
                    elevation = 0f
                    // Must run before showView, whose animation size comes from getCardHeight.
                    calculateFixedHeight()
                    showView()
                    // A one-shot layout listener. It seeds hasExposed from the current visibility
                    // so an already visible card isn't reported again on scroll. Removing before
                    // adding keeps a single scroll listener even after repeated deliveries.
                    this@CdpView.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            hasExposed = isFullyVisible()
                            AppLogger.d(
                                "CdpViewLog",
                                "onGlobalLayout,isLastVisibleInScreen:$hasExposed"
                            )
                            this@CdpView.viewTreeObserver.removeOnScrollChangedListener(this@CdpView)
                            this@CdpView.viewTreeObserver.addOnScrollChangedListener(this@CdpView)
                            this@CdpView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                } else {
                    // A null renderer means no data: the card is hidden and callback code 4 is
                    // sent.
                    hideView()
                    cdpCallback?.callback(4, "no data", null)
                }
            }

            override fun onModelUpdated(updateModel: UpdateModel) {
                // Runs on MainScope, so view changes happen on the main thread.
                scope.launch {
                    // Type 0 hides with code 3, type 1 re-renders from cache with animation, and
                    // type 2 hides with code 1. Other values, such as the -1 set by releaseSpace,
                    // do nothing.
                    when (updateModel.refreshType) {
                        0 -> { //上报问卷触发关闭
                            hideView()
                            cdpCallback?.callback(3, "survey submitted", null)
                        }

                        1 -> {
                            AppLogger.d("CdpSpaceService", "requestCdpUpdate: type is:TYPE_UPDATE_SPACE ")
                            updateSpaceByCacheData()
                        }

                        2 -> { //点击关闭
                            hideView()
                            cdpCallback?.callback(1, "card view ignored", null)
                        }

                        else -> {}
                    }
                    AppLogger.d("CdpViewLog", "onViewCallRefresh:$updateModel")
                }

            }

        }
    }

    interface DataCallback {
        fun onDataReceived(entity: SpaceDataEntity?)
    }

    /**
     * The show pair is driven by showView's animation listeners and the hide pair by hideView's.
     */
    interface AnimCallback {
        fun onShowStart()
        fun onShowEnd()
        fun onHideStart()
        fun onHideEnd()
    }

    companion object
}
