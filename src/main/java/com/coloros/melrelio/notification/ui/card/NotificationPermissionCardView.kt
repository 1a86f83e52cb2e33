/*
 * Abstract permission-request card: subclasses decide whether the permission is granted, what the
 * title says and what bindDetail does. bind sets the title, updates the primary button and stores
 * the detail. Clicking button 1 calls bindDetail and, when the context is an AppCompatActivity,
 * schedules a button refresh to run once the activity is resumed and 2000 ms have passed. Any
 * earlier pending refresh is cancelled first. refresh() rebinds the stored detail.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail
import commonres.AppStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.resources.ResourceIds

/**
 * Describe : 权限卡片
 */
abstract class NotificationPermissionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    override fun hasInstructionStatus(): Boolean = false

    /**
     * The pending post-click refresh; at most one is kept, because each click cancels the previous
     * one.
     */
    private var resumeJob: Job? = null

    override fun initView(context: Context) {
        super.initView(context)
        // An empty action layout means there are no extra action views, so the subtitle is aligned
        // to the top and centered horizontally.
        if (binding.actionLayout.childCount <= 0) {
            binding.subtitleView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        this.applyState(5)
    }

    /**
     * 获取当前状态。
     */
    abstract fun isPermissionGranted(notificationDetail: NotificationDetail?): Boolean

    abstract fun getTitleText(notificationDetail: NotificationDetail?): String

    abstract fun bindDetail(notificationDetail: NotificationDetail?)

    /**
     * Null until the first bind; a click before that only logs.
     */
    var mNotificationDetail: NotificationDetail? = null

    override fun onButtonClick(position: Int) {
        // 点击请求权限按钮，等待操作中。
        if (position == 1) {
            mNotificationDetail?.also {
                bindDetail(it)
                (this@NotificationPermissionCardView.context as? AppCompatActivity)?.also { activity ->
                    resumeJob?.cancel()
                    // launchWhenResumed starts the block only while the activity is resumed and
                    // suspends it when it is not. The refresh therefore runs after the user is
                    // back on the screen, at least 2000 ms after the click.
                    resumeJob = activity.lifecycleScope.launchWhenResumed {
                        delay(2000)
                        // Reads the field again after the delay, so a detail bound in the meantime
                        // is the one refreshed.
                        mNotificationDetail?.also { usageDetail ->
                            refreshButtonState(usageDetail)
                            AppLog.i(TAG, "when click. resume refresh ")
                        } ?: run {
                            AppLog.i(TAG, "when click. resume refresh. notificationDetail = null")
                        }
                    }
                }
            } ?: run {
                AppLog.i(TAG, "mNotificationDetail is null!")
            }
        } else {
            AppLog.i(TAG, "position = $position")
        }
    }

    /**
     * 更新当前界面
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        binding.subtitleView.text = getTitleText(notificationDetail)
        // Uses the argument directly, so it does not depend on mNotificationDetail, which is
        // assigned only afterwards.
        refreshButtonState(notificationDetail)
        mNotificationDetail = notificationDetail
    }

    fun refresh() {
        mNotificationDetail?.let { bind(it) }
    }

    /**
     * 更新请求按钮状态。
     */
    private fun refreshButtonState(notificationDetail: NotificationDetail?) {
        binding.primaryButton.apply {
            val isGranted = isPermissionGranted(notificationDetail)
            // Not granted gives the request text on an enabled button. Granted gives the granted
            // text on a disabled button, so the request cannot be repeated.
            text = if (!isGranted) {
                context.resources.getString(AppStrings.permissionRequest)
            } else {
                context.resources.getString(ResourceIds.permissionGranted)
            }
            isEnabled = !isGranted
        }
    }

    companion object {
        private const val TAG = "NotificationUsagePermissionCardView"
    }
}
