/*
 * Supplies a RecyclerView with a fixed set of three guide pages, each made of a title, body text
 * and an image. The page list is filled once in the constructor through loadPages. Each bind looks
 * up the page at its position, resolves both strings through getStringWithAppName and sets the
 * drawable on views that PageViewHolder looked up once when it was created.
 */
package com.coloros.familyguard.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.Dimens
import com.coloros.melrelio.R.drawable as InviteImageRes
import app.resources2.InviteStringRes
import com.coloros.melrelio.R.layout as LayoutIds
import com.coloros.melrelio.R.id as ViewIds
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.login.guides.LimitSizeView
import fontsize.FontSizeUtils

class MultiplePageAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "MultiplePageAdapter"
    }

    /**
     * Backs getItemCount and onBindViewHolder, so after loadPages the valid positions run from 0
     * to 2.
     */
    private val pages = ArrayList<LoginGuideBean>()
    private val horizontalPadding: Int
    private val verticalPadding: Int
    private val itemPadding: Int

    init {
        horizontalPadding = context.resources.getDimensionPixelOffset(Dimens.guide_horizontal_padding)
        verticalPadding = context.resources.getDimensionPixelOffset(Dimens.guide_vertical_padding)
        // itemPadding takes the same pixel value as verticalPadding.
        itemPadding = verticalPadding
        // Must run before any bind: the list starts empty, and without this call getItemCount
        // would return 0 and nothing would show.
        loadPages()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = pages[position]
        // This cast holds because onCreateViewHolder returns a PageViewHolder for every viewType.
        val viewHolder = holder as PageViewHolder
        viewHolder.titleView.text = context.getStringWithAppName(item.titleResId)
        viewHolder.contentView.text = context.getStringWithAppName(item.contentResId)
        viewHolder.imageView.setImageDrawable(context.resources.getDrawable(item.iconResId))
        AppLog.d(TAG, "onBindViewHolder position:$position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself, while the
        // parent is still needed to resolve the layout params.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.guide_page_item, parent, false)
        return PageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ViewIds.guide_title)
        val contentView: TextView = itemView.findViewById(ViewIds.guide_content)
        val imageView: android.widget.ImageView = itemView.findViewById(ViewIds.guide_image_view)
        private val limitSizeView: LimitSizeView = itemView.findViewById(ViewIds.image)

        init {
            // Runs in init, so the font adjustment happens once per holder and not again on each
            // rebind.
            FontSizeUtils.adaptFontSize(titleView, 4)
            FontSizeUtils.adaptFontSize(contentView, 4)
        }
    }

    /**
     * Clearing first means a repeat call rebuilds the same three pages instead of appending
     * duplicates. Nothing here notifies the adapter, so a caller that reloads after attach must
     * notify it.
     */
    fun loadPages() {
        pages.clear()
        pages.add(LoginGuideBean(InviteStringRes.guide_title_1, InviteStringRes.guide_content_1, InviteImageRes.guide_image_1))
        pages.add(LoginGuideBean(InviteStringRes.guide_title_2, InviteStringRes.guide_content_2, InviteImageRes.guide_image_2))
        pages.add(LoginGuideBean(InviteStringRes.guide_title_3, InviteStringRes.guide_content_3, InviteImageRes.guide_image_3))
    }

    /**
     * Holds only resource ids; the strings and drawable are resolved at bind time.
     */
    data class LoginGuideBean(
        val titleResId: Int,
        val contentResId: Int,
        val iconResId: Int
    )
}
