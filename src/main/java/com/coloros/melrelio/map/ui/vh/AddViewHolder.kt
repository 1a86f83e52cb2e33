/*
 * Binds the list cell that starts a new fence edit. bind rounds the cell's corners and sets a
 * click listener. The listener reads the item's net id, user id and photo URL and opens
 * FenceEditActivity for a result through the hosting Activity. The edit-mode hooks disable the
 * cell and its text while editing and enable them again otherwise.
 */
package com.coloros.melrelio.map.ui.vh

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.FenceEditActivity
import com.coloros.melrelio.map.data.MixFenceData
import com.coloros.melrelio.map.databinding.ItemFenceAddBinding
import app.util.RsaEncryptor
import app.util.encryptInteger

class AddViewHolder(
    binding: ItemFenceAddBinding,
) : BaseViewHolder(null, binding.root) {

    private val addBinding: ItemFenceAddBinding = binding

    override fun bind(item: MixFenceData) {
        // 添加背景圆角
        applyRoundOutline(itemView)
        // The listener captures this item, so binding the holder again replaces it with one for
        // the new item.
        itemView.setOnClickListener { view ->
            handleItemClick(this, item, view)
        }
    }

    private fun handleItemClick(holder: AddViewHolder, item: MixFenceData, view: View) {
        val data = item.data
        val userId = item.userId
        val photo = item.photoUrl
        holder.startFenceEdit(data.netId, userId, photo)
    }

    private fun startFenceEdit(netId: Int, userId: String, photo: String) {
        AppLog.i2(TAG, "doAddFenceAction " + RsaEncryptor.encryptData(userId))
        // startActivityForResult needs an Activity context; with any other context nothing starts
        // and only a log line is written.
        if (context is Activity) {
            val intent = Intent(context, FenceEditActivity::class.java)
            // CLEAR_TOP together with SINGLE_TOP reuses a FenceEditActivity already on the task's
            // stack instead of creating a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("oppo_id", userId)
            intent.putExtra("photo", photo)
            AppLog.d(
                TAG,
                "toEdit netId : ${encryptInteger(netId)}"
            )
            intent.putExtra("intent_fence_net_id", netId)
            try {
                // A missing target activity is caught and logged, so the tap does not crash the
                // list.
                context.startActivityForResult(intent, 9)
            } catch (e: ActivityNotFoundException) {
                AppLog.e(TAG, "start failed! $e")
            }
        } else {
            AppLog.i2(TAG, "not use startActivityForResult")
        }
    }

    /**
     * Re-enables the cell and its text when the list leaves edit mode.
     */
    override fun showNoEditModeView(editMode: Boolean) {
        addBinding.root.isEnabled = true
        addBinding.addText.isEnabled = true
    }

    /**
     * A disabled view does not fire its click listener, so the add cell cannot be tapped during
     * edit mode.
     */
    override fun showEditModeView(editMode: Boolean) {
        addBinding.root.isEnabled = false
        addBinding.addText.isEnabled = false
    }

    companion object {
        private const val TAG = "AddViewHolder"
    }
}
