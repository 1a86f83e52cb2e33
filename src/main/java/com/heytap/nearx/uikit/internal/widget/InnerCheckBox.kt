/*
 * A button that draws a three-valued check mark (none, part or all) beside its text and reports
 * value changes to two listeners. Setting state is the hub: it rebuilds the drawable state through
 * onCreateDrawableState, which adds the part-select or all-select attribute. drawableStateChanged
 * then pushes that state onto the button drawable and invalidates, so onDraw repaints it. Clicks
 * go through performClick to toggle, and SavedState carries the value across save and restore. The
 * drawable's width is reserved as compound padding on the left in left-to-right layout and on the
 * right otherwise, so text does not overlap it.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewDebug
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.appcompat.widget.AppCompatButton

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.log.NearLog
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.utils.NearViewUtil

/**
 *
 * 内联checkBox
 */

open class InnerCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int =
								   R.attr.NearCheckBoxStyle)
	:
	AppCompatButton(context, attrs, defStyle) {
	/**
	 * Resource id last passed to setButtonDrawable(Int); zero means none, and a repeat of the same
	 * nonzero id is ignored.
	 */
	private var mButtonResource: Int = 0
	/**
	 * Check-mark drawable drawn in onDraw and counted in compound padding and verifyDrawable;
	 * stays null until a non-null drawable is set.
	 */
	private var mButtonDrawable: Drawable? = null


	/**
	 * Meant to hold SELECT_NONE, SELECT_PART or SELECT_ALL; any other number is stored but adds no
	 * drawable state. The init block assigns it, so this setter also runs during construction.
	 */
	var state: Int = 0
		@ViewDebug.ExportedProperty
		get
		set(state) {

			// Assigning the current value is a no-op, with no drawable refresh and no callbacks.
			if (field != state) {
				field = state
				refreshDrawableState()


				// Re-entry guard: if a listener sets state again during the callbacks, the new
				// value is stored and drawn but not broadcast, so the calls do not recurse.
				if (mBroadcasting) {
					return
				}

				mBroadcasting = true
				if (mOnStateChangeListener != null) {
					// Passes the current field rather than the setter argument, so if the first
					// listener changed the value, the second listener sees the newer one.
					mOnStateChangeListener!!.onStateChanged(this, this.state)
				}
				if (mOnStateChangeWidgetListener != null) {
					mOnStateChangeWidgetListener!!.onStateChanged(this, this.state)
				}

				mBroadcasting = false
			}
		}

	private var mBroadcasting: Boolean = false
	private var mOnStateChangeListener: OnStateChangeListener? = null
	private var mOnStateChangeWidgetListener: OnStateChangeListener? = null

	init {
		// Reads the background drawable and the initial state from the NearCheckBox styleable,
		// with defStyle as the default style attribute; the array is recycled once both are read.
		val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.NearCheckBox, defStyle, 0)
		val drawable = NearDrawableUtil.getCompatDrawable(context, array, R.styleable.NearCheckBox_nxBackground)
		if (drawable != null) {
			setButtonDrawable(drawable)
		}
		// With the default SELECT_NONE (0) the setter sees no change and does nothing; a styled 1
		// or 2 refreshes drawable state, but no listener can be registered yet.
		state = array.getInteger(R.styleable.NearCheckBox_nxCheckState, SELECT_NONE)
		array.recycle()
	}

	override fun drawableStateChanged() {
		super.drawableStateChanged()

		// Copies the view's merged drawable state, including the part or all attribute, onto the
		// check drawable so a state-list image picks the matching frame, then redraws.
		val myDrawable = mButtonDrawable
		if (myDrawable != null) {
			myDrawable.state = drawableState

			NearLog.i(TAG, "drawableStateChanged: $state")
			invalidate()
		}

	}

	override fun getCompoundPaddingLeft(): Int {
		var compoundPaddingLeft = super.getCompoundPaddingLeft()
		// Only in left-to-right layout does the check mark's intrinsic width add to the left
		// padding, so the text starts after it.
		if (!NearViewUtil.isRtl(this)) {

			val buttonDrawable = mButtonDrawable
			if (buttonDrawable != null) {
				compoundPaddingLeft += buttonDrawable.intrinsicWidth
			}
		}
		return compoundPaddingLeft
	}

	override fun getCompoundPaddingRight(): Int {
		var compoundPaddingRight = super.getCompoundPaddingRight()
		// Mirror of getCompoundPaddingLeft: in right-to-left layout the check mark sits at the
		// right edge, so its width is reserved there.
		if (NearViewUtil.isRtl(this)) {

			val buttonDrawable = mButtonDrawable
			if (buttonDrawable != null) {
				compoundPaddingRight += buttonDrawable.intrinsicWidth
			}
		}
		return compoundPaddingRight
	}

	override fun jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState()
		// Also skips state-change animations on the check drawable, so it shows its final frame at
		// once.
		if (mButtonDrawable != null) {
			mButtonDrawable?.jumpToCurrentState()
		}

	}

	override fun onCreateDrawableState(extraSpace: Int): IntArray {


		// Reserves one extra slot for the single custom attribute merged below; at most one of the
		// two sets is merged, because state holds one value.
		val drawableState = super.onCreateDrawableState(extraSpace + 1)
		NearLog.i(TAG, "onCreateDrawableState: $state")

		if (state == SELECT_PART) {
			mergeDrawableStates(drawableState, PARTSELECT_SET)
		}
		if (state == SELECT_ALL) {
			mergeDrawableStates(drawableState, ALLSELECT_SET)
		}
		return drawableState
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		val buttonDrawable = mButtonDrawable
		if (buttonDrawable != null) {
			// Horizontally the drawable spans 0 to its width in left-to-right layout, or the view
			// width minus its width to the view width otherwise. Vertically it follows gravity: a
			// height of 48 and a drawable of 24 give top 12 for CENTER_VERTICAL, 24 for BOTTOM and
			// 0 for anything else.
			val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

			val drawableHeight = buttonDrawable.intrinsicHeight

			val drawableWidth = buttonDrawable.intrinsicWidth

			val top: Int
			val drawableLeft: Int = if (NearViewUtil.isRtl(this)) width - drawableWidth else 0
			val drawableRight: Int = if (NearViewUtil.isRtl(this)) width else drawableWidth

			when (verticalGravity) {
				Gravity.BOTTOM -> top = height - drawableHeight
				Gravity.CENTER_VERTICAL -> top = (height - drawableHeight) / 2
				else -> top = 0
			}


			val bottom = top + drawableHeight


			buttonDrawable.setBounds(drawableLeft, top, drawableRight, bottom)
			val background = background
			// Limits the background's hotspot to the check mark's rectangle, so touch feedback
			// starts there and not across the whole button.
			background?.setHotspotBounds(drawableLeft, top, drawableRight, bottom)

			buttonDrawable.draw(canvas)
		}
	}

	override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
		super.onInitializeAccessibilityEvent(event)
		// Reports this class name to accessibility services instead of the superclass name;
		// onInitializeAccessibilityNodeInfo does the same.
		event.className = InnerCheckBox::class.java.name
	}

	override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
		super.onInitializeAccessibilityNodeInfo(info)
		info.className = InnerCheckBox::class.java.name
	}

	override fun onRestoreInstanceState(parcel: Parcelable) {

		// Throws ClassCastException if the state was not produced by onSaveInstanceState below.
		val ss = parcel as SavedState

		super.onRestoreInstanceState(ss.superState)

		// Goes through the setter, so a restored value that differs from the current one refreshes
		// the drawable and notifies listeners.
		this.state = ss.state
		requestLayout()
	}

	override fun onSaveInstanceState(): Parcelable? {

		// Makes the superclass include the text in the state it saves.
		freezesText = true

		val superState = super.onSaveInstanceState()
		// If the superclass returns no state, nothing is saved, including the check value.
		if (superState != null) {
			val ss = SavedState(superState)

			ss.state = this.state
			return ss
		}

		return null
	}


	override fun performClick(): Boolean {

		NearLog.i(TAG, "performClick: ")
		// Toggles before super.performClick, so a click listener already sees the new state.
		toggle()

		return super.performClick()
	}


	fun setButtonDrawable(resid: Int) {
		// A repeated nonzero id returns early. Zero always passes and leads to
		// setButtonDrawable(null), which keeps the current drawable and only refreshes state.
		if (resid != 0 && resid == mButtonResource) {
			return
		}

		mButtonResource = resid

		var d: Drawable? = null
		if (mButtonResource != 0) {
			val context = context
			d = NearDrawableUtil.getCompatDrawable(context, mButtonResource)
		}
		setButtonDrawable(d)
	}

	fun toggle() {

		NearLog.i(TAG, "toggle: mState" + this.state)
		// Switches between the two ends only: SELECT_ALL (2) goes to SELECT_NONE (0), while 0 or
		// SELECT_PART (1) go to 2, so a click never yields the partial state.
		state = if (this.state >= MAX_INDEX) SELECT_NONE else MAX_INDEX
	}


	fun setButtonDrawable(d: Drawable?) {
		// A null drawable is ignored, and any existing one stays in place.
		if (d != null) {
			mButtonDrawable?.let {
				// Detaches the old drawable so its invalidation and scheduling callbacks no longer
				// reach this view.
				it.callback = null
				unscheduleDrawable(mButtonDrawable)
			}

			// Becomes the drawable's callback, which verifyDrawable accepts; its state and
			// visibility are synced with the view before its first draw.
			d.callback = this
			d.state = drawableState
			d.setVisible(visibility == View.VISIBLE, false)
			mButtonDrawable = d
			// Keeps the view at least as tall as the check mark.
			minHeight = d.intrinsicHeight
		}
		refreshDrawableState()
	}


	fun setOnStateChangeListener(listener: OnStateChangeListener) {
		mOnStateChangeListener = listener
	}

	fun setOnStateChangeWidgetListener(listener: OnStateChangeListener) {
		mOnStateChangeWidgetListener = listener
	}

	override fun verifyDrawable(who: Drawable): Boolean {
		// Also accepts the check drawable, so its invalidate and schedule requests are honored.
		return super.verifyDrawable(who) || who == mButtonDrawable
	}

	interface OnStateChangeListener {
		/**
		 * Called when the state of the check box has changed.
		 * @param checkBox The check box whose state has changed.
		 * @param state the new state: SELECT_NONE, SELECT_PART or SELECT_ALL
		 */
		fun onStateChanged(checkBox: InnerCheckBox, state: Int)
	}

	/**
	 * Carries the check value across instance-state save and restore, alongside the superclass
	 * state.
	 */
	class SavedState : View.BaseSavedState {
		var state: Int = 0

		internal constructor(superState: Parcelable) : super(superState) {}

		private constructor(parcel: Parcel) : super(parcel) {
			// Reads the value written by writeToParcel; a null entry falls back to 0, which is
			// SELECT_NONE.
			state = (parcel.readValue(null) as Int?) ?: 0
		}

		override fun toString(): String {
			return "CompoundButton.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " state=" + state + "}"
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeValue(state)
		}

		override fun describeContents(): Int {
			return 0
		}

		/**
		 * Factory the framework uses to rebuild SavedState from a parcel.
		 */
		companion object CREATOR : Parcelable.Creator<SavedState> {
			override fun createFromParcel(parcel: Parcel): SavedState {
				return SavedState(parcel)
			}

			override fun newArray(size: Int): Array<SavedState?> {
				return arrayOfNulls(size)
			}
		}
	}

	companion object {
		val SELECT_NONE = 0//InnerCheckBox 未选中
		val SELECT_PART = 1//InnerCheckBox 部分选中
		val SELECT_ALL = 2//InnerCheckBox 全选状态
		/**
		 * Highest value; toggle uses it as the target when selecting.
		 */
		private val MAX_INDEX = 2
		private val TAG = "InnerCheckBox"


		/**
		 * Single-attribute sets merged by onCreateDrawableState, so state-list drawables can react
		 * to part and full selection.
		 */
		private val ALLSELECT_SET: IntArray
		private val PARTSELECT_SET: IntArray

		init {
			ALLSELECT_SET = intArrayOf(R.attr.NXtheme1_state_allSelect)
			PARTSELECT_SET = intArrayOf(R.attr.NXtheme1_state_partSelect)
		}
	}
}
