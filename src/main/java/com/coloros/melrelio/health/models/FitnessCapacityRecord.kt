package com.coloros.melrelio.health.models

import androidx.annotation.Keep

/**
 * The server's record of which fitness data the member's phone can provide
 * (HealthDataBean.clientFitnessCapacityDetail). The member detail page's health card reads it, in
 * this order, to say what stops the health data: the health app missing, too old, signed out, not
 * authorised, or lacking capacities (fitnessCapacityLack, a bit set of the missing ones; 0 for none).
 */
@Keep
class FitnessCapacityRecord(
    var fitnessAppInstalled: Boolean = true,
    var fitnessAppVersionCheck: Boolean = true,
    var fitnessAppLogin: Boolean = true,
    var fitnessAuth: Boolean = true,
    var fitnessCapacityLack: Int = 0
)
