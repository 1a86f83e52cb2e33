/*
 * Shows the first home tip as a banner with its icon and title; tapping it reports a click
 * statistic and opens the tip's link according to its link type.
 */
package com.coloros.melrelio.home

import android.content.Context
import android.view.View
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.TipsOperateScrollBinding
import com.coloros.melrelio.home.net.response.HomeTips
import linker.LinkerJump
import stat.StatUtil

class HomeTipsViewHolder(private val binding: TipsOperateScrollBinding) : BindableViewHolder<Any>(binding.root) {
    /**
     * Expects at least one tip; only the first entry is rendered and wired to the click handler.
     */
    fun bind(item: List<HomeTips>) {
        val tips = item[0]
        binding.root.setOnClickListener {
            onBannerClick(tips, context, it)
        }

        CommonImageLoader.loadImage3(item[0].iconUrl, binding.tipsImage)
        binding.scrollTopTipsContent.text = tips.title
    }

    override fun bind(item: Any) {
        // The generic bind casts its item to a tip list before delegating.
        bind(item as List<HomeTips>)
    }

    companion object {

        /**
         * Link type 1 opens h5Url as a web page. Type 2 opens a deep link with backup page and
         * download URL. Type 3 opens a quick app with a backup page. A missing link object or
         * target, or any other type, is only logged after the statistic is reported.
         */
        private fun onBannerClick(bulletInfo: HomeTips, context: Context, view: View?) {
            StatUtil.reportKeyId(context, "event_click_banner", bulletInfo.id)
            bulletInfo.linkVO?.let {
                when (it.linkType) {
                    1 -> {
                        LinkerJump.openH5Page(context, it.h5Url, bulletInfo.title)
                    }
                    2 -> {
                        it.deepLink?.let {
                            LinkerJump.jumpDeepLink(context, it.url, it.packageName, it.backupH5Url,
                                bulletInfo.title, it.downloadUrl)
                        } ?: AppLog.i2("HomeTipsViewHolder", "on click, DeepLink is null")
                    }
                    3 -> {
                        it.quickAppLink?.let {
                            LinkerJump.jumpQuickApp(context, it.url, it.backupH5Url, bulletInfo.title)
                        } ?: AppLog.i2("HomeTipsViewHolder", "on click, quickAppLink is null")
                    }
                    else -> {
                        AppLog.i2("HomeTipsViewHolder", "other type = ${it.linkType}")
                    }
                }
            } ?: AppLog.i2("HomeTipsViewHolder", "on click, bulletInfo is null")
        }
    }
}
