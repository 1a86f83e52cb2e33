/*
 * Holds two tables that map the ordinal of a SwitchState to a case number: CLOSE to 1, OPEN to 2
 * and DISABLE to 3. Both are filled once when the class initializes.
 */
package com.coloros.sharescreen.floatwindow.panel;

import kotlin.Metadata;

@Metadata
public final class SwitchStateMap {
   public static final int[] $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState = new int[SwitchState.values().length];
   public static final int[] $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState$;

   static {
      SwitchState closeState = SwitchState.CLOSE;
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState[closeState.ordinal()] = 1;
      SwitchState openState = SwitchState.OPEN;
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState[openState.ordinal()] = 2;
      SwitchState disableState = SwitchState.DISABLE;
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState[disableState.ordinal()] = 3;
      // The second table repeats the first numbering exactly. Any SwitchState constant not listed
      // reads 0 in both tables.
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState$ = new int[SwitchState.values().length];
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState$[closeState.ordinal()] = 1;
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState$[openState.ordinal()] = 2;
      $SwitchMap$com$coloros$sharescreen$floatwindow$panel$SwitchState$[disableState.ordinal()] = 3;
   }
}
