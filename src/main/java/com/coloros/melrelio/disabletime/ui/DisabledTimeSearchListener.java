/*
 * Search view callback that holds the whitelist selection fragment it serves; the fragment is
 * passed in at construction.
 */
package com.coloros.melrelio.disabletime.ui;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;

public final class DisabledTimeSearchListener implements COUISearchViewAnimate.v_2 {

    public final DisabledTimeWhiteListSelectFragment fragment;

    public DisabledTimeSearchListener(DisabledTimeWhiteListSelectFragment fragment) {
        this.fragment = fragment;
    }

}
