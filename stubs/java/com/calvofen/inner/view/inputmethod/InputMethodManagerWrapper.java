// Stand-in for the phone maker's inner-API wrappers (com.calvofen.inner): the input method
// window's visible height, from the framework's InputMethodManager.
package com.calvofen.inner.view.inputmethod;

import android.view.inputmethod.InputMethodManager;

public final class InputMethodManagerWrapper {
    private InputMethodManagerWrapper() {
    }

    public static int getInputMethodWindowVisibleHeight(InputMethodManager manager) {
        return manager.getInputMethodWindowVisibleHeight();
    }
}
