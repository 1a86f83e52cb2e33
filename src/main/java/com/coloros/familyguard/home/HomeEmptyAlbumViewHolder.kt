/*
 * Binds the empty state of the home album section: a title bar linking to the album list, a
 * looping animation mirrored for right-to-left layouts, and a create button and cover that request
 * storage permissions. The animation is handled from two places: attach and detach of the view,
 * and start and stop of the hosting lifecycle through an observer registered during bind.
 */
package com.coloros.familyguard.home

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.coloros.familyguard.R
import com.coloros.melrelio.album.db.Album
import com.coloros.familyguard.album.statistics.AlbumEntryTracker
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.familyguard.common.widget.TouchFeedbackListener
import com.coloros.melrelio.databinding.ItemHomeEmptyAlbumBinding

class HomeEmptyAlbumViewHolder(
    private val binding: ItemHomeEmptyAlbumBinding
) : BindableViewHolder(binding.root) {

    /**
     * Reports the entry, then asks the HomeActivity's permission launcher for storage read and
     * write access; it does nothing when the context is null.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        with(context) {
            AlbumEntryTracker.report(this)
            (this as HomeActivity?)?.let {
                it.getPermissionLauncher().launch(arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
    }

    /**
     * Because addObserver replays events up to the current state, an observer added while the
     * activity is already started gets whenStart at once.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun whenStart() {
            AppLog.log("home empty album:resume anim for start")
            binding.animation.c()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun whenStop() {
            binding.animation.f()
            AppLog.log("home empty album:pause anim for stop")
        }
    }

    override fun bind(item: Any) {
        bind(item as List<Album>)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: List<Album>) {
        with(binding) {
            TitleBarBinder.bind(title, R.string.my_family_album, R.string.more, true) {
                (context as HomeActivity?)?.let {
                    it.getAlbumLauncher().launchAlbumList(root.context)
                }
            }

            // Loaded from the assets file on every bind and set to loop forever, restarting from
            // the first frame on each cycle.
            animation.setAnimation("home_empty_album_anim.json")
            animation.repeatCount = ValueAnimator.INFINITE
            animation.repeatMode = ValueAnimator.RESTART

            val orientation = context.getResources()
                .getConfiguration().layoutDirection
            // Right-to-left layouts flip the animation around its vertical axis; any other
            // direction leaves the rotation as it is.
            when (orientation) {
                View.LAYOUT_DIRECTION_LTR -> {
                    animation.setRotationY(0f)
                }
                View.LAYOUT_DIRECTION_RTL -> {
                    animation.setRotationY(180f)
                }
            }

            // The observer and click listeners are set only for a lifecycle-owning context;
            // otherwise this bind gives the button and cover no click handling.
            if (context is LifecycleOwner) {
                (context as LifecycleOwner).lifecycle.run {
                    addObserver(lifecycleObserver)
                }
                createButton.setOnClickListener(clickListener)
                cover.setOnClickListener(clickListener)
            }

            // Touch feedback is attached whatever the type of the context.
            createButton.setOnTouchListener(TouchFeedbackListener())
        }
    }

    override fun onAttach() {
        AppLog.log("home empty album:start anim for attach")
        binding.animation.b()
    }

    override fun onDetach() {
        AppLog.log("home empty album:stop anim for detach")
        binding.animation.e()
    }
}
