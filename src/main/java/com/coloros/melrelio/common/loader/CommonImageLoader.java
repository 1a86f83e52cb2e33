/*
 * Loads images into ImageViews with Glide and keeps at most one pending target per view. It also
 * offers helpers for circular cropping, placeholder lookup, memory clearing and bare request
 * builders. loadImageWithCallback is the core path, and the two thin loaders forward to it. It
 * cancels the view's previous target, shows a placeholder chosen by ImageType, registers a new
 * target in the shared viewTargets map, and starts the load with the application context. The
 * target writes the bitmap into the view if the view is still reachable, then notifies the
 * optional callback.
 */
package com.coloros.melrelio.common.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.log.AppLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import res.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CommonImageLoader {

    private static final Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * Maps each view to its latest target. A new load uses it to cancel the old one, and a cleared
     * target uses it to tell whether it is still current. Weak keys let a discarded view drop out
     * of the map.
     */
    private static final Map<ImageView, CustomTarget<Bitmap>> viewTargets = new WeakHashMap<>();

    public enum ImageType {
        AVATAR,
        APP_ICON,
        UNKNOWN
    }


    /**
     * Returns a new ARGB_8888 bitmap the size of the input, transparent except for a circle cut
     * from the centred square of the shorter side. For a 200x100 input the square is left 50, top
     * 0, right 150, bottom 100, and the radius is 50. A null or recycled input returns null.
     */
    public static Bitmap makeCircleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;
        float roundPx = height / 2.0F;

        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPx = (float) (width / 2);
        }

        Bitmap roundedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedImage);
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded rectangle whose radius is half its side is a circle. Its opaque grey only acts
        // as a mask, because SRC_IN then keeps source pixels just where this shape was drawn.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect for source and destination keeps the crop at its original position,
        // so pixels outside the circle stay transparent.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return roundedImage;
    }

    /**
     * Returns 0 for UNKNOWN, which the caller reads as no placeholder. A null type throws
     * NullPointerException from the switch, and the caller's catch does not handle it.
     */
    private static int getPlaceholderRes(ImageType type) {
        switch (type) {
            case AVATAR:
                return DrawableRes.avatarRes;
            case APP_ICON:
                return DrawableRes.appIconRes;
            case UNKNOWN:
            default:
                return 0;
        }
    }

    /**
     * Callback interface for loading images
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * imageView and callback may each be null. Without a view the load still runs, and only the
     * callback sees the bitmap. Glide's into() must be called on the main thread.
     */
    public static void loadImageWithCallback(String imgUrl, ImageView imageView, ImageType imageType, BitmapCallback callback) {
        // The target keeps only a weak reference, so a pending load does not hold the view alive.
        WeakReference<ImageView> weakRef = new WeakReference<>(imageView);
        if (imageView != null) {
            CustomTarget<Bitmap> previous = viewTargets.get(imageView);
            if (previous != null) {
                // Clearing first stops a slower earlier request from overwriting this one. The old
                // target's onLoadCleared still finds itself registered and may reset the view,
                // which is why the placeholder is set afterwards.
                Glide.with(BaseApplication.getAppContext()).clear(previous);
            }
            try {
                int placeholderRes = getPlaceholderRes(imageType);
                if (placeholderRes != 0) {
                    Drawable placeholderDrawable = ContextCompat.getDrawable(BaseApplication.getAppContext(), placeholderRes);
                    if (placeholderDrawable != null) {
                        imageView.setImageDrawable(placeholderDrawable);
                    }
                }
            } catch (Resources.NotFoundException e2) {
                // A missing resource is only logged, and the load continues without a placeholder.
                AppLog.w("CommonImageLoader", "loadImage() e:" + e2);
            }
        }
        
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ImageView imageView = weakRef.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(resource);
                    }
                    if (callback != null) {
                        callback.onBitmapLoaded(resource);
                    }
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    ImageView imageView = weakRef.get();
                    // Only the target still registered for the view resets it, so clearing a
                    // replaced target cannot wipe the newer image.
                    if (imageView != null && viewTargets.get(imageView) == this) {
                        imageView.setImageDrawable(placeholder);
                    }
                }
            };
        if (imageView != null) {
            // Registered before into(), so the current-target check in onLoadCleared already
            // matches if Glide clears this target.
            viewTargets.put(imageView, target);
        }
        // RESOURCE stores only the decoded, transformed result in the disk cache, not the original
        // data.
        Glide.with(BaseApplication.getAppContext()).asBitmap().load(imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(target);
    }

    /**
     * Empties the local map and Glide's memory caches. Glide asserts the main thread in
     * clearMemory, and any exception is logged instead of thrown.
     */
    public static void clearCache() {
        try {
            bitmapCache.clear();
            Glide.get(BaseApplication.getAppContext()).clearMemory();
        } catch (Exception e2) {
            AppLog.w("CommonImageLoader", "Exception e: " + e2);
        }
    }

    /**
     * Returns an unstarted request; the caller must add options and call into() or submit().
     */
    public static RequestBuilder<Drawable> getDrawableRequest(String url) {
        return Glide.with(BaseApplication.getAppContext()).load(url);
    }

    public static void loadImage3(String url, ImageView view) {
        loadImageWithCallback(url, view, ImageType.UNKNOWN, null);
    }

    public static void loadImageWithType(String imageUrl, ImageView imageView, ImageType imageType) {
        loadImageWithCallback(imageUrl, imageView, imageType, null);
    }

    /**
     * The Integer goes to load(Integer), so Glide treats it as a resource id.
     */
    public static RequestBuilder<Bitmap> getBitmapRequestById(Integer id) {
        return Glide.with(BaseApplication.getAppContext()).asBitmap().load(id);
    }

    public static RequestBuilder<Bitmap> getBitmapRequest(String url) {
        return Glide.with(BaseApplication.getAppContext()).asBitmap().load(url);
    }

}
