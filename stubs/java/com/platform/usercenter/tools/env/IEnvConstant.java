// Stand-in for the account platform library (com.platform.usercenter.tools): the host's environment (debug flag and server environment).
package com.platform.usercenter.tools.env;

public interface IEnvConstant {
    boolean DEBUG();

    int ENV();
}
