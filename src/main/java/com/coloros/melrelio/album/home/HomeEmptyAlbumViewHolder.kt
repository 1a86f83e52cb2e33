/*
 * Shows the home album card when there are no albums: a title that opens the album list, a looping
 * animation, and a button that leads to the storage permission request. The animation view is
 * driven from the attach and detach callbacks. It is also driven by the host's start and stop
 * events, through an observer that bind registers only when the context is a LifecycleOwner.
 */
package com.coloros.melrelio.album.home

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.album.stats.AlbumStats
import com.airbnb.lottie.LottieDrawable
import com.coloros.melrelio.album.AlbumResources
import com.coloros.melrelio.album.databinding.ItemHomeEmptyAlbumBinding
import com.coloros.melrelio.album.db.Album
import com.coloros.familyguard.common.extension.hasMediaOrStoragePermissions
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.widget.ScaleTouchListener
import itemtitle.bindTitle
import commonres.AppStrings

class HomeEmptyAlbumViewHolder(
    private val binding: ItemHomeEmptyAlbumBinding
) : BindableViewHolder<List<Album>>(binding.root) {

    override fun onAttached() {
        AppLog.d("home empty album:start anim for attach")
        binding.animationView.v()
    }

    override fun onDetached() {
        AppLog.d("home empty album:stop anim for detach")
        binding.animationView.i()
    }

    /**
     * Tracks the add event first; both branches end by launching storagePermissions through the
     * host's permission launcher, the second through a callback handed to PermissionDialogUtil.
     */
    private val clickListener = View.OnClickListener {
        AlbumStats.trackAddAtlas(context)
        if (context.hasMediaOrStoragePermissions()) {
            (context as HomeLaunchers?)?.permissionLauncher?.launch(storagePermissions)
        } else {
            PermissionDialogUtil.checkPermissionMediaBefore(context, {
                (context as HomeLaunchers?)?.permissionLauncher?.launch(storagePermissions)
            })
        }
    }

    /**
     * Registered in bind; the annotated methods run on the host's ON_START and ON_STOP events.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun whenStart() {
            AppLog.d("home empty album:resume anim for start")
            binding.animationView.x()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun whenStop() {
            binding.animationView.u()
            AppLog.d("home empty album:pause anim for stop")
        }
    }

    @SuppressLint("WrongConstant")
    override fun bind(item: List<Album>) {
        binding.title.bindTitle(
            AlbumResources.homeAlbumTitle,
            AppStrings.titleActionText,
            true
        ) {
            (context as HomeLaunchers?)?.let { launchers ->
                openAlbumList(launchers.albumLauncher, binding.root.context)
            }
        }

        binding.animationView.setAnimation("home_empty_album_anim.json")
        // INFINITE with RESTART loops the animation from its first frame each time.
        binding.animationView.repeatCount = LottieDrawable.INFINITE
        binding.animationView.repeatMode = LottieDrawable.RESTART

        val direction = context.resources.configuration.layoutDirection
        // In right-to-left layouts the animation is mirrored by a 180 degree turn around the Y
        // axis.
        if (View.LAYOUT_DIRECTION_RTL == direction) {
            binding.animationView.rotationY = 180f
        } else {
            binding.animationView.rotationY = 0f
        }

        (context as? LifecycleOwner)?.apply {
            lifecycle.addObserver(lifecycleObserver)
            binding.actionButton.setOnClickListener(clickListener)
            binding.dividerBottom.setOnClickListener(clickListener)
        }
        binding.actionButton.setOnTouchListener(ScaleTouchListener())
    }
}
