/*
 * Renders the sent notes as data-binding rows in a RecyclerView and turns taps into either a
 * NoteOperator call or a change in selection. setNotes replaces the adapter's own copy of the
 * list, and each bind reads a note from that copy. Every full bind sets the row's remind text,
 * end-time text and checkbox visibility from the note and the editMode flag. It also attaches
 * fresh click, long-click and checkbox listeners that capture that note. In edit mode a tap or
 * checkbox change updates note.selected and reports status 2 or 0 to NoteStatusListener. A second
 * placeholder view type shows an empty or no-network animation.
 */
package com.coloros.melrelio.leavemessage.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.leavemessage.databinding.LeaveMessageItemNoneViewBinding
import com.coloros.melrelio.leavemessage.databinding.LeaveMessageItemViewBinding
import com.coloros.melrelio.leavemessage.hepler.TimeHelper
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import commonres.AnimationRes
import commonres.AppStrings
import device.DeviceUtils
import app.leavemessage.NoteOperator
import app.leavemessage.NoteStatusListener
import evvavan.LayoutRes
import evvavan.NightAnimationRes
import evvavan.StringIds
import util.encryptString

/**
 * Gets its data from setNotes and its listeners from setMOnClickListener and setOnSelectListener.
 * The fragment reads back how many notes it holds with getNoteSize.
 */
class LeaveMessageBaseAdapter(private val context: Context) :
    RecyclerView.Adapter<LeaveMessageBaseAdapter.LeaveMessageViewHolder>() {

    companion object {
        private const val TAG = "LeaveMessageBaseAdapter"
        private const val VIEW_TYPE_NONE = 0
        private const val VIEW_TYPE_TEXT = 1
        private const val STATUS_NOTE_UNSELECTED = 0
        private const val STATUS_NOTE_SELECTED = 2
    }

    /**
     * The adapter's own list. setNotes clears it and copies new data into it, so later changes to
     * the caller's list are not seen until setNotes is called again.
     */
    private var noteList: MutableList<NoteInfoVO> = arrayListOf()

    private var clickListener: NoteOperator? = null

    private var selectListener: NoteStatusListener? = null

    /**
     * Only read during binding, so a change takes effect on rows as they are next bound.
     */
    private var editMode: Boolean = false

    override fun onBindViewHolder(holder: LeaveMessageViewHolder, position: Int) {
        AppLog.i2(TAG, "onBindViewHolder $position")

        when (getItemViewType(position)) {
            VIEW_TYPE_TEXT -> {
                // The listeners below capture this note, so a recycled holder always acts on the
                // note it was last bound to.
                val info = noteList[position]
                holder.binding?.let { viewBinding ->
                    viewBinding.setNoteInfo(info)
                    val layout = viewBinding.contentLayout
                    if (editMode) {
                        viewBinding.checkBox.visibility = View.VISIBLE
                    } else {
                        viewBinding.checkBox.visibility = View.GONE
                    }
                    // A repeatFrequency of 6 hides the remind text. Any other value shows the text
                    // built by TimeHelper.
                    if (info.repeatFrequency == 6) {
                        viewBinding.remindText.visibility = View.GONE
                    } else {
                        viewBinding.remindText.visibility = View.VISIBLE
                        val text = TimeHelper.buildNoteRemindText(context, info)
                        viewBinding.remindText.text = text
                    }

                    // A non-zero endTime shows the endTime label followed by the date from
                    // DateFormatUtil.formatYmdSlash. With endTime 0, a repeatFrequency such as 3
                    // shows the label plus noEndTime, while 0 or 6 hides the line.
                    if (info.endTime != 0L) {
                        val endTime = info.endTime
                        if (endTime != 0L) {
                            viewBinding.endTimeText.visibility = View.VISIBLE
                            val dateStr = DateFormatUtil.formatYmdSlash(info.endTime)
                            val endText = context.getString(StringIds.endTime) + dateStr
                            viewBinding.endTimeText.text = endText
                        }
                    } else {
                        if (info.repeatFrequency != 0 &&
                            info.repeatFrequency != 6
                        ) {
                            viewBinding.endTimeText.text = context.getString(StringIds.endTime) +
                                context.getString(StringIds.noEndTime)
                            viewBinding.endTimeText.visibility = View.VISIBLE
                        } else {
                            viewBinding.endTimeText.visibility = View.GONE
                        }
                    }

                    viewBinding.root.setOnLongClickListener {
                        AppLog.i2(TAG, "onLongClick ${info.toString().encryptString()}")
                        // Returns false when no NoteOperator is set, so the long press is not
                        // consumed.
                        return@setOnLongClickListener clickListener?.removeNote(info) ?: false
                    }

                    viewBinding.root.setOnClickListener {
                        if (!editMode) {
                            // 非编辑模式
                            // 记录下点击的笔记
                            clickListener?.saveNote(info)
                        } else {
                            // 改变显示笔记选择的状态
                            info.selected.set(!info.selected.get())
                            val status =
                                if (info.selected.get()) STATUS_NOTE_SELECTED else STATUS_NOTE_UNSELECTED
                            // Updates contentLayout's checked state straight away from the new
                            // flag, before the listener hears of it.
                            layout.setChecked(info.selected.get())
                            selectListener?.updateNoteStatus(info, status)
                        }
                    }

                    // States 0 and 2 set the selected flag. Any other state leaves the flag as it
                    // was but is still passed to the listener.
                    viewBinding.checkBox.setOnStateChangeListener { _, state ->
                        when (state) {
                            STATUS_NOTE_UNSELECTED -> {
                                info.selected.set(false)
                            }
                            STATUS_NOTE_SELECTED -> {
                                info.selected.set(true)
                            }
                        }
                        layout.setChecked(info.selected.get())
                        AppLog.d(
                            TAG,
                            "onBindViewHolder onStateChange $state"
                        )
                        selectListener?.updateNoteStatus(info, state)
                    }

                    // Applies the data-binding changes at once, so the row shows this note before
                    // it is measured and drawn.
                    viewBinding.executePendingBindings()
                }
            }

            VIEW_TYPE_NONE -> {
                // Same choice as the fragment's empty view: offline shows the no-network
                // animation, title and hint; otherwise it shows the empty animation and title and
                // hides the hint.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    if (DeviceUtils.isNightMode(context)) {
                        holder.noneBinding?.animationView
                            ?.setAnimation(AnimationRes.noNetworkNight)
                    } else {
                        holder.noneBinding?.animationView
                            ?.setAnimation(AnimationRes.noNetworkDay)
                    }
                    holder.noneBinding?.titleText?.text =
                        context.resources.getString(AppStrings.noNetworkTitle)
                    holder.noneBinding?.messageText?.visibility = View.VISIBLE
                    holder.noneBinding?.messageText?.text =
                        context.resources.getString(AppStrings.noNetworkHint)
                } else {
                    if (DeviceUtils.isNightMode(context)) {
                        holder.noneBinding?.animationView
                            ?.setAnimation(NightAnimationRes.emptyNight)
                    } else {
                        holder.noneBinding?.animationView
                            ?.setAnimation(NightAnimationRes.emptyDay)
                    }
                    holder.noneBinding?.titleText?.text =
                        context.resources.getString(StringIds.contentNullTips)
                    holder.noneBinding?.messageText?.visibility = View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: LeaveMessageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads this is a full bind. Any non-empty payload only updates the checkbox
        // visibility to match editMode and leaves the rest of the row as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        holder.binding?.checkBox?.visibility = if (editMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun getItemCount(): Int {
        AppLog.i2(TAG, "getItemCount ${noteList.size}")

        return getNoteSize()
    }

    /**
     * VIEW_TYPE_TEXT inflates the data-binding item layout, and any other type inflates the
     * placeholder. attachToParent is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveMessageViewHolder {
        AppLog.i2(TAG, "onCreateViewHolder")

        when (viewType) {
            VIEW_TYPE_TEXT -> {
                val viewBinding: LeaveMessageItemViewBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(context),
                        LayoutRes.leaveMessageItemView,
                        parent,
                        false
                    )
                return LeaveMessageViewHolder(viewBinding)
            }

            else -> {
                val viewBinding = LeaveMessageItemNoneViewBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                return LeaveMessageViewHolder(viewBinding)
            }
        }
    }

    /**
     * Only placeholder holders have a noneBinding: v() is called on their animation when the
     * holder is attached and i() when it is detached. Text rows are left alone.
     */
    override fun onViewAttachedToWindow(holder: LeaveMessageViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.noneBinding?.animationView?.v()
    }

    override fun onViewDetachedFromWindow(holder: LeaveMessageViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.noneBinding?.animationView?.i()
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so any edit-mode or selection state held in
     * the notes is drawn again.
     */
    fun setNotes(data: List<NoteInfoVO>) {
        noteList.clear()
        noteList.addAll(data)
        notifyDataSetChanged()
    }

    fun getNoteSize(): Int {
        return noteList.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_TEXT
    }

    /**
     * Only stores the flag. Rows that are already bound change only after a rebind or a payload
     * update.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setMOnClickListener(listener: NoteOperator?) {
        this.clickListener = listener
    }

    fun setOnSelectListener(listener: NoteStatusListener?) {
        this.selectListener = listener
    }

    /**
     * Exactly one binding is non-null, depending on which constructor built the holder, and
     * onBindViewHolder and the attach and detach hooks use null checks to tell them apart.
     */
    inner class LeaveMessageViewHolder : RecyclerView.ViewHolder {
        var binding: LeaveMessageItemViewBinding? = null
            private set
        var noneBinding: LeaveMessageItemNoneViewBinding? = null
            private set

        constructor(viewBinding: LeaveMessageItemViewBinding)
            : super(viewBinding.root) {
            binding = viewBinding
        }

        constructor(viewBinding: LeaveMessageItemNoneViewBinding)
            : super(viewBinding.root) {
            noneBinding = viewBinding
        }
    }

}
