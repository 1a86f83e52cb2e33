/*
 * Shows one schedule event as a single-row detail list and lets the user change its reminders and
 * repeat rule in place. bindDetails copies DetailModel texts into the holder, then hides rows
 * based on eventType and on whether the event is multi-day or all-day. The reminder row opens a
 * multi-choice dialog and the repeat row opens a popup menu. Both handlers load DetailModel's
 * event into editViewModel, set the edited value and call submit, so editViewModel is the path by
 * which changes are saved. repeatTypes is loaded in onCreateViewHolder, so the menu labels depend
 * on that having run first.
 */
package com.coloros.ocalendar.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import choicelist.MultiChoiceListAdapter
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.ocalendar.AttrIds
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.StringRes2
import com.coloros.ocalendar.edit.ScheduleEditViewModule
import com.coloros.ocalendar.edit.view.PopMenuJumpView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.poplist.PopupListItem2
import com.garberex.appcompat.poplist.PopupListMenu
import uires.DialogThemeRes
import uires.ListLayouts

/**
 * 日程详情
 */
class ScrollAdapter(
    private var context: Context,
    private var detailModel: DetailModel,
    private var editViewModel: ScheduleEditViewModule
) : RecyclerView.Adapter<ScrollViewHolder>() {

    companion object

    /**
     * The holder created most recently; with getItemCount fixed at 1 it is the only one. The
     * setter is private, so only this adapter replaces it.
     */
    var currentHolder: ScrollViewHolder? = null
        private set
    private var dialog: AlertDialog? = null
    /**
     * Six null slots until onCreateViewHolder loads the string array; the repeat menu labels and
     * the bound check use whatever this holds at that moment.
     */
    private var repeatTypes: Array<out String?> = arrayOfNulls(6)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrollViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.scheduleDetailsItem, parent, false)
        val holder = ScrollViewHolder(itemView)
        currentHolder = holder
        repeatTypes = context.resources.getStringArray(AttrIds.scheduleRepeatTypes)
        return holder
    }

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: ScrollViewHolder, position: Int) {
        bindDetails(holder, detailModel)
    }

    private fun bindDetails(holder: ScrollViewHolder, model: DetailModel) {
        holder.titleView.setText(model.eventUid)
        holder.creatorView.setText(model.detailCreator)
        holder.remindView.subTitleView?.setText(model.remindText)
        holder.timeView.setText(model.timeText)
        holder.startDateView.setText(model.startText)
        holder.dateView.setText(model.endText)
        holder.locationView.setText(model.location)
        holder.repeatView.subTitleView?.setText(model.repeatText)
        holder.remarksContentView.setText(model.description)

        // Visibility follows the event's own location, not the model.location text set above.
        val location = model.event?.eventLocation
        if (location.isNullOrEmpty()) {
            holder.locationView.visibility = View.GONE
        } else {
            holder.locationView.visibility = View.VISIBLE
        }

        // Type 0 chooses rows by span: multi-day shows the start and end date rows, all-day shows
        // only the start date, and a timed event shows the time and date rows. Types 1 to 3 hide
        // start date, location and remarks, and type 3 also hides the repeat row and the
        // reminder's jump indicator. Any other value leaves the visibility the views already had.
        when (model.eventType) {
            0 -> {
                if (model.isMultiDay) {
                    holder.timeView.visibility = View.GONE
                    holder.startDateView.visibility = View.VISIBLE
                    holder.dateView.visibility = View.VISIBLE
                } else if (model.isAllDay) {
                    holder.timeView.visibility = View.GONE
                    holder.startDateView.visibility = View.VISIBLE
                    holder.dateView.visibility = View.GONE
                } else {
                    holder.timeView.visibility = View.VISIBLE
                    holder.startDateView.visibility = View.GONE
                    holder.dateView.visibility = View.VISIBLE
                }
            }
            1 -> {
                holder.startDateView.visibility = View.GONE
                holder.locationView.visibility = View.GONE
                holder.remarksTitleView.visibility = View.GONE
                holder.remarksContentView.visibility = View.GONE
            }
            2 -> {
                holder.startDateView.visibility = View.GONE
                holder.locationView.visibility = View.GONE
                holder.remarksTitleView.visibility = View.GONE
                holder.remarksContentView.visibility = View.GONE
            }
            3 -> {
                holder.startDateView.visibility = View.GONE
                holder.locationView.visibility = View.GONE
                holder.repeatView.visibility = View.GONE
                holder.remarksTitleView.visibility = View.GONE
                holder.remarksContentView.visibility = View.GONE
                holder.remindView.findViewById<View>(ResourceIds.jumpIndicator)?.visibility = View.GONE
            }
        }

        // The listener is replaced on each bind, so it always uses the model passed in.
        holder.remindView.setOnClickListener {
            showRemindDialog(model, editViewModel)
        }
        // A fresh popup menu is attached to the repeat row on every bind.
        showRepeatMenu(holder.repeatView)
    }

    /**
     * Choosing position i stores i as the event's repeatType and in editViewModel, submits,
     * updates the row subtitle, then rebuilds the items so the check mark moves. For example,
     * picking the third entry stores 2.
     */
    private fun showRepeatMenu(view: PopMenuJumpView) {
        val popupListPopupWindow = PopupListMenu(context)
        popupListPopupWindow.createMenu(view, buildRepeatMenuItems())
        popupListPopupWindow.setEnabled(true)

        popupListPopupWindow.setOnItemClickListener { _, _, i, _ ->
            detailModel.event?.repeatType = i
            val event = detailModel.event
            if (event != null) {
                editViewModel.loadEntity(event)
            }
            editViewModel.repeatType.value = i
            editViewModel.submit()
            // The bound check stops a position past the label array from throwing.
            if (i < repeatTypes.size) {
                view.subTitleView?.setText(repeatTypes[i])
            }
            popupListPopupWindow.createMenu(view, buildRepeatMenuItems())
            popupListPopupWindow.dismiss()
        }
    }

    /**
     * Copies the saved reminder indices and picks the label list by eventType, with type 1 using
     * the alternate list. It then marks the saved indices checked and opens the picker. When the
     * adapter reports its selection limit, a toast is shown.
     */
    private fun showRemindDialog(model: DetailModel, module: ScheduleEditViewModule) {
        val remindTypeA = ArrayList<Int>()
        // Null or empty leaves the list empty, so no item starts checked.
        if (module.remindTypes.value != null && module.remindTypes.value!!.isNotEmpty()) {
            module.remindTypes.value?.let { remindTypeA.addAll(it) }
        }

        val eventType = module.eventType.value
        val resId = if (eventType == 1) AttrIds.alternateRemindItems else AttrIds.defaultRemindItems
        // Nine check slots; the saved reminder indices start checked when the dialog opens.
        val checks = BooleanArray(9) { false }
        for (index in remindTypeA) {
            // Indices outside the slot range are skipped instead of throwing; for example, a saved
            // index 9 is dropped.
            if (index in checks.indices) checks[index] = true
        }
        val timeStamps = context.resources.getStringArray(resId)
        // One brand gets its own row layout; every other brand uses the shared multi-choice row.
        val layoutId = if (BrandUtils.getCurrentBrand() == "xiaomi") LayoutIds.remindChoiceItem else ListLayouts.multiChoiceItem

        val multiChoiceAdapter = MultiChoiceListAdapter(
            context,
            layoutId,
            timeStamps,
            null,
            checks,
            null,
            true,
            5
        )
        multiChoiceAdapter.setOnSelectLimitListener {
            CancelPrevToast.showToastRes(context, StringRes2.remindLimitReached)
        }
        showRemindPicker(context, multiChoiceAdapter, remindTypeA, timeStamps, model)
    }

    /**
     * On confirm, remindType is replaced with the checked indices in ascending order. Their labels
     * are joined with the separator into remindText, the change is saved through editViewModel,
     * and the row is rebound. For example, checks at 3 and 0 give label 0, separator, label 3.
     * Cancel closes the dialog with no change.
     */
    private fun showRemindPicker(
        context: Context,
        multiChoiceAdapter: MultiChoiceListAdapter,
        remindType: MutableList<Int>,
        itemStrings: Array<String>,
        model: DetailModel
    ) {
        val builder = COUIAlertDialogBuilder(context, DialogThemeRes.alertDialogTheme)
        builder.setTitle(StringRes2.remindDialogTitle)
        builder.setAdapter(multiChoiceAdapter, null)
        builder.setPositiveButton(
            StringRes2.confirm
        ) { cancelableDialog, _ ->
            val selectIndexList = ArrayList<Int>()
            for (j in multiChoiceAdapter.checkedStates().indices) {
                if (multiChoiceAdapter.checkedStates()[j]) selectIndexList.add(j)
            }
            remindType.clear()
            remindType.addAll(selectIndexList)

            if (remindType.isEmpty()) {
                context.getString(StringRes2.remindNone)
            }
            remindType.sort()
            val sb = remindType.joinToString(
                separator = context.getString(StringRes2.scheduleRemindSeparator)
            ) { index ->
                if (index in itemStrings.indices) {
                    itemStrings[index]
                } else {
                    context.getString(StringRes2.remindNone)
                }
            }
            remindType.toString()
            // Written to the model so the rebind triggered below shows the new summary.
            model.remindText = sb

            val event = model.event
            if (event != null) {
                editViewModel.loadEntity(event)
            }
            // remindType is the same list object that showRemindDialog passed in, now holding the
            // new selection.
            editViewModel.remindTypes.setValue(remindType)
            editViewModel.submit()

            notifyDataSetChanged()
            cancelableDialog.dismiss()
        }
        builder.setNegativeButton(
            StringRes2.cancel,
            null
        )
        dialog = builder.show()
    }

    /**
     * Builds one item per repeatTypes entry. Only the entry whose index equals
     * editViewModel.repeatType is checked and highlighted; if that value is null, no entry is.
     */
    private fun buildRepeatMenuItems(): ArrayList<PopupListItem2> {
        val popupListItems = ArrayList<PopupListItem2>()
        for (i in repeatTypes.indices) {
            val item = PopupListItem2(repeatTypes[i], true)
            item.setChecked(editViewModel.repeatType.value == i)
            item.setHighlighted(editViewModel.repeatType.value == i)
            popupListItems.add(item)
        }
        return popupListItems
    }
}
