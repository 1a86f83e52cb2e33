package com.coloros.familyguard.module.sos;

/**
 * Told of each SOS event while it is set on SosEventManager (the guard-info screen, while open).
 */
public interface SosEventListener {
    void onEvent(EventInfo eventInfo);
}
