/*
 * Narrows Glide's RequestManager so the methods that start a request return AppRequestBuilder
 * instead of the base RequestBuilder, and callers can chain the app's builder type without
 * casting. as() is where those builders are created; the other overrides only cast what the
 * superclass returns. Request options set on the manager pass through v(), which converts them to
 * AppRequestOptions first.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppGlideRequests extends RequestManager {

    public AppGlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Bitmap> g() {
        // The cast holds only if the superclass builds this builder through the overridden as(); a
        // builder made any other way throws ClassCastException here.
        return (AppRequestBuilder<Bitmap>) super.g();
    }

    @NonNull
    @CheckResult
    @Override

    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    @NonNull
    @CheckResult
    @Override

    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * 渡された RequestOptions を必ず AppRequestOptions にしてから設定する
     *
     * @param toAdd 設定する RequestOptions
     */
    @Override
    protected void v(@NonNull RequestOptions toAdd) {
        RequestOptions newOpt;
        // Options already of the app type are passed on as they are. Any other RequestOptions is
        // merged onto a fresh AppRequestOptions with apply, so the superclass always receives the
        // app subclass.
        if (toAdd instanceof AppRequestOptions) {
            newOpt = toAdd;
        } else {
            newOpt = new AppRequestOptions().apply(toAdd);
        }
        super.v(newOpt);
    }

    @NonNull
    @Override
    public synchronized AppGlideRequests u(@NonNull RequestOptions newRequestOptions) {
        return (AppGlideRequests) super.u(newRequestOptions);
    }

}
