/*
 * Declares the one callback that injects dependencies into a BottomSheetFragment.
 */
package com.coloros.ocalendar.edit;

public interface BottomSheetFragmentInjector {
    void injectBottomSheetFragment(BottomSheetFragment bottomSheetFragment);
}
