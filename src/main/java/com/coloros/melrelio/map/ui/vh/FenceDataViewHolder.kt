/*
 * Binds one MixFenceData row of the fence list: it fills the text fields, the circle view and a
 * map image that is either cached or fetched, and wires click, long-click and checkbox handlers
 * that either open the fence editor or toggle selection. Selection is kept in item.selected and
 * reported to selectOptionListener using the fence netId as a string. Every handler reads
 * adapter.editMode when the event fires, so the same listeners act differently once the mode
 * changes. showEditModeView and showNoEditModeView slide and fade the checkbox in or out. imageJob
 * holds this holder's single pending image load, and that load is cancelled on each rebind.
 */
package com.coloros.melrelio.map.ui.vh

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.FenceEditActivity
import com.coloros.melrelio.map.FenceLongClickListener
import com.coloros.melrelio.map.FenceNameProvider
import com.coloros.melrelio.map.FenceOptionListener
import com.coloros.melrelio.map.NewFenceSetAdapter
import com.coloros.melrelio.map.R
import com.coloros.melrelio.map.data.MixFenceData
import com.coloros.melrelio.map.databinding.ItemFenceDataBinding
import com.garberex.appcompat.checkbox.COUICheckBox

import app.fence.FenceUtils
import app.util.RsaEncryptor
import app.util.encryptInteger

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view holder of [NewFenceSetAdapter]
 *
 * @param binding [ItemFenceDataBinding] for this view
 * @param adapter the fence adapter
 * @param fetchImageListener the fetch image listener
 * @param selectOptionListener the selection listener
 */
class FenceDataViewHolder(
    override val binding: ItemFenceDataBinding,
    val adapter: NewFenceSetAdapter,
    val fetchImageListener: FenceNameProvider,
    private val selectOptionListener: FenceOptionListener,
    private val longClickListener: FenceLongClickListener
) :
    BaseViewHolder(binding, binding.root) {

    companion object {
        /**
         * Shared by both checkbox animations; the control points (0.3, 0) and (0.1, 1) give a
         * quick start and a slow settle.
         */
        private val PATH_INTERPOLATOR: TimeInterpolator = PathInterpolator(0.3f, 0f, 0.1f, 1.0f)

        /**
         * In edit mode this flips item.selected and reports the new state. For example, with
         * selected false and netId 42, it sets true and calls onOptionSelected("42"). Outside edit
         * mode it opens the editor for this fence instead.
         */
        private fun onItemClick(
            holder: FenceDataViewHolder,
            clickingLong: Ref.BooleanRef,
            item: MixFenceData,
            view: View
        ) {
            if (holder.adapter.editMode) {
                // a click that follows a rejected long click is swallowed
                if (clickingLong.element) {
                    // The flag is reset here so that only the one click right after the rejected
                    // long press is dropped.
                    clickingLong.element = false
                    return
                }
                val currentSelectState = item.selected.get()
                val selectState = !currentSelectState
                item.selected.set(selectState)
                if (currentSelectState) {
                    holder.selectOptionListener.onOptionCancelled(item.data.netId.toString())
                } else {
                    holder.selectOptionListener.onOptionSelected(item.data.netId.toString())
                }
            } else {
                holder.doEditFence(item.data.netId, item.userId, item.photoUrl)
                AppLog.d("FenceDataViewHolder", "doEditFenceAction() $item")
            }
        }

        /**
         * In edit mode this returns false, so the view still performs a click when the press ends.
         * clickingLong marks that click so onItemClick ignores it. Outside edit mode it consumes
         * the event, notifies longClickListener and preselects this item.
         */
        private fun onItemLongClick(
            holder: FenceDataViewHolder,
            clickingLong: Ref.BooleanRef,
            item: MixFenceData,
            view: View
        ): Boolean {
            return if (holder.adapter.editMode) {
                clickingLong.element = true
                AppLog.v("FenceDataViewHolder", "editMode shouldn't LongClick")
                false
            } else {
                holder.longClickListener.onLongClick()
                item.selected.set(true)
                holder.selectOptionListener.onOptionSelected(item.data.netId.toString())
                true
            }
        }

        /**
         * Only states 0 and 2 are handled: 0 clears the selection and 2 sets it. Any other state
         * leaves item.selected and the listener untouched.
         */
        private fun onSelectStateChanged(
            item: MixFenceData,
            holder: FenceDataViewHolder,
            box: COUICheckBox?,
            state: Int
        ) {
            when (state) {
                0 -> {
                    item.selected.set(false)
                    holder.selectOptionListener.onOptionCancelled(item.data.netId.toString())
                }

                2 -> {
                    item.selected.set(true)
                    holder.selectOptionListener.onOptionSelected(item.data.netId.toString())
                }
            }
        }
    }

    /**
     * Nothing in this class assigns it, so as shown the checkbox moves between animationStartPos
     * and 0.
     */
    private var animationEndPos = 0f
    /**
     * Holds the running image load so the next showLocMap can cancel it before this recycled view
     * is reused.
     */
    private var imageJob: Job? = null
    /**
     * Resolved on first use, during the first edit-mode animation, from the holder's context.
     */
    private val animationStartPos by lazy {
        context.resources.getDimension(R.dimen.fence_animation_start_pos)
    }

    private fun bindClickListeners(item: MixFenceData) {
        // Each bind makes one fresh flag shared by both listeners, so a leftover long-press mark
        // from a previous item never carries over.
        val clickingLong = Ref.BooleanRef()
        binding.rootLayout.setOnClickListener {
            onItemClick(this@FenceDataViewHolder, clickingLong, item, it)
        }
        binding.rootLayout.setOnLongClickListener {
            onItemLongClick(this@FenceDataViewHolder, clickingLong, item, it)
        }
    }

    /**
     * The editor starts only when the context is an Activity. CLEAR_TOP together with SINGLE_TOP
     * reuses an editor already on the back stack. The result comes back to the hosting activity
     * under request code 9. A missing activity is logged rather than thrown.
     */
    private fun doEditFence(netId: Int, oppoId: String, photo: String) {
        AppLog.i("FenceDataViewHolder", "doEditFenceAction ${RsaEncryptor.encryptData(oppoId)}")
        if (context is Activity) {
            val intent = Intent(context, FenceEditActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("oppo_id", oppoId)
            intent.putExtra("photo", photo)
            AppLog.d("FenceDataViewHolder", "toEdit netid : ${encryptInteger(netId)}")
            intent.putExtra("intent_fence_net_id", netId)
            try {
                context.startActivityForResult(intent, 9)
            } catch (e: ActivityNotFoundException) {
                AppLog.e("FenceDataViewHolder", "start failed! $e")
            }
        } else {
            AppLog.i("FenceDataViewHolder", "not use startActivityForResult")
        }
    }

    private fun showLocMap(data: MixFenceData) {
        // The cached image name is userId followed by netId. For example, userId "u1" and netId 42
        // give "u142.png" under filesDir/MelreLio/map/.
        val fenceCenter: String = data.userId + data.data.netId
        val locationImageView = binding.iconImage
        val absolutePath = locationImageView.context.filesDir.toString() + File.separator +
            "MelreLio" + File.separator + "map" + File.separator
        if (TextUtils.isEmpty(absolutePath)) {
            AppLog.d("FenceDataViewHolder", "setLocMap path is null")
        } else {
            AppLog.d("FenceDataViewHolder", "setLocMap path $absolutePath$fenceCenter.png")
        }
        // The cancel comes before both branches, so a download still pending for the previous item
        // cannot overwrite the image chosen for this one.
        imageJob?.cancel()
        if (File(absolutePath + fenceCenter + ".png").exists()) {
            locationImageView.background = Drawable.createFromPath("$absolutePath$fenceCenter.png")
        } else {
            downLoadImageAndShow(data, locationImageView)
        }
    }

    private fun downLoadImageAndShow(
        data: MixFenceData,
        view: ImageView
    ) {
        // Clears the old image so a recycled row shows nothing while the new one loads.
        view.background = null
        // Under an AppCompatActivity the job is tied to its lifecycle and ends with it. Otherwise
        // it runs in GlobalScope and stops only through imageJob.cancel().
        imageJob = if (context is AppCompatActivity) {
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                downLoadImage(data, view)
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                downLoadImage(data, view)
            }
        }
    }

    private fun showTagView() {
        binding.iconContainer.visibility = View.VISIBLE
    }

    private fun showBadge() {
        binding.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Example: radius 200 produces "<distance label> : 200 <meter label>".
     */
    private fun showDistance(data: MixFenceData) {
        binding.secondaryText.visibility = View.VISIBLE
        val textView: TextView = binding.secondaryText
        val distance =
            textView.context.getString(R.string.map_string_distance) + " : " + data.data.radius +
                " " + textView.context.getString(R.string.map_string_meter)
        textView.text = distance
    }

    private fun showTimeRange(data: MixFenceData) {
        binding.descText.visibility = View.VISIBLE
        val textView = binding.descText
        val fence = data.data
        // The date summary comes from dateChecked, and the time slot is built from startTime and
        // endTime joined by the localized "to" string.
        val summary = FenceUtils.formatDateSummary(textView.context.resources, fence.dateChecked)
        val startTime = fence.startTime
        val endTime = fence.endTime
        val to = textView.context.getString(R.string.map_string_to)
        val timeSlot = FenceUtils.buildFenceTimeRange(startTime, endTime, to, "-")
        // Two spaces separate the date summary from the time slot, e.g. "<time> : <summary>
        // <start><to><end>".
        val build =
            textView.context.getString(R.string.map_string_time) + " : " + summary + "  " +
                timeSlot
        textView.text = build
    }

    private fun showFenceName(data: MixFenceData) {
        binding.timeText.visibility = View.VISIBLE
        val textView = binding.timeText
        val title = data.data.title
        // Falls back to the center location when the title is null or empty.
        val stringBuilder: CharSequence =
            if (title.isNullOrEmpty()) data.data.centerLocation else title

        textView.text = stringBuilder
    }

    private fun showFenceCircle(data: MixFenceData) {
        val icon = binding.circleView
        // The circle is drawn as valid or invalid according to FenceUtils.isFenceActive. Its
        // radius uses the same value shown in the distance text.
        icon.setIsValid(FenceUtils.isFenceActive(data.data))
        icon.setFenceRadius(data.data.radius)
    }

    /**
     * Everything is reapplied on every bind because holders are recycled. The click and state
     * listeners capture this item, so they must be rebound each time. showLocMap runs last and may
     * start an asynchronous load.
     */
    override fun bind(item: MixFenceData) {
        applyRoundOutline(itemView)
        binding.setFenceData(item)
        bindClickListeners(item)
        bindStateChange(item)

        showTagView()
        showDistance(item)
        showTimeRange(item)
        showBadge()
        showFenceName(item)
        showFenceCircle(item)

        showLocMap(item)
    }

    private fun bindStateChange(data: MixFenceData) {
        // The listener captures this bind's item, so a state change always updates the item
        // currently shown.
        binding.checkBox.setOnStateChangeListener { box: COUICheckBox?, state: Int ->
            onSelectStateChanged(data, this@FenceDataViewHolder, box, state)
        }
    }

    /**
     * Slides the checkbox from animationStartPos to -animationEndPos while fading it in over 300
     * ms. The listener checks editMode again at start and end, so if the mode flips mid-animation,
     * visibility follows the current mode rather than the animation's direction. The path without
     * animation resets translation and alpha and shows the box at once.
     */
    override fun showEditModeView(showAnime: Boolean) {
        if (showAnime) {
            val originPosAnimator =
                ObjectAnimator.ofFloat(
                    binding.checkBox,
                    "translationX",
                    animationStartPos,
                    -animationEndPos
                )
            val alphaAnimator =
                ObjectAnimator.ofFloat(binding.checkBox, "alpha", 0.0f, 1.0f)
            val set = AnimatorSet()
            set.playTogether(originPosAnimator, alphaAnimator)
            set.duration = 300
            set.interpolator = PATH_INTERPOLATOR
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (adapter.editMode) {
                        binding.checkBox.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!adapter.editMode) {
                        binding.checkBox.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            set.start()
        } else {
            binding.checkBox.translationX = 0f
            binding.checkBox.alpha = 1.0f
            binding.checkBox.visibility = View.VISIBLE
        }
    }

    /**
     * The reverse slide and fade over 300 ms, with the same editMode checks. The path without
     * animation only hides the box and leaves its translation and alpha as they are;
     * showEditModeView resets both.
     */
    override fun showNoEditModeView(showAnime: Boolean) {
        if (showAnime) {
            val originPosAnimator =
                ObjectAnimator.ofFloat(
                    binding.checkBox,
                    "translationX",
                    -animationEndPos,
                    animationStartPos
                )
            val alphaAnimator =
                ObjectAnimator.ofFloat(binding.checkBox, "alpha", 1.0f, 0.0f)
            val set = AnimatorSet()
            set.playTogether(originPosAnimator, alphaAnimator)
            set.duration = 300
            set.interpolator = PATH_INTERPOLATOR
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (adapter.editMode) {
                        binding.checkBox.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!adapter.editMode) {
                        binding.checkBox.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            set.start()
        } else {
            binding.checkBox.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs on Main because its caller launched it there. The provider is queried on IO, and the
     * result is applied back on Main. If no file exists at the returned path, the unknown-location
     * icon is shown.
     */
    private suspend fun downLoadImage(
        data: MixFenceData,
        view: ImageView
    ) {
        /* get image url */
        val imageURL = withContext(Dispatchers.IO) {
            fetchImageListener.getFenceName(data)
        }
        if (TextUtils.isEmpty(imageURL)) {
            view.setBackgroundResource(R.drawable.ic_location_unknown)
        }
        if (File(imageURL).exists()) {
            view.background = Drawable.createFromPath(imageURL)
        } else {
            view.setBackgroundResource(R.drawable.ic_location_unknown)
        }
    }
}
