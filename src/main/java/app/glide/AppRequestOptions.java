/*
 * Subclasses Glide's RequestOptions so each chained option call returns AppRequestOptions rather
 * than the base type. Every method delegates to the superclass and casts the result, and the class
 * adds no fields. AppGlideRequests.v builds a fresh instance and calls apply on it to convert any
 * plain RequestOptions before handing it on. Being final, it is the exact runtime type those casts
 * expect.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions V(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.V(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions e0(boolean isCacheable) {
        return (AppRequestOptions) super.e0(isCacheable);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions h0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.h0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y ties the value's type to the Option's type, so a mismatched pair fails at compile
        // time.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Merges the options set in other into this instance. AppGlideRequests.v calls it on a new
        // AppRequestOptions, so the result there carries the settings of the RequestOptions being
        // converted.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is a lint-time annotation only; nothing here checks the value.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions j0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.j0(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is an AppRequestOptions and the cast
        // holds; unlike most methods here it is not marked @NonNull.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions i(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions override(int width, int height) {
        // Width and height pass through unchanged; this class does no range checks.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }
}
