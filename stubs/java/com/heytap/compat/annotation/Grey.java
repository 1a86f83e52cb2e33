// Stand-in for the phone maker's compat SDK (com.heytap.compat): marks an API of the "Grey" kind.
package com.heytap.compat.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Grey {
}
