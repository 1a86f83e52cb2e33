// Stand-in for the phone maker's app-switch service (com.oplus.app): what left the foreground.
package com.oplus.app;

public class OplusAppExitInfo {
    public String targetName;
    public String resumingPackageName;

    public OplusAppExitInfo() {
    }

    public OplusAppExitInfo(String targetName) {
        this.targetName = targetName;
    }
}
