/*
 * Shows a scrolling list that describes personal information collection. It starts with a header
 * row showing the app version, followed by one row per business scene, each giving scene, purpose,
 * way and collected-info texts. The rows are assembled once in onCreate into items, and
 * onViewCreated hands that list to a ListAdapter on the root RecyclerView. The adapter decides the
 * row kind purely by position, so the header must stay first and every later element must be a
 * PersonalInfoCollectBean.
 */
package com.coloros.familyguard.settings.about.ui

import android.content.Context
import android.graphics.Color.BLACK
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.R
import com.coloros.melrelio.databinding.ListitemPersonalInfoCollectBinding
import com.coloros.melrelio.databinding.ListitemPersonalInfoHeadBinding
import privacy.info.PersonalInfoCollectBean
import privacy.info.PersonalInfoCollectHeadBean
import util.AppVersionUtil

class PersonalInfoCollectListFragment : Fragment() {

    /**
     * Holds the header at index 0 and the collect beans after it, in the order they were added. It
     * is filled in onCreate, so a view recreated later reuses the same items without rebuilding
     * them.
     */
    private val items = mutableListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The header goes in first because the adapter treats position 0 as the header. Only its
        // appVersion field is read when binding.
        items.add(
            PersonalInfoCollectHeadBean("", AppVersionUtil.getVersionName())
        )

        addCollectItem(
            R.string.personal_info_account_scene,
            R.string.personal_info_account_purpose,
            R.string.personal_info_account_way,
            R.string.personal_info_account_info
        )

        addCollectItem(
            R.string.personal_info_group_scene,
            R.string.personal_info_group_purpose,
            R.string.personal_info_group_way,
            R.string.personal_info_group_info
        )

        addCollectItem(
            R.string.personal_info_album_scene,
            R.string.personal_info_album_purpose,
            R.string.personal_info_album_way,
            R.string.personal_info_album_info
        )

        addCollectItem(
            R.string.personal_info_schedule_scene,
            R.string.personal_info_schedule_purpose,
            R.string.personal_info_schedule_way,
            R.string.personal_info_schedule_info
        )

        addCollectItem(
            R.string.personal_info_leave_message_scene,
            R.string.personal_info_leave_message_purpose,
            R.string.personal_info_leave_message_way,
            R.string.personal_info_leave_message_info
        )

        // Appends the remaining six rows after the five above, giving eleven collect rows plus the
        // header.
        addDefaultItems()
    }

    /**
     * Resolves all four strings at once through the fragment's getString. That call needs the
     * fragment attached to a context, as it is during onCreate.
     */
    private fun addCollectItem(
        @StringRes businessId: Int,
        @StringRes purposeId: Int,
        @StringRes wayId: Int,
        @StringRes infoId: Int
    ) {
        items.add(
            PersonalInfoCollectBean(getString(businessId), getString(purposeId), getString(wayId), getString(infoId))
        )
    }

    private fun addDefaultItems() {
        addCollectItem(
            R.string.personal_info_call_scene,
            R.string.personal_info_call_purpose,
            R.string.personal_info_call_way,
            R.string.personal_info_call_info
        )

        addCollectItem(
            R.string.personal_info_activity_scene,
            R.string.personal_info_activity_purpose,
            R.string.personal_info_activity_way,
            R.string.personal_info_activity_info
        )

        addCollectItem(
            R.string.personal_info_push_scene,
            R.string.personal_info_push_purpose,
            R.string.personal_info_push_way,
            R.string.personal_info_push_info
        )

        addCollectItem(
            R.string.personal_info_feedback_scene,
            R.string.personal_info_feedback_purpose,
            R.string.personal_info_feedback_way,
            R.string.personal_info_feedback_info
        )

        addCollectItem(
            R.string.personal_info_ue_promote_scene,
            R.string.personal_info_ue_promote_purpose,
            R.string.personal_info_ue_promote_way,
            R.string.personal_info_ue_promote_info
        )

        addCollectItem(
            R.string.personal_info_guard_scene,
            R.string.personal_info_guard_purpose_13_0,
            R.string.personal_info_guard_way_13_0,
            R.string.personal_info_guard_info_13_0
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout's root must be a COUIRecyclerView; otherwise this cast throws
        // ClassCastException.
        view as COUIRecyclerView
        view.layoutManager = LinearLayoutManager(activity)
        val adapter = CollectAdapter()
        view.adapter = adapter
        // Each view creation makes a new adapter, but the list handed to it is always the one
        // built in onCreate.
        adapter.submitList(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_personal_info_collect, container, false)
    }

    /**
     * Uses the row layout resource id itself as the view type, so onCreateViewHolder can map a
     * type straight to the matching binding.
     */
    private class CollectAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(DiffCallback()) {

        // The first row is the header, all following rows are collect items
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) R.layout.listitem_personal_info_head else R.layout.listitem_personal_info_collect
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                R.layout.listitem_personal_info_head -> {
                    HeadViewHolder(parent.context, ListitemPersonalInfoHeadBinding.inflate(layoutInflater, parent, false))
                }
                else -> {
                    CollectViewHolder(parent.context, ListitemPersonalInfoCollectBinding.inflate(layoutInflater, parent, false))
                }
            }
        }

        /**
         * The casts here follow position, matching getItemViewType. A header bean anywhere but
         * position 0, or a collect bean at position 0, would make these casts throw
         * ClassCastException.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when {
                position != 0 -> {
                    (holder as CollectViewHolder).bind(getItem(position) as PersonalInfoCollectBean)
                }
                else -> {
                    (holder as HeadViewHolder).bind(getItem(position) as PersonalInfoCollectHeadBean)
                }
            }
        }
    }

    private class HeadViewHolder(
        private val context: Context,
        private val binding: ListitemPersonalInfoHeadBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills the app_version format string with the bean's version name. The header's first
         * field is not read here.
         */
        fun bind(bean: PersonalInfoCollectHeadBean) {
            binding.versionNameText.text = context.getString(R.string.app_version, bean.appVersion)
        }
    }

    private class CollectViewHolder(
        private val context: Context,
        private val binding: ListitemPersonalInfoCollectBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        // Bold black label followed by the plain value
        private fun buildSpannedText(resId: Int, text: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder(context.getString(resId))
            // Example: a label of length 5 gets bold and black spans over [0, 5), and appending a
            // value of length 3 places it at [5, 8). With SPAN_INCLUSIVE_EXCLUSIVE, text inserted
            // at a span's end is not covered, so the value stays plain. The spans must be set
            // before the append, because setting them afterwards over builder.length would style
            // the value too.
            builder.setSpan(StyleSpan(BOLD), 0, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(BLACK), 0, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(text)
            return builder
        }

        /**
         * Each line joins a fixed label resource with the matching bean field, in the same
         * business, purpose, way, info order that addCollectItem fills.
         */
        fun bind(bean: PersonalInfoCollectBean) {
            binding.businessText.text = buildSpannedText(R.string.personal_info_collect_business, bean.business)
            binding.purposeText.text = buildSpannedText(R.string.personal_info_collect_purpose, bean.purpose)
            binding.wayText.text = buildSpannedText(R.string.personal_info_collect_way, bean.way)
            binding.infoText.text = buildSpannedText(R.string.personal_info_collect_info, bean.info)
        }
    }

    /**
     * Same-item checks use reference identity, so two equal beans held as separate instances count
     * as different rows.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Any>() {

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Items that are not PersonalInfoCollectBean cast to null. Two header rows therefore
            // compare as equal contents (null == null), while a header against a collect bean
            // gives false. Two collect beans compare with the bean's own equals.
            return (oldItem as? PersonalInfoCollectBean) == (newItem as? PersonalInfoCollectBean)
        }
    }
}
