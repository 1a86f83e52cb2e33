/*
 * Lists the entries of one privacy category, picked by matching category titles against the
 * activity's "Title_Item" extra. onCreatePreferences inflates an XML screen, but onViewCreated
 * replaces it with one built in code. That screen has a single untitled category with a jump row
 * for each matching entry, followed by a footer. Tapping a row opens UsersInfoDetailsActivity,
 * passing the entry's text under the same keys UsersInfoDetailsFragment reads.
 */
package com.coloros.melrelio.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.familyguard.settings.PrivacyInfoData
import com.coloros.familyguard.settings.PrivacyInfoData.PrivacyInfoCategory
import com.coloros.familyguard.settings.PrivacyInfoData.PrivacyInfoEntry
import com.garberex.appcompat.preference.COUIBottomPreference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.google.android.material.appbar.AppBarLayout

class UsersSecondInfoFragment : BasePreferenceFragment() {

    /**
     * Same extras and launch rules as UsersInfoFragment.openInfoDetails. Nothing starts if the
     * fragment is detached.
     */
    private fun openInfoDetails(cls: PrivacyInfoEntry, clsz: Class<*>) {
        val intent = Intent(activity, clsz)

        intent.putExtra("Title_Item", cls.title)
        intent.putExtra("UsePurpose_Item", cls.usePurpose)
        intent.putExtra("UseScene_Item", cls.useScene)
        intent.putExtra("CollectInfo_Item", cls.collectInfo)
        intent.putExtra("Info_Item", cls.info)

        if (activity != null) {
            if (FlexibleWindowUtils.isTablet()) {
                this.startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
            } else {
                this.startActivity(intent)
            }
        }
    }

    private fun initView(view: View) {
        val context = context
        // With no context nothing is built, and the preference screen becomes null.
        val preferenceScreen: PreferenceScreen? =
                if (context != null) preferenceManager.createPreferenceScreen(context) else null
        // Throws if the view has no view with this id.
        val appbarLayout = view.findViewById<AppBarLayout>(R.id.appbar_layout)!!
        appbarLayout.visibility = View.GONE

        preferenceScreen?.let {
            val group = COUIPreferenceCategory(preferenceScreen.context, null)
            preferenceScreen.addPreference(group)
            group.j( 1)

            // List only the entries of the category that was opened on the previous page
            PrivacyInfoData.groups.forEach {
                // Only items directly inside a group are compared, and the extra is read again for
                // each item. Every category whose title matches adds its entries to the same
                // group. For example, two matching categories with 2 and 3 entries give 5 rows in
                // group order.
                it.list.forEach { item ->
                    if (item is PrivacyInfoCategory && item.title == getIntentExtra("Title_Item")) {
                        item.list.forEach { entry ->
                            val pref = COUIJumpPreference(preferenceScreen.context)
                            pref.title = entry.title
                            group.addPreference(pref)
                            pref.setOnPreferenceClickListener { preference ->
                                onItemClick(entry, preference)
                            }
                        }
                    }
                }
            }
            // The footer goes after all entry rows.
            preferenceScreen.addPreference(COUIBottomPreference(preferenceScreen.context, null))
        }
        // This replaces the screen inflated in onCreatePreferences.
        this.preferenceScreen = preferenceScreen
    }

    /**
     * Every row here is an entry, so there is no type check. Returning true marks the click as
     * handled.
     */
    private fun onItemClick(item: PrivacyInfoEntry, preference: Preference): Boolean {

        openInfoDetails(item, UsersInfoDetailsActivity::class.java)

        return true
    }

    /**
     * The screen built from this XML is replaced once onViewCreated runs initView.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.preference_users_info_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Returns an empty string when the fragment is detached or the extra is missing or not a
     * String.
     */
    private fun getIntentExtra(subTitle: String): String {
        return activity?.intent?.getStringExtra(subTitle) ?: ""
    }

    override fun getTitle(): String {
        return getIntentExtra("Title_Item")
    }

}
