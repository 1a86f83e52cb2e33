package com.coloros.melrelio.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects texts into the activity's subtitle view.
 */
class TitleTextCollector(private val activity: HomeActivity) : FlowCollector<String> {
    override suspend fun emit(text: String) {
        // Each emission replaces the subtitle, so the latest text wins.
        activity.getSubtitleViewOf().text = text
    }
}
