/*
 * Maps AssistanceAudioManager.AudioDevice ordinals to case numbers in two int arrays filled at
 * class initialization. The first table numbers SPEAKER_PHONE, EARPIECE, WIRED_HEADSET and
 * BLUETOOTH as 1 to 4. The second numbers only SPEAKER_PHONE and EARPIECE.
 */
package com.coloros.sharescreen.ortcmanager.manager;

import kotlin.Metadata;

@Metadata
public final class AudioDeviceMap {
   public static final int[] $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice = new int[AssistanceAudioManager.AudioDevice.values().length];
   public static final int[] $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice$;

   static {
      AssistanceAudioManager.AudioDevice speakerPhone = AssistanceAudioManager.AudioDevice.SPEAKER_PHONE;
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice[speakerPhone.ordinal()] = 1;
      AssistanceAudioManager.AudioDevice earpiece = AssistanceAudioManager.AudioDevice.EARPIECE;
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice[earpiece.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice[AssistanceAudioManager.AudioDevice.WIRED_HEADSET.ordinal()] = 3;
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice[AssistanceAudioManager.AudioDevice.BLUETOOTH.ordinal()] = 4;
      // In this table WIRED_HEADSET and BLUETOOTH stay 0, the default for a new int array, so they
      // match no numbered case and fall to the default branch.
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice$ = new int[AssistanceAudioManager.AudioDevice.values().length];
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice$[speakerPhone.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$ortcmanager$manager$AssistanceAudioManager$AudioDevice$[earpiece.ordinal()] = 2;
   }
}
