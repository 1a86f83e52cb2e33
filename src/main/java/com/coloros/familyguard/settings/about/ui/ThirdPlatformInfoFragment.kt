/*
 * Builds its view in code with no layout file: one padded text view inside a scroll view, so text
 * longer than the screen scrolls.
 */
package com.coloros.familyguard.settings.about.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.coloros.familyguard.R

/**
 * The third-party information page shown in CommonInformationActivity: the text of
 * third_platform_info_content in a scroll view.
 */
class ThirdPlatformInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 dp in pixels, truncated by toInt: on a density-3 screen, 16 × 3 = 48 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return ScrollView(context).apply {
            addView(TextView(context).apply {
                setPadding(padding, padding, padding, padding)
                setText(R.string.third_platform_info_content)
            })
        }
    }
}
