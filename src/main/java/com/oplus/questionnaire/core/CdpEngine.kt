/*
 * Turns cached space data into a card or banner view and handles user taps on it. Each emission
 * from the shared cache flow replaces spaceData and contentInfo. A renderer is picked by
 * spaceType, then initialised and bound, and Callback2 learns whether a view is ready. Ignore and
 * jump taps record the operation and report statistics on the IO dispatcher, then switch to Main
 * to notify or open a link. The LiveData observer registered in init stays attached until
 * unregisterObserver is called.
 */
package com.oplus.questionnaire.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import banner.BannerView
import banner.CardPresenter
import banner.QuestionnaireCardView
import com.customer.feedback.sdk.R
import com.oplus.questionnaire.CdpH5Activity
import com.oplus.questionnaire.QuestionnaireCallback
import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.bean.ContentInfo
import com.oplus.questionnaire.data.constant.DataSource
import com.oplus.questionnaire.data.entity.IgnoredRecord
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import com.oplus.questionnaire.data.update.UpdateModel
import com.oplus.questionnaire.utils.StaticUtil
import com.oplus.questionnaire.utils.StatisticsUtils
import com.oplus.questionnaire.core.SpaceCache as SpaceDataCache
import component.ViewComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.AppLogger
import com.coloros.melrelio.common.utils.NetworkUtils
import java.util.Locale

/**
 * 问卷引擎核心
 * 职责：管理业务数据、协调 UI 组件、处理用户交互与统计
 */
class CdpEngine(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var callback: Callback2?,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Created only when a callback exists at construction time, so an engine built with a null
     * callback never observes the update LiveData.
     */
    private var updateObserver: UpdateViewObserver? = null
    /**
     * Overwritten on every cache emission; exposure reporting and link handling read whichever
     * values arrived last.
     */
    private var spaceData: SpaceDataEntity? = null
    private var contentInfo: ContentInfo? = null
    /**
     * A later emission whose type is neither card nor banner leaves the previous renderer in
     * place, and that renderer is initialised and bound again with the new data.
     */
    private var renderer: ViewComponent<View>? = null

    companion object {
        internal  const val TAG_ENGINE = "CdpSpaceService"
    }

    // ================== 数据与状态管理 ==================

    init {
        // The observer keeps its own reference to the callback, so clearCallback does not stop
        // forwarded updates; only unregisterObserver does.
        callback?.let { updateObserver = UpdateViewObserver(it) }
        // Bound to lifecycleOwner, so LiveData stops delivering once that owner is destroyed.
        updateObserver?.let { SpaceDataCache.updateLiveData.observe(lifecycleOwner, it) }
    }


    /**
     * Each emission from the flow rebuilds state and renderer; invalid data reports a null view
     * along with that emission's data source.
     */
    fun updateSpaceByCacheData(cdpCallback: QuestionnaireCallback?) {
        coroutineScope.launch {
            SpaceDataCache.spaceDataFlow().collect { cacheData ->
                spaceData = cacheData?.spaceDataEntity
                contentInfo = spaceData?.convertContent()

                if (spaceData == null || contentInfo == null) {
                    callback?.onRendererReady(null, cacheData?.dataSource, null)
                    // Skips only the current emission; collection continues and a later valid
                    // emission still builds a renderer.
                    return@collect
                }

                cdpCallback?.callback(5, "Data is valid", "serviceID:${spaceData?.serviceId}")
                // Passes the engine's own callback field, which is null after clearCallback, so
                // RenderCallback then reports to nobody.
                initRenderer(callback, cacheData?.dataSource)
            }
        }
    }

    fun recycleRenderer() {
        // 委托给 UI 组件刷新
        renderer?.refreshTheme()
    }

    fun clearCallback() {
        callback = null
    }


    // ================== 组件协调与业务事件 ==================

    private fun initRenderer(callback: Callback2?, dataSource: DataSource?) {
        // A missing spaceType becomes an empty string and falls to the no-renderer branch.
        val type = spaceData?.spaceType ?: ""

        if (type == "card") {
            AppLogger.debug(TAG_ENGINE, "init card")
            renderer = QuestionnaireCardView(context, this)
        } else if (type == "banner") {
            AppLogger.debug(TAG_ENGINE,"init banner")
            renderer = BannerView(context, this)
        } else {
            AppLogger.warn(TAG_ENGINE,"init nothing")
        }

        // 初始化 UI 组件
        renderer?.initView(RenderCallback(callback, this, dataSource))
        // 绑定数据到 UI 组件
        renderer?.bindData(spaceData)
    }

    /**
     * The stored exposure total is updated before the limit check, so calls that are suppressed
     * still add to it.
     */
    fun reportExposure() {
        StaticUtil.addExposureSumTime(context, spaceData?.serviceId)
        if (isOverExposureLimit(spaceData)) return
        // 调用统计工具类上报
        StatisticsUtils.reportCommonEvent(context, "operation_card_exposure", buildExposureParams(spaceData))
    }

    /**
     * 处理点击忽略事件
     * 包含：数据库操作、统计上报、UI刷新
     */
    fun performIgnoreClick(context: Context, spaceDataEntity: SpaceDataEntity?) {
        AppLogger.info(TAG_ENGINE, "updateCardLayoutByUiData -> click ignore")

        // Database and statistics work runs on IO; only the final notification moves to Main.
        coroutineScope.launch(Dispatchers.IO) {
            val currentTime = System.currentTimeMillis()
            // 1. 数据库操作
            spaceDataEntity?.serviceId?.let {
                // The ignore record is written only when serviceId is present.
                AppDatabase.db.ignoredServiceDao().insertIgnoredService(IgnoredRecord(it, System.currentTimeMillis()));
            }
            AppLogger.debug(TAG_ENGINE,"delete ~~~~~~~~~~~~~~~~~~~~~~ 3")
            // Falls back to -1 when the entity or its serviceId is missing, so the operation row
            // is still written.
            val id = spaceDataEntity?.serviceId ?: -1

            // Operation code 0 marks an ignore. The previous operation and content type are read
            // before this insert, so they describe the action before this one.
            StaticUtil.insertUserOperation(
                context,
                id,
                spaceDataEntity?.contentTypeId ?: 0,
                // 操作类型：点击忽略
                0,
                StaticUtil.getLastUserOperation(context),
                StaticUtil.getLastOperationContentTypeId(context),
                currentTime
            )

            // 3. 统计上报 (IO 线程)
            StatisticsUtils.reportCommonEvent(
                context,
                "operation_card_click_close",
                buildExposureParams(spaceDataEntity)
            )

            // 5. UI 更新 (切至 Main 线程)
            withContext(Dispatchers.Main) {
                // The message reaches the callback as an UpdateModel with code 2.
                notifyUpdate("点击忽略按钮")
            }
        }
    }

    /**
     * 处理点击跳转/参与事件
     * 包含：数据库操作、统计上报、UI刷新
     */
    fun performJumpClick(context: Context, spaceDataEntity: SpaceDataEntity?) {
        AppLogger.info(TAG_ENGINE, "updateCardLayoutByUiData -> click DoAction")

        // Starting an Activity needs the Main thread, so the jump is made inside withContext(Main)
        // after the IO work.
        coroutineScope.launch(Dispatchers.IO) {
            val id = spaceDataEntity?.serviceId ?: -1
            // 1. 数据库操作
            StaticUtil.insertUserOperation(
                context,
                id,
                spaceDataEntity?.contentTypeId ?: 0,
                // 操作类型：点击参与
                1,
                StaticUtil.getLastUserOperation(context),
                StaticUtil.getLastOperationContentTypeId(context),
                System.currentTimeMillis()
            )

            // 2. 统计上报 (IO 线程)
            StatisticsUtils.reportCommonEvent(
                context,
                "operation_card_click_participate",
                buildExposureParams(spaceDataEntity)
            )


            // 4. UI 更新 (切至 Main 线程)
            withContext(Dispatchers.Main) {
                // 3. 跳转
                handleLinkType(context, spaceDataEntity)
            }
        }
    }

    private fun notifyUpdate(message: String) {
        // Does nothing once clearCallback has run.
        callback?.onModelUpdated(UpdateModel(null, message, 2))
    }

    fun unregisterObserver() {
        updateObserver?.let { SpaceDataCache.updateLiveData.removeObserver(it) }
        updateObserver = null;
    }

    /**
     * 设置国际化标题
     * 根据当前系统语言从 Map 中获取对应文本
     */
    fun setLocalizedTitle(titleText: TextView?, linkTitle: Map<String, String>?) {
        // Returns early without touching the view when it is null. A null map sets the text to
        // null.
        if (titleText == null) return
        var title: String? = null // 获取本地化标题
        if (linkTitle != null) {
            val locale = Locale.getDefault()
            // The key is language-country. For example, the fr-FR locale with the map {"zh-CN":
            // "问卷"} finds no "fr-FR" entry and falls back to "问卷".
            var localeTitle: String? = linkTitle["${locale.language}-${locale.country}"]
            // 兜底 Key
            if (localeTitle.isNullOrEmpty()) {
                localeTitle = linkTitle["zh-CN"]
            }
            title = localeTitle
        }
        titleText.text = title;
    }


    /**
     * 解析标题文本
     * 逻辑：从 contentInfo 的 linkTitle 中获取 "text" 字段，默认为空字符串
     */
    @VisibleForTesting
    fun resolveTitle(info: ContentInfo?): String {
        // Only the "text" entry of linkTitle is used; a missing info, map or entry gives "".
        return info?.linkTitle?.get("text") ?: ""
    }

    /**
     * 接收 view 更新并转发给回调
     */
    class UpdateViewObserver(private val callback: Callback2?) : Observer<UpdateModel?> {
        /**
         * Null models are dropped rather than forwarded.
         */
        override fun onChanged(model: UpdateModel?) {
            AppLogger.debug(TAG_ENGINE, "收到view更新回调：$model")
            model?.let { callback?.onModelUpdated(it) }
        }
    }

    // ================== 回调接口定义 ==================

    private class RenderCallback(
        private val callback: Callback2?,
        private val engine: CdpEngine, // 用于获取当前组件与数据
        private val dataSource: DataSource?
    ) : CardPresenter {
        /**
         * Reports the current renderer and the latest spaceData together with the data source
         * captured when the renderer was created.
         */
        override fun onSuccess() {
            callback?.onRendererReady(engine.renderer, dataSource, engine.spaceData)
        }

        /**
         * A cancel still passes spaceData but no view.
         */
        override fun onCancel() {
            callback?.onRendererReady(null, dataSource, engine.spaceData)
        }
    }

    interface Callback2 {
        fun onRendererReady(view: ViewComponent<View>?, dataSource: DataSource?, data: SpaceDataEntity?)
        fun onModelUpdated(model: UpdateModel)
    }

    /**
     * toString on a null contentTypeId or spaceType yields the string "null", while a null
     * serviceId stays a real null. For example, a null entity gives {type="null", serviceId=null,
     * materialType="null"}.
     */
    private fun buildExposureParams(spaceDataEntity: SpaceDataEntity?): Map<String, String?> {
        return mapOf(
            "type" to spaceDataEntity?.contentTypeId.toString(),
            "serviceId" to spaceDataEntity?.serviceId?.toString(),
            "materialType" to spaceDataEntity?.spaceType.toString()
        )
    }

    /**
     * 检查是否超过防疲劳曝光限制
     */
    private fun isOverExposureLimit(spaceDataEntity: SpaceDataEntity?): Boolean {
        // A null entity never counts as over the limit.
        if (spaceDataEntity == null) return false

        // 获取已曝光次数
        val sumExposureTime = StaticUtil.getExposureSumTime(context, spaceDataEntity.serviceId)
        // The comparison is strictly greater than, so with a maximum of 3 a stored total of 3
        // still reports and 4 suppresses.
        if (sumExposureTime > spaceDataEntity.antifatigueExposureMax) {
            AppLogger.debug(
                TAG_ENGINE,
                "超过曝光限制，当前已经曝光次数$sumExposureTime,最大可曝光次数${spaceDataEntity.antifatigueExposureMax}"
            )
            return true
        }
        return false
    }

    private fun handleLinkType(context: Context, spaceDataEntity: SpaceDataEntity?) {
        // The link type is taken from contentInfo, not from the entity passed in.
        val type = contentInfo?.linkType
        // Type 1 opens the URL in CdpH5Activity. Types 2 and 3 both launch the URL as an external
        // VIEW intent. Any other value, including null, only logs.
        when (type) {
            1 -> jumpToLinkUrl(context, spaceDataEntity)
            2 -> jumpToDeepLink(context, spaceDataEntity)
            3 -> {
                AppLogger.warn(TAG_ENGINE,"jump instant -> $type")
                jumpToDeepLink(context, spaceDataEntity)
            }
            else -> {
                AppLogger.error(TAG_ENGINE, "unsupported link type -> $type")
            }
        }
    }

    /**
     * 跳转 Deep Link (APP跳转)
     */
    private fun jumpToDeepLink(context: Context, spaceDataEntity: SpaceDataEntity?) {
        try {
            AppLogger.debug(TAG_ENGINE,"jumpToDP url -> " + contentInfo?.linkUrl)
            val deepLink = contentInfo?.linkUrl
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            // NEW_TASK lets the intent start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.error(TAG_ENGINE,"jump to dp failed: + ${e.message},jump to backup url -> ${contentInfo?.bakLinkUrl}")
            // Any exception from parsing or launching falls back to showing bakLinkUrl in the
            // in-app H5 page, which is still subject to the network check.
            openPage(context, spaceDataEntity, contentInfo?.bakLinkUrl ?: null)

        }
    }

    /**
     * 跳转 H5 页面
     */
    private fun jumpToLinkUrl(context: Context, spaceDataEntity: SpaceDataEntity?) {
        openPage(context, spaceDataEntity, contentInfo?.linkUrl)
    }

    private fun openPage(
        context: Context,
        spaceDataEntity: SpaceDataEntity?,
        linkUrl: String?
    ) {
        // Without network, a toast is shown and nothing opens.
        if (NetworkUtils.isNetworkAvailable(context)) {
            val intent = Intent(context, CdpH5Activity::class.java)
            intent.putExtra("url", linkUrl)
            intent.putExtra("id", spaceDataEntity?.serviceId)
            intent.putExtra("content_type", spaceDataEntity?.contentTypeId)
            // The title comes from linkTitle["text"], not from the locale lookup in
            // setLocalizedTitle.
            intent.putExtra("title", resolveTitle(contentInfo))
            intent.putExtra("is_has_title_bar", contentInfo?.isContainTitle)
            context.startActivity(intent)
        } else {
            Toast.makeText(context, context.resources.getText(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }
}
