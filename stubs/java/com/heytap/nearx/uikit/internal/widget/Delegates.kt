// Stand-in for the NearX UI kit's delegate factory: the look-delegates of the kit's preferences,
// picked by the kit theme that NearManager holds (the themed preference delegates are the app's copy of the kit).
package com.heytap.nearx.uikit.internal.widget

import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceTheme1
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceTheme2
import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceTheme3
import com.heytap.nearx.uikit.internal.widget.preference.NearSpannablePreferenceDelegate
import com.heytap.nearx.uikit.internal.widget.progress.NearPreferenceCategoryDelegate

internal object Delegates {

    fun createNearPreferenceDelegateDelegate(): NearPreferenceDelegate = when (NearManager.getTheme()) {
        NearManager.THEME2 -> NearPreferenceTheme2()
        NearManager.THEME3 -> NearPreferenceTheme3()
        else -> NearPreferenceTheme1()
    }

    fun createNearPreferenceCategoryDelegateDelegate(): NearPreferenceCategoryDelegate =
        NearPreferenceCategoryDelegate()

    fun createNearSpannablePreferenceDelegateDelegate(): NearSpannablePreferenceDelegate =
        NearSpannablePreferenceDelegate()
}
