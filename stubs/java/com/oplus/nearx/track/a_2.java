// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled name its callers use:
// the crash recorder. b(recorder) registers the one recorder of the process; the exception collector (g) hands it
// each crash that a module's filter accepted; a(entity) tells whether the crash was recorded.
package com.oplus.nearx.track;

import crash.ExceptionEntity;

public abstract class a_2 {
    private static volatile a_2 recorder;

    public abstract boolean a(ExceptionEntity entity);

    public static void b(a_2 newRecorder) {
        recorder = newRecorder;
    }

    static a_2 current() {
        return recorder;
    }
}
