// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): names a web
// fragment's style and the activity that hosts it.
package com.heytap.webview.extension.activity;

import android.app.Activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Style {
    String name();

    Class<? extends Activity> activity() default WebExtActivity.class;
}
