// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): marks a JS API
// (product.method) that a page may call, on an executor class or on a method of a web fragment.
package com.heytap.webview.extension.jsapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JsApi {
    String product();

    String method();
}
