/*
 * Holds six case-number tables over ShareType, HangupReason, TimeOutReason and NoticeReason. Each
 * is an int array indexed by a constant's ordinal and filled once in the static block. The three
 * ShareType tables number the same constants differently. For example, WATCH_SCREEN_RECEIVE is 4
 * in the first, 2 in the second and 0 in the third, so each table only makes sense alongside the
 * switch numbered for it. Unassigned constants stay 0, the default for a new int array.
 */
package com.coloros.sharescreen.sharing.service;

import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason;
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason;

import kotlin.Metadata;

@Metadata
public final class ShareNoticeMap {
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType = new int[ShareType.values().length];
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason;
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason;

   static {
      // Each ShareType constant is read once into a local and reused across the three ShareType
      // tables.
      ShareType applyScreenSend = ShareType.APPLY_SCREEN_SEND;
      // The first table lists all four share types: APPLY_SCREEN_SEND 1, WATCH_SCREEN_SEND 2,
      // APPLY_SCREEN_RECEIVE 3, WATCH_SCREEN_RECEIVE 4.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[applyScreenSend.ordinal()] = 1;
      ShareType watchScreenSend = ShareType.WATCH_SCREEN_SEND;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[watchScreenSend.ordinal()] = 2;
      ShareType applyScreenReceive = ShareType.APPLY_SCREEN_RECEIVE;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[applyScreenReceive.ordinal()] = 3;
      ShareType watchScreenReceive = ShareType.WATCH_SCREEN_RECEIVE;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[watchScreenReceive.ordinal()] = 4;
      // The second table reorders the same four: APPLY_SCREEN_SEND 1, WATCH_SCREEN_RECEIVE 2,
      // APPLY_SCREEN_RECEIVE 3, WATCH_SCREEN_SEND 4.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$ = new int[ShareType.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$[applyScreenSend.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$[watchScreenReceive.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$[applyScreenReceive.ordinal()] = 3;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$[watchScreenSend.ordinal()] = 4;
      // The third table keeps only the two send types, so both receive types read 0 here.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$ = new int[ShareType.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$[applyScreenSend.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType$$[watchScreenSend.ordinal()] = 2;
      // Thirteen HangupReason constants get cases 1 to 13, from OTHER_SIDE_REFUSE through REFUSE.
      // Any reason not listed reads 0.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason = new int[HangupReason.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_REFUSE.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_INCALL.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_ONLY_CONTACT.ordinal()] = 3;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_DENY_ALL.ordinal()] = 4;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_NOT_SUPPORT.ordinal()] = 5;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.END_SHARING.ordinal()] = 6;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.END_SHARING_NOT_CONNECTED.ordinal()] = 7;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_REQUEST_TIME_OUT.ordinal()] = 8;
      // SELF_INCALL, CANCEL and REFUSE are 9, 10 and 13 here but 1, 2 and 3 in ShareHangupMap, so
      // case numbers cannot be carried from one class to the other.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.SELF_INCALL.ordinal()] = 9;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.CANCEL.ordinal()] = 10;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.PROJECTION_PERMISSION_DENIED.ordinal()] = 11;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.NET_ERROR.ordinal()] = 12;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.REFUSE.ordinal()] = 13;
      // Two TimeOutReason constants are numbered here: OTHER_SIDE_NOT_RESPONSE 1 and
      // SELF_NOT_RESPONSE 2. ShareHangupMap numbers only SELF_NOT_RESPONSE, as 1.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason = new int[TimeOutReason.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason[TimeOutReason.OTHER_SIDE_NOT_RESPONSE.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason[TimeOutReason.SELF_NOT_RESPONSE.ordinal()] = 2;
      // Numbers OTHER_SIDE_NOT_RECV_PUSH as 1 and THIS_SIDE_PROJECTION_PERMISSION_SURE as 2. Any
      // other NoticeReason reads 0.
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason = new int[NoticeReason.values().length];
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason[NoticeReason.OTHER_SIDE_NOT_RECV_PUSH.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason[NoticeReason.THIS_SIDE_PROJECTION_PERMISSION_SURE.ordinal()] = 2;
   }
}
