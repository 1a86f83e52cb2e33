/*
 * Builds a feedback banner card from an inflated layout and fills it from a space data entity.
 * initView looks up the child views and applies the shared style from CdpApi, so it must run
 * before bindData, refreshTheme or refreshImageIcon touch any lateinit view. bindData reads the
 * image, title and desc info and stores their colors and the content type. It then picks between a
 * full image layout and an icon-with-text layout. refreshTheme reapplies text colors, background,
 * close drawable and the image for the current dark or light mode from that stored state, and
 * clicks go to the engine's ignore or jump actions with the bound data.
 */
package banner

import log.AppLogger
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.customer.feedback.sdk.R
import com.oplus.questionnaire.core.CdpEngine
import com.oplus.questionnaire.CdpApi
import com.oplus.questionnaire.data.bean.BannerColorInfo
import com.oplus.questionnaire.data.bean.BannerStyleInfo
import com.oplus.questionnaire.data.bean.ImageInfo
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import log.DarkModeUtil

/**
 * Extends BaseComponent, so image load results reach the CardPresenter listener and hide or show
 * the whole banner; spaceService supplies localized text and click handling.
 */
class BannerView(context: Context, val spaceService: CdpEngine) : BaseComponent(context) {
    override lateinit var view: View
    override val context: Context = context

    lateinit var container: View
    lateinit var closeAButton: ImageView
    /**
     * Shown only in the Banner1 layout; its image is never changed here, while closeAButton's
     * drawable can come from the style.
     */
    lateinit var closeBButton: View

    /**
     * Wraps the close control; its visibility follows the content's isCloseBtn flag and a click on
     * it triggers the ignore action.
     */
    lateinit var closeContainer: ViewGroup

    lateinit var imageBannerView: ImageView
    lateinit var iconView: ImageView
    lateinit var titleView: TextView
    lateinit var descView: TextView
    lateinit var textContainerView: RelativeLayout
    lateinit var contentTextView: LinearLayout

    var titleColor: String? = null // 用户配置的标题颜色
    var descColor: String? = null   // 用户配置的摘要颜色

    /**
     * Snapshot of CdpApi.bannerColorInfo taken in bindData; refreshTheme reuses it for text
     * colors, while background colors are read from CdpApi again each time.
     */
    var bannerColorInfo: BannerColorInfo? = null
    /**
     * Filled by applyStyle from CdpApi.bannerStyleInfo and later read for the close drawable.
     */
    var bannerStyleInfo: BannerStyleInfo? = null

    /**
     * Image entry under the "image_bg" key; refreshImageIcon picks its dark or normal URL from it.
     */
    var imageInfo: ImageInfo? = null

    /**
     * True only when the content type is exactly "Banner1"; it selects the full image layout with
     * close B, otherwise the icon-and-text layout with close A and a background color.
     */
    var isBanner1 = false
    override fun initView(presenter: CardPresenter?) {
        // Stored in the base class so image load results reach the presenter.
        listener = presenter
        AppLogger.debug("BannerView", "initView")
        // Inflated with no parent, so the layout root's layout_ attributes are not applied here;
        // the caller attaches view.
        view = LayoutInflater.from(context).inflate(R.layout.banner_layout, null)
        container = view.findViewById(R.id.banner_container)
        closeContainer = view.findViewById(R.id.close_container)
        closeAButton = view.findViewById(R.id.banner_A_close)

        closeBButton = view.findViewById(R.id.banner_B_close)
        imageBannerView = view.findViewById(R.id.img_banner)
        iconView = view.findViewById(R.id.banner_icon)
        titleView = view.findViewById(R.id.banner_title)
        descView = view.findViewById(R.id.banner_content)
        textContainerView = view.findViewById(R.id.banner_text_container)
        contentTextView = view.findViewById(R.id.banner_text)
        // Runs after every lookup because applyStyle changes those views' layout params; any
        // exception, such as a failed params cast, is logged and skips the remaining style steps.
        kotlin.runCatching {
            applyStyle()
        }.onFailure { e ->
            AppLogger.error("BannerView", "initView, e:" + e)
        }
    }

    override fun bindData(data: SpaceDataEntity?) {
        AppLogger.debug("BannerView", "bindData")
        // Null data or null converted content returns at once, leaving views and stored state from
        // any earlier bind.
        val content = data?.convertContent() ?: return
        imageInfo = content.getImageInfo("image_bg")
        val titleInfo = content.getTextInfo("title")
        val descInfo = content.getTextInfo("desc")
        bannerColorInfo = CdpApi.bannerColorInfo
        // Must be set before refreshImageIcon, which uses it to choose the layout.
        isBanner1 = content.type == "Banner1"
        refreshImageIcon()
        spaceService.setLocalizedTitle(titleView, titleInfo?.text)
        spaceService.setLocalizedTitle(descView, descInfo?.text)
        closeContainer.visibility = if (content.isCloseBtn) View.VISIBLE else View.GONE
        // Kept in fields so refreshTheme can reapply the same color fallback after a mode change.
        titleColor = titleInfo?.color
        descColor = descInfo?.color
        applyTextColor(titleView, bannerColorInfo?.bannerTitleLightColor, bannerColorInfo?.bannerTitleDarkColor, titleColor)
        applyTextColor(descView, bannerColorInfo?.bannerDescLightColor, bannerColorInfo?.bannerDescDarkColor, descColor)
        // Both listeners capture this data, so a later bind replaces them with the new entity.
        closeContainer.setOnClickListener { spaceService.performIgnoreClick(context, data) }
        container.setOnClickListener { spaceService.performJumpClick(context, data) }
    }

    /**
     * Reapplies every mode-dependent choice from stored state; without an earlier bindData the
     * stored colors and image are null and only the fallbacks apply.
     */
    override fun refreshTheme() {
        // 1. 重新计算并应用标题颜色
        applyTextColor(titleView, bannerColorInfo?.bannerTitleLightColor, bannerColorInfo?.bannerTitleDarkColor, titleColor)

        // 2. 重新计算并应用摘要颜色
        applyTextColor(descView, bannerColorInfo?.bannerDescLightColor, bannerColorInfo?.bannerDescDarkColor, descColor)

        // Background and close A drawable apply only to the icon layout; Banner1 shows a full
        // image instead.
        if (!isBanner1) {

            // 应用背景色
            val bColors = CdpApi.bannerColorInfo
            val isDark = DarkModeUtil.isDarkMode()
            // Example: dark mode with only a light color configured falls through to the default
            // background resource, not the light color.
            val tempColor = if(isDark && bColors?.bannerBgDarkColor!=null){
                bColors.bannerBgDarkColor
            }else if(!isDark && bColors?.bannerBgLightColor!=null){
                bColors.bannerBgLightColor
            }else{
                context.getColor(R.color.fb_questionnaire_background_color)
            }
            tempColor?.let { view.setBackgroundColor(it) }
            // Resets close A to the default drawable first, so setCloseAButtonDrawable then
            // overrides it only when the style provides one.
            closeAButton.setImageDrawable(
                context.applicationContext.getDrawable(R.drawable.banner_a_close)
            )
            setCloseAButtonDrawable()
        }

        //刷新图片或者icon
        refreshImageIcon()
    }

    /**
     * Order is the configured color for the current mode, then the parsed color string. An
     * unparsable string counts as absent. With neither, the view passed in gets its neutral
     * color, primary for the title and secondary for the desc.
     */
    fun applyTextColor(view: TextView, lightColor: Int?, darkColor: Int?, colorString: String?) {
        val isDark = DarkModeUtil.isDarkMode()
        // 优先级判断逻辑
        val tempColor = when {
            isDark && darkColor != null -> darkColor
            !isDark && lightColor != null -> lightColor
            // Example: light mode, lightColor null and "#FF0000" gives red; a string that
            // parseColor rejects throws inside runCatching and becomes null.
            colorString != null -> runCatching { Color.parseColor(colorString) }.getOrNull()
            else -> null
        }
        if (tempColor != null) {
            view.setTextColor(tempColor)
        } else {
            // Only titleView and descView get a neutral fallback; any other TextView passed with
            // no usable color keeps its current color.
            if (view === titleView) titleView.setTextColor(context.getColor(R.color.cdp_banner_primary_neutral))
            if (view === descView) descView.setTextColor(context.getColor(R.color.cdp_banner_secondary_neutral))
        }
    }

    fun applyStyle() {
        bannerStyleInfo = CdpApi.bannerStyleInfo
        //应用文本容器位置
        val contentGravity = bannerStyleInfo?.contentGravity
        if (contentGravity != null) {
            // The number is used as a RelativeLayout rule verb, so it must match a constant such
            // as CENTER_HORIZONTAL or CENTER_IN_PARENT.
            val centerToParent = contentGravity.toInt()
            // The cast assumes the text container sits in a RelativeLayout; a mismatch throws and
            // is caught in initView.
            val relativeLayoutParams = textContainerView.layoutParams as RelativeLayout.LayoutParams
            relativeLayoutParams.addRule(centerToParent)
            textContainerView.layoutParams = relativeLayoutParams
            // Only these two rules also set the container's inner gravity; any other verb only
            // positions the container.
            when (centerToParent) {
                //水平方向
                RelativeLayout.CENTER_HORIZONTAL -> {
                    textContainerView.gravity = Gravity.CENTER_HORIZONTAL
                }
                //居中
                RelativeLayout.CENTER_IN_PARENT -> {
                    textContainerView.gravity = Gravity.CENTER
                }
            }
        }
        //应用图片高度
        bannerStyleInfo?.bgImgHeight?.let {
            val layoutParams = imageBannerView.layoutParams as RelativeLayout.LayoutParams
            // The value is truncated to an Int and applied as raw pixels.
            layoutParams.height = it.toInt()
            imageBannerView.layoutParams = layoutParams
        }

        //应用图标尺寸
        val iconLayoutParams = iconView.layoutParams
        bannerStyleInfo?.iconWidth?.let { value -> iconLayoutParams.width = value.toInt() }
        bannerStyleInfo?.iconHeight?.let { value -> iconLayoutParams.height = value.toInt() }
        iconView.layoutParams = iconLayoutParams
        // Sits mid-method, so an exception in an earlier step skips it as well.
        setCloseAButtonDrawable()
        ///应用文本内容边距
        bannerStyleInfo?.textMargin?.let {
            // Sets the top margin of the desc view inside its LinearLayout parent.
            val layoutParams = descView.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = it.toInt()
            descView.layoutParams = layoutParams
        }
        ///应用文本起始边距
        bannerStyleInfo?.textContentMarginStart?.let {
            val layoutParams = contentTextView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMarginStart(it.toInt())
            contentTextView.layoutParams = layoutParams
        }
    }


    //暗黑模式切换取对应的图片
    fun refreshImageIcon() {
        AppLogger.debug("BannerView", "refreshImageViewIcon")
        // Example: dark mode with darkPicUrl "" or null falls back to picUrl; light mode always
        // uses picUrl.
        val imageUrl = if (DarkModeUtil.isDarkMode()) {
            imageInfo?.darkPicUrl.let { darkUrl ->
                if (!darkUrl.isNullOrEmpty()) {
                    darkUrl
                } else {
                    imageInfo?.picUrl
                }
            }
        } else {
            imageInfo?.picUrl
        }
        // A missing URL becomes empty, which loadImage ignores, so no success or cancel callback
        // fires and the load changes no visibility.
        val finalUrl = imageUrl ?: ""
        if (isBanner1) {
            imageBannerView.visibility = View.VISIBLE
            textContainerView.visibility = View.GONE
            closeBButton.visibility = View.VISIBLE
            closeAButton.visibility = View.GONE
            // The load result shows or hides the whole banner through BaseComponent.
            loadImage(imageView = imageBannerView, finalUrl)
        } else {
            imageBannerView.visibility = View.GONE
            textContainerView.visibility = View.VISIBLE
            closeAButton.visibility = View.VISIBLE
            closeBButton.visibility = View.GONE
            loadImage(imageView = iconView, finalUrl)
            // 应用背景色
            val bColors = CdpApi.bannerColorInfo
            val isDark = DarkModeUtil.isDarkMode()
            val tempColor = if(isDark && bColors?.bannerBgDarkColor!=null){
                bColors.bannerBgDarkColor
            }else if(!isDark && bColors?.bannerBgLightColor!=null){
                bColors.bannerBgLightColor
            }else{
                context.getColor(R.color.fb_questionnaire_background_color)
            }
            tempColor?.let { view.setBackgroundColor(it) }
        }
    }


    /**
     * Both applyStyle and refreshTheme call this; a null style or null closeDrawable leaves the
     * current image untouched.
     */
    fun setCloseAButtonDrawable() {
        //应用关闭按钮样式
        kotlin.runCatching {
            bannerStyleInfo?.closeDrawable?.let {
                closeAButton.setImageDrawable(it)
            }
        }.onFailure{ e ->
            AppLogger.error("BannerView", "setCloseAButtonDrawable, e:" + e)
        }
    }
}
