/*
 * Loads drawables by resource id and applies a tint list for that id when one is found, keeping
 * one manager per Context. get returns the shared instance for a context, and getDrawable goes
 * through loadTintedDrawable. That method mutates the drawable, then wraps it with DrawableCompat
 * before setting the tint.
 */
package tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class TintManager {
    public static final boolean DEBUG = false;
    private static final PorterDuff.Mode TINT_MODE = PorterDuff.Mode.SRC_IN;
    /**
     * Held weakly so a cached manager does not keep its Context alive; the loading methods return
     * null once it has been collected.
     */
    private final WeakReference<Context> contextRef;
    private SparseArray<ColorStateList> tintLists;

    private TintManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Weak keys let a manager be dropped along with its Context, which works because the manager
     * holds that context only weakly.
     */
    private static final WeakHashMap<Context, TintManager> INSTANCE_CACHE = new WeakHashMap<>();

    /**
     * WeakHashMap is not synchronized, so calls should come from a single thread.
     */
    public static TintManager get(Context sContext) {
        TintManager manager = INSTANCE_CACHE.get(sContext);

        if (manager == null) {
            manager = new TintManager(sContext);
            INSTANCE_CACHE.put(sContext, manager);
        }

        return manager;
    }

    /**
     * Returns null when the context is gone or the resource yields no drawable. With failIfNull
     * true, a drawable that gets no tint is also returned as null; with false it comes back
     * untinted.
     */
    public Drawable loadTintedDrawable(int drawableId, boolean failIfNull) {
        final Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        Drawable originDrawable = ContextCompat.getDrawable(context, drawableId);
        if (originDrawable != null) {
            // mutate gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            originDrawable = originDrawable.mutate();

            final ColorStateList tintList = getTintList(drawableId);
            if (tintList != null) {
                // Wrapping lets DrawableCompat apply the tint list on platform versions without
                // native drawable tinting.
                originDrawable = DrawableCompat.wrap(originDrawable);

                DrawableCompat.setTintList(originDrawable, tintList);
                final PorterDuff.Mode tintMode = getTintMode(drawableId);
                if (tintMode != null) {
                    DrawableCompat.setTintMode(originDrawable, tintMode);
                }
            } else {
                if (applyCustomTint(drawableId, originDrawable)) {
                } else if (failIfNull) {
                    originDrawable = null;
                }
            }
        }

        return originDrawable;
    }

    public final ColorStateList getTintList(int tintID) {
        final Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        ColorStateList tintList = (tintLists != null) ? tintLists.get(tintID) : null;


        if (tintList != null) {
            if (tintLists == null) {
                tintLists = new SparseArray<>();
            }
            tintLists.append(tintID, tintList);
        }

        return tintList;
    }


    /**
     * Passes failIfNull as false, so an untinted drawable is returned rather than null.
     */
    public Drawable getDrawable(int resId) {
        return loadTintedDrawable(resId, false);
    }

    final PorterDuff.Mode getTintMode(int drawableId) {
        PorterDuff.Mode mode = null;
        return mode;
    }


    private static class ColorFilterCache extends LruCache<Integer, PorterDuffColorFilter> {
        public ColorFilterCache(int maxSize) {
            super(maxSize);
        }

    }

    private static final ColorFilterCache COLOR_FILTER_CACHE = new ColorFilterCache(6);

    public final boolean applyCustomTint(int drawableId, Drawable drawable) {
        final Context context = contextRef.get();
        return false;
    }
}
