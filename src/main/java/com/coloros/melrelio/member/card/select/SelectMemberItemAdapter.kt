/*
 * Renders a list of SelectMemberItemData as rows with an avatar, a user-name subtitle, a radio
 * button and an optional status title, and reports row taps to one OnCheckedListener. The owner
 * sets items, fromCardEdit and the listener and then calls notifyDataSetChanged; onBindViewHolder
 * reads those fields for each row. Avatars load through CommonImageLoader into an AvatarTarget,
 * which checks the view's tag so that a recycled row shows only the bitmap for its current URL. A
 * tap toggles the radio button, writes the result into the item's checked flag and clears checked
 * on the other items not yet added.
 */
package com.coloros.melrelio.member.card.select

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CircleImageView
import com.coloros.melrelio.member.LayoutIds
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.databinding.SelectMemberItemBinding

class SelectMemberItemAdapter : RecyclerView.Adapter<SelectMemberItemAdapter.SelectMemberViewHolder>() {

    inner class SelectMemberViewHolder(val binding: SelectMemberItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnCheckedListener {
        /**
         * Called after a tap with the row's bound position, the radio button's new state and the
         * item that row shows.
         */
        fun onChecked(position: Int, isChecked: Boolean, data: SelectMemberItemData)
    }

    /**
     * Only decides whether an added row gets a title text; added rows are disabled whatever its
     * value.
     */
    var fromCardEdit: Boolean = false
    /**
     * Read on every bind and by uncheckOthers; the adapter keeps the list it is given rather than
     * a copy, so the caller's later changes appear after a notify.
     */
    var items: MutableList<SelectMemberItemData> = mutableListOf()
    private var listener: OnCheckedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectMemberViewHolder {
        val binding: SelectMemberItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            LayoutIds.select_member_item,
            parent,
            false
        )
        return SelectMemberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectMemberViewHolder, position: Int) {
        AppLog.i2(TAG, "onBindViewHolder $position ")
        val data: SelectMemberItemData = items[position]
        val binding: SelectMemberItemBinding = holder.binding
        binding.memberData = data
        data.familyMemberOV?.let {
            // The tag records which URL this row wants now; AvatarTarget compares against it when
            // the bitmap arrives, so a late load for a row that was rebound is dropped.
            binding.avatar.tag = it.avatarUrl
            val bitmapRequest =
                CommonImageLoader.getBitmapRequest(it.avatarUrl)
            bitmapRequest.into(AvatarTarget(binding.avatar, it))
            binding.subtitleView.text = data.familyMemberOV?.userName
        }

        // 如果已添加，disable
        if (data.added) {
            binding.titleView.visibility = View.VISIBLE
            binding.radioButton.isEnabled = false
            binding.itemLayout.isEnabled = false
            if (fromCardEdit) {
                if (data.isSelf.get()) {
                    binding.titleView.text =
                        holder.itemView.context.getString(MemberResourceIds.select_member_added_self)
                } else {
                    binding.titleView.text =
                        holder.itemView.context.getString(MemberResourceIds.select_member_added)
                }
            }
        } else {
            binding.titleView.visibility = View.GONE
            binding.radioButton.isEnabled = true
            binding.itemLayout.isEnabled = true
        }

        // 原始已添加的项，不设置点击
        if (!data.added) {
            // Toggling this row and then clearing the others means no other unadded item stays
            // checked after a tap. For example, tapping row 2 while row 0 is checked leaves only
            // row 2 checked.
            binding.itemLayout.setOnClickListener {
                holder.binding.radioButton.toggle()
                data.checked.set(holder.binding.radioButton.isChecked)
                uncheckOthers(data)
                listener?.onChecked(position, holder.binding.radioButton.isChecked, data)
            }
        }
        com.garberex.appcompat.cardlist.a_2.d(
            holder.itemView,
            com.garberex.appcompat.cardlist.a_2.a(items.size, position)
        )
    }

    override fun onBindViewHolder(
        holder: SelectMemberViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Ignores payloads; RecyclerView's default passes straight on to the full bind above.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnCheckedListener(listener: OnCheckedListener?) {
        this.listener = listener
    }

    /**
     * Clears checked on every not-yet-added item except info, while added items keep their state.
     * Items are compared with data-class equality, not identity.
     */
    private fun uncheckOthers(info: SelectMemberItemData) {
        // 取消其他未添加项的选中状态
        items.forEach {
            if (it != info && !it.added) {
                it.checked.set(false)
            }
        }
    }

    /**
     * Glide target tied to one avatar view and to the member whose URL was requested.
     */
    class AvatarTarget(
        private val view: CircleImageView,
        private val item: FamilyMemberOV
    ) : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // view.tag was set to the URL at bind time. If the row has since been bound to another
            // member, the two differ and the bitmap is discarded.
            if (view.tag == item.avatarUrl) {
                view.setImageBitmap(resource)
            }
        }

        override fun onLoadCleared(errorDrawable: Drawable?) {
        }
    }

    companion object {
        private const val TAG = "SelectMemberItemAdapter"
    }
}
