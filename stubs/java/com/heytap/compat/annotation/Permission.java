// Stand-in for the phone maker's compat SDK (com.heytap.compat): names the permission an API needs.
package com.heytap.compat.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Permission {
    String type() default "";

    String authStr() default "";
}
