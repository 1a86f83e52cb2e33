package com.coloros.melrelio.member.web.js;

import android.util.ArrayMap;

/**
 * javascript method what can be invoked by J5 web page
 */
public class JsCommandRegistry {
    private static JsCommandRegistry sInstance = new JsCommandRegistry();

    /**
     * once new class add, register here
     */
    private ArrayMap<String, Class<?>> commandClasses = new ArrayMap<>();

    private JsCommandRegistry() {
        initDefaultCommandRegister();
    }

    /**
     * init with class what will be invoke by java script
     */
    private void initDefaultCommandRegister() {
        commandClasses.put("JSCommandMethod", JSCommandMethod.class);
    }

    public static JsCommandRegistry getInstance() {
        return sInstance;
    }

    public ArrayMap<String, Class<?>> getCommandClasses() {
        return commandClasses;
    }
}
