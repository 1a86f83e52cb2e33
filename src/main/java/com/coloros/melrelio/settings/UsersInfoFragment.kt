/*
 * Builds the top-level privacy info list in code from PrivacyInfoData. Each group becomes a
 * category of jump rows, and a footer row goes at the end. A tap is routed by item type. An entry
 * opens UsersInfoDetailsActivity with its title and four text fields as extras. A category opens
 * UsersSecondInfoActivity with only its title. The extra keys must match the ones
 * UsersInfoDetailsFragment and UsersSecondInfoFragment read back. On tablets, both launches pass
 * the options from FlexibleWindowUtils.makeFlexibleOptions.
 */
package com.coloros.melrelio.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.coloros.melrelio.common.base.BaseApplication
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

class UsersInfoFragment : BasePreferenceFragment() {

    /**
     * Only the title is sent, because the next page finds this category's entries by comparing
     * category titles in PrivacyInfoData with it.
     */
    private fun openSecondInfo(cls: PrivacyInfoCategory, clsz: Class<*>) {
        val intent = Intent(activity, clsz)
        intent.putExtra("Title_Item", cls.title)
        // When the fragment is detached nothing is launched, even though the intent was already
        // built.
        if (activity != null) {
            if (FlexibleWindowUtils.isTablet()) {
                this.startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
            } else {
                this.startActivity(intent)
            }
        }
    }

    /**
     * The five extras carry everything the detail page shows, so adding a field to the detail page
     * needs a matching putExtra here and in UsersSecondInfoFragment.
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
        // With no context the screen is null, no rows are built, and null is then assigned as the
        // preference screen.
        val preferenceScreen: PreferenceScreen? =
                if (context != null) preferenceManager.createPreferenceScreen(context) else null
        // Throws if the inflated view has no view with this id.
        val appbarLayout = view.findViewById<AppBarLayout>(R.id.appbar_layout)!!
        appbarLayout.visibility = View.GONE
        preferenceScreen?.let {
            PrivacyInfoData.groups.forEach {
                val group = COUIPreferenceCategory(preferenceScreen.context, null)
                // The category is added to the screen before its title and rows are set.
                preferenceScreen.addPreference(group)
                group.title = it.title
                group.j( 1)
                // Each item in the group gets one jump row, whether it is an entry or a nested
                // category; onItemClick decides later where it leads.
                it.list.forEach { command ->
                    val pref = COUIJumpPreference(preferenceScreen.context)
                    pref.title = command.title
                    group.addPreference(pref)
                    pref.setOnPreferenceClickListener { preference ->
                        onItemClick(command, preference)
                    }
                }
            }
            // The footer is appended once, after all groups.
            preferenceScreen.addPreference(COUIBottomPreference(preferenceScreen.context, null))
        }
        this.preferenceScreen = preferenceScreen
    }

    /**
     * An item that is neither an entry nor a category opens nothing. Returning true marks the
     * click as handled in every case.
     */
    private fun onItemClick(item: PrivacyInfoData.PrivacyInfoItem, preference: Preference): Boolean {

        if (item is PrivacyInfoData.PrivacyInfoEntry) {
            openInfoDetails(item, UsersInfoDetailsActivity::class.java)
        }

        if (item is PrivacyInfoData.PrivacyInfoCategory) {
            openSecondInfo(item, UsersSecondInfoActivity::class.java)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Resolves through the application context rather than this fragment, and returns an empty
     * string when that context is null.
     */
    fun getResString(id: Int): String {
        return BaseApplication.getAppContext()?.getString(id) ?: ""
    }

    override fun getTitle(): String {
        return getResString(R.string.about_local_info)
    }

}
