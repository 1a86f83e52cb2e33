/*
 * Builds a questionnaire card and keeps its colors in step with dark mode. initView inflates the
 * layout, caches the child views and applies the icon size, gravity and text margin from
 * CdpApi.cardStyleInfo. bindData fills the texts through cdpEngine, stores the color and image
 * info, wires both buttons to cdpEngine clicks and colors the text and background. refreshTheme
 * repeats the color and icon choices from the stored info. initView must run before bindData,
 * refreshTheme or view, because it is the only place that assigns the lateinit view fields.
 */
package banner

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.customer.feedback.sdk.R
import com.oplus.questionnaire.CdpApi
import com.oplus.questionnaire.core.CdpEngine
import com.oplus.questionnaire.data.bean.CardColorInfo
import com.oplus.questionnaire.data.bean.CardStyleInfo
import com.oplus.questionnaire.data.bean.ImageInfo
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import feedback.ripple.FeedbackRipple
import log.AppLogger
import log.DarkModeUtil

class QuestionnaireCardView(override val context: Context, private val cdpEngine: CdpEngine) :
    BaseComponent(context) {
    private lateinit var rootView: View
    private lateinit var contentContainer: RelativeLayout
    private lateinit var iconView: ImageView
    private lateinit var contentView: TextView
    private lateinit var ignoreButton: TextView
    private lateinit var actionButton: TextView
    /**
     * Set only in bindData. Until then refreshTheme finds every color null and uses the neutral
     * resources throughout.
     */
    private var colorInfo: CardColorInfo? = null
    /**
     * Kept so that refreshIcon can choose between the dark and light URL again after a theme
     * change.
     */
    private var imageInfo: ImageInfo? = null
    private var styleInfo: CardStyleInfo? = null

    override fun initView(listener: CardPresenter?) {
        AppLogger.debug(TAG, "initView")
        this.listener = listener
        rootView = LayoutInflater.from(context).inflate(R.layout.questionnaire_card_layout, null)
        contentContainer = rootView.findViewById(R.id.icon_and_content_container)
        iconView = rootView.findViewById(R.id.icon)
        contentView = rootView.findViewById(R.id.content)
        ignoreButton = rootView.findViewById(R.id.ignore)
        actionButton = rootView.findViewById(R.id.action)
        // Both buttons get the ripple before styling, so a later style failure does not leave them
        // without it.
        FeedbackRipple.STYLE.applyTo(ignoreButton)
        FeedbackRipple.STYLE.applyTo(actionButton)

        // A failure in applyCardStyle is only logged, so initView still completes. Style steps
        // before the failing one stay applied; later steps are skipped.
        runCatching {
            applyCardStyle()
        }.onFailure {
            AppLogger.error(TAG, "initView, e:$it")
        }
    }

    override fun bindData(data: SpaceDataEntity?) {
        AppLogger.debug(TAG, "bindData")
        // If data is null or convertContent returns null, nothing is rebound, and the previous
        // texts, listeners and colors stay.
        data?.convertContent()?.let {
            val imageInfo = it.getImageInfo("image_bg")
            val contentTextInfo = it.getTextInfo("desc")
            val ignoreButtonTextInfo = it.getTextInfo("btnClose")
            val actionButtonTextInfo = it.getTextInfo("btnJump")
            // Read at bind time, not in initView. refreshTheme later reuses whatever value was
            // stored at the last bind.
            colorInfo = CdpApi.cardColorInfo
            cdpEngine.setLocalizedTitle(contentView, contentTextInfo?.text)
            cdpEngine.setLocalizedTitle(actionButton, actionButtonTextInfo?.text)
            cdpEngine.setLocalizedTitle(ignoreButton, ignoreButtonTextInfo?.text)
            this.imageInfo = imageInfo
            refreshIcon()
            // The listener captures this data, so each bind replaces the entity the click reports.
            actionButton.setOnClickListener { onActionClick(actionButton, data) }
            actionButton.let {
                applyButtonColors(
                    it,
                    colorInfo?.cardActionLightColor,
                    colorInfo?.cardActionDarkColor,
                )
            }
            ignoreButton.setOnClickListener { onIgnoreClick(ignoreButton, data) }
            ignoreButton.let {
                applyButtonColors(
                    it,
                    colorInfo?.cardIgnoreLightColor,
                    colorInfo?.cardIgnoreDarkColor,
                )
            }
            val cardContentLightColor = colorInfo?.cardContentLightColor
            val cardContentDarkColor = colorInfo?.cardContentDarkColor
            val isDarkMode = DarkModeUtil.isDarkMode()
            // The light color is never a fallback for dark mode. In dark mode with only
            // cardContentLightColor set, the neutral content color is used.
            val contentTextColor =
                if (isDarkMode && cardContentDarkColor != null) {
                    cardContentDarkColor
                } else if (!isDarkMode && cardContentLightColor != null) {
                    cardContentLightColor
                } else {
                    context.getColor(R.color.cdp_card_content_neutral)
                }
            contentView.setTextColor(contentTextColor)

            val cardBgDarkColor = colorInfo?.cardBgDarkColor
            val cardBgLightColor = colorInfo?.cardBgLightColor
            val cardBgColor =
                if (isDarkMode && cardBgDarkColor != null) {
                    cardBgDarkColor
                } else if (!isDarkMode && cardBgLightColor != null) {
                    cardBgLightColor
                } else {
                    context.getColor(R.color.fb_questionnaire_background_color)
                }
            rootView.setBackgroundColor(cardBgColor)
        }
    }

    /**
     * The button argument is nullable, so the calls below do nothing when it is null. Example:
     * light mode with lightColor null and darkColor set selects the neutral secondary color.
     */
    private fun applyButtonColors(button: TextView?, lightColor: Int?, darkColor: Int?) {
        val isDarkMode = DarkModeUtil.isDarkMode()
        val color =
            if (isDarkMode && darkColor != null) {
                darkColor
            } else if (!isDarkMode && lightColor != null) {
                lightColor
            } else {
                null
            }
        // A missing color for the current mode selects the neutral secondary color instead.
        if (color != null) {
            button?.setTextColor(color)
        } else {
            button?.setTextColor(context.getColor(R.color.cdp_banner_secondary_neutral))
        }
    }

    private fun onActionClick(button: TextView, data: SpaceDataEntity) {
        cdpEngine.performJumpClick(button.context, data)
    }

    private fun onIgnoreClick(button: TextView, data: SpaceDataEntity) {
        cdpEngine.performIgnoreClick(button.context, data)
    }

    /**
     * Re-derives every mode-dependent color and the icon from the stored colorInfo and imageInfo.
     * It does not reread CdpApi or rebind the texts.
     */
    override fun refreshTheme() {
        applyButtonColors(
            actionButton,
            colorInfo?.cardActionLightColor,
            colorInfo?.cardActionDarkColor,
        )
        applyButtonColors(
            ignoreButton,
            colorInfo?.cardIgnoreLightColor,
            colorInfo?.cardIgnoreDarkColor,
        )
        val cardContentLightColor = colorInfo?.cardContentLightColor
        val cardContentDarkColor = colorInfo?.cardContentDarkColor
        val isDarkMode = DarkModeUtil.isDarkMode()
        val contentTextColor =
            if (isDarkMode && cardContentDarkColor != null) {
                cardContentDarkColor
            } else if (!isDarkMode && cardContentLightColor != null) {
                cardContentLightColor
            } else {
                context.getColor(R.color.cdp_card_content_neutral)
            }
        contentView.setTextColor(contentTextColor)

        val cardBgDarkColor = colorInfo?.cardBgDarkColor
        val cardBgLightColor = colorInfo?.cardBgLightColor
        val cardBgColor =
            if (isDarkMode && cardBgDarkColor != null) {
                cardBgDarkColor
            } else if (!isDarkMode && cardBgLightColor != null) {
                cardBgLightColor
            } else {
                context.getColor(R.color.fb_questionnaire_background_color)
            }
        rootView.setBackgroundColor(cardBgColor)
        refreshIcon()
    }

    /**
     * Throws if read before initView has assigned rootView.
     */
    override val view: View get() = rootView


    /**
     * Each style field is optional. A null field leaves the inflated layout's value unchanged.
     */
    private fun applyCardStyle() {
        styleInfo = CdpApi.cardStyleInfo
        // Gravity codes as delivered in the card style config
        styleInfo?.contentGravity?.let { gravity ->
            when (gravity) {
                // Only codes 13, 14 and 15 are mapped. Any other code leaves the container gravity
                // as inflated.
                13 -> contentContainer.gravity = Gravity.CENTER
                14 -> contentContainer.gravity = Gravity.CENTER_HORIZONTAL
                15 -> contentContainer.gravity = Gravity.CENTER_VERTICAL
            }
        }
        val layoutParams: ViewGroup.LayoutParams = iconView.layoutParams
        // Width and height override independently. For example, only iconWidth set keeps the
        // layout's height.
        styleInfo?.iconWidth?.let { layoutParams.width = it }
        styleInfo?.iconHeight?.let { layoutParams.height = it }
        // Reassigning the params makes the view pick up the changed size.
        iconView.layoutParams = layoutParams
        styleInfo?.textContentMarginStart?.let { marginStart ->
            val textLayoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
            textLayoutParams.marginStart = marginStart
            contentView.layoutParams = textLayoutParams
        }
    }

    /**
     * In dark mode a null or empty darkPicUrl falls back to picUrl. With imageInfo null, loadImage
     * receives a null URL.
     */
    private fun refreshIcon() {
        AppLogger.debug(TAG, "refreshImageViewIcon")
        val isDarkMode = DarkModeUtil.isDarkMode()
        val darkPicUrl = imageInfo?.darkPicUrl
        val picUrl =
            if (isDarkMode && !darkPicUrl.isNullOrEmpty()) {
                darkPicUrl
            } else {
                imageInfo?.picUrl
            }
        loadImage(iconView, picUrl)
    }

    companion object {
        private const val TAG = "CardView"
    }
}
