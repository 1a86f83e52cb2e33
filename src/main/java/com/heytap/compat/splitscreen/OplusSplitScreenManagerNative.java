/*
 * Asks a system split-screen component, through an Epona request carrying an int type, to split
 * the screen for the top app, and returns the boolean it sends back. Only Android R is handled;
 * other versions throw an UnSupportedApiVersionException.
 */
package com.heytap.compat.splitscreen;

import com.heytap.compat.annotation.Oem;
import com.heytap.compat.annotation.Permission;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.epona.Epona;
import com.heytap.epona.Request;
import com.heytap.epona.Response;

public class OplusSplitScreenManagerNative {

    private static final String COMPONENT_NAME = "com.calvofen.splitscreen.ColorSplitScreenManager";

    /**
     * Key of the boolean in the response bundle; Bundle.getBoolean returns false if the key is
     * absent.
     */
    private static final String RESULT = "result";

    private OplusSplitScreenManagerNative() {
    }

    @com.heytap.compat.annotation.System
    @Oem
    @Permission(type = "epona", authStr = "splitScreenForTopApp")
    public static boolean splitScreenForTopApp(int type)
        throws UnSupportedApiVersionException {
        if (VersionUtils.isR()) {
            Request request = new Request.Builder()
                .setComponentName(COMPONENT_NAME)
                .setActionName("splitScreenForTopApp")
                .withInt("type", type)
                .build();
            Response response = Epona.newCall(request).execute();
            // An unsuccessful response also yields false, so callers cannot tell a failed call
            // from a component that answered false.
            if (response.isSuccessful()) {
                return response.getBundle().getBoolean(RESULT);
            }
            return false;
        }
        throw new UnSupportedApiVersionException("not supported before R");
    }
}
