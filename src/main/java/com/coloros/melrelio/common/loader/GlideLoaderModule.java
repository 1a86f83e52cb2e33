package com.coloros.melrelio.common.loader;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.n_2;
import com.coloros.melrelio.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import n0.g;

import glide.config.a_2;

@Keep
public class GlideLoaderModule extends a_2 {

    private static final String TAG = "GlideLoaderModule";
    private static final int sMemoryCacheSizeBytes = 1024 * 1024 * 20;
    private static final int sBitmapPoolSizeBytes = 1024 * 1024 * 30;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        AppLog.i(TAG, "GlideLoaderModule--------applyOptions--------");
        builder.c(o0.a_2.f(new o0.a_2.c_2() {
            @Override
            public void a(Throwable th) {
                AppLog.d(TAG, th.toString());
            }
        }));
        builder.d(new g(sMemoryCacheSizeBytes));
        builder.b(new LruBitmapPool(sBitmapPoolSizeBytes));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        List<ImageHeaderParser> imageHeaderParsers = glide.j().g();
        List<ImageHeaderParser> removeList = new ArrayList<>();
        for (ImageHeaderParser imageHeaderParser : imageHeaderParsers) {
            if (imageHeaderParser instanceof n_2) {
                removeList.add(imageHeaderParser);
            }
        }

        for (ImageHeaderParser imageHeaderParser : removeList) {
            imageHeaderParsers.remove(imageHeaderParser);
        }
    }
}
