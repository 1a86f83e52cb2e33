/*
 * Binds one banner by loading its background image, storing the banner on the root view's tag and
 * attaching touch and click listeners. On a click, the companion reads the banner back from the
 * view's tag and reports a click statistic with its id. It then opens an H5 page, a deep link or a
 * quick app, depending on the link type. If the tag or the link data is missing, only a log line
 * is written.
 */
package com.coloros.melrelio.home.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemBannerViewBinding
import com.coloros.melrelio.home.net.response.HomeBannerInfo
import app.image.target.ThreadSafeDrawableImageViewTarget
import linker.LinkerJump
import stat.StatUtil

/**
 * Banner holder
 *
 */
class BannerViewHolder(
    private val binding: ItemBannerViewBinding,
    private val bannerInterface: BannerInterface
) :
    BindableViewHolder<HomeBannerInfo>(binding.root) {

    override fun bind(data: HomeBannerInfo) {
        // The background url goes both into the image request and into the target that writes to
        // the banner image view.
        CommonImageLoader.getDrawableRequest(data.backgroundImage)
            .into(
                ThreadSafeDrawableImageViewTarget(
                    binding.bannerImage,
                    R.id.banner_iv,
                    data.backgroundImage
                )
            )
        // The click handler reads the banner from this tag rather than from a field, so the tag
        // must be set before any click arrives.
        binding.root.tag = data
        AppLog.i2(TAG, "bind banner view success")
        // Listeners are replaced on every bind, so a recycled holder responds only for the banner
        // it was last bound to.
        binding.root.setOnTouchListener(BannerTouchListener(bannerInterface))
        binding.root.setOnClickListener {
            handleClick(this, it)
        }
    }

    companion object {
        private const val TAG = "BannerViewHolder"
        /**
         * Link type codes compared against linkVO.linkType in the click handler; any other code is
         * only logged.
         */
        private const val COMMON_JUMP_H5_TYPE = 1
        private const val COMMON_JUMP_DEEP_LINK_TYPE = 2
        private const val COMMON_JUMP_QUICK_APP_TYPE = 3

        fun onCreate(parent: ViewGroup, bannerInterface: BannerInterface): BannerViewHolder {
            val binding = ItemBannerViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BannerViewHolder(binding, bannerInterface)
        }

        private fun handleClick(holder: BannerViewHolder, it: View) {
            (it.tag as HomeBannerInfo?)?.let { bannerInfo ->
                StatUtil.reportKeyId(holder.context, "event_click_banner", bannerInfo.id)
                bannerInfo.linkVO?.let { linkInfo ->
                    when (linkInfo.linkType) {
                        COMMON_JUMP_H5_TYPE -> {
                            LinkerJump.openH5Page(
                                holder.context, linkInfo.h5Url,
                                bannerInfo.title
                            )
                        }

                        COMMON_JUMP_DEEP_LINK_TYPE -> {
                            // The deep-link and quick-app types each need their own nested link
                            // data; when it is absent, nothing opens and the case is logged.
                            linkInfo.deepLink?.let { deepLink ->
                                LinkerJump.jumpDeepLink(
                                    holder.context,
                                    deepLink.url,
                                    deepLink.packageName,
                                    deepLink.backupH5Url,
                                    bannerInfo.title,
                                    deepLink.downloadUrl
                                )
                            } ?: AppLog.i2(TAG, "on click, DeepLink is null")
                        }

                        COMMON_JUMP_QUICK_APP_TYPE -> {
                            linkInfo.quickAppLink?.let { quickAppLink ->
                                LinkerJump.jumpQuickApp(
                                    holder.context, quickAppLink.url,
                                    quickAppLink.backupH5Url, bannerInfo.title
                                )
                            } ?: AppLog.i2(TAG, "on click, quickAppLink is null")
                        }

                        else -> {
                            AppLog.i2(TAG, "other type = ${linkInfo.linkType}")
                        }
                    }
                } ?: AppLog.i2(TAG, "on click, linkVO is null")
            } ?: AppLog.i2(TAG, "on click, bannerInfo is null")
        }
    }
}
