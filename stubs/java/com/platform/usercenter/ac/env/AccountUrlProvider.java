// Stand-in for the account platform library's server addresses by environment (0 = release,
// other = test). The addresses are placeholders; the settings (system properties)
// account.server.url and account.h5.url point them at this machine for runs and tests.
package com.platform.usercenter.ac.env;

public final class AccountUrlProvider {
    public final String serverUrl;
    public final String h5StaticUrl;
    public final boolean exp;

    private AccountUrlProvider(Builder builder) {
        this.serverUrl = builder.serverUrl;
        this.h5StaticUrl = builder.webUrl;
        this.exp = builder.exp;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getH5StaticUrl() {
        return h5StaticUrl;
    }

    public static final class Builder {
        private String serverUrl;
        private String webUrl;
        private boolean exp;

        public Builder serverUrl(int env) {
            serverUrl = System.getProperty("account.server.url",
                    env == 0 ? "https://account-api.example/" : "https://account-api-test.example/");
            return this;
        }

        public Builder webUrl(int env) {
            webUrl = System.getProperty("account.h5.url",
                    env == 0 ? "https://account-h5.example/" : "https://account-h5-test.example/");
            return this;
        }

        public Builder exp(boolean isExp) {
            this.exp = isExp;
            return this;
        }

        public AccountUrlProvider create() {
            return new AccountUrlProvider(this);
        }
    }
}
