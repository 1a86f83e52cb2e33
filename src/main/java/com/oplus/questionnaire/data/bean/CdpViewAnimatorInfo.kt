package com.oplus.questionnaire.data.bean

import android.view.animation.PathInterpolator

/** The show/hide animation the host gives the space view; null values keep the defaults. */
data class CdpViewAnimatorInfo(
    var showAlpha: Float? = null,
    var hideAlpha: Float? = null,
    var showScaleX: Float? = null,
    var hideScaleX: Float? = null,
    var showScaleY: Float? = null,
    var hideScaleY: Float? = null,
    var showDuration: Long? = null,
    var hideDuration: Long? = null,
    var showPathInterpolator: PathInterpolator? = null,
    var hidePathInterpolator: PathInterpolator? = null
)
