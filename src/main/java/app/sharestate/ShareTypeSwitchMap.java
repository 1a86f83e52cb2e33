/*
 * Gives each of four ShareType constants a fixed case number from 1 to 4, indexed by the
 * constant's ordinal, so branching code can switch on an int instead of the enum.
 */
package app.sharestate;

import com.coloros.sharescreen.interfacemanager.status.ShareType;

import kotlin.Metadata;

/**
 * Ordinal mapping of ShareType used by when-expressions
 */
@Metadata
public final class ShareTypeSwitchMap {
    /**
     * Sized by values().length so every ordinal is a valid index; any constant not assigned below
     * keeps Java's default of 0.
     */
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType = new int[ShareType.values().length];

    static {
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.APPLY_SCREEN_SEND.ordinal()] = 1;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.WATCH_SCREEN_RECEIVE.ordinal()] = 2;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.APPLY_SCREEN_RECEIVE.ordinal()] = 3;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.WATCH_SCREEN_SEND.ordinal()] = 4;
    }
}
