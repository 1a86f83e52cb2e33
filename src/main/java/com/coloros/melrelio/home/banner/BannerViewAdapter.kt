/*
 * ViewPager2 adapter that, for more than one banner, pads the list with a copy of the last banner
 * in front and the first banner at the end; setData swaps the list and refreshes everything.
 */
package com.coloros.melrelio.home.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.home.net.response.HomeBannerInfo

/**
 * banner viewPager的adapter
 *
 */
class BannerViewAdapter(
    internal var data: List<HomeBannerInfo>,
    private val bannerInterface: BannerInterface
) :
    RecyclerView.Adapter<BannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder.onCreate(parent, bannerInterface)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // With banners A, B, C there are five positions: 0 shows C, 1 to 3 show A to C, and 4
        // shows A; a single banner sits at position 0, which is also the last position, and binds
        // data[0].
        if (position == itemCount - 1) {
            holder.bind(data[0])
        } else if (position == 0) {
            holder.bind(data[data.size - 1])
        } else {
            holder.bind(data[position - 1])
        }
    }

    override fun getItemCount(): Int {
        return if (data.size > 1) {
            data.size + 2
        } else {
            data.size
        }
    }

    fun setData(newList: List<HomeBannerInfo>) {
        data = newList
        notifyDataSetChanged()
    }
}
