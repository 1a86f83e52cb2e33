package com.coloros.melrelio.map.vm

import location.bean.LocationUpdateInstructionBean

/**
 * Listener for location update instructions on the map.
 */
interface MapActionListener {
    /**
     * Handles a location update instruction.
     *
     * @param action the instruction to handle
     */
    fun handleAction(action: LocationUpdateInstructionBean)
}
