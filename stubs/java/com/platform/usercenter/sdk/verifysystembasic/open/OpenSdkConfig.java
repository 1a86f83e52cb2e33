// Stand-in for the account verification SDK's (verifysystembasic) open-SDK config: how
// the SDK was opened (by a third-party host or not, its brand, region, export flag).
package com.platform.usercenter.sdk.verifysystembasic.open;

public final class OpenSdkConfig {
    final String curBrand;
    final String curRegion;
    final boolean isExp;
    final boolean isOpen;

    private OpenSdkConfig(Builder builder) {
        this.curBrand = builder.curBrand;
        this.curRegion = builder.curRegion;
        this.isExp = builder.isExp;
        this.isOpen = builder.isOpen;
    }

    public static final class Builder {
        private String curBrand;
        private String curRegion;
        private boolean isExp;
        private boolean isOpen;

        public Builder curBrand(String brand) {
            this.curBrand = brand;
            return this;
        }

        public Builder curRegion(String region) {
            this.curRegion = region;
            return this;
        }

        public Builder isExp(boolean exp) {
            this.isExp = exp;
            return this;
        }

        public Builder isOpen(boolean open) {
            this.isOpen = open;
            return this;
        }

        public OpenSdkConfig create() {
            return new OpenSdkConfig(this);
        }
    }
}
