package com.coloros.melrelio.settings

import android.os.Bundle
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyAccountActivity : Hilt_MyAccountActivity() {

    /**
     * A single fragment instance is created per activity instance.
     */
    private val preferenceFragment = MyAccountFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, "onCreate")
        setContentView(R.layout.activity_preference)
        // replace runs on every onCreate, including recreation, so a restored fragment in the
        // container is swapped for this one.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                preferenceFragment
            ).commit()
    }

    companion object {
        private const val TAG = "MyAccountActivity"
    }
}
