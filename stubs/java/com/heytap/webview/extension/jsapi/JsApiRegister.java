// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the executors
// of JS APIs, by name ("product.method").
package com.heytap.webview.extension.jsapi;

import java.util.HashMap;
import java.util.Map;

public final class JsApiRegister {
    public static final JsApiRegister INSTANCE = new JsApiRegister();

    private final Map<String, Class<? extends IJsApiExecutor>> executors = new HashMap<>();

    private JsApiRegister() {
    }

    public synchronized void registerJsApiExecutor(String name, Class<? extends IJsApiExecutor> executor) {
        executors.put(name, executor);
    }

    public synchronized Class<? extends IJsApiExecutor> findExecutor(String name) {
        return executors.get(name);
    }
}
