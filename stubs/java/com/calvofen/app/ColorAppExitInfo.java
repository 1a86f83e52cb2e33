// Stand-in for the phone maker's app-switch service (com.calvofen.app): what left the foreground.
package com.calvofen.app;

import com.oplus.app.OplusAppExitInfo;

public class ColorAppExitInfo extends OplusAppExitInfo {

    public ColorAppExitInfo() {
    }

    public ColorAppExitInfo(String targetName) {
        super(targetName);
    }
}
