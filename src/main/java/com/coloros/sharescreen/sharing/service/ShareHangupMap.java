/*
 * Maps three enums to case numbers in separate tables filled at class initialization. ShareType
 * has APPLY_SCREEN_RECEIVE 1 and WATCH_SCREEN_RECEIVE 2. HangupReason has SELF_INCALL 1, CANCEL 2
 * and REFUSE 3. TimeOutReason has SELF_NOT_RESPONSE 1. Constants left out read 0.
 */
package com.coloros.sharescreen.sharing.service;

import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason;

import kotlin.Metadata;

@Metadata
public final class ShareHangupMap {
   /**
    * Only this table is created at its declaration. The HangupReason and TimeOutReason tables are
    * allocated in the static block before they are filled.
    */
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType = new int[ShareType.values().length];
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason;

   static {
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.APPLY_SCREEN_RECEIVE.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.WATCH_SCREEN_RECEIVE.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason = new int[HangupReason.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.SELF_INCALL.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.CANCEL.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.REFUSE.ordinal()] = 3;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason = new int[TimeOutReason.values().length];
      // Only SELF_NOT_RESPONSE is numbered, so every other TimeOutReason reads 0 here.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason[TimeOutReason.SELF_NOT_RESPONSE.ordinal()] = 1;
   }
}
