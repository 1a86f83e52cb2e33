package feature

import android.os.Build

/** Platform features the questionnaire pages check. */
object FeatureSupport {
    /** Android 13 (predictive back through OnBackInvokedDispatcher). */
    val isAtLeastT: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
