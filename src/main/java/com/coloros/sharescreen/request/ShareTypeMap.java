/*
 * Maps ShareType ordinals to case numbers, setting only APPLY_SCREEN_SEND to 1 and
 * WATCH_SCREEN_SEND to 2. Every other share type reads 0.
 */
package com.coloros.sharescreen.request;

import com.coloros.sharescreen.interfacemanager.status.ShareType;

import kotlin.Metadata;

@Metadata
public final class ShareTypeMap {
   public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType = new int[ShareType.values().length];

   static {
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.APPLY_SCREEN_SEND.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.WATCH_SCREEN_SEND.ordinal()] = 2;
   }
}
