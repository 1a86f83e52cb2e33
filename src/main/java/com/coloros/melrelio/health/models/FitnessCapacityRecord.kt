package com.coloros.melrelio.health.models

import androidx.annotation.Keep

/**
 * The server's record of which fitness data the member's phone can provide
 * (HealthDataBean.clientFitnessCapacityDetail). No field of it is read by the app.
 */
@Keep
class FitnessCapacityRecord
