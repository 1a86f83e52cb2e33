/*
 * Shows one fence setting as a card. The view inflates its binding into itself, and setData stores
 * a FenceSetData and redraws the card. When netId is -1 the card shows only the title. Otherwise
 * it shows the radius, the checked days with the time range, a validity state from isInFenceTime,
 * and a map image from the app files directory named by fenceId plus the data id. Clicks pass the
 * view's tag, cast to Int, to mListener, so tag and mListener must be set before any click, and
 * setOppoId must come before setData because the image name is built during the redraw.
 */
package com.coloros.melrelio.map.ui

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.fence.FenceUtils
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.map.MapDrawables
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.databinding.FenceSetCardFrameViewBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class FenceSetCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Set from the constructing context cast to Activity, so building this view with a
     * non-Activity context throws ClassCastException in init.
     */
    var mContext: Activity?
    lateinit var mSetData: FenceSetData
    /**
     * Must be assigned before any click, or the lateinit access throws.
     */
    lateinit var mListener: OnItemMenuListener
    var mViewBinding: FenceSetCardFrameViewBinding
    val TAG = "FenceSetCardView"
    /**
     * netId value that selects the title-only layout.
     */
    val IN_VALID = -1
    /**
     * Java callers see this setter as setId(String), which differs from View.setId(int) by
     * parameter type.
     */
    @set:JvmName("setId")
    var fenceId = ""
    init {
        val activity = context as Activity
        mContext = activity

        mViewBinding = FenceSetCardFrameViewBinding.inflate(activity.getLayoutInflater())
        addView(mViewBinding.getRoot())
        // The title and the circle both report onItemLongClick, while the arrow reports
        // onItemMenuClick with the arrow view itself.
        mViewBinding.titleText.setOnClickListener(this::onEditClick)
        mViewBinding.circleContainer.setOnClickListener(this::onDetailClick)
        mViewBinding.arrowImage.setOnClickListener(this::onToggleClick)
        val linearLayout: LinearLayout = mViewBinding.fenceSettingRl
        setOutLine(linearLayout)
    }

    private fun refreshCard() {
        mSetData.let {
            if (it.netId == IN_VALID) {
                mViewBinding.circleContainer.visibility = View.GONE
                mViewBinding.startTimeText.visibility = View.GONE
                mViewBinding.endTimeText.visibility = View.GONE
                mViewBinding.infoLayout.visibility = View.GONE
                mViewBinding.titleText.visibility = View.VISIBLE
            } else {
                mViewBinding.titleText.visibility = View.GONE
                mViewBinding.circleContainer.visibility = View.VISIBLE
                mViewBinding.startTimeText.visibility = View.VISIBLE
                mViewBinding.endTimeText.visibility = View.VISIBLE
                mViewBinding.infoLayout.visibility = View.VISIBLE
                mViewBinding.radiusText.text = it.title
                // startTimeText carries the radius line here, and endTimeText below carries the
                // days and time line.
                mViewBinding.startTimeText.text = "${context.getString(MapStrings.radiusLabel)} : ${it.mRadius} ${context.getString(MapStrings.radiusUnit)}"

                val datechecked = FenceUtils.formatDateSummary(context.getResources(), it.dateChecked)
                val start = it.startTime
                val end = it.endTime
                val tomorrow = context.getString(MapStrings.tomorrow)
                val formattedTime = FenceUtils.buildFenceTimeRange(start, end, tomorrow, "-")
                mViewBinding.endTimeText.text = "${context.getString(MapStrings.timeLabel)} : ${datechecked}  ${formattedTime}"
                setFenceSettingIsValidTime(isInFenceTime(it))
                updateFenceRadius()
                // The image name joins the two ids directly, e.g. fenceId "abc" and id 7 give
                // "abc7.png".
                setLocationMap(fenceId + it.id)
            }
        }
    }

    private fun setLocationMap(id: String) {
        try {
            val path = context.filesDir.toString() + File.separator + "MelreLio" + File.separator + "map" + File.separator
            if (TextUtils.isEmpty(path)) {
                AppLog.d(TAG, "setLocMap path is null")
            } else {
                AppLog.d(TAG, "setLocMap path $path$id.png")
            }
            val png = File(path + id + ".png")
            // A found map becomes the background with the image cleared. Otherwise the background
            // is cleared and the placeholder is shown, so a map set by earlier data does not
            // remain.
            if (png.exists()) {
                val drawable = Drawable.createFromPath(path + id + ".png")
                mViewBinding.iconImage.background = drawable
                mViewBinding.iconImage.setImageDrawable(null)
            } else {
                mViewBinding.iconImage.background = null
                mViewBinding.iconImage.setImageResource(MapDrawables.placeholder)
            }
        } catch (e: Exception) {
            AppLog.d(TAG, "setLocMap fileNotFoundException$e")
            mViewBinding.iconImage.setImageResource(MapDrawables.placeholder)
        }
    }

    /**
     * Clips the view to a rounded rectangle with a 10 dp radius, sized from the view's current
     * width and height each time the outline is requested.
     */
    private fun setOutLine(v: View) {
        val provider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null) {
                    outline?.let{
                        outline.setRoundRect(0, 0, view.width, view.height, ScreenUtils.dpToPxFloat(context, 10f))
                    }
                }
            }
        }
        v.outlineProvider = provider
        v.clipToOutline = true
    }

    /**
     * Indices 1 to 7 of dateChecked follow the Calendar day numbers, and index 0 switches to a
     * one-off mode keyed by the date in description.
     */
    fun isInFenceTime(fenceSetData: FenceSetData): Boolean {
        val dateChecked = fenceSetData.dateChecked
        val dayOfWeekIndex = FenceUtils.getDayOfWeekIndex()
        val checkToday = dateChecked[dayOfWeekIndex]

        // The day before the first day of the week is the last one
        val checkYesterday = if (dayOfWeekIndex == 1) {
            // Calendar.SATURDAY is 7, so yesterday for index 1 wraps to the last slot.
            dateChecked[Calendar.SATURDAY]
        } else {
            dateChecked[dayOfWeekIndex - 1]
        }
        AppLog.d(TAG, "checkGuardFence dayOfWeekIndex=$dayOfWeekIndex,isCheckToday=$checkToday")
        // One-off mode joins the description date with the "HH:mm" start and end times. With start
        // 08:00 and end 18:00, the window runs from 08:00 on that date to 18:00 the next day,
        // because a day in milliseconds is added to the end.
        if (dateChecked[0]) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val startString = "${fenceSetData.description} ${fenceSetData.startTime}"
            val endString = "${fenceSetData.description} ${fenceSetData.endTime}"
            val startTime = sdf.parse(startString).time
            val endTime = sdf.parse(endString).time
            val nextTime = endTime + 24 * 60 * 60 * 1000
            val currentTime = System.currentTimeMillis()

            if (startTime <= currentTime && currentTime <= nextTime) {
                return true
            }

        } else {
            // FenceUtils is only asked when today or yesterday is checked, and it gets both flags.
            // If neither is checked, the method returns false.
            if (checkToday || checkYesterday) {
                val isBelong = FenceUtils.isInEffectiveTime(fenceSetData.startTime, fenceSetData.endTime, checkToday, checkYesterday)
                AppLog.d(TAG, "checkGuardFence Today isBelong=$isBelong")
                if (isBelong) {
                    return true
                }
            }
        }
        return false
    }

    fun setData(data: FenceSetData) {
        mSetData = data
        // Sets the radius before the redraw, so the title-only layout also gets it, because only
        // the detail branch sets it again.
        mViewBinding.circleView.setFenceRadius(mSetData.mRadius)
        refresh()
    }

    private fun onEditClick(v: View) {
        // The tag must hold an Int position, or the cast throws.
        mListener.onItemLongClick(tag as Int)
    }

    private fun onDetailClick(v: View) {
        mListener.onItemLongClick(tag as Int)
    }

    private fun onToggleClick(v: View) {
        val position = tag as Int
        mListener.onItemMenuClick(position, v)
    }

    private fun refresh() {
        refreshCard()
    }

    private fun updateFenceRadius() {
        mViewBinding.circleView.setFenceRadius(mSetData.mRadius)
    }

    private fun setFenceSettingIsValidTime(isValid: Boolean) {
        mViewBinding.circleView.setIsValid(isValid)
    }

    /**
     * Sets the prefix of the map image file name, which only takes effect on the next setData.
     */
    fun setOppoId(oppoid: String) {
        this.fenceId = oppoid
    }
}
