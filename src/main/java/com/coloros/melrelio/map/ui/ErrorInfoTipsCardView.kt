/*
 * A rounded error-tip card with an icon, a tips text, an ignore action and a notify action.
 * Ignoring marks the user, anchor and role in ShareDataStateCache and hides the card, and
 * setSelfVisible then refuses to show it for that marked triple. Notify, or retry once
 * bindRetryClick is called, runs a request on a private single-thread dispatcher, in the
 * activity's lifecycleScope or else GlobalScope. The response status chooses between saving the
 * time plus a success toast, an hours-remaining toast, or a log line. Detach cancels a GlobalScope
 * job and shuts the pool down, and a later attach rebuilds it.
 */
package com.coloros.melrelio.map.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.common.utils.ThemeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.map.FenceDimenIds
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.databinding.InfoErrorTipsCardMapBinding
import com.coloros.melrelio.map.network.LocationMarker
import com.coloros.melrelio.map.network.MapConfigProvider
import com.coloros.melrelio.member.ShareDataStateCache
import res.ColorAttrs
import res.NameColorRes
import app.theme.ThemeIds
import effect.ViewFader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fence.TimeUtil
import color.ColorUtils2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private const val TAG = "Map_ErrorInfoTipsCardView"

class ErrorInfoTipsCardView : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance, whether
     * built in code or inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Assigned in initView during construction, so the public setters can use it as soon as the
     * view exists.
     */
    lateinit var databind: InfoErrorTipsCardMapBinding
    private var viewClickListener: LocationMarker? = null
    private var notifyOpenListener: MapConfigProvider? = null
    /**
     * While null, a successful notify still toasts but setCurrentTime saves nothing.
     */
    private var timeKey: Preferences.Key<Long>? = null
    /**
     * userId, anchorId and memberRole are overwritten on every setSelfVisible call, and
     * onIgnoreClick marks whatever they currently hold.
     */
    private var userId: String = ""
    private var anchorId: Int = 0
    private var memberRole: Int = 0

    /**
     * Null when the context is not an AppCompatActivity; the click handlers then fall back to
     * GlobalScope.
     */
    private val lifeCycleScopeLazy = lazy {
        (context as? AppCompatActivity)?.lifecycleScope
    }

    private val lifeCycleScope: LifecycleCoroutineScope?
        get() = lifeCycleScopeLazy.value

    @SuppressLint("ResourceType")
    private fun doActionNotifyOpen(scope: CoroutineScope) {
        // On the one-thread dispatcher, overlapping clicks run their requests one after another,
        // and getMapConfig runs off the main thread.
        val newJob = scope.launch(singleDispatcher) {
            val mapConfigProvider = notifyOpenListener ?: run {
                AppLog.i(TAG, "notifyOpenListener is null")
                return@launch
            }

            val notifyResponse = mapConfigProvider.getMapConfig()
            // The status checks run in order zero, positive, negative; anything else only logs.
            if (TimeUtil.isStatusZero(notifyResponse)) {
                // The timestamp is saved on the worker thread before switching to Main, and
                // withContext makes the job wait until the toast is shown.
                setCurrentTime()
                withContext(Dispatchers.Main) {
                    CancelPrevToast.showToastText(
                        context,
                        context.resources.getString(MapStrings.errorTipsNotifySuccess)
                    )
                }
            } else if (TimeUtil.isStatusPositive(notifyResponse)) {
                // Unlike the success branch, this is a child coroutine, so the worker job does not
                // wait for the toast, but cancelling the parent still cancels it.
                launch(Dispatchers.Main) {
                    // The same hour value picks the plural form and fills the format argument.
                    val hour = TimeUtil.toHoursCeil(notifyResponse!!.remainTime)
                    CancelPrevToast.showToastText(
                        context,
                        context.resources.getQuantityString(
                            FenceDimenIds.FENCE_DIMEN_ID_FOURTH,
                            hour,
                            hour
                        )
                    )
                }
            } else if (TimeUtil.isStatusNegative(notifyResponse)) {
                AppLog.i(TAG, "notifyOpen is failed")
            } else {
                AppLog.i(TAG, "notifyOpen other response")
            }
        }

        // Only jobs outside a lifecycle scope need manual cancellation on detach
        if (scope !is LifecycleCoroutineScope) {
            this.job = newJob
        }
    }

    /**
     * Holds only the latest GlobalScope job; a second click overwrites it, so detach cancels only
     * that last one.
     */
    private var job: Job? = null

    /**
     * A var so onAttachedToWindow can swap in a fresh pool after shutdownNow.
     */
    private var singleThreadLazy = lazy {
        Executors.newFixedThreadPool(1)
    }

    private val singleThread: ExecutorService
        get() = singleThreadLazy.value

    /**
     * Wraps whichever pool singleThread returns on first access, so it is replaced together with
     * the pool.
     */
    private var singleDispacherLazy: Lazy<ExecutorCoroutineDispatcher> = lazy {
        singleThread.asCoroutineDispatcher()
    }

    private val singleDispatcher: ExecutorCoroutineDispatcher
        get() = singleDispacherLazy.value

    private fun initView(context: Context) {
        // Passing this as the parent attaches the inflated layout directly as this card's
        // children.
        databind = InfoErrorTipsCardMapBinding.inflate(LayoutInflater.from(context), this)
        //加入按下态效果
        ViewFader.applyFade(databind.titleText)
        ViewFader.applyFade(databind.subtitleText)

        // Title acts as ignore, and subtitle as notify until bindRetryClick replaces its listener.
        databind.titleText.setOnClickListener {
            onIgnoreClick(it)
        }

        databind.subtitleText.setOnClickListener {
            onNotifyClick(it)
        }
        setBackgroundColor(ColorUtils2.resolveColor(context, ColorAttrs.colorCardBackground))
        setOutLine(databind.root)
    }

    private fun onIgnoreClick(view: View?) {
        AppLog.d(TAG, "ignore click $viewClickListener")

        // The triple is marked before hiding, so later VISIBLE requests for it are refused.
        ShareDataStateCache.mark(userId, anchorId, memberRole)
        setSelfVisible(visibility = View.GONE)
    }

    private fun onNotifyClick(view: View?) {
        lifeCycleScope?.let { doActionNotifyOpen(it) } ?: run {
            doActionNotifyOpen(GlobalScope)
        }
    }

    private suspend fun setCurrentTime() {
        // A null key returns from this method only; the caller still shows the success toast.
        val preferencesKey = timeKey ?: run {
            AppLog.i(TAG, "timeKey is null, failed.")
            return
        }
        // Stores epoch milliseconds in the DataStore shared by every instance.
        saveData(getDataStore(), preferencesKey, System.currentTimeMillis())
    }

    /**
     * Same route as notify: lifecycleScope when available, else GlobalScope, whose job is kept for
     * cancellation.
     */
    private fun onRetryClick(view: View?) {
        lifeCycleScope?.let { doActionNotifyOpen(it) } ?: run {
            doActionNotifyOpen(GlobalScope)
        }
    }

    private fun setOutLine(itemView: View) {
        AppLog.i(TAG, "setOutLine")
        itemView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.run {
                    // Corner radius is 12 passed through dpToPxFloat, and the rectangle spans the
                    // view's full current size.
                    outline?.setRoundRect(
                        0,
                        0,
                        width,
                        height,
                        ScreenUtils.dpToPxFloat(this@ErrorInfoTipsCardView.context, 12F)
                    )
                }
            }
        }
        // Clipping makes the children and background follow the rounded corners.
        itemView.clipToOutline = true
    }

    /**
     * 记录点击状态
     */
    fun setSelfVisible(
        userId: String = "",
        anchorId: Int = 0,
        memberRole: Int = 0,
        visibility: Int
    ) {
        this.userId = userId
        this.anchorId = anchorId
        this.memberRole = memberRole
        // Only VISIBLE is gated by the cache; GONE or INVISIBLE is always applied. Example: after
        // ignoring ("u", 1, 2), setSelfVisible("u", 1, 2, VISIBLE) returns without changing
        // visibility.
        var shouldShow = ShareDataStateCache.isUnmarked(userId, anchorId, memberRole)
        if (visibility == View.VISIBLE) {
            AppLog.i(TAG, "setSelfVisible $memberRole shouldShow:$shouldShow")
            if (!shouldShow) return
        }
        AppLog.i(TAG, "setSelfVisible visibility11:$visibility")
        setVisibility(visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A pool shut down on an earlier detach is replaced, so later requests get a live worker.
        if (singleThreadLazy.isInitialized() && singleThread.isShutdown) {
            singleThreadLazy = lazy { Executors.newFixedThreadPool(1) }
            singleDispacherLazy = lazy { singleThread.asCoroutineDispatcher() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
        // Reading singleThread creates a pool if none existed, which is then shut down at once;
        // the next attach replaces it.
        singleThread.shutdownNow()
    }

    fun setActionVisible(visible: Boolean) {
        if (visible) {
            // This toggles the subtitle action view, not actionText.
            databind.subtitleText.visibility = View.VISIBLE
        } else {
            databind.subtitleText.visibility = View.GONE
        }
    }

    fun setTextVisible(visible: Boolean) {
        if (visible) {
            // This toggles actionText, the view that setTips fills.
            databind.actionText.visibility = View.VISIBLE
        } else {
            databind.actionText.visibility = View.GONE
        }
    }

    /**
     * Resolved on first use from the theme attribute, falling back to the named color resource.
     */
    private val tipsActionDisabledColorLazy = lazy {
        ThemeUtils.getThemeColor(
            context, ColorAttrs.colorActionDisabled,
            context.getColor(NameColorRes.colorActionDisabled)
        )
    }
    private val tipsActionDisabledColor: Int
        get() = tipsActionDisabledColorLazy.value

    /**
     * Resolved lazily from ThemeIds.styleId, with the pressed color resource as fallback.
     */
    private val tipsActionPressedColorLazy = lazy {
        ThemeUtils.getThemeColor(
            context, ThemeIds.styleId,
            context.getColor(NameColorRes.colorActionPressed)
        )
    }

    private val tipsActionPressedColor: Int
        get() = tipsActionPressedColorLazy.value

    fun setItemColor(isEnable: Boolean) {
        // Enabled uses the pressed color, disabled the disabled color; only the subtitle is
        // recolored.
        val textColor = if (isEnable) tipsActionPressedColor else tipsActionDisabledColor
        databind.subtitleText.setTextColor(textColor)
    }

    fun bindRetryClick() {
        // Replaces the notify listener from initView; both end in doActionNotifyOpen.
        databind.subtitleText.setOnClickListener {
            onRetryClick(it)
        }
    }

    fun setTips(tips: String) {
        databind.actionText.text = tips
    }

    fun setIconDrawable(drawable: Drawable) {
        databind.icon.setImageDrawable(drawable)
    }

    fun setNotifyOpenListener(listener: MapConfigProvider) {
        notifyOpenListener = listener
    }

    fun setTimeKey(timeKey: Preferences.Key<Long>) {
        this.timeKey = timeKey
    }

    fun setViewOnClickListener(listener: LocationMarker) {
        viewClickListener = listener
    }

    companion object {

        /**
         * Renaming the getter avoids a JVM signature clash with the getDataStore function below.
         */
        @get:JvmName("sharedDataStore")
        private val dataStore by lazy {
            // Created once per process from the application context and shared by all cards.
            getDataStore2(BaseApplication.appContext)
        }

        fun getDataStore(): DataStore<Preferences> {
            return dataStore
        }
    }
}
