// Stand-in for the phone maker's launcher-card SDK (com.oplus.cardwidget): a card's data, which
// the pack writes into the coder when an update is posted.
package com.oplus.cardwidget.domain.pack;

import coder.CardDataCoder;

public abstract class BaseDataPack {
    protected final String TAG = getClass().getSimpleName();

    public String getTAG() {
        return TAG;
    }

    /** Writes this pack's data into the coder; false when there was nothing to write. */
    public abstract boolean onPack(CardDataCoder coder);
}
