// Stand-in for the phone maker's app-switch service (com.calvofen.app): what left the foreground.
package com.calvofen.app;

public class ColorAppExitInfo {
    public String targetName;
    public String resumingPackageName;

    public ColorAppExitInfo() {
    }

    public ColorAppExitInfo(String targetName) {
        this.targetName = targetName;
    }
}
