// Stand-in for the phone maker's app-switch service (com.oplus.app): what entered the foreground.
package com.oplus.app;

public class OplusAppEnterInfo {
    public String targetName;
    public String intent;
    public boolean firstStart;

    public OplusAppEnterInfo() {
    }

    public OplusAppEnterInfo(String targetName, boolean firstStart) {
        this.targetName = targetName;
        this.firstStart = firstStart;
    }
}
