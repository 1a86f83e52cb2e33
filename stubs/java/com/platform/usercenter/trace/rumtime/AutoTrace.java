// Stand-in for the account platform library's trace recorder: the last AutoTrace built is the one
// AutoTrace.Companion.get() returns; upload passes a copy of the data through each interceptor in
// order (one returning null drops the event) and hands the result to the upload factory. Needs
// the in-tree ITraceInterceptor and IUploadFactory (staged by build/staged/sdkacct.txt).
package com.platform.usercenter.trace.rumtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AutoTrace {
    public static final Companion Companion = new Companion();

    private static volatile AutoTrace current;

    private final List<ITraceInterceptor> interceptors;
    private final IUploadFactory uploadFactory;

    private AutoTrace(Builder builder) {
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.uploadFactory = builder.uploadFactory;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The AutoTrace built last; one that uploads nothing before any is built. */
        public static AutoTrace get() {
            AutoTrace trace = current;
            return trace != null ? trace : new Builder().build();
        }
    }

    public void upload(Map<String, String> data) {
        Map<String, String> event = new LinkedHashMap<>(data);
        for (ITraceInterceptor interceptor : interceptors) {
            event = interceptor.intercept(event);
            if (event == null) {
                return;
            }
        }
        if (uploadFactory != null) {
            uploadFactory.upload(event);
        }
    }

    public static final class Builder {
        private final List<ITraceInterceptor> interceptors = new ArrayList<>();
        private IUploadFactory uploadFactory;

        public Builder addTraceInterceptor(ITraceInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder uploadFactory(IUploadFactory factory) {
            this.uploadFactory = factory;
            return this;
        }

        private AutoTrace build() {
            return new AutoTrace(this);
        }

        public AutoTrace create() {
            AutoTrace trace = build();
            current = trace;
            return trace;
        }
    }
}
