// Stand-in for the phone maker's app-switch service (com.calvofen.app): what entered the foreground.
package com.calvofen.app;

import com.oplus.app.OplusAppEnterInfo;

public class ColorAppEnterInfo extends OplusAppEnterInfo {

    public ColorAppEnterInfo() {
    }

    public ColorAppEnterInfo(String targetName, boolean firstStart) {
        super(targetName, firstStart);
    }
}
