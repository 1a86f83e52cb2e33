// Stand-in for the phone maker's annotation library (com.heytap.annotation): keep this from
// shrinking.
package com.heytap.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
