/*
 * Wraps a COUIBottomSheetDialog so that a checkbox or radio list can be set up through the usual
 * AlertDialog.Builder calls and still appear as a bottom sheet. The Builder keeps the title,
 * items, selection and listeners in its own fields. buildDialog then creates the sheet, installs
 * the inflated layout and picks a ListDialogAdapter for single or multiple choice. It also routes
 * the adapter's item clicks to whichever DialogInterface listener was stored. The outer object
 * holds only the sheet, so show must come after buildDialog.
 */
package com.coloros.melrelio.leavemessage.remind

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import coui.support.appcompat.R

class ListBottomSheetDialog {

    private var bottomSheetDialog: COUIBottomSheetDialog? = null

    interface MenuItemClickListener {}

    /**
     * Does nothing until buildDialog has assigned the sheet, because the field is still null
     * before then.
     */
    fun show() {
        bottomSheetDialog?.show()
    }

    /**
     * 此基于[AlertDialog.Builder]，对其一些接口进行了处理
     */
    class Builder(context: Context) : AlertDialog.Builder(context) {

        /**
         * Set by init from the constructor argument, so every with-method that reads resources can
         * rely on it.
         */
        private lateinit var context: Context
        /**
         * Inflated once in init and reused by every buildDialog call, which is why buildDialog
         * detaches it from any earlier parent.
         */
        private var contentView: View? = null
        private var title: CharSequence? = null
        private var items: Array<CharSequence>? = null
        private var summaries: Array<CharSequence>? = null

        private var firstButtonText: String? = null
        private var firstButtonListener: View.OnClickListener? = null
        private var secondButtonText: String? = null
        private var secondButtonListener: View.OnClickListener? = null
        private var thirdButtonText: String? = null
        private var thirdButtonListener: View.OnClickListener? = null
        private var height = 0
        private var multiChoice = false
        /**
         * Assigned only by the multi-choice methods. The adapter copies its true positions into
         * its own set when built, so later taps are not written back into this array.
         */
        lateinit var mCheckedItems: BooleanArray
        /**
         * -1 matches no adapter position, so no radio button starts checked unless an index is
         * supplied.
         */
        private var checkedIndex = -1

        var mOnMenuItemClick: MenuItemClickListener? = null

        // 复选框编辑模式点击监听
        var mOnCheckboxClickListener: DialogInterface.OnMultiChoiceClickListener? = null

        // 单选框编辑模式点击监听
        var mOnRadioButtonClickListener: DialogInterface.OnClickListener? = null
        private var cancelable = false
        /**
         * One wrapper per Builder: each buildDialog call replaces its sheet and returns this same
         * instance.
         */
        private val dialog: ListBottomSheetDialog = ListBottomSheetDialog()

        init {
            init(context)
        }

        private fun init(context: Context) {
            this.context = context
            contentView =
                LayoutInflater.from(context).inflate(R.layout.coui_list_bottom_sheet_dialog_layout, null)
        }

        fun withTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        /**
         * Resolves the string at once; this works only because init has already set context.
         */
        fun withTitle(@StringRes titleId: Int): Builder {
            this.title = context.getString(titleId)
            return this
        }

        /**
         * Each AlertDialog.Builder override forwards to a with-method, so the values land in this
         * class's fields rather than the base builder's. The declared return type is wider, but
         * the object returned is still this Builder.
         */
        override fun setMultiChoiceItems(
            itemsId: Int,
            checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): AlertDialog.Builder {
            return withMultiChoiceItems(itemsId, checkedItems, listener)
        }

        fun withMultiChoiceItems(
            itemsId: Int, checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): Builder {
            this.items = context.resources.getTextArray(itemsId)
            this.mCheckedItems = checkedItems
            // The last choice call wins: the multi-choice methods set this flag to true and the
            // single-choice ones set it to false. buildDialog reads only this flag to pick the row
            // layout and the listener.
            this.multiChoice = true
            this.mOnCheckboxClickListener = listener
            return this
        }

        override fun setMultiChoiceItems(
            itemsId: Array<CharSequence>, checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): AlertDialog.Builder {
            return withMultiChoiceItems(itemsId, checkedItems, listener)
        }

        fun withMultiChoiceItems(
            itemsId: Array<CharSequence>, checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): Builder {
            this.items = itemsId
            this.mCheckedItems = checkedItems
            this.multiChoice = true
            this.mOnCheckboxClickListener = listener
            return this
        }

        override fun setSingleChoiceItems(
            items: Int,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): AlertDialog.Builder {
            return withSingleChoiceItems(items, checkedItem, listener)
        }

        fun withSingleChoiceItems(
            itemsId: Int,
            index: Int,
            listener: DialogInterface.OnClickListener
        ): Builder {
            this.items = context.resources.getTextArray(itemsId)
            this.mOnRadioButtonClickListener = listener
            // For example, index 2 shows the third radio button checked when the list is first
            // bound.
            this.checkedIndex = index
            this.multiChoice = false
            return this
        }

        override fun setSingleChoiceItems(
            items: Array<CharSequence>,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): AlertDialog.Builder {
            return withSingleChoiceItems(items, checkedItem, listener)
        }

        fun withSingleChoiceItems(
            itemsId: Array<CharSequence>,
            index: Int,
            listener: DialogInterface.OnClickListener
        ): Builder {
            this.items = itemsId
            this.mOnRadioButtonClickListener = listener
            this.checkedIndex = index
            this.multiChoice = false
            return this
        }

        override fun setTitle(titleId: Int): AlertDialog.Builder {
            return withTitle(titleId)
        }

        override fun setTitle(title: CharSequence?): AlertDialog.Builder {
            return withTitle(title)
        }

        override fun setCancelable(cancelable: Boolean): AlertDialog.Builder {
            // Only stored here; it takes effect solely when buildDialog builds the sheet.
            this.cancelable = cancelable
            return this
        }

        /**
         * Builds a new sheet from the current field values on every call, so setters called
         * afterwards do not reach a sheet that was already built.
         */
        fun buildDialog(): ListBottomSheetDialog {
            val dialogStyle = R.style.DefaultBottomSheetDialog
            dialog.bottomSheetDialog = COUIBottomSheetDialog(context, dialogStyle)
            (contentView!!.parent as? ViewGroup)?.removeView(contentView)
            dialog.bottomSheetDialog!!.setContentView(contentView!!)
            dialog.bottomSheetDialog!!.b(cancelable)
            dialog.bottomSheetDialog!!.a(height)
            // The list and the toolbar are looked up inside the installed layout, so these lookups
            // must come after setContentView.
            val listView = dialog.bottomSheetDialog!!.findViewById<COUIRecyclerView>(R.id.select_dialog_listview)
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            listView!!.layoutManager = linearLayoutManager
            // With no item animator, the notifyItemChanged that the adapter issues when a radio
            // choice moves redraws the old row without a change animation.
            listView.itemAnimator = null
            val titleView = dialog.bottomSheetDialog!!.findViewById<COUIToolbar>(R.id.toolbar)
            if (titleView != null) {
                titleView.title = title
                titleView.setIsTitleCenterStyle(true)
            }
            val listAdapter: ListDialogAdapter
            if (multiChoice) {
                dialog.bottomSheetDialog!!.a(
                    true, firstButtonText, firstButtonListener, secondButtonText,
                    secondButtonListener, thirdButtonText, thirdButtonListener
                )
                // The cast requires the list's parent in this layout to be a LinearLayout; any
                // other parent would throw ClassCastException here.
                val params = listView.layoutParams
                (params as LinearLayout.LayoutParams).bottomMargin = 0
                // Only the multi-choice methods set multiChoice to true, and they also set
                // mCheckedItems, so the lateinit read is initialised on this path. The -1 keeps
                // the radio logic inactive.
                listAdapter = ListDialogAdapter(
                    context, R.layout.coui_select_dialog_multichoice,
                    items, summaries, -1, checkedItems = mCheckedItems, multiChoice = true
                )
            } else {
                // checkedItems is left null here, so the adapter's set of checked positions stays
                // empty.
                listAdapter = ListDialogAdapter(
                    context, R.layout.coui_select_dialog_singlechoice,
                    items, summaries, checkedIndex = checkedIndex,
                )
            }
            dialog.bottomSheetDialog!!.o().dragView.visibility = View.INVISIBLE
            listView.adapter = listAdapter
            // The sheet is passed as the DialogInterface argument. In multi-choice the boolean is
            // true only when the adapter reports state 2; in single choice only the position is
            // forwarded.
            listAdapter.setOnItemClickListener(object : ListDialogAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, state: Int) {
                    if (multiChoice) {
                        // 状态 2 表示复选框已选中
                        mOnCheckboxClickListener?.onClick(
                            dialog.bottomSheetDialog,
                            position,
                            state == 2
                        )
                    } else {
                        mOnRadioButtonClickListener?.onClick(dialog.bottomSheetDialog, position)
                    }
                }
            })
            return dialog
        }
    }
}
