// Stand-in for the account platform library's network module: an OkHttp client with the caller's
// first and last interceptors, and a Retrofit on it (Gson bodies; calls may return
// LiveData<ApiResponse<T>>, answered when the request finishes).
package com.platform.usercenter.network;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {
    private final Builder builder;

    private NetworkModule(Builder builder) {
        this.builder = builder;
    }

    public Retrofit provideNormalRetrofit() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        for (Interceptor interceptor : builder.firstInterceptors) {
            client.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : builder.lastInterceptors) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .build();
    }

    public static class Builder {
        private final String baseUrl;
        private final List<Interceptor> firstInterceptors = new ArrayList<>();
        private final List<Interceptor> lastInterceptors = new ArrayList<>();
        private boolean debug;

        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Builder setFirstInterceptorList(List<Interceptor> interceptors) {
            firstInterceptors.clear();
            if (interceptors != null) {
                firstInterceptors.addAll(interceptors);
            }
            return this;
        }

        public Builder setLastInterceptorList(List<Interceptor> interceptors) {
            lastInterceptors.clear();
            if (interceptors != null) {
                lastInterceptors.addAll(interceptors);
            }
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        public NetworkModule build() {
            return new NetworkModule(this);
        }
    }

    /** Adapts Retrofit calls declared as LiveData<ApiResponse<T>>. */
    static final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
            if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            Type observable = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (getRawType(observable) != ApiResponse.class || !(observable instanceof ParameterizedType)) {
                return null;
            }
            Type body = getParameterUpperBound(0, (ParameterizedType) observable);
            return new LiveDataCallAdapter<>(body);
        }
    }

    static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<ApiResponse<R>> adapt(@NonNull Call<R> call) {
            return new LiveData<ApiResponse<R>>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(@NonNull Call<R> c, @NonNull Response<R> response) {
                                postValue(new ApiResponse<>(response));
                            }

                            @Override
                            public void onFailure(@NonNull Call<R> c, @NonNull Throwable t) {
                                postValue(new ApiResponse<R>(t));
                            }
                        });
                    }
                }
            };
        }
    }
}
