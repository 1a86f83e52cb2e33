/*
 * Fills a member's location card from a MapLocationData. In sell mode it shows a bundled map
 * image; otherwise it loads the map image from a file path. It then updates the loading and fence
 * state, the avatar and the error tip. updateLocation is the entry point and runs these steps in a
 * fixed order; both map paths first call setMapRadius to apply margins and rounded clipping. The
 * avatar is reloaded only when its uri changes, which lastUserPhotoUri tracks. Every step uses
 * databind, so createContentView must have run before any update.
 */
package com.coloros.melrelio.member.ui.card

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.map.MapDrawables
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.MemberColors
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.databinding.MemberDetailLocationCardContentBinding
import com.coloros.melrelio.member.utils.MemberDisplayUtils

import strings.AppStrings
import device.DeviceUtils

import java.io.File

class MemberDetailLocationCardView : MemberDetailCommonCardView {

    companion object {
        private const val TAG = "MemberDetailLocationCardView"
    }

    /**
     * Uri last handed to the image loader. Because it starts null, the first update with a
     * non-null uri loads the avatar, and later updates with the same uri skip the reload.
     */
    private var lastUserPhotoUri: String? = null
    /**
     * Assigned in createContentView; touching it before then throws because it is lateinit.
     */
    private lateinit var databind: MemberDetailLocationCardContentBinding
    @Volatile
    private var locationAlertFailed = false
    /**
     * Type 1 identifies this card and is also passed to the error tip in showOrHideErrorTips.
     */
    override fun getViewType(): Int {
        return 1
    }

    override fun getCategory(): String {
        return resources.getString(MemberStrings.mainCardFrameLocation)
    }

    /**
     * The error tip icon is set once here, so later updates only change the tip's text and
     * visibility.
     */
    override fun createContentView(layoutInflater: LayoutInflater): View {
        databind = MemberDetailLocationCardContentBinding.inflate(LayoutInflater.from(context))
        parentBinding.errorTips.setIconDrawable(resources.getDrawable(MapDrawables.locationErrorTipsIcon))
        return databind.root
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i)

    /**
     * The map step runs first because it may set the title and time. The loading and fence tips,
     * the avatar and the error tip are then layered on top.
     */
    fun updateLocation(mapLocationData: MapLocationData, originInfo: MemberOriginInfo) {
        if (SellModeUtils.isSellModeEnabled(context)) {
            setLocationMapInSellModel(mapLocationData)
        } else {
            setLocationMap(mapLocationData)
        }
        setLocationAlertViewFail(mapLocationData)
        setUserPhoto(mapLocationData)
        showOrHideErrorTips(mapLocationData, originInfo)
    }

    /**
     * When showErrorTips is true, the action button, text and visibility are configured, and the
     * tip receives the member id, this card's type and the reason. Otherwise the tip is hidden.
     */
    fun showOrHideErrorTips(mapLocationData: MapLocationData, originInfo: MemberOriginInfo) {
        if (mapLocationData.showErrorTips) {
            AppLog.i(TAG, "showOrHideErrorTips : " + mapLocationData.errorTips)
            parentBinding.errorTips.setActionVisible(mapLocationData.showErrorTipsNotifyButton)
            parentBinding.errorTips.setTips(mapLocationData.errorTips)
            parentBinding.errorTips.setTextVisible(true)
            parentBinding.errorTips.setSelfVisible(originInfo.userId, getViewType(), mapLocationData.errorTipsReason, 0)
            return
        }
        parentBinding.errorTips.setSelfVisible(visibility = View.GONE)
    }

    /**
     * An empty path shows the default map and the no-location title. A path to a file that does
     * not exist leaves the previous image, title and time unchanged. A file that cannot be decoded
     * shows the default map and returns before the title and time are set. Any exception also
     * falls back to the default map.
     */
    private fun setLocationMap(data: MapLocationData) {
        setMapRadius(data)
        if (data.locationMapPath.isEmpty()) {
            showDefaultMap()
            setTitle(resources.getString(MapStrings.NO_LOCATION_INFO))
            return
        }
        try {
            val file = File(data.locationMapPath)
            if (file.exists()) {
                var locationTmapPathDrawable: Drawable?
                if (DeviceUtils.isPad(context)) {
                    locationTmapPathDrawable = Drawable.createFromPath(data.locationMapPath)
                    databind.locateMap.foreground = ColorDrawable(resources.getColor(MemberColors.maskColorPad))
                } else {
                    locationTmapPathDrawable = Drawable.createFromPath(data.locationMapPath)
                    databind.locateMap.foreground = ColorDrawable(resources.getColor(MemberColors.maskColorDefault))
                }
                if (locationTmapPathDrawable == null) {
                    showDefaultMap()
                    return
                }
                databind.locateMap.setImageDrawable(locationTmapPathDrawable)
                setUserPhotoVisibility(View.VISIBLE)
                setLocationAddress(data)
                // An uploadTime of 0 means there is no time to show, so the time row is cleared
                // and hidden. Any other value is formatted by formatUsedTime.
                if (data.uploadTime == 0L) {
                    setTime("")
                    setTimeVisible(false)
                } else {
                    setTime(MemberDisplayUtils.formatUsedTime(context, data.uploadTime))
                    setTimeVisible(true)
                }
            }
        } catch (e: Exception) {
            showDefaultMap()
            AppLog.e(TAG, "setLocMap fileNotFoundException$e")
        }
    }

    /**
     * The avatar and location icon are hidden along with the placeholder map, so no marker floats
     * over an empty map.
     */
    private fun showDefaultMap() {
        if (getContext() != null) {
            databind.locateMap.setImageResource(MapDrawables.defaultMapImage)
        }
        setUserPhotoVisibility(View.GONE)
    }

    /**
     * Sell mode always shows the bundled resource locationMapSellModel and the avatar, whatever
     * locationMapPath holds.
     */
    private fun setLocationMapInSellModel(data: MapLocationData) {
        setMapRadius(data)
        if (DeviceUtils.isPad(context)) {
            databind.locateMap.foreground = ColorDrawable(resources.getColor(MemberColors.maskColorPad))
        } else {
            databind.locateMap.foreground = ColorDrawable(resources.getColor(MemberColors.maskColorDefault))
        }
        databind.locateMap.setImageResource(data.locationMapSellModel)
        setUserPhotoVisibility(View.VISIBLE)
        setLocationAddress(data)
        if (data.uploadTime == 0L) {
            setTime("")
            setTimeVisible(false)
        } else {
            setTime(MemberDisplayUtils.formatUsedTime(context, data.uploadTime))
            setTimeVisible(true)
        }
    }

    private fun setUserPhoto(data: MapLocationData) {
        if (lastUserPhotoUri != data.userPhotoUri) {
            CommonImageLoader.loadImageWithType(data.userPhotoUri, databind.avatar, CommonImageLoader.ImageType.AVATAR)
            lastUserPhotoUri = data.userPhotoUri
        }
    }

    /**
     * An empty address falls back to the no-location string.
     */
    private fun setLocationAddress(data: MapLocationData) {
        if (data.locationAddress.isNotEmpty()) {
            setTitle(data.locationAddress)
        } else {
            setTitle(resources.getString(MapStrings.NO_LOCATION_INFO))
        }
    }

    /**
     * Status -1 hides both the spinner and the fence tip. Status 0 shows the spinner and hides the
     * fence tip. Status 1 hides the spinner and shows the fence tip only if leaveFence is true.
     * Any other value leaves both as they were.
     */
    private fun setLocationAlertViewFail(data: MapLocationData) {
        AppLog.d(TAG, "setLocationAlertViewFail $data")
        when (data.locationStatus) {
            -1 -> {
                setLeaveFence(false)
                hideLoadingAnimation()
            }
            0 -> {
                setLeaveFence(false)
                showLoadingAnimation()
            }
            1 -> {
                locationAlertFailed = true
                setLeaveFence(data.leaveFence)
                hideLoadingAnimation()
            }
            else -> {}
        }
    }

    private fun setUserPhotoVisibility(visibility: Int) {
        databind.locationIcon.visibility = visibility
        databind.avatar.visibility = visibility
    }

    /**
     * The warning is shown only when leaveFence is true; otherwise the tips area is hidden.
     */
    private fun setLeaveFence(leaveFence: Boolean) {
        if (leaveFence) {
            setMainContentTipsVisible(true)
            setMainContentTips(resources.getString(MapStrings.leaveFenceWarning), true)
            return
        }
        setMainContentTipsVisible(false)
    }

    /**
     * Gives the map 16dp start and end margins and clips it to a rounded rectangle with a 16dp
     * radius; on a 3.0 density screen, 16dp gives 48px. The outline reads the view's current width
     * and height each time it is queried, so the clip follows size changes.
     */
    private fun setMapRadius(data: MapLocationData) {
        val layoutParams = databind.locateMap.layoutParams as ViewGroup.MarginLayoutParams
        val dpToPxFloatStart = ScreenUtils.dpToPxFloat(context, 16.0f).toInt()
        val dpToPxFloatEnd = ScreenUtils.dpToPxFloat(context, 16.0f).toInt()
        layoutParams.marginStart = dpToPxFloatStart
        layoutParams.marginEnd = dpToPxFloatEnd
        databind.locateMap.layoutParams = layoutParams
        databind.locateMap.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.let {
                    outline?.setRoundRect(0, 0, it.width, it.height, ScreenUtils.dpToPxFloat(context, 16.0f))
                }
            }
        }
        databind.locateMap.clipToOutline = true
    }

    /**
     * Changes only the bottom padding, to 16dp or 0, and keeps the other three sides as they are.
     */
    fun setMainContentBottomPadding(withPadding: Boolean) {
        if (withPadding) {
            parentBinding.llMainContent.setPadding(parentBinding.llMainContent.paddingLeft, parentBinding.llMainContent.paddingTop, parentBinding.llMainContent.paddingRight, ScreenUtils.dpToPxFloat(context, 16.0f).toInt())
        } else {
            parentBinding.llMainContent.setPadding(parentBinding.llMainContent.paddingLeft, parentBinding.llMainContent.paddingTop, parentBinding.llMainContent.paddingRight, 0)
        }
    }
}
