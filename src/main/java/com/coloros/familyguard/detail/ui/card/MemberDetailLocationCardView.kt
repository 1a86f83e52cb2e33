/*
 * Shows one family member's location as a card: a map snapshot loaded from a file path, the
 * address and upload time, an avatar over the map, and a warning tip when the member has left a
 * fence. Callers pass a MapLocationData to bindLocation, which fills the map first, then applies
 * the status text and tip, then the avatar. Because of that order, the status text can overwrite
 * the address that the map step set. The card fills its parent's width inside a RecyclerView,
 * clips its detail area to rounded corners and forwards taps to viewOnClickListener.
 */
package com.coloros.familyguard.detail.ui.card

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.R
import com.coloros.familyguard.common.loader.ImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.DisplayUtils
import com.coloros.melrelio.databinding.MemberDetailLocationCardBinding
import com.coloros.familyguard.detail.util.SecurityTextFormatter
import com.coloros.melrelio.detail.bean.MapLocationData
import com.garberex.appcompat.a.g
import java.io.File

/**
 * 成员家人位置详情卡片
 */
class MemberDetailLocationCardView : LinearLayout {
    companion object {
        private const val TAG = "MemberDetailLocationCardView"
    }

    /**
     * Receives taps on the whole card as onClick(1, viewId); while it is null, taps are ignored.
     */
    var viewOnClickListener: CardClickListener? = null
    /**
     * URI used by the last avatar load, compared in setUserPhoto so that rebinding the same photo
     * skips a reload.
     */
    private var lastUserPhotoUri: String? = null
    lateinit var databind: MemberDetailLocationCardBinding

    /**
     * Set to true whenever a status of 1 is bound; nothing in this class resets it to false.
     */
    @Volatile
    private var hasLeaveFence = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The two shorter constructors chain here, so every instance inflates its layout and is ready
     * to bind once constructed.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppLog.info(TAG, "constructor3")
        initView(context)
    }

    private fun initView(ctx: Context) {
        // Attaches the inflated layout to this view; databind must be set before any bind call,
        // since every setter reads it.
        databind = DataBindingUtil.inflate<MemberDetailLocationCardBinding>(LayoutInflater.from(ctx), R.layout.member_detail_location_card, this, true)
        // Replaces any params from XML with match-width, wrap-height RecyclerView params.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener { viewOnClickListener?.onClick(1, it.id) }
        orientation = VERTICAL
        setOutLine(databind.llLocationDetail)
    }

    /**
     * Order matters: setLocationAlertViewFail runs after setLocationMap, so for status -1 or 0 its
     * message replaces the address that a loaded map wrote.
     */
    fun bindLocation(mapLocationData: MapLocationData) {
        setLocationMap(mapLocationData)
        setLocationAlertViewFail(mapLocationData)
        setUserPhoto(mapLocationData)
    }

    private fun setLocationAddress(mapLocationData: MapLocationData) {
        // An empty address leaves the previous text in place.
        if (mapLocationData.locationAddress.isNotEmpty()) {
            databind.locationAddressView.text = mapLocationData.locationAddress
        }
    }

    private fun setLocationAlertViewFail(data: MapLocationData) {
        AppLog.info(TAG, "setLocationAlertViewFail $data")
        val locStatus = data.locationStatus
        // Example: status -1 hides the tip and shows the real-time failure message, and 0 hides it
        // and shows the loading text. Status 1 shows the tip only if leaveFence is true, and any
        // other value leaves the tip and the text unchanged.
        when (locStatus) {
            -1 -> {
                setLeaveFence(false)
                databind.locationAddressView.setText(R.string.member_detail_location_aquire_real_time_fail)
            }
            0 -> {
                setLeaveFence(false)
                databind.locationAddressView.setText(R.string.loading_location_other)
            }
            1 -> {
                hasLeaveFence = true
                setLeaveFence(data.leaveFence)
            }
            else -> {}
        }
    }

    private fun setLocationMap(mapLocationData: MapLocationData) {
        // Inside with, the bare return exits setLocationMap itself.
        with(mapLocationData) {
            if (locationMapPath.isNotEmpty()) {
                try {
                    // 定位图片文件存在时才加载
                    if (File(locationMapPath).exists()) {
                        val bgDrawable = Drawable.createFromPath(locationMapPath)
                        if (bgDrawable == null) {
                            showDefaultLocationMap()
                            return
                        }
                        // The color drawn over the map depends on g.a(context): true picks the
                        // night color resource, false the normal one.
                        if (g.a(context)) {
                            databind.locateMapView.foreground =
                                ColorDrawable(resources.getColor(R.color.member_detail_location_map_night))
                        } else {
                            databind.locateMapView.foreground =
                                ColorDrawable(resources.getColor(R.color.member_detail_location_map_normal))
                        }
                        databind.locateMapView.setImageDrawable(bgDrawable)
                        setUserPhotoVisibility(View.VISIBLE)
                        setLocationAddress(mapLocationData)
                        // An uploadTime of 0 clears the time text instead of formatting it.
                        if (uploadTime != 0L) {
                            databind.updateTimeView.text = SecurityTextFormatter.formatUploadTime(getContext(), uploadTime)
                        } else {
                            databind.updateTimeView.text = ""
                        }
                    }
                } catch (e: Exception) {
                    // 重置为不能定位的状态
                    showDefaultLocationMap()
                    AppLog.error(TAG, "setLocMap fileNotFoundException $e")
                }
            } else {
                // 定位图片路径为空
                showDefaultLocationMap()
            }
        }
    }

    /**
     * The avatar background and photo are always shown and hidden together.
     */
    private fun setUserPhotoVisibility(visibility: Int) {
        databind.locateBgView.visibility = visibility
        databind.locatePhotoView.visibility = visibility
    }

    // 有家人离开时显示提示
    private fun setLeaveFence(leaveFence: Boolean) {
        // The tip text is set again from resources each time the tip is shown.
        if (leaveFence) {
            databind.locateTipView.visibility = View.VISIBLE
            databind.locateTipView.text = resources.getString(R.string.leave_fence_warning)
        } else {
            databind.locateTipView.visibility = View.GONE
        }
    }

    private fun setUserPhoto(mapLocationData: MapLocationData) {
        // Example: binding the same URI twice loads it once; a new URI loads and becomes the
        // comparison value for the next bind.
        if (lastUserPhotoUri != mapLocationData.userPhotoUri) {
            ImageLoader.load(mapLocationData.userPhotoUri, databind.locatePhotoView)
            lastUserPhotoUri = mapLocationData.userPhotoUri
        }
    }

    /**
     * Shows the bundled sample map and hides the avatar; the address and time text are left as
     * they were.
     */
    private fun showDefaultLocationMap() {
        context?.let {
            databind.locateMapView.setImageResource(R.drawable.main_sample_location)
        }
        setUserPhotoVisibility(View.GONE)
    }

    private fun setOutLine(view: View) {
        view.apply {
            // The outline is computed from the view's current size, so the 14 dp rounded corners
            // follow any resize.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view == null) {
                        return
                    }
                    outline?.setRoundRect(0, 0, view.width, view.height, DisplayUtils.dpToPx(this@MemberDetailLocationCardView.context, 14f).toFloat())
                }
            }
            // Without clipping, the outline would only shape shadows and the map would still draw
            // square corners.
            clipToOutline = true
        }
    }
}
