// Stand-in for the unified push SDK's (ups) build-time test switch (release build: off).
package com.heytap.ups.base;

public final class TestConfig {
    public static final boolean TEST_MODEL = false;

    private TestConfig() {
    }
}
