/*
 * Data-binding adapters that push view-model values into the edit form's custom views. Each
 * adapter writes only when the new value differs from what the view already holds, so a binding
 * pass that repeats the current value leaves the view alone.
 */
package com.coloros.ocalendar.edit

import androidx.databinding.BindingAdapter
import com.coloros.ocalendar.edit.view.ChipsGroupView
import com.coloros.ocalendar.edit.view.EditTitleView
import com.coloros.ocalendar.edit.view.JumpView
import com.coloros.ocalendar.edit.view.SwitchTitleView

@Suppress("TooManyFunctions")
object EditBindingAdapters {
    @JvmStatic
    @BindingAdapter("checkedType")
    fun bindCheckType(view: ChipsGroupView, type: Int) {
        if (view.checkType != type) {
            view.checkType = type
        }
    }

    @JvmStatic
    @BindingAdapter("content")
    fun bindContent(view: EditTitleView, content: String?) {
        // setText replaces the whole text and moves the cursor, so it is skipped when the field
        // already shows this content, as when a typed value comes back through the binding.
        if (view.editTextView.text.toString() != content) {
            view.editTextView.setText(content)
        }
    }

    @JvmStatic
    @BindingAdapter("checked")
    fun bindChecked(view: SwitchTitleView, checked: Boolean) {
        if (view.checked != checked) {
            view.checked = checked
        }
    }

    @JvmStatic
    @BindingAdapter("subTitle")
    fun bindSubTitle(view: JumpView, subTitle: String?) {
        if (subTitle != view.subTitle) {
            view.subTitle = subTitle
        }
    }
}
