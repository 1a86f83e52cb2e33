/*
 * Builds and holds a list-picker bottom sheet with either single-choice radio rows or multi-choice
 * checkbox rows. The nested Builder keeps the title, items, checked state, listeners and button
 * settings in its own fields. createDialog inflates the content, wires a vertical RecyclerView to
 * a ListDialogAdapter and stores the new sheet in the outer holder it returns. The outer object
 * only forwards show, dismiss and isShowing to that stored sheet, so they do nothing until
 * createDialog has run. Item clicks go from the adapter's listener to the DialogInterface listener
 * for the chosen mode.
 */
package com.coloros.ocalendar.widget

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import coui.support.appcompat.R

class ListBottomSheetDialog {
    private var dialog: COUIBottomSheetDialog? = null

    /**
     * False until createDialog has stored a sheet.
     */
    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    /**
     * Does nothing until the Builder's createDialog sets the sheet; a later createDialog call
     * replaces the sheet this shows.
     */
    fun show() {
        if (null != dialog) {
            dialog!!.show()
        }
    }

    fun dismiss() {
        if (null != dialog) {
            dialog!!.dismiss()
        }
    }

    interface OnMenuItemClickListener

    /**
     * The overridden setters store values locally and never call super, so only createDialog
     * applies them.
     */
    class Builder(context: Context) : AlertDialog.Builder(context) {
        private var title: CharSequence? = null
        private var items: Array<CharSequence>? = null
        private var summaries: Array<CharSequence>? = null
        private var contentView: View? = null

        private var firstButtonText: String? = null
        private var firstButtonListener: View.OnClickListener? = null
        private var secondButtonText: String? = null
        private var secondButtonListener: View.OnClickListener? = null
        private var thirdButtonText: String? = null
        private var thirdButtonListener: View.OnClickListener? = null

        /**
         * Only setMultiChoiceItems assigns this, and it also sets multiChoice, so createDialog
         * reads it only after it is initialized. Clicks never write back to this array; the
         * adapter copies its true indices once.
         */
        lateinit var mCheckedItems: BooleanArray

        private var checkboxClickListener: DialogInterface.OnMultiChoiceClickListener? = null
        private var radioButtonClickListener: DialogInterface.OnClickListener? = null
        private var menuItemClickListener: OnMenuItemClickListener? = null
        private var multiChoice: Boolean = false
        private var cancelable: Boolean = false
        private var height: Int = 0
        private var context: Context
        /**
         * There is one holder per Builder: each createDialog call puts a new sheet into this same
         * object and returns it.
         */
        private val dialogHolder: ListBottomSheetDialog = ListBottomSheetDialog()
        /**
         * -1 means no radio row starts checked, because no bound position equals it.
         */
        private var checkedIndex = -1


        /**
         * The content view is inflated up front so createDialog can check whether it is already
         * attached.
         */
        init {
            this.context = context
            setContextView()
        }

        private fun setContextView() {
            val inflater = LayoutInflater.from(context)
            // The view is inflated with a null parent, so it gets attached only when a sheet's
            // setContentView takes it.
            this.contentView = inflater.inflate(
                R.layout.coui_list_bottom_sheet_dialog_layout,
                null
            )
        }

        fun setMOnMenuItemClick(menuItemClickListener: OnMenuItemClickListener?) {
            this.menuItemClickListener = menuItemClickListener
        }

        fun getCheckboxClickListener(): DialogInterface.OnMultiChoiceClickListener? {
            return this.checkboxClickListener
        }

        fun setMOnCheckboxClickListener(checkboxClickListener: DialogInterface.OnMultiChoiceClickListener?) {
            this.checkboxClickListener = checkboxClickListener
        }

        fun getRadioButtonClickListener(): DialogInterface.OnClickListener? {
            return this.radioButtonClickListener
        }

        fun setMOnRadioButtonClickListener(radioButtonClickListener: DialogInterface.OnClickListener?) {
            this.radioButtonClickListener = radioButtonClickListener
        }

        /**
         * The override returns this builder typed as ListBottomSheetDialog.Builder, so chained
         * calls can still reach setFirstButton and createDialog.
         */
        override fun setTitle(title: CharSequence?): ListBottomSheetDialog.Builder {
            this.title = title
            return this
        }

        override fun setTitle(resId: Int): ListBottomSheetDialog.Builder {
            this.title = context.getString(resId)
            return this
        }

        override fun setCancelable(cancelable: Boolean): ListBottomSheetDialog.Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Both multi-choice setters switch to checkbox mode; whichever choice setter is called
         * last decides the mode.
         */
        override fun setMultiChoiceItems(
            itemsId: Int, checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): ListBottomSheetDialog.Builder {
            this.items = context.resources.getTextArray(itemsId)
            this.mCheckedItems = checkedItems
            this.multiChoice = true
            this.checkboxClickListener = listener
            return this
        }

        override fun setMultiChoiceItems(
            items: Array<CharSequence>, checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): ListBottomSheetDialog.Builder {
            this.items = items
            this.mCheckedItems = checkedItems
            this.multiChoice = true
            this.checkboxClickListener = listener
            return this
        }

        /**
         * Switches to radio mode; checkedItem is the row shown as selected at first, or -1 for
         * none.
         */
        override fun setSingleChoiceItems(
            itemsId: Int, checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): ListBottomSheetDialog.Builder {
            this.items = context.resources.getTextArray(itemsId)
            this.radioButtonClickListener = listener
            this.checkedIndex = checkedItem
            this.multiChoice = false
            return this
        }

        override fun setSingleChoiceItems(
            items: Array<CharSequence>, checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): ListBottomSheetDialog.Builder {
            this.items = items
            this.radioButtonClickListener = listener
            this.checkedIndex = checkedItem
            this.multiChoice = false
            return this
        }

        fun setFirstButton(
            firstButtonText: String?,
            firstButtonListener: View.OnClickListener?
        ): ListBottomSheetDialog.Builder {
            this.firstButtonText = firstButtonText
            this.firstButtonListener = firstButtonListener
            return this
        }


        fun setSecondButton(
            secondButtonText: String?,
            secondButtonListener: View.OnClickListener?
        ): ListBottomSheetDialog.Builder {
            this.secondButtonText = secondButtonText
            this.secondButtonListener = secondButtonListener
            return this
        }

        /**
         * Builds a fresh sheet on every call, reusing the Builder's stored values.
         */
        fun createDialog(): ListBottomSheetDialog {
            dialogHolder.dialog = COUIBottomSheetDialog(context, R.style.DefaultBottomSheetDialog)
            // A second call finds contentView still attached to the first sheet, so it inflates a
            // new one, since a View can have only one parent.
            if (contentView!!.parent != null) setContextView()
            dialogHolder.dialog!!.setContentView(contentView!!)
            dialogHolder.dialog!!.b(cancelable)
            dialogHolder.dialog!!.a(height)
            val recyclerView = dialogHolder.dialog!!.findViewById<COUIRecyclerView>(
                R.id.select_dialog_listview
            )
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView!!.layoutManager = layoutManager
            // With item animations off, notifyItemChanged on the old radio row redraws it without
            // a change animation.
            recyclerView.itemAnimator = null
            val toolbar = dialogHolder.dialog!!.findViewById<COUIToolbar>(R.id.toolbar)
            toolbar!!.setTitle(title)
            toolbar.setIsTitleCenterStyle(true)

            val adapter: ListDialogAdapter
            if (this.multiChoice) {
                // Only checkbox mode passes the button texts and listeners to the sheet; radio
                // mode passes none.
                dialogHolder.dialog!!.a(this.multiChoice, this.firstButtonText,
                    this.firstButtonListener, this.secondButtonText,
                    this.secondButtonListener, this.thirdButtonText,
                    this.thirdButtonListener)

                // The list's parent must use LinearLayout.LayoutParams; any other type makes this
                // cast throw ClassCastException.
                val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = 0

                // In checkbox mode no radio row is selected, which NO_POSITION expresses. The
                // final true turns on the adapter's checkbox handling and its five-item limit.
                adapter = ListDialogAdapter(
                    context,
                    R.layout.coui_select_dialog_multichoice,
                    items,
                    summaries,
                    RecyclerView.NO_POSITION,
                    mCheckedItems,
                    true
                )
            } else {
                // This call relies on the adapter's defaults: no initial checkbox array, and radio
                // behavior.
                adapter =
                    ListDialogAdapter(context, R.layout.coui_select_dialog_singlechoice, items, summaries, checkedIndex)
            }

            // INVISIBLE hides the drag handle but keeps its layout space, unlike GONE.
            dialogHolder.dialog!!.o().dragView.visibility = View.INVISIBLE
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener(object : ListDialogAdapter.OnItemClickListener {
                // In checkbox mode, adapter state 2 becomes isChecked true and any other value
                // false. In radio mode the state is dropped and only the position is reported.
                // Both listeners receive the sheet as the DialogInterface.
                override fun onItemClick(v: View?, position: Int, state: Int) {
                    if (multiChoice) {
                        if (checkboxClickListener != null) {
                            checkboxClickListener!!.onClick(
                                dialogHolder.dialog, position, state == 2)
                        }
                    } else {
                        if (radioButtonClickListener != null) {
                            radioButtonClickListener!!.onClick(dialogHolder.dialog, position)
                        }
                    }
                }

            })

            // Returns the holder, not the sheet, so callers use its show and dismiss.
            return this.dialogHolder
        }
    }
}
