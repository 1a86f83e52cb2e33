/*
 * Configures the app-wide Glide instance. It sets a source executor that logs uncaught throwables
 * at debug level, a 20 MiB memory cache and a 30 MiB bitmap pool. It also turns off manifest
 * module scanning and removes the ExifInterface-based header parser from the registry's parser
 * list.
 */
package com.coloros.melrelio.common.loader;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.module.AppGlideModule;
import com.coloros.melrelio.common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GlideLoaderModule extends AppGlideModule {

    private static final String TAG = "GlideLoaderModule";
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes of decoded resources; the bitmap pool below allows
     * 31,457,280.
     */
    private static final int sMemoryCacheSizeBytes = 1024 * 1024 * 20;
    private static final int sBitmapPoolSizeBytes = 1024 * 1024 * 30;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        AppLog.i(TAG, "GlideLoaderModule--------applyOptions--------");
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(new GlideExecutor.UncaughtThrowableStrategy() {
            @Override
            public void handle(Throwable th) {
                // Throwables from source threads are logged only at debug level. AppLog drops
                // these while its log switch is off and no delegate printer is set.
                AppLog.d(TAG, th.toString());
            }
        }));
        builder.setMemoryCache(new LruResourceCache(sMemoryCacheSizeBytes));
        builder.setBitmapPool(new LruBitmapPool(sBitmapPoolSizeBytes));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false tells Glide not to load modules declared in the manifest.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        List<ImageHeaderParser> imageHeaderParsers = glide.getRegistry().getImageHeaderParsers();
        List<ImageHeaderParser> removeList = new ArrayList<>();
        // Matches are collected first and removed in a second loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        for (ImageHeaderParser imageHeaderParser : imageHeaderParsers) {
            if (imageHeaderParser instanceof ExifInterfaceImageHeaderParser) {
                removeList.add(imageHeaderParser);
            }
        }

        for (ImageHeaderParser imageHeaderParser : removeList) {
            imageHeaderParsers.remove(imageHeaderParser);
        }
    }
}
