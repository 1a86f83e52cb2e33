/*
 * Decides whether the device runs in sell mode by checking two feature flags, and hands out a
 * fixed set of remote image URLs in groups. The vendor feature manager is asked first, and the
 * package manager is asked only when that feature is absent. If the vendor class cannot be loaded,
 * the check reports false.
 */
package com.coloros.melrelio.common.utils

import android.content.Context

import com.heytap.addon.content.OplusFeatureConfigManager

object SellModeUtils {

    /**
     * The groups hold 4, 6 and 10 URLs and keep a fixed order, so callers can pick a group by
     * index 0 to 2 and an image by index inside it.
     */
    private val SELL_MODE_IMAGES = listOf(
        listOf(
            "https://static.example/sellmodei/camp/hellorf_2239804331.png",
            "https://static.example/sellmodei/camp/hellorf_2239803975.png",
            "https://static.example/sellmodei/camp/hellorf_2239785085.png",
            "https://static.example/sellmodei/camp/hellorf_2239798243.png"
        ),
        listOf(
            "https://static.example/sellmodei/vlog/shutterstock_1126113281.png",
            "https://static.example/sellmodei/vlog/shutterstock_1465670924.png",
            "https://static.example/sellmodei/vlog/shutterstock_1126136600.png",
            "https://static.example/sellmodei/vlog/shutterstock_2012662760.png",
            "https://static.example/sellmodei/vlog/hellorf_2237404433.png",
            "https://static.example/sellmodei/vlog/hellorf_2237404436.png"
        ),
        listOf(
            "https://static.example/sellmodei/daily/646123120_huge 1.png",
            "https://static.example/sellmodei/daily/bji05230083 1.png",
            "https://static.example/sellmodei/daily/hellorf_2237901690 1.png",
            "https://static.example/sellmodei/daily/hellorf_2237901725 1.png",
            "https://static.example/sellmodei/daily/hellorf_2237901649 2.png",
            "https://static.example/sellmodei/daily/bji05230107 1.png",
            "https://static.example/sellmodei/daily/hellorf_2237901775 1.png",
            "https://static.example/sellmodei/daily/hellorf_2237901837 1.png",
            "https://static.example/sellmodei/daily/hellorf_2236246879 1.png",
            "https://static.example/sellmodei/daily/hellorf_2237901748 1.png"
        )
    )

    @JvmStatic
    fun isSellModeEnabled(context: Context): Boolean {
        // If NoClassDefFoundError comes from the vendor manager, the package manager feature is
        // never checked, so the method returns false even when that second feature is present.
        return try {
            if (OplusFeatureConfigManager.getInstance(context)
                    .hasFeature("oplus.software.pms_sellmode")
            ) {
                true
            } else {
                context.packageManager.hasSystemFeature("oppo.specialversion.exp.sellmode")
            }
        } catch (e: NoClassDefFoundError) {
            false
        }
    }

    /**
     * Returns the same immutable list every time, not a copy.
     */
    fun getImageGroups(): List<List<String>> = SELL_MODE_IMAGES
}
