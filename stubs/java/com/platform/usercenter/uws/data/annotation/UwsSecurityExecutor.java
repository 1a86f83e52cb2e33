// Stand-in for the account platform web bridge library (uws): the domain score a bridge executor needs, for a
// permission type (read at run time by UwsBaseExecutor).
package com.platform.usercenter.uws.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UwsSecurityExecutor {
    int permissionType() default 0;

    int score();
}
