package com.coloros.familyguard.guarded.client;

import com.coloros.familyguard.guarded.utils.GuardInfo;

import java.util.ArrayList;

/**
 * What GuardInfoManager tells the guarded phone's screens, on the main thread; a screen overrides the answers it
 * shows.
 */
public abstract class GuardInfoObserver {

    /** The text of a new QR code for a guardian to scan; null when none could be had. */
    public void onQrReply(String message) {
    }

    /** The guard service's state changed (it connected): what a screen shows from it may be stale. */
    public void onUpdate() {
    }

    /** This phone's guardians (an empty list: none). */
    public void onObservers(ArrayList<GuardInfo> list) {
    }

    /** The guard service connected: requests held back while it wasn't can go now. */
    public void onRemoteServiceConnection() {
    }
}
