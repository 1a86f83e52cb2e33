/*
 * Maps five AssistanceListener.ConnectionState constants to case numbers 1 to 5, in this order:
 * WS_FAILED, MEDIA_CONNECTED, MEDIA_DISCONNECTED, MEDIA_FAILED, WS_REMOTE_LOST. The array has one
 * slot per constant, and any state not listed reads 0.
 */
package com.coloros.sharescreen.ortcmanager.manager;

import com.oplus.ortc.remoteassistance.AssistanceListener;

import kotlin.Metadata;

@Metadata
public final class ConnectionStateMap {
   public static final int[] $SwitchMap$com$oplus$ortc$remoteassistance$AssistanceListener$ConnectionState = new int[AssistanceListener.ConnectionState.values().length];

   static {
      $SwitchMap$com$oplus$ortc$remoteassistance$AssistanceListener$ConnectionState[AssistanceListener.ConnectionState.WS_FAILED.ordinal()] = 1;
      $SwitchMap$com$oplus$ortc$remoteassistance$AssistanceListener$ConnectionState[AssistanceListener.ConnectionState.MEDIA_CONNECTED.ordinal()] = 2;
      $SwitchMap$com$oplus$ortc$remoteassistance$AssistanceListener$ConnectionState[AssistanceListener.ConnectionState.MEDIA_DISCONNECTED.ordinal()] = 3;
      $SwitchMap$com$oplus$ortc$remoteassistance$AssistanceListener$ConnectionState[AssistanceListener.ConnectionState.MEDIA_FAILED.ordinal()] = 4;
      $SwitchMap$com$oplus$ortc$remoteassistance$AssistanceListener$ConnectionState[AssistanceListener.ConnectionState.WS_REMOTE_LOST.ordinal()] = 5;
   }
}
