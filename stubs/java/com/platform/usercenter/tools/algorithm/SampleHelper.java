// Stand-in for the account platform library (com.platform.usercenter.tools): random sampling at a rate between 0 and 1.
package com.platform.usercenter.tools.algorithm;

import java.util.concurrent.ThreadLocalRandom;

public final class SampleHelper {
    private SampleHelper() {
    }

    public static boolean isSampled(double rate) {
        return rate > 0 && ThreadLocalRandom.current().nextDouble() < rate;
    }
}
