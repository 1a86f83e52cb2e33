package com.coloros.familyguard.health.ui

import android.content.Context
import android.util.AttributeSet

/**
 * A small grid cell of one health measure, laid out and bound as the large card is.
 */
class HealthSmallCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthCardView(context, attrs, defStyleAttr)
