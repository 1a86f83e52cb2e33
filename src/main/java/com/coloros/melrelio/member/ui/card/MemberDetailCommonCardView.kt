/*
 * Provides an abstract card layout for the member detail screen: the constructor inflates a shared
 * frame, and each subclass supplies its category title, view type and optional body view. Clicks
 * on the card fan out to registered TwoIntCallback listeners along with the view type and the
 * clicked view id. The card also has helpers for up to three text buttons, a loading animation,
 * tip text and a one-time guide popup. A notify-open request runs on a single-thread dispatcher
 * tied to the hosting activity's lifecycle, and its outcome is shown on the main thread as a
 * toast.
 */
package com.coloros.melrelio.member.ui.card

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.lifecycleScope
import colorutil.ColorUtils
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.network.MapConfigProvider
import com.coloros.melrelio.member.MemberColors
import com.coloros.melrelio.member.MemberPluralIds
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.databinding.MemberDetailCommonCardBinding
import com.oplus.anim.EffectiveAnimationView
import device.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import popupkit.BasePopupWindow
import app.preferences.PreferenceKeys
import res.AppStrings
import app.fence.TimeUtil
import theme.ColorAttrs
import java.util.concurrent.Executors

abstract class MemberDetailCommonCardView : LinearLayout, ClickListenerHost {

    companion object {
        private const val TAG = "MemberDetailCommonCardView"
    }

    lateinit var parentBinding: MemberDetailCommonCardBinding

    abstract fun getCategory(): String

    abstract fun getViewType(): Int

    /**
     * Registered through setViewOnClickListener, which skips duplicates, so each listener is
     * called once per click.
     */
    protected var viewClickListener: MutableList<TwoIntCallback> = mutableListOf()

    protected var guideTips: BasePopupWindow? = null
    protected var notifyPermissionOpenListener: MapConfigProvider? = null

    /**
     * Stored here but never read by the card itself.
     */
    private var timeKey: Preferences.Key<Long>? = null

    /**
     * Null when the view is not hosted by an AppCompatActivity; in that case doActionNotifyOpen
     * launches nothing.
     */
    private val lifeCycleScope by lazy {
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycleScope
        } else {
            null
        }
    }

    /**
     * The single worker thread is shut down once the activity's lifecycle Job completes. The pool
     * is created lazily, on the first launch that uses it.
     */
    private val singleThread by lazy {
        Executors.newFixedThreadPool(1).also { pool ->
            lifeCycleScope?.coroutineContext?.get(Job)?.invokeOnCompletion { pool.shutdown() }
        }
    }

    private val singleDispatcher by lazy {
        singleThread.asCoroutineDispatcher()
    }

    /**
     * Built from the application context, so the preference store does not depend on which
     * activity hosts the card.
     */
    val dataStore: DataStore<Preferences> by lazy {
        BaseApplication.appContext.getDataStore2()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    /**
     * initView runs inside the superclass constructor, so getCategory and createContentView are
     * called before any subclass property initializers have run. Overrides of those methods must
     * not rely on subclass fields.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
        initExtra(context)
    }

    open fun initExtra(context: Context) {
        // nothing
    }

    /**
     * Subclasses return their body view here; returning null leaves the body layout empty.
     */
    open fun createContentView(layoutInflater: LayoutInflater): View? {
        return null
    }

    private fun showNetworkInvalidToast() {
        context?.apply {
            val text = resources.getString(AppStrings.common_network_invalid)
            CancelPrevToast.showToastText(this, text)
        }
    }

    /**
     * Clips the view to a rounded rectangle with a 12 dp corner radius. The outline follows the
     * view's current width and height each time it is queried.
     */
    private fun setOutLine(view: View) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.let {
                    outline?.setRoundRect(
                        0,
                        0,
                        it.width,
                        it.height,
                        ScreenUtils.dpToPxFloat(context, 12f)
                    )
                }
            }
        }
        view.clipToOutline = true
    }

    open fun setNotifyOpenListener(listener: MapConfigProvider) {
        notifyPermissionOpenListener = listener
    }

    open fun setTimeKey(timeKey: Preferences.Key<Long>) {
        this.timeKey = timeKey
    }

    fun setTitle(title: String) {
        parentBinding.tertiaryLabel.text = title
    }

    fun setTime(time: String) {
        parentBinding.quaternaryLabel.text = time
    }

    fun setTimeVisible(visible: Boolean) {
        if (visible) {
            parentBinding.quaternaryLabel.visibility = View.VISIBLE
        } else {
            parentBinding.quaternaryLabel.visibility = View.GONE
        }
    }

    fun hideLoadingAnimation() {
        parentBinding.loadingAnimation.visibility = View.GONE
        parentBinding.loadingAnimation.i()
    }

    /**
     * The order matters: the binding must be inflated before the category label and body are
     * filled in. Every later call that touches parentBinding depends on this method having run.
     */
    fun initView() {
        AppLog.i2(TAG, "initView")
        setBackgroundColor(ColorUtils.getColorAttr(context, ColorAttrs.cardBackgroundColor))

        parentBinding = MemberDetailCommonCardBinding.inflate(LayoutInflater.from(context), this, true)
        parentBinding.primaryLabel.text = getCategory()
        val contentView = createContentView(LayoutInflater.from(context))
        if (contentView != null) {
            val layoutParams = contentView.layoutParams
            AppLog.i2(TAG, "layout params:" + layoutParams?.width + " " + layoutParams?.height)
            parentBinding.bodyLayout.addView(contentView)
            requestLayout()
        }
        // A click on the card as a whole reports this card's view type together with the card's
        // own view id.
        setOnClickListener { notifyViewClicked(getViewType(), it.id) }
        // Width is MATCH_PARENT (-1) and height is WRAP_CONTENT (-2), so the card fills its row
        // and grows with its content.
        this.layoutParams = LayoutParams(-1, -2)
        this.orientation = VERTICAL
        setOutLine(parentBinding.llMainContent)
    }

    /**
     * Shares the same monitor as setViewOnClickListener, so a listener cannot be added on another
     * thread while the list is being walked.
     */
    @Synchronized
    fun notifyViewClicked(cardType: Int, viewId: Int) {
        viewClickListener.forEach {
            it.onChanged(cardType, viewId)
        }
    }

    /**
     * If p() reports true, the method only makes the view visible and returns, so the animation is
     * not restarted.
     */
    fun showLoadingAnimation() {
        parentBinding.loadingAnimation.visibility = View.VISIBLE
        when {
            parentBinding.loadingAnimation.p() -> {
                AppLog.d(TAG, "Animating is showing")
                return
            }
            else -> {
                AppLog.i2(TAG, "Animating ready showing")
            }
        }
        parentBinding.loadingAnimation.clearAnimation()
        parentBinding.loadingAnimation.visibility = View.VISIBLE
        // The asset choice follows the current night mode. Posting defers setting and starting the
        // animation until the view's message queue runs.
        if (DeviceUtils.isNightMode(parentBinding.loadingAnimation.context)) {
            parentBinding.loadingAnimation.post { playNightLoadingAnimation(parentBinding.loadingAnimation) }
        } else {
            parentBinding.loadingAnimation.post { playLoadingAnimation(parentBinding.loadingAnimation) }
        }
    }

    private fun playNightLoadingAnimation(t: EffectiveAnimationView) {
        t.setAnimation("loading_night.json")
        t.v()
    }

    private fun playLoadingAnimation(t: EffectiveAnimationView) {
        t.setAnimation("loading.json")
        t.v()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        parentBinding.loadingAnimation.i()
    }

    /**
     * The three button setters share one pattern: each one reveals the common rootLayout and then
     * its own text view. A button is never hidden again by these methods.
     */
    fun setFirstButton(textId: Int, onClickListener: View.OnClickListener) {
        parentBinding.rootLayout.visibility = View.VISIBLE
        parentBinding.titleText.visibility = View.VISIBLE
        parentBinding.titleText.setText(textId)
        parentBinding.titleText.setOnClickListener(onClickListener)
    }

    fun setSecondButton(textId: Int, onClickListener: View.OnClickListener) {
        parentBinding.rootLayout.visibility = View.VISIBLE
        parentBinding.subtitleText.visibility = View.VISIBLE
        parentBinding.subtitleText.setText(textId)
        parentBinding.subtitleText.setOnClickListener(onClickListener)
    }

    fun setThirdButton(textId: Int, onClickListener: View.OnClickListener) {
        parentBinding.rootLayout.visibility = View.VISIBLE
        parentBinding.actionText.visibility = View.VISIBLE
        parentBinding.actionText.setText(textId)
        parentBinding.actionText.setOnClickListener(onClickListener)
    }

    /**
     * Adding the same callback twice has no effect, because of the contains check.
     */
    @Synchronized
    override fun setViewOnClickListener(listener: TwoIntCallback) {
        if (!viewClickListener.contains(listener)) {
            viewClickListener.add(listener)
        }
    }

    /**
     * Does nothing when the card is not hosted by an AppCompatActivity or no listener has been
     * set. A null config response ends the work silently, and only a null listener produces the
     * "null" log.
     */
    protected fun doActionNotifyOpen() {
        // Request the notification on the card's own thread, then report the result on the main thread
        val newJob = lifeCycleScope?.launch(singleDispatcher) {
            notifyPermissionOpenListener?.let { listener ->
                val notifyResponse = listener.getMapConfig() ?: return@let
                AppLog.i2(TAG, "notifyResponse : $notifyResponse")
                withContext(Dispatchers.Main) {
                    // A response code of 0 means success. Otherwise the status check comes before
                    // the network-error check, so a response that matches both shows only the
                    // plural toast.
                    if (notifyResponse.code == 0) {
                        Toast.makeText(
                            context,
                            context.resources.getString(MapStrings.notifyOpenSuccess),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (TimeUtil.isStatusPositive(notifyResponse)) {
                        launch(Dispatchers.Main) {
                            // The count is passed both as the plural quantity and as the format
                            // argument, so the plural form always matches the number shown.
                            val count = TimeUtil.toHoursCeil(notifyResponse.remainTime)
                            CancelPrevToast.showToastText(
                                context,
                                context.resources.getQuantityString(
                                    MemberPluralIds.memberPluralIdB,
                                    count,
                                    count
                                )
                            )
                        }
                    } else if (NetworkUtils.isNetworkError(notifyResponse.code)) {
                        AppLog.e(TAG, "notifyOpen network error")
                        showNetworkInvalidToast()
                    } else {
                        AppLog.e(TAG, "notifyOpen fail")
                    }
                }
            } ?: run {
                AppLog.i2(TAG, "notifyOpenListener is null")
            }
        }
    }

    /**
     * Passing false only dismisses a popup that is already shown. It does not change the stored
     * flag.
     */
    fun showGuideTips(show: Boolean) {
        if (!show) {
            guideTips?.dismiss()
            return
        }

        // When the flag is missing it defaults to true, so the tip appears until a dismissal
        // stores false.
        val guideTipsSwitch = dataStore.readBooleanSyncOrDefault(PreferenceKeys.memberCardSortGuideTipsKey, true)
        if (guideTipsSwitch) {
            // The popup is created once and reused on later calls. The dismiss listener is set
            // again on every show.
            if (guideTips == null) {
                guideTips = BasePopupWindow(context).apply {
                    setDismissOnTouchOutside(true)
                    setContentText(context.resources.getString(MemberResourceIds.guideTipsText))
                }
            }
            guideTips?.setOnDismissListener {
                // Runs in GlobalScope, so the write still completes if the card or activity is
                // gone by the time the popup is dismissed.
                GlobalScope.launch(Dispatchers.IO) {
                    // 记录已展示提示
                    val key = PreferenceKeys.memberCardSortGuideTipsKey
                    dataStore.saveData(key, false)
                }
            }
            guideTips?.showAtAnchor(parentBinding.llMainContent, 4, false)
        }
    }

    fun setBottomVisible(visible: Boolean) {
        if (visible) {
            parentBinding.bottomRegion.visibility = View.VISIBLE
        } else {
            parentBinding.bottomRegion.visibility = View.GONE
        }
    }

    /**
     * The tip color is switched on every call, so a label highlighted earlier returns to the
     * normal color when highlight is false.
     */
    fun setMainContentTips(tips: String, highlight: Boolean) {
        AppLog.d(TAG, "updateMainContentTips $highlight")
        parentBinding.secondaryLabel.text = tips
        if (highlight) {
            parentBinding.secondaryLabel.setTextColor(resources.getColor(MemberColors.highlightColor))
        } else {
            parentBinding.secondaryLabel.setTextColor(resources.getColor(MemberColors.normalColor))
        }
    }

    fun setMainContentTipsVisible(visible: Boolean) {
        if (visible) {
            parentBinding.secondaryLabel.visibility = View.VISIBLE
        } else {
            parentBinding.secondaryLabel.visibility = View.GONE
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }
}
