// Stand-in for the phone maker's app-switch service (com.calvofen.app): what entered the foreground.
package com.calvofen.app;

public class ColorAppEnterInfo {
    public String targetName;
    public String intent;
    public boolean firstStart;

    public ColorAppEnterInfo() {
    }

    public ColorAppEnterInfo(String targetName, boolean firstStart) {
        this.targetName = targetName;
        this.firstStart = firstStart;
    }
}
