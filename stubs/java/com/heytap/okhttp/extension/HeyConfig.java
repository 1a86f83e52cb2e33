// Stand-in for the phone maker's OkHttp extension (com.heytap.okhttp.extension): the client
// configuration (its environment and context). The library's HTTP-DNS service is not on this
// machine: the configured client resolves names through the system resolver.
package com.heytap.okhttp.extension;

import android.content.Context;

import com.heytap.httpdns.env.ApiEnv;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public final class HeyConfig implements Dns {
    private final Context context;
    private final ApiEnv apiEnv;

    private HeyConfig(Context context, ApiEnv apiEnv) {
        this.context = context;
        this.apiEnv = apiEnv;
    }

    public Context getContext() {
        return context;
    }

    public ApiEnv getApiEnv() {
        return apiEnv;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }

    public static final class Builder {
        private ApiEnv apiEnv = ApiEnv.RELEASE;

        public Builder setEnv(ApiEnv env) {
            if (env != null) {
                apiEnv = env;
            }
            return this;
        }

        public HeyConfig build(Context context) {
            Context app = context.getApplicationContext();
            return new HeyConfig(app != null ? app : context, apiEnv);
        }
    }
}
