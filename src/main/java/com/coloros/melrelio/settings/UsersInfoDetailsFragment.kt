/*
 * Shows one privacy item in detail as four preference rows whose summaries, along with the page
 * title, come from string extras on the hosting activity's intent. onCreatePreferences inflates
 * the XML and finds the rows by key, and onViewCreated then fills in their summaries, so the
 * lookups must run first. A missing extra becomes an empty summary.
 */
package com.coloros.melrelio.settings

import android.os.Bundle
import android.view.View
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.garberex.appcompat.preference.COUIPreference

class UsersInfoDetailsFragment : BasePreferenceFragment() {

    /**
     * Each field stays null if the XML has no row with the matching key, and the summary writes
     * below then skip that row.
     */
    private var purposePref: COUIPreference? = null
    private var scenePref: COUIPreference? = null
    private var collectPref: COUIPreference? = null
    private var infoPref: COUIPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.users_info_details)
        purposePref = findPreference("pref_third_platform_purpose")
        scenePref = findPreference("pref_third_platform_scene")
        collectPref = findPreference("pref_collection_suitcase")
        infoPref = findPreference("pref_info")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSummaries()
    }

    private fun updateSummaries() {
        purposePref?.summary = getIntentExtra("UsePurpose_Item")
        scenePref?.summary = getIntentExtra("UseScene_Item")
        collectPref?.summary = getIntentExtra("CollectInfo_Item")
        infoPref?.summary = getIntentExtra("Info_Item")
    }

    /**
     * Returns an empty string when the fragment has no activity, the activity has no intent, or
     * the extra is missing or not a String.
     */
    private fun getIntentExtra(subTitle: String): String {
        return activity?.intent?.getStringExtra(subTitle) ?: ""
    }

    override fun getTitle(): String {
        return getIntentExtra("Title_Item")
    }

    companion object {
    }
}
