// Stand-in for the account SDK's (msp) environment switch (0 = release, others = test servers).
package com.heytap.msp.sdk.test;

public final class MspEnvUtils {
    private static volatile int env;

    private MspEnvUtils() {
    }

    public static void setupEnv(int environment) {
        env = environment;
    }

    public static int getEnv() {
        return env;
    }
}
