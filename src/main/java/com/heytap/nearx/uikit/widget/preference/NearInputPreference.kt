/*
 * Turns a preference into a rounded text-input row. Its NearScrolledEditText is created once in
 * the constructor and is owned by the preference, not by the inflated layout. Each bind moves that
 * edit text into the layout's edittext_container, then applies a non-empty hint and the enabled
 * state to it. The text lives in the edit text and is mirrored in _content, which the constructor
 * fills from XML before the edit text exists and later copies into it. Saved state carries the
 * text only for non-persistent preferences, and dependents are disabled while the text is empty.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearEditText
import com.heytap.nearx.uikit.widget.NearScrolledEditText

/**
 * 圆角输入框样式Preference
 */
open class NearInputPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.nxInputPreferenceStyle,
    defStyleRes: Int = 0
) : NearPreference(context, attrs, defStyleAttr) {
    private val hasTitle: Boolean
    private var enableEllipsize = false
    private var hasFocus = false
    private var ellipsisMode = false
    private var _content: CharSequence? = null
    private var _hint: CharSequence? = null
    private var mEditTextHasTitlePaddingTop = 0
    private var mEditTextHasTitlePaddingBottom = 0
    private var mEditTextNoTitlePaddingTop = 0
    private var mEditTextNoTitlePaddingBottom = 0
    private var mEditTextPaddingEnd = 0
    private var mPreferenceView: View? = null
    private var deleteButton: ImageView? = null

    // 在构造过程中读取属性之后才创建，此前设置的内容只保存在_content中
    private val editText: NearEditText

    /**
     * 编辑控件
     */
    fun getEditText(): NearEditText {
        return editText
    }

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        // Refreshed at every bind; it is null before the first bind or when the layout lacks
        // nx_preference.
        mPreferenceView = view.findViewById(R.id.nx_preference)

        //进行edittext是否需要重新添加的判断
        val editTextContainer = view.findViewById(R.id.edittext_container)
        // Rows are recycled, so the container may hold an EditText that is not this preference's
        // own. The view is swapped only in that case, and an edit text already in place is left
        // alone on rebinds.
        if (editTextContainer is ViewGroup) {
            val editText = editTextContainer.findViewById<EditText>(android.R.id.input)
            //需要重新设置的时候
            if (this.editText != editText) {
                // A view can have only one parent, so the edit text is first detached from the
                // container of an earlier bind. Adding it while it still had a parent would throw.
                val parent = this.editText.parent as? ViewGroup
                parent?.removeView(this.editText)
                editTextContainer.removeAllViews()
                editTextContainer.addView(this.editText, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        //有提示文字时设置到输入框
        if (!TextUtils.isEmpty(hint)) {
            this.editText.hint = hint
        }
        // Mirrors the preference's enabled state at each bind, so disabling the preference also
        // blocks typing once the row is rebound.
        this.editText.isEnabled = isEnabled
    }

    /**
     * 输入内容
     * @return 输入内容
     */
    var content: CharSequence?
        get() {
            // Returns the live edit text once it exists. Before that, _content answers, for
            // example during construction when shouldDisableDependents is consulted.
            return if (editText != null) editText.text else _content
        }
        set(content) {
            // After construction, text goes straight into the edit text and _content. This path
            // does not persist the value or notify dependents.
            if (editText != null) {
                editText.setText(content)
                _content = content
            } else {
                if (!TextUtils.equals(_content, content)) notifyChanged()
                // Blocking is sampled before and after the change, so dependents hear only of a
                // flip. For example, going from null to "abc" turns shouldDisableDependents from
                // true to false.
                val wasBlocking = shouldDisableDependents()
                _content = content
                // A null value is not written, so whatever is already stored stays.
                if (content != null) persistString(content.toString())
                val isBlocking = shouldDisableDependents()
                if (isBlocking != wasBlocking) {
                    notifyDependencyChange(isBlocking)
                }
            }
        }

    /**
     * 输入框提示
     * @return 输入框提示内容
     */
    var hint: CharSequence?
        get() = _hint
        set(hint) {
            // Refreshes only on a real change. Null to null, or "a" to an equal "a", does nothing,
            // while "a" to null or to "b" stores the new value and calls notifyChanged.
            if (hint == null && _hint != null || hint != null && hint != _hint) {
                _hint = hint
                notifyChanged()
            }
        }

    open fun getPreferenceView(): View? {
        return mPreferenceView
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The class must match exactly, so any other state object goes wholly to the superclass.
        if (state == null || state.javaClass != SavedState::class.java) {
            // 如果为空或者不是SavedState则默认调用父类
            super.onRestoreInstanceState(state)
            return
        }
        // 恢复原来状态
        val myState = state as SavedState
        super.onRestoreInstanceState(myState.superState)
        // This goes through the content setter, which by now writes into the existing edit text.
        content = myState.mText
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // A persistent preference keeps its text in storage, so no text is added to the returned
        // state.
        if (isPersistent) {
            return superState
        }
        val myState = SavedState(superState)
        // Null content leaves mText null, which is parcelled as a null string.
        if (_content != null) myState.mText = _content.toString()
        return myState
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // Without text from XML, nothing is restored or defaulted. Example: with _content "abc",
        // restorePersistedValue true and nothing stored, getPersistedString falls back to "abc".
        if (TextUtils.isEmpty(_content)) {
            return
        }
        val newValue = if (restorePersistedValue) getPersistedString(
            _content.toString()) else defaultValue as String
        content = newValue
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return a.getString(index)
    }

    override fun shouldDisableDependents(): Boolean {
        // Empty or null text disables dependents, as does any reason the base class gives.
        return TextUtils.isEmpty(content) || super.shouldDisableDependents()
    }

    private class SavedState : Preference.BaseSavedState {
        internal var mText: String? = null

        /**
         * Reads the parent state first and then mText, matching the order writeToParcel writes
         * them.
         */
        internal constructor(source: Parcel) : super(source) {
            mText = source.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(mText)
        }

        internal constructor(superState: Parcelable) : super(superState)

        companion object {
            // @JvmField exposes CREATOR as a static field, which is how Parcelable creators are
            // looked up when a parcel is read.
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(`in`: Parcel): SavedState? {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        private const val TIME_DELAY = 100

        private const val ELLIPSIS = "..."
    }

    /**
     * Runs after every property initializer above. content and hint are set from attributes while
     * the edit text does not exist yet, so the content setter takes its storage path and the edit
     * text is seeded from _content further down.
     */
    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.NXColorInputPreference,
            defStyleAttr, 0)
        content = a.getText(R.styleable.NXColorInputPreference_nxContent)
        hint = a.getText(R.styleable.NXColorInputPreference_nxHint)
        a.recycle()
        val p: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.Preference,
            defStyleAttr, 0)
        // hasTitle is fixed here from the XML title and chooses the edit text's paddings below; a
        // title set later does not change them.
        hasTitle = (p.getText(R.styleable.Preference_android_title) != null)
        p.recycle()
        val resources = context.resources
        mEditTextHasTitlePaddingTop = resources.getDimensionPixelSize(
            R.dimen.nx_input_edit_text_has_title_padding_top)
        mEditTextHasTitlePaddingBottom = resources.getDimensionPixelSize(
            R.dimen.nx_input_edit_text_has_title_padding_bottom)
        mEditTextNoTitlePaddingTop = resources.getDimensionPixelSize(
            R.dimen.nx_input_edit_text_no_title_padding_top)
        mEditTextNoTitlePaddingBottom = resources.getDimensionPixelOffset(
            R.dimen.nx_input_edit_text_no_title_padding_bottom)
        mEditTextPaddingEnd = resources.getDimensionPixelOffset(
            R.dimen.nx_input_preference_padding_end)
        // Built from the preference's own attrs with the edit text style. Its id is
        // android.R.id.input, which is how the bind step recognises it inside the container.
        editText = NearScrolledEditText(context, attrs, R.attr.nxInputPreferenceEditTextStyle)
        editText.id = android.R.id.input
        editText.setText(_content)
        editText.maxLines = 5
        editText.setFastDeletable(true)
        editText.isVerticalScrollBarEnabled = false
        editText.setLineSpacing(0f, 1.1f)
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        resources.getDimensionPixelSize(R.dimen.nx_input_preference_text_size).toFloat())
        // Rows with and without a title get different top and bottom paddings, and horizontal
        // padding is zero in both cases.
        if (hasTitle) {
            editText.setPaddingRelative(0, mEditTextHasTitlePaddingTop,
                0, mEditTextHasTitlePaddingBottom)
        } else {
            editText.setPaddingRelative(0, mEditTextNoTitlePaddingTop,
                0, mEditTextNoTitlePaddingBottom)
            //没有标题的EditText的背景设为空
            editText.setBackgroundDrawable(null)
        }
    }
}
