// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled name its callers use:
// a crash filter of a module. The exception collector (g) asks it whether a crash belongs to the module, and takes
// the module's version and extra properties from it for the crash event.
package com.oplus.nearx.track;

import properties.KvProperties;

public interface b_2 {
    boolean filter(Thread thread, Throwable throwable);

    String getModuleVersion();

    KvProperties getKvProperties();
}
