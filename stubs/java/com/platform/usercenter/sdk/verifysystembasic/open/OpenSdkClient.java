// Stand-in for the account verification SDK's (verifysystembasic) open-SDK client: holds
// the OpenSdkConfig of the current verification (not opened, no brand or region, until init).
package com.platform.usercenter.sdk.verifysystembasic.open;

public final class OpenSdkClient {
    private static final OpenSdkClient INSTANCE = new OpenSdkClient();

    private volatile OpenSdkConfig config = new OpenSdkConfig.Builder().create();

    private OpenSdkClient() {
    }

    public static OpenSdkClient get() {
        return INSTANCE;
    }

    public void init(OpenSdkConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public boolean isOpen() {
        return config.isOpen;
    }

    public boolean isExp() {
        return config.isExp;
    }

    public String getCurBrand() {
        return config.curBrand;
    }

    public String getCurRegion() {
        return config.curRegion;
    }
}
