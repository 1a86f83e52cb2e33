/*
 * Shows a list of permission items that does not scroll on its own, with a tip line containing
 * tappable phrases. A host sets permissionItems before the view is created; onViewCreated then
 * installs the list, builds the tip and hands the items to the adapter. Checkbox changes flow from
 * the adapter to this fragment, which registers itself as the adapter's listener, and on to
 * whatever listener the host set. Taps on the tip's phrases open either the parent consent screen
 * or the privacy announcement screen.
 */
package com.coloros.melrelio.detail

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.databinding.FragmentMemberPermissionItemBinding
import com.coloros.melrelio.detail.adapter.PermissionItemAdapter
import com.coloros.melrelio.detail.bean.PermissionItemData
import com.coloros.melrelio.settings.AnnouncementActivity
import com.garberex.appcompat.widget.b

class PermissionItemFragment : Fragment(), PermissionItemAdapter.OnCheckedListener {
    /**
     * Read once in setupAdapter; assigning a new list after the view is created does not refresh
     * the adapter.
     */
    var permissionItems: List<PermissionItemData> = ArrayList()
    lateinit var binding: FragmentMemberPermissionItemBinding
    private val adapter = PermissionItemAdapter()
    /**
     * Host callback; until setListener is called it is null and check events are dropped.
     */
    private var listener: PermissionItemAdapter.OnCheckedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMemberPermissionItemBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setupAdapter()
    }

    private fun initView() {
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll
        // itself.
        binding.permissionList.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        binding.permissionList.adapter = adapter

        binding.apply {
            val parentConsent = getString(R.string.member_detail_parent_consent)
            val privacyPolicy = getString(R.string.member_detail_privacy_policy)
            // The tip is a format string filled with the phrase texts; the spans below assume the
            // result contains parentConsent at least three times and privacyPolicy at least once.
            val mPermissionTip = getString(
                R.string.member_detail_permission_parent_consent_tips,
                parentConsent, parentConsent, privacyPolicy, parentConsent)
            // Each later search starts where the previous match ends, so repeated phrases get
            // distinct ranges. With a 4-character phrase found at index 10, the first span covers
            // 10 to 14 and the next search begins at 14. If a phrase is missing, indexOf returns
            // -1 and setSpan throws.
            val firstParentConsentStart = mPermissionTip.indexOf(parentConsent)
            val firstParentConsentEnd = firstParentConsentStart + parentConsent.length
            val secondParentConsentStart = mPermissionTip.indexOf(parentConsent, firstParentConsentEnd)
            val secondParentConsentEnd = secondParentConsentStart + parentConsent.length
            // privacyPolicy is searched from the start of the tip, independently of the consent
            // matches.
            val privacyPolicyStart = mPermissionTip.indexOf(privacyPolicy)
            val privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length
            val thirdParentConsentStart = mPermissionTip.indexOf(parentConsent, secondParentConsentEnd)
            val thirdParentConsentEnd = thirdParentConsentStart + parentConsent.length

            val textSpannable = SpannableStringBuilder(mPermissionTip)


            // Three ranges open the parent consent screen; only the privacy range opens the
            // announcement screen.
            textSpannable.setSpan(object : b(
                requireContext()
            ) {
                override fun onClick(widget: View) {
                    openParentConsent()
                }
            }, firstParentConsentStart, firstParentConsentEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            textSpannable.setSpan(object : b(
                requireContext()
            ) {
                override fun onClick(widget: View) {
                    openParentConsent()
                }
            }, secondParentConsentStart,
                secondParentConsentEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            textSpannable.setSpan(object : b(
                requireContext()
            ) {
                override fun onClick(widget: View) {
                    openPrivacyPolicy()
                }
            }, privacyPolicyStart,
                privacyPolicyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            textSpannable.setSpan(object : b(
                requireContext()
            ) {
                override fun onClick(widget: View) {
                    openParentConsent()
                }
            }, thirdParentConsentStart,
                thirdParentConsentEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            parentConsentText.text = textSpannable
            // Without LinkMovementMethod the spans would be drawn but would not respond to taps.
            parentConsentText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Registers this fragment as the adapter's check listener, then loads the items and redraws
     * the whole list.
     */
    private fun setupAdapter() {
        adapter.setOnCheckedListener(this)
        adapter.setPermissionItems(permissionItems)
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: PermissionItemAdapter.OnCheckedListener?) {
        this.listener = listener
    }

    /**
     * Passes the adapter's position and checked state unchanged to the host listener, if one is
     * set.
     */
    override fun onChecked(position: Int, isChecked: Boolean) {
        listener?.onChecked(position, isChecked)
    }

    /**
     * True when the list can scroll up (-1) or down (1) from its current position. It reads
     * binding, so calling it before onCreateView throws.
     */
    val isScrollable: Boolean
        get() = binding.permissionList.canScrollVertically(-1)
                || binding.permissionList.canScrollVertically(1)

    /**
     * Starts ParentConsentActivity from the host activity with SINGLE_TOP; any exception is caught
     * and logged at debug level.
     */
    fun openParentConsent() {
        AppLog.i("PermissionItemFragment", "openParentConsent")
        try {
            val intent = Intent(activity, ParentConsentActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (ex: Exception) {
            AppLog.d("PermissionItemFragment", "openParentConsent exception:$ex")
        }
    }

    /**
     * Same launch pattern as openParentConsent, but it targets the announcement screen.
     */
    fun openPrivacyPolicy() {
        AppLog.i("PermissionItemFragment", "openPrivacyPolicy")
        try {
            val intent = Intent(activity, AnnouncementActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (ex: Exception) {
            AppLog.d("PermissionItemFragment", "openPrivacyPolicy exception:$ex")
        }
    }

    companion object
}
