// Stand-in for the phone maker's HTTP-DNS library (com.heytap.httpdns): the server environment a
// client is configured for.
package com.heytap.httpdns.env;

public enum ApiEnv {
    RELEASE,
    TEST,
    DEV
}
