/*
 * Shows a non-scrolling list of permission items above a tip sentence with clickable links, and
 * passes item check changes on to an outside listener. onCreateView inflates the binding.
 * onViewCreated then runs initView, which attaches the adapter and builds the linked tip, and
 * initData, which registers this fragment as the adapter's CheckedListener and hands the adapter
 * the items. Three links in the tip open ParentConsentActivity and one opens the privacy policy by
 * implicit action.
 */
package com.coloros.melrelio.member

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.member.adapter.PermissionItemAdapter
import com.coloros.melrelio.member.bean.PermissionItemData
import com.coloros.melrelio.member.databinding.FragmentMemberPermissionItemBinding
import span.ClickableLinkSpan

class PermissionItemFragment : Fragment(), PermissionItemAdapter.CheckedListener {

    companion object {}

    lateinit var binding: FragmentMemberPermissionItemBinding

    /**
     * Created with the fragment, so it exists before the view and lives as long as the fragment
     * instance.
     */
    private val adapter = PermissionItemAdapter()

    /**
     * Outer receiver for check changes; it stays null until setListener is called, and while null
     * the changes are dropped.
     */
    private var listener: PermissionItemAdapter.CheckedListener? = null

    /**
     * Must be assigned before onViewCreated, because initData reads it only once; assigning a new
     * list later does not reach the adapter.
     */
    var items: MutableList<PermissionItemData> = mutableListOf()

    /**
     * Registers this fragment for check callbacks, gives the adapter the items and then forces a
     * full rebind.
     */
    private fun initData() {
        adapter.setOnCheckedListener(this)
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        // The layout manager refuses vertical scrolling, so the list does not scroll by itself.
        binding.permissionList.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically() = false
        }
        binding.permissionList.adapter = adapter
        val consentText = getString(R.string.member_detail_parent_consent)
        val policyText = getStringWithAppName(context, R.string.member_privacy_policy)
        // The tip format takes four arguments: consent, consent, policy, consent. The link search
        // below assumes the consent text appears three times and the policy text once in the
        // result.
        val tipText = getString(R.string.member_permission_parent_consent_tip, consentText, consentText, policyText, consentText)
        // Locate each link occurrence in the formatted text so it can be made clickable
        val firstConsentStart = tipText.indexOf(consentText)
        val firstConsentEnd = firstConsentStart + consentText.length
        // Each later search starts after the end of the previous match, so the three consent links
        // land on separate occurrences rather than all on the first.
        val secondConsentStart = tipText.indexOf(consentText, firstConsentEnd)
        val secondConsentEnd = secondConsentStart + consentText.length
        // The policy text is searched from index 0, so its position does not depend on the consent
        // matches.
        val policyStart = tipText.indexOf(policyText)
        val policyEnd = policyStart + policyText.length
        val lastConsentStart = tipText.indexOf(consentText, secondConsentEnd)
        val lastConsentEnd = lastConsentStart + consentText.length
        // If a searched text is missing, indexOf gives -1 and setSpan throws, so the string
        // resources must keep every placeholder.
        val spannableString = SpannableStringBuilder(tipText)
        val clickableSpan: ClickableLinkSpan = object : ClickableLinkSpan(requireContext()) {
            override fun onClick(widget: View) {
                openParentConsent()
            }
        }
        // Each clickable range gets its own span object because one span object can be attached
        // only once in a Spannable.
        spannableString.setSpan(clickableSpan, firstConsentStart, firstConsentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2: ClickableLinkSpan = object : ClickableLinkSpan(requireContext()) {
            override fun onClick(widget: View) {
                openParentConsent()
            }
        }
        spannableString.setSpan(clickableSpan2, secondConsentStart, secondConsentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan3: ClickableLinkSpan = object : ClickableLinkSpan(requireContext()) {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }
        }
        spannableString.setSpan(clickableSpan3, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan4: ClickableLinkSpan = object : ClickableLinkSpan(requireContext()) {
            override fun onClick(widget: View) {
                openParentConsent()
            }
        }
        spannableString.setSpan(clickableSpan4, lastConsentStart, lastConsentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.permissionText.text = spannableString
        // LinkMovementMethod is what sends taps on the clickable spans to their onClick handlers.
        binding.permissionText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the binding that initView, initData and isScrollable read, so none of them may
        // run before this.
        binding = FragmentMemberPermissionItemBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the adapter is already on the RecyclerView when initData fills
        // it.
        initView()
        initData()
    }

    /**
     * Opens ParentConsentActivity. Any exception from startActivity, including when the fragment
     * has no host activity, is caught and logged.
     */
    fun openParentConsent() {
        AppLog.d("PermissionItemFragment", "openParentConsent")
        try {
            val intent = Intent(activity, ParentConsentActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (e: Exception) {
            AppLog.e("PermissionItemFragment", "openParentConsent exception:$e")
        }
    }

    fun openPrivacyPolicy() {
        AppLog.d("PermissionItemFragment", "openPrivacyPolicy")
        try {
            // The first true check decides the action, in the same order as
            // ParentConsentActivity.openPrivacyPolicy.
            val action = when {
                OsUtils.isAboveOs131() -> "com.oplus.melrelio.action.announce.v3"
                OsUtils.isSupported() -> "com.oplus.melrelio.action.announce.v2"
                else -> "com.oplus.melrelio.action.announce"
            }
            val intent = Intent(action)
            intent.setPackage(BaseApplication.context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (e: Exception) {
            AppLog.e("PermissionItemFragment", "openPrivacyPolicy exception:$e")
        }
    }

    /**
     * Called by the adapter for each check change and passed on unchanged to the outer listener,
     * if one is set.
     */
    override fun onChecked(itemView: Int, checked: Boolean) {
        listener?.onChecked(itemView, checked)
    }

    /**
     * Can be called at any time, because onChecked reads the listener on each callback.
     */
    fun setListener(listener: PermissionItemAdapter.CheckedListener?) {
        this.listener = listener
    }

    /**
     * Reports whether the list can scroll up or down from its current position; it needs the
     * binding, so call it only after onCreateView.
     */
    fun isScrollable(): Boolean {
        return binding.permissionList.canScrollVertically(-1) || binding.permissionList.canScrollVertically(1)
    }
}
