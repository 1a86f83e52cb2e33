/*
 * Callback contract that receives the new Configuration after a change.
 */
package com.coloros.sharescreen.common.base

import android.content.res.Configuration

interface ConfigurationListener {
    fun onConfigurationChanged(newConfiguration: Configuration)
}
