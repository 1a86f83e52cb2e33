/*
 * Holds lookup tables that turn the ordinal of a ShareState or ShareType constant into a small
 * case number for a switch. Each table is an int array with one slot per enum constant and is
 * filled once in the static block. A constant left unset reads as 0, which matches no listed case.
 * Two ShareState tables repeat the same PREVIEWING and CONNECTED numbering, while the ShareType
 * tables and the last ShareState table cover different subsets. Each table therefore has to be
 * read alongside the switch it was numbered for.
 */
package com.coloros.sharescreen.floatwindow.floatwindow;

import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.statemanager.biz.state.ShareState;

import kotlin.Metadata;

@Metadata
public final class ShareStateMap {
   /**
    * Sized from ShareState.values() so every ordinal is a valid index. Only PREVIEWING (1) and
    * CONNECTED (2) are set below.
    */
   public static final int[] $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState = new int[ShareState.values().length];
   public static final int[] $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$;
   public static final int[] $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$$;

   static {
      // Each constant is read once into a local so that later tables reuse it instead of looking
      // it up again.
      ShareState previewing = ShareState.PREVIEWING;
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState[previewing.ordinal()] = 1;
      ShareState connected = ShareState.CONNECTED;
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState[connected.ordinal()] = 2;
      // The arrays declared without an initializer are created here. Class initialization finishes
      // this block before any of them can be read.
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$ = new int[ShareState.values().length];
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$[previewing.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$[connected.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType = new int[ShareType.values().length];
      ShareType applyScreenReceive = ShareType.APPLY_SCREEN_RECEIVE;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[applyScreenReceive.ordinal()] = 1;
      ShareType watchScreenSend = ShareType.WATCH_SCREEN_SEND;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[watchScreenSend.ordinal()] = 2;
      // Only APPLY_SCREEN_RECEIVE is numbered here, so WATCH_SCREEN_SEND and every other ShareType
      // read 0.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$ = new int[ShareType.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$[applyScreenReceive.ordinal()] = 1;
      // This table covers four ShareType constants: APPLY_SCREEN_SEND 1, WATCH_SCREEN_RECEIVE 2,
      // APPLY_SCREEN_RECEIVE 3 and WATCH_SCREEN_SEND 4. The numbers follow the listing order, not
      // the ordinal order.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$ = new int[ShareType.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$[ShareType.APPLY_SCREEN_SEND.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$[ShareType.WATCH_SCREEN_RECEIVE.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$[applyScreenReceive.ordinal()] = 3;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$[watchScreenSend.ordinal()] = 4;
      // This is the widest ShareState table: NONE 1, WAITING 2, CONNECTED 3, PREVIEWING 4.
      // CONNECTED is 3 here but 2 in the first two tables.
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$$ = new int[ShareState.values().length];
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$$[ShareState.NONE.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$$[ShareState.WAITING.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$$[connected.ordinal()] = 3;
      $SwitchMap$com$coloros$sharescreen$statemanager$biz$state$ShareState$$[previewing.ordinal()] = 4;
   }
}
