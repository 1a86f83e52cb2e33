/*
 * Forwards a screenshot request, with the caller's bundle as extras, to a system component through
 * an Epona call on Android R; any other version gets an UnSupportedApiVersionException.
 */
package com.heytap.compat.screenshot;

import android.os.Bundle;

import com.heytap.compat.annotation.Grey;
import com.heytap.compat.annotation.Permission;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.epona.Epona;
import com.heytap.epona.Request;

public class OplusScreenshotManagerNative {

    @Grey
    @com.heytap.compat.annotation.System
    @Permission(type = "epona", authStr = "takeScreenshot")
    public static void takeScreenshot(Bundle bundle)
            throws UnSupportedApiVersionException {
        if (VersionUtils.isR()) {
            Request request = new Request.Builder()
                .setComponentName("com.calvofen.screenshot.ColorScreenshotManager")
                .setActionName("takeScreenshot")
                .withBundle("extras", bundle)
                .build();
            Epona.newCall(request).execute();
            return;
        }
        throw new UnSupportedApiVersionException("not supported before R");
    }
}
