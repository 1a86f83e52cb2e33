/*
 * Returns the visible height of the input method window, using the wrapper call when a.a() holds
 * and otherwise the platform's own InputMethodManager method when a.e() holds; the two checks are
 * tried in that order.
 */
package com.calvofen.compat.view.inputmethod;

import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.calvofen.inner.view.inputmethod.InputMethodManagerWrapper;
import com.calvofen.util.UnSupportedApiVersionException;
import com.calvofen.util.a;

public class InputMethodManagerNative {
    private static final String TAG = "InputMethodManagerNative";

    private InputMethodManagerNative() {
    }

    public static int getInputMethodWindowVisibleHeight(InputMethodManager inputMethodManager) {
        int ret = 0;
        try {
            if (a.a()) {
                ret = InputMethodManagerWrapper.getInputMethodWindowVisibleHeight(inputMethodManager);
            } else if (a.e()) {
                ret = inputMethodManager.getInputMethodWindowVisibleHeight();
            } else {
                throw new UnSupportedApiVersionException();
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return ret;
    }
}
