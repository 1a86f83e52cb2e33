/*
 * A fence editing screen built as a FrameLayout that shows a location row, a time row and a name
 * field, and enables saving only when the edited FenceSetData differs from a snapshot. The host
 * must assign the three listener properties and then call initWithData, which stores the working
 * data and its snapshot and renders the rows; after that, updateData or refresh re-render the rows
 * and recompute the save state. Taps on the two rows are forwarded to listViewOnItemClickListener
 * with positions 0 and 1, while name edits are written straight into fenceSetData. Toolbar left
 * and right clicks go to performCancel and performSave, which delegate to the host listeners.
 */
package com.coloros.melrelio.map.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.map.MapDrawables
import com.coloros.melrelio.map.MapIds
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.databinding.FenceSetViewBinding
import com.garberex.appcompat.edittext.COUIEditText

import app.fence.FenceUtils
import app.fence.LocationUtils

import attrs.ColorAttrs
import color.ColorUtils2

import common.ActivityLayouts
import common.CommonIdRes

import preference.ReferenceIds

@SuppressLint("CheckResult")
class FenceSetView : FrameLayout {
    /**
     * Holds the constructing context, which must be an Activity.
     */
    var mContext: Activity? = null
    var mViewBinding: FenceSetViewBinding

    /**
     * Snapshot that isDataChanged compares against; it is set once in initWithData, either from
     * the caller or as a clone of the initial data, and updateData does not replace it.
     */
    lateinit var temporaryFenceSetData: FenceSetData
    /**
     * The host must assign this listener and the next two before the user can tap, since they are
     * lateinit and are read on click.
     */
    lateinit var onSaveListener: OnClickListener
    lateinit var onCancelListener: OnClickListener
    lateinit var listViewOnItemClickListener: AdapterView.OnItemClickListener
    /**
     * Working copy being edited; the name watcher mutates it directly, so initWithData must set it
     * before any text can change.
     */
    lateinit var fenceSetData: FenceSetData

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs,
        0
    )
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(
        context, attrs, defStyle,
        0
    )
    /**
     * Every shorter constructor ends here. The cast throws ClassCastException unless the view is
     * created with an Activity, whose layoutInflater then inflates the binding.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attrs, defStyle, defRes) {
        mContext = context as Activity
        mViewBinding = FenceSetViewBinding.inflate(context.layoutInflater)
        addView(mViewBinding.root)
        mViewBinding.buttonSave.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                performCancel(v)
            }
        })
        mViewBinding.cancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                performSave(v)
            }
        })
        mViewBinding.fenceSetToolbar.apply {
            setIsTitleCenterStyle(true)
            setupToolbar(
                this,
                context.resources.getString(MapStrings.fence_set_title),
                onLeftClick = {
                    performCancel(this)
                },
                onRightClick = {
                    performSave(this)
                }
            )
        }

        //围栏位置设置
        mViewBinding.selectedLayout.apply {
            com.garberex.appcompat.cardlist.a.d(this, 1)
            findViewById<TextView>(android.R.id.title)?.text = context.getString(MapStrings.fence_location_title)
            findViewById<TextView>(android.R.id.summary)?.visibility = View.GONE
            LayoutInflater.from(context).inflate(
                ActivityLayouts.preference_widget,
                findViewById<LinearLayout>(android.R.id.widget_frame), true
            )
            // Position 0 tells the host the location row was tapped; parent and view are passed as
            // null, so the listener can rely only on the position.
            setOnClickListener {
                listViewOnItemClickListener.onItemClick(null, null, 0, 0)
            }
            findViewById<TextView>(ReferenceIds.assignment)?.apply {
                visibility = View.VISIBLE
                maxLines = 3
                isSingleLine = false
                text = context.getString(MapStrings.fence_location_title)
            }
        }

        //围栏时间设置
        mViewBinding.secondDivider.apply {
            com.garberex.appcompat.cardlist.a.d(this, 2)
            LayoutInflater.from(context).inflate(
                ActivityLayouts.preference_widget,
                findViewById<LinearLayout>(android.R.id.widget_frame), true
            ).apply {
                // With attachToRoot true, inflate returns the widget_frame parent, so this clears
                // that frame's padding, which the location row does not do.
                setPadding(0, 0, 0, 0)
            }
            findViewById<TextView>(android.R.id.title)?.text = context.getString(MapStrings.fence_time_title)
            findViewById<TextView>(android.R.id.summary)?.visibility = View.GONE
            setOnClickListener {
                // Position 1 marks the time row.
                listViewOnItemClickListener.onItemClick(null, null, 1, 1)
            }
            findViewById<TextView>(ReferenceIds.assignment)?.apply {
                maxLines = 3
                isSingleLine = false
                visibility = View.VISIBLE
            }
        }

        //围栏名称设置
        mViewBinding.fenceSetNameItem.root.apply {
            findViewById<TextView>(MapIds.fence_name_label)?.text = context.getString(MapStrings.fence_name_title)
            com.garberex.appcompat.cardlist.a.d(this, 3)
            findViewById<COUIEditText>(MapIds.fence_name)?.apply {
                // Caps the name at 50 characters.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Every edit, including the setText call in initViews, writes the text back as
                    // the title and re-evaluates the save button.
                    override fun afterTextChanged(s: Editable?) {
                        s?.let {
                            fenceSetData.setTitle(it.toString())
                            updateSaveButtonState()
                        }
                    }
                })
            }
        }
        // Bottom padding follows the keyboard while it is shown and falls back to the system bar
        // inset otherwise: with an IME inset of 800 px and a bar inset of 120 px the padding is
        // 800, and with the keyboard hidden it is 120. The two values are not added, and the
        // insets are returned unconsumed so that children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.llContent) { view, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val bottomPadding = if (imeHeight > 0) {
                //软键盘弹出
                imeHeight
            } else {
                navHeight
            }
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
            insets
        }
    }


    @SuppressLint("SuspiciousIndentation")
    private fun initViews(fenceSetData: FenceSetData) {
        this.fenceSetData = fenceSetData
        // A null or empty centerLocation shows the hint text instead of a blank row.
        val t = if (TextUtils.isEmpty(this.fenceSetData.centerLocation))
            mViewBinding.selectedLayout.context.getString(MapStrings.fence_location_hint)
        else
            this.fenceSetData.centerLocation
        mViewBinding.selectedLayout.findViewById<TextView>(ReferenceIds.assignment)?.text = t
    // The time row shows the weekday summary built from dateChecked, then two spaces, then the
    // start and end times joined by "-", with the next-day label passed to the range builder.
    val cardSummary: String = "${
        FenceUtils.formatDateSummary(
            mViewBinding.secondDivider.context.resources,
            this.fenceSetData.dateChecked
        )
    }  ${
            FenceUtils.buildFenceTimeRange(
                this.fenceSetData.startTime,
                this.fenceSetData.endTime,
                mViewBinding.secondDivider.context
                    .getString(MapStrings.fence_setting_info_morrow),
                "-"
            )
        }"
        mViewBinding.secondDivider.findViewById<TextView>(ReferenceIds.assignment)?.text = cardSummary

        val et = mViewBinding.fenceSetNameItem.nameEditText
        // setText runs only when the stored title differs from the field, so re-rendering does not
        // reset the cursor or refire the watcher. A null title compared with an empty field still
        // counts as different, so "" is set, and the watcher then stores "" as the title.
        val ss = if (fenceSetData.title != et.text.toString()) {
            fenceSetData.title ?: ""
        } else {
            null
        }
        ss?.let { et.setText(it) }
    }

    /**
     * Attribute colors are resolved again so the divider and the save text follow the new
     * configuration. This needs initWithData to have run first, because updateSaveButtonState
     * reads both data objects.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mViewBinding.firstDivider.background = ColorDrawable(ColorUtils2.getAttrColor(context, ColorAttrs.dividerColor))
        updateSaveButtonState()
        if (!mViewBinding.cancel.isEnabled) {
            mViewBinding.cancel.setTextColor(
                ColorUtils2.getAttrColorOrDefault(
                    context,
                    ColorAttrs.disabledTextColor,
                    0
                )
            )
        }
    }


    /**
     * Saving is allowed only when a location name exists, its latitude and longitude pass
     * LocationUtils.isValidCoordinate, and something differs from the snapshot.
     */
    private fun updateSaveButtonState() {
        val isNotEmpty = !TextUtils.isEmpty(fenceSetData.centerLocation)
        val isLocationValidate = LocationUtils.isValidCoordinate(this.fenceSetData.centerLatitude,this.fenceSetData.centerLongitude)
        val isDataChanged = isDataChanged()
        AppLog.d(
            TAG, "isEmpty " + isNotEmpty
                    + " isLocationValidate " + isLocationValidate
                    + " dataChanged " + isDataChanged
        )
        setSaveButtonEnabled(isNotEmpty && isLocationValidate && isDataChanged)
    }

    /**
     * Returns true at the first difference, checked in this order: title, radius, the eight
     * dateChecked entries, then location name, start time and end time. Both dateChecked arrays
     * need at least eight entries, or the indexing throws.
     */
    private fun isDataChanged(): Boolean {
        // Kotlin's equals on a nullable receiver treats two null titles as equal.
        val titleEquals = temporaryFenceSetData.title.equals(fenceSetData.title)

        if (!titleEquals) {
            return true
        }

        if(temporaryFenceSetData.radius != fenceSetData.radius){
            return true
        }

        for (i in 0..7) {
            if (temporaryFenceSetData.dateChecked[i] != fenceSetData.dateChecked[i]) {
                AppLog.d(
                    TAG,
                    " " + i + "  " + temporaryFenceSetData.dateChecked[i] + "   " + fenceSetData.dateChecked[i]
                )
                return true
            }
        }
        return !(temporaryFenceSetData.centerLocation == (fenceSetData.centerLocation) &&
                temporaryFenceSetData.startTime == (fenceSetData.startTime) &&
                temporaryFenceSetData.endTime == (fenceSetData.endTime))
    }

    /**
     * Re-renders the current fenceSetData, for when the host has changed it in place.
     */
    fun refresh() {
        initViews(this.fenceSetData)
        updateSaveButtonState()
    }

    /**
     * Replaces the working object but keeps the snapshot, so a swapped-in copy is still measured
     * against the original values.
     */
    fun updateData(fenceSetData: FenceSetData) {
        this.fenceSetData = fenceSetData
        initViews(fenceSetData)
        updateSaveButtonState()
    }

    /**
     * Sets both the toolbar's save menu item and the cancel view's enabled state and text color,
     * using color 0 when the attribute is missing.
     */
    fun setSaveButtonEnabled(save: Boolean) {
        AppLog.d(TAG, "setSaveButtonEnabled $save")
        val findItem = mViewBinding.fenceSetToolbar.getMenu().findItem(CommonIdRes.action_save)
        findItem.isEnabled = save
        if (save) {
            mViewBinding.cancel.setTextColor(
                ColorUtils2.getAttrColorOrDefault(
                    context,
                    ColorAttrs.enabledTextColor,
                    0
                )
            )
        } else {
            mViewBinding.cancel.setTextColor(
                ColorUtils2.getAttrColorOrDefault(
                    context,
                    ColorAttrs.disabledTextColor,
                    0
                )
            )
        }
        mViewBinding.cancel.setEnabled(save)
    }

    /**
     * Must be the first data call. When temporarySetCondition is null the snapshot is a clone, so
     * later edits to fenceSetData do not alter it.
     */
    fun initWithData(fenceSetData: FenceSetData, temporarySetCondition: FenceSetData?) {
        this.fenceSetData = fenceSetData
        this.temporaryFenceSetData = temporarySetCondition ?: this.fenceSetData.clone()

        // A netId other than -1 switches the toolbar to the edit title; -1 keeps the title set in
        // the constructor.
        if (this.fenceSetData.netId != -1) {
            mViewBinding.fenceSetToolbar.apply {
                setIsTitleCenterStyle(true)
                title = context.resources.getString(MapStrings.fence_edit_title)
            }
        }

        // The save state is not recomputed here directly; it changes only if setText in initViews
        // fires the watcher, or on a later updateData or refresh.
        initViews(fenceSetData)
    }

    @SuppressLint("SuspiciousIndentation")
    fun performCancel(view: View?) {
        onCancelListener.onClick(view)
    }

    @SuppressLint("SuspiciousIndentation")
    fun performSave(view: View?) {
        onSaveListener.onClick(view)
    }

    fun setLightBackground() {
        mViewBinding.root.setBackgroundResource(MapDrawables.bg_fence_set_light)
    }

    fun setDarkBackground() {
        mViewBinding.root.setBackgroundResource(MapDrawables.bg_fence_set_dark)
    }

    companion object {
        private const val TAG = "FenceMap_FenceSetView"
    }
}
