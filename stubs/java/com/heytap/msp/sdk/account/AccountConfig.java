// Stand-in for the account SDK's (msp) configuration and its builder.
package com.heytap.msp.sdk.account;

public class AccountConfig {
    private final boolean heytapAccount;
    private final AccountExtension extension;

    private AccountConfig(Builder builder) {
        this.heytapAccount = builder.heytapAccount;
        this.extension = builder.extension;
    }

    public boolean isUseHeytapAccount() {
        return heytapAccount;
    }

    public AccountExtension getExtension() {
        return extension;
    }

    public static class Builder {
        private boolean heytapAccount;
        private AccountExtension extension;

        public Builder useHeytapAccount(boolean use) {
            this.heytapAccount = use;
            return this;
        }

        public Builder extension(AccountExtension extension) {
            this.extension = extension;
            return this;
        }

        public AccountConfig build() {
            return new AccountConfig(this);
        }
    }
}
